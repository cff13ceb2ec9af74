/*
 * Prints freight waybills and parcel labels on Bluetooth printers through the zpBluetoothPrinter
 * driver held in zpSDK. The two inner IPrintContent classes are the entry points. PrintOrder
 * prints up to three waybill copies to the order printer, and PrintLabel prints a range of parcel
 * labels, optional security-check labels and a receipt label to the label printer. Every page
 * follows the same call order: checkPrinterStatus, then connect and pageSetup, then drawText,
 * drawLine, drawBarCode or drawQrCode at absolute pixel coordinates, then print and disconnect.
 * Both printer addresses are copied from AppApplication in the constructor, so an instance keeps
 * using the addresses that were current when it was built.
 */
package sn.mobile.cmscan.ht.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Set;

import sn.mobile.cmscan.ht.entity.FilterOrderHdr;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.ToastUtils;

import zpSDK.zpSDK.zpBluetoothPrinter;

/**
 * All drawing and connection calls share the one zpSDK driver instance, so each page must finish
 * its start, draw and end sequence before the next page starts, or its drawings land on the other
 * page.
 */
public class BluePrinterXT423 {

    /**
     * Kept for the Toast messages shown by checkPrinterStatus; the constructor also hands it to
     * the driver.
     */
    private Context context;
    /**
     * Page width passed to pageSetup for all three waybill copies; the horizontal rules in the
     * waybill layouts are drawn from x 0 to 568.
     */
    private static final int PRINT_ORDER_WIDTH = 560;
    /**
     * Used only for the stub copy; the three copy heights are equal now but are separate constants
     * so one copy can grow without changing the others.
     */
    private static final int PRINT_ORDER_STUB_HEIGHT = 1100; // 可根据打印内容需要调整
    /**
     * Used only for the customer copy. Its last rule lands at y 1064, so adding rows to
     * printCustomer needs this height raised to match.
     */
    private static final int PRINT_ORDER_CUSTOEMR_HEIGHT = 1100; // 可根据打印内容需要调整
    /**
     * Used only for the receipt copy. That layout has no delivery-address row, so its last rule
     * sits at y 1024.
     */
    private static final int PRINT_ORDER_PEER_HEIGHT = 1100; // 回单可根据打印内容需要调整
    /**
     * Width and height of the small label page, used only when AppApplication.mLabelPaper is 0;
     * the other paper setting uses a literal 600 by 640 page.
     */
    private static final int PRINT_LABEL_WIDTH = 480; // 动态标签打印默认宽度
    private static final int PRINT_LABEL_HEIGHT = 320; // 动态标签打印默认高度

    /**
     * These values go straight into the font-size argument of drawText: 2 and 3 for body text, 4
     * and 5 for the fields meant to stand out on the large labels.
     */
    private static final int FONT_SIZE5 = 5; // 放大5号字体
    private static final int FONT_SIZE4 = 4; // 放大4号字体
    private static final int FONT_SIZE3 = 3; // 放大3号字体
    private static final int FONT_SIZE2 = 2; // 放大2号字体

    /**
     * Target of every waybill page and of the checks made before each copy in PrintOrder.
     */
    private String orderAddress;
    /**
     * Target of every label page, including the receipt label printed by PrintLabel.
     */
    private String labelAddress;
    private zpBluetoothPrinter zpSDK; // 打印机驱动

    /**
     * Only creates the driver and copies the addresses here; no connection is opened until a start
     * method runs.
     */
    public BluePrinterXT423(Context context) {
        this.context = context;
        zpSDK = new zpBluetoothPrinter(context);
        orderAddress = AppApplication.mOrderPrintAddr;
        labelAddress = AppApplication.mLabelPrintAddr;
    }

    /**
     * Draws the customer copy top to bottom by adding to offsetY after each row. Starting at 48,
     * the rows fall at 112 for the goods number, 144 for the time and 176 for the first rule, and
     * so on down to the closing rule at 1064. Inserting or removing a row shifts everything below
     * it.
     */
    private void printCustomer(Object model) {
        FilterOrderHdr hdr = (FilterOrderHdr) model;
        int offsetX = 0;        // 段落起始横坐标
        int offsetY = 48;        // 段落起始纵坐标
        int width = 0;          // 字号
        int height = 0;         // 字号
        int lineHeight = 32;    // 行高，可根据打印内容需要调整
        int shapeHeight = 0;    // 图形高度
        int shapeWidth = 568;   // 图形宽度，可根据打印内容需要调整
        int shapeSize = 2;
        boolean bold = false;   // 是否加粗
        boolean underline = false; // 是否加下划线

        // 6 * 24 puts the title at x 144, roughly centred on the 560 wide page.
        zpSDK.drawText(6 * 24, offsetY, "示例快运/客户联", FONT_SIZE3, width, height, bold, underline);
        offsetY = offsetY + lineHeight * 2;
        zpSDK.drawText(offsetX, offsetY, "货号:", FONT_SIZE2, width, height, bold, underline);
        // The goods number is drawn 16 pixels above its caption row and in a larger font, next to
        // the caption at x 56.
        zpSDK.drawText(offsetX + 56, offsetY - 16, hdr.itemName, FONT_SIZE4, width, 1, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "时间:" + hdr.lastOrderDate, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        // Each rule is a full-width horizontal line at the current offsetY. The 16 pixel step
        // after it gives the next row clear space below the line.
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "起止地:", FONT_SIZE2, width, 1, bold, underline);
        // The route row places the start department at x 80, a separator at x 248, the discharge
        // department at x 290 and the destination department at x 408. The two department names
        // are raised 4 pixels because they use the larger font.
        zpSDK.drawText(offsetX + 80, offsetY - 4, hdr.billDeptName, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 248, offsetY, "至", FONT_SIZE2, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 290, offsetY - 4, hdr.discDeptName, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 408, offsetY, hdr.destDeptName, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "发货人:" + hdr.shipper, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 220, offsetY, "电话:" + hdr.shipperMobile, FONT_SIZE3, width, 1, bold, underline);
        // The extra 16 here, making 48 in all, leaves room under the large shipper row before the
        // smaller consignee row.
        offsetY = offsetY + lineHeight + 16;
        zpSDK.drawText(offsetX, offsetY, "收货人:" + hdr.consignee, FONT_SIZE2, width, height, bold, underline);
        // The consignee phone is raised 8 pixels relative to the consignee name on the same row.
        zpSDK.drawText(offsetX + 220, offsetY - 8, "电话:" + hdr.consigneeMobile, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "货名:" + hdr.itemDesc, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "包装:" + hdr.itemPkg, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        zpSDK.drawText(offsetX, offsetY, "件量:" + hdr.totalQty, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "重量:" + hdr.itemWeight + " 体积:" + hdr.itemVolume, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        zpSDK.drawText(offsetX, offsetY, "运费:" + hdr.amountFreight, FONT_SIZE2, width, height, bold, underline);
        // amountYj and amountAlloc1 are printed raw without captions, at x 200 and x 320 on the
        // freight row.
        zpSDK.drawText(offsetX + 200, offsetY, hdr.amountYj, FONT_SIZE2, width, height, bold, underline);
        // The allocation amount appears only when printAlloc is set; otherwise that part of the
        // row stays blank.
        if(hdr.printAlloc)
            zpSDK.drawText(offsetX + 320, offsetY, hdr.amountAlloc1, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "类型:" + hdr.amountFreightPt, FONT_SIZE2, width, height, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "送货费:" + hdr.amountShf, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "保价费:" + hdr.amountBzf, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "带回单:" + hdr.isForHd + " " + hdr.hdMode, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "会员卡号:" + hdr.contractNo, FONT_SIZE2, width, height, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "代收:" + hdr.amountCod, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "现付合计:" + hdr.totalAmountXf, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "总合计:" + hdr.totalAmount, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "备注:" + hdr.orderRemark, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        zpSDK.drawText(offsetX, offsetY, "送货地址：" + hdr.consigneeAddr, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "发货人签字:", FONT_SIZE3, width, height, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "经办人:" + hdr.orderSales, FONT_SIZE3, width, height, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        // The six terms lines each take one 32 pixel step, filling y 808 to 1032 before the
        // closing rule at 1064.
        zpSDK.drawText(offsetX, offsetY, "1.本托运单等同运输合同,有效期为九十天.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "2.托运人应据实申报货物名称及属性,并对运单显示的", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "全部托运信息准确性真实性负责.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "3.保价费按照货物实际价值缴纳保价费,未保价理赔按", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, " 最高不超过运费十倍赔偿,代收款不作为赔偿依据.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "4.严禁托运国家规定的危险品,违禁管制物品及假冒", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "5.代收货款为委托合同关系.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "6.请您仔细核对小票信息,如有疑问请及时改正.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
    }

    /**
     * Builds the same layout as printCustomer, with identical rows and coordinates, and only the
     * title string differs. A change to one copy usually has to be made in both places to keep the
     * printed copies matching.
     */
    private void printStub(Object model) {
        FilterOrderHdr hdr = (FilterOrderHdr) model;
        int offsetX = 0;        // 段落起始横坐标
        int offsetY = 48;        // 段落起始纵坐标
        int width = 0;          // 字号
        int height = 0;         // 字号
        int lineHeight = 32;    // 行高，可根据打印内容需要调整
        int shapeHeight = 0;    // 图形高度
        int shapeWidth = 568;   // 图形宽度，可根据打印内容需要调整
        int shapeSize = 2;
        boolean bold = false;   // 是否加粗
        boolean underline = false; // 是否加下划线

        zpSDK.drawText(6 * 24, offsetY, "示例快运/存根联", FONT_SIZE3, width, height, bold, underline);
        offsetY = offsetY + lineHeight * 2;
        zpSDK.drawText(offsetX, offsetY, "货号:", FONT_SIZE2, width, height, bold, underline);
        zpSDK.drawText(offsetX + 56, offsetY - 16, hdr.itemName, FONT_SIZE4, width, 1, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "时间:" + hdr.lastOrderDate, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "起止地:", FONT_SIZE2, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 80, offsetY - 4, hdr.billDeptName, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 248, offsetY, "至", FONT_SIZE2, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 290, offsetY - 4, hdr.discDeptName, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 408, offsetY, hdr.destDeptName, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "发货人:" + hdr.shipper, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 220, offsetY, "电话:" + hdr.shipperMobile, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + lineHeight + 16;
        zpSDK.drawText(offsetX, offsetY, "收货人:" + hdr.consignee, FONT_SIZE2, width, height, bold, underline);
        zpSDK.drawText(offsetX + 220, offsetY - 8, "电话:" + hdr.consigneeMobile, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "货名:" + hdr.itemDesc, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "包装:" + hdr.itemPkg, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        zpSDK.drawText(offsetX, offsetY, "件量:" + hdr.totalQty, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "重量:" + hdr.itemWeight + " 体积:" + hdr.itemVolume, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        zpSDK.drawText(offsetX, offsetY, "运费:" + hdr.amountFreight, FONT_SIZE2, width, height, bold, underline);
        zpSDK.drawText(offsetX + 200, offsetY, hdr.amountYj, FONT_SIZE2, width, height, bold, underline);
        if(hdr.printAlloc)
            zpSDK.drawText(offsetX + 320, offsetY, hdr.amountAlloc1, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "类型:" + hdr.amountFreightPt, FONT_SIZE2, width, height, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "送货费:" + hdr.amountShf, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "保价费:" + hdr.amountBzf, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "带回单:" + hdr.isForHd + " " + hdr.hdMode, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "会员卡号:" + hdr.contractNo, FONT_SIZE2, width, height, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "代收:" + hdr.amountCod, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "现付合计:" + hdr.totalAmountXf, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "总合计:" + hdr.totalAmount, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "备注:" + hdr.orderRemark, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        zpSDK.drawText(offsetX, offsetY, "送货地址：" + hdr.consigneeAddr, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "发货人签字:", FONT_SIZE3, width, height, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "经办人:" + hdr.orderSales, FONT_SIZE3, width, height, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "1.本托运单等同运输合同,有效期为九十天.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "2.托运人应据实申报货物名称及属性,并对运单显示的", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "全部托运信息准确性真实性负责.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "3.保价费按照货物实际价值缴纳保价费,未保价理赔按", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, " 最高不超过运费十倍赔偿,代收款不作为赔偿依据.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "4.严禁托运国家规定的危险品,违禁管制物品及假冒", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "5.代收货款为委托合同关系.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "6.请您仔细核对小票信息,如有疑问请及时改正.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
    }

    /**
     * Follows the printCustomer layout except that the delivery-address row and the rule after it
     * are left out. Every later row is therefore 40 pixels higher: signatures at 712, terms from
     * 768 and the closing rule at 1024.
     */
    private void printPeer(Object model) {
        FilterOrderHdr hdr = (FilterOrderHdr) model;
        int offsetX = 0;        // 段落起始横坐标
        int offsetY = 48;        // 段落起始纵坐标
        int width = 0;          // 字号
        int height = 0;         // 字号
        int lineHeight = 32;    // 行高，可根据打印内容需要调整
        int shapeHeight = 0;    // 图形高度
        int shapeWidth = 568;   // 图形宽度，可根据打印内容需要调整
        int shapeSize = 2;
        boolean bold = false;   // 是否加粗
        boolean underline = false; // 是否加下划线

        zpSDK.drawText(6 * 24, offsetY, "示例快运/回单联", FONT_SIZE3, width, height, bold, underline);
        offsetY = offsetY + lineHeight * 2;
        zpSDK.drawText(offsetX, offsetY, "货号:", FONT_SIZE2, width, height, bold, underline);
        zpSDK.drawText(offsetX + 56, offsetY - 16, hdr.itemName, FONT_SIZE4, width, 1, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "时间:" + hdr.lastOrderDate, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "起止地:", FONT_SIZE2, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 80, offsetY - 4, hdr.billDeptName, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 248, offsetY, "至", FONT_SIZE2, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 290, offsetY - 4, hdr.discDeptName, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 408, offsetY, hdr.destDeptName, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "发货人:" + hdr.shipper, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 220, offsetY, "电话:" + hdr.shipperMobile, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + lineHeight + 16;
        zpSDK.drawText(offsetX, offsetY, "收货人:" + hdr.consignee, FONT_SIZE2, width, height, bold, underline);
        zpSDK.drawText(offsetX + 220, offsetY - 8, "电话:" + hdr.consigneeMobile, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "货名:" + hdr.itemDesc, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "包装:" + hdr.itemPkg, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        zpSDK.drawText(offsetX, offsetY, "件量:" + hdr.totalQty, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "重量:" + hdr.itemWeight + " 体积:" + hdr.itemVolume, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        zpSDK.drawText(offsetX, offsetY, "运费:" + hdr.amountFreight, FONT_SIZE2, width, height, bold, underline);
        zpSDK.drawText(offsetX + 200, offsetY, hdr.amountYj, FONT_SIZE2, width, height, bold, underline);
        if(hdr.printAlloc)
            zpSDK.drawText(offsetX + 320, offsetY, hdr.amountAlloc1, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "类型:" + hdr.amountFreightPt, FONT_SIZE2, width, height, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "送货费:" + hdr.amountShf, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "保价费:" + hdr.amountBzf, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "带回单:" + hdr.isForHd + " " + hdr.hdMode, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "会员卡号:" + hdr.contractNo, FONT_SIZE2, width, height, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "代收:" + hdr.amountCod, FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "现付合计:" + hdr.totalAmountXf, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "总合计:" + hdr.totalAmount, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        // After the remark row the rule comes straight away, where the other two copies print the
        // delivery address first.
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "备注:" + hdr.orderRemark, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "发货人签字:", FONT_SIZE3, width, height, bold, underline);
        zpSDK.drawText(offsetX + 280, offsetY, "经办人:" + hdr.orderSales, FONT_SIZE3, width, height, bold, underline);
        offsetY = offsetY + lineHeight + 8;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
        offsetY = offsetY + 16;
        zpSDK.drawText(offsetX, offsetY, "1.本托运单等同运输合同,有效期为九十天.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "2.托运人应据实申报货物名称及属性,并对运单显示的", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "全部托运信息准确性真实性负责.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "3.保价费按照货物实际价值缴纳保价费,未保价理赔按", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, " 最高不超过运费十倍赔偿,代收款不作为赔偿依据.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "4.严禁托运国家规定的危险品,违禁管制物品及假冒", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "5.代收货款为委托合同关系.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        zpSDK.drawText(offsetX, offsetY, "6.请您仔细核对小票信息,如有疑问请及时改正.", FONT_SIZE2, width, height, bold, underline);
        offsetY = offsetY + lineHeight;
        shapeHeight = offsetY;
        zpSDK.drawLine(shapeSize, 0, shapeHeight, shapeWidth, shapeHeight, true);
    }

    /**
     * Draws the small 480 by 320 label. offsetY runs 32 for the header, 64 for the billing
     * department, 104 for the barcode, 176 for the order number text, 216 for the discharge name
     * and 265 for the consignee, count and date row.
     */
    private void printLabel(Object model) {
        FilterOrderHdr hdr = (FilterOrderHdr) model;
        int offsetX = 12;        // 段落起始横坐标
        int offsetY = 0;        // 段落起始纵坐标
        int width = 0;          // 字号
        boolean bold = false;   // 是否加粗
        boolean underline = false; // 是否加下划线
        boolean rotation = false;  // 是否旋转180度
        // The starting values above are overwritten here, so the left margin is actually 40.
        offsetX = 40;
        offsetY = 32;
        zpSDK.drawText(offsetX, offsetY, "示例快运", FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 152, offsetY, "客服:4001234567", FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + 32;
        zpSDK.drawText(offsetX, offsetY, hdr.billDeptName, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + 40;
        // offsetX + offsetX * 3 puts the barcode at x 160. The next row is placed 72 pixels lower,
        // just below the 70 passed as the last barcode argument.
        zpSDK.drawBarCode(offsetX + offsetX * 3, offsetY, hdr.orderNo, 128, rotation, 3, 70); // 一维码资源
        offsetY = offsetY + 72;
        zpSDK.drawText(offsetX + 176, offsetY, hdr.orderNo, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + 40;
        zpSDK.drawText(offsetX, offsetY, hdr.printDiscDeptName, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + 49;
        zpSDK.drawText(offsetX + 40, offsetY, hdr.consignee, FONT_SIZE3, width, 1, bold, underline);
        // offsetX + offsetX * 5 is 240, so the piece count sits between the consignee at x 80 and
        // the date at x 336.
        zpSDK.drawText(offsetX + offsetX * 5, offsetY, hdr.totalQty + "件", FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 296, offsetY, hdr.printLabelDate, FONT_SIZE3, width, 1, bold, underline);
    }

    /**
     * Draws the small security-check label from the route and province fields only, with no
     * barcode. Rows land at y 32 and 72 for the two header lines, 120 for the route, 160 for the
     * provinces, 208 for order number and count, and 248 for the check mark text at x 240.
     */
    public void printLabelSafe(Object model) {
        FilterOrderHdr hdr = (FilterOrderHdr) model;
        int offsetX = 12;        // 段落起始横坐标
        int offsetY = 0;        // 段落起始纵坐标
        int width = 0;          // 字号
        boolean bold = false;   // 是否加粗
        boolean underline = false; // 是否加下划线
        offsetX = 40;
        offsetY = 32;
        zpSDK.drawText(offsetX, offsetY, "示例快运", FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 40, offsetY + 40, "示例快运集团", FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + 40;
        // The arrow is part of the billing-department text, and the discharge name is drawn
        // separately at x 300 so long start names can overlap it.
        zpSDK.drawText(offsetX, offsetY + 48, hdr.billDeptName + " --> ", FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 260, offsetY + 48, hdr.printDiscDeptName, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 40, offsetY + 88, hdr.billDeptProvince, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 260, offsetY + 88, hdr.discDeptProvince, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX, offsetY + 136, "运单号:" + hdr.orderNo, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 270, offsetY + 136, "件数:" + hdr.totalQty + "件", FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + 80;
        zpSDK.drawText(offsetX + offsetX * 5, offsetY + 96, "已安检", FONT_SIZE4, width, 1, bold, underline);
    }

    /**
     * Big label for the 600x640 page. Reads hdr.orderNo, hdr.consignee and hdr.orderRemark
     * directly. None of them may be null, otherwise this throws; an empty consignee prints an
     * empty name.
     */
    private void printLabelBig(Object model) {
        // Rows run from y 10 for the optional header, to 50 for the barcode, 122 for the spaced
        // number, 180 for the department row, 260 for the discharge row, 340 for the count row,
        // 400 for the name row and 450 for the QR code and remark.
        FilterOrderHdr hdr = (FilterOrderHdr) model;
        int offsetX = 12;        // 段落起始横坐标
        int offsetY = 0;        // 段落起始纵坐标
        int width = 0;          // 字号
        boolean bold = false;   // 是否加粗
        boolean underline = false; // 是否加下划线
        boolean rotation = false;  // 是否旋转180度

        offsetX = 40;
        offsetY = 10;
        // Builds a human-readable copy of the order number with a space between characters and
        // star markers. For example, "AB12" becomes "* A B 1 2 *". A one-character number gets
        // only the leading marker, "* A", because the first branch wins. An empty number leaves
        // the string empty.
        String orderNo = "";
        for (int i = 0; i < hdr.orderNo.length(); i++) {
            if (i == 0)
                orderNo = orderNo + "* " + hdr.orderNo.substring(i, i + 1);
            else if (i == hdr.orderNo.length() - 1)
                orderNo = orderNo + " " + hdr.orderNo.substring(i, i + 1) + " *";
            else
                orderNo = orderNo + " " + hdr.orderNo.substring(i, i + 1);
        }
        // The customer-service line goes at the top only when there is a remark; otherwise it is
        // drawn at the bottom after the remark block. Exactly one of the two places is used.
        if(!TextUtils.isEmpty(hdr.orderRemark)) {
            zpSDK.drawText(offsetX * 5 + 30, offsetY, "全国客服:4001234567", FONT_SIZE3, width, 1, bold, underline);
        }
        offsetY = offsetY + 40;
        zpSDK.drawBarCode(offsetX + offsetX * 3, offsetY, hdr.orderNo, 128, rotation, 3, 70); // 一维码资源
        offsetY = offsetY + 72;
        // x 140 starts the spaced text slightly right of the barcode's x 160 start.
        zpSDK.drawText(offsetX + offsetX * 2 + 20, offsetY, orderNo, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + 58;
        zpSDK.drawText(offsetX, offsetY, hdr.billDeptName, FONT_SIZE3, width, 1, bold, underline);
        // For a discharge department whose type equals the literal in the condition, group name,
        // city and manage term share one string at x 230. Any other type, including null, prints
        // the group name at x 260 and the province at x 400.
        if ("分理处".equals(hdr.discDeptType)) {
            zpSDK.drawText(offsetX * 5 + 30, offsetY, hdr.groupPrintName + " " + hdr.discCity + " " + hdr.discManageTerm, FONT_SIZE4, width, 1, bold, underline);
        } else {
            zpSDK.drawText(offsetX * 6 + 20, offsetY, hdr.groupPrintName, FONT_SIZE4, width, 1, bold, underline);
            // offsetX is moved and then restored by the same 360, so it is back to 40 after either
            // branch.
            offsetX = offsetX + 360;
            zpSDK.drawText(offsetX, offsetY, hdr.discDeptProvince, FONT_SIZE4, width, 1, bold, underline);
            offsetX = offsetX - 360;
        }
        offsetY = offsetY + 80;
        zpSDK.drawText(offsetX, offsetY, hdr.printDiscDeptName, FONT_SIZE5, width, 1, bold, underline);
        // The reservoir name sits at x 400 in the largest font, on the same row as the discharge
        // name.
        offsetX = offsetX + 360;
        zpSDK.drawText(offsetX, offsetY, hdr.disDeptReservoirName, FONT_SIZE5, width, 1, bold, underline);
        offsetX = offsetX - 360;
        offsetY = offsetY + 80;
        zpSDK.drawText(offsetX, offsetY, hdr.totalQty + "件", FONT_SIZE4, width, 1, bold, underline);
        // offsetX is reused as a running x position: 40 + 160 + 30 gives 230 for the weight, then
        // 400 for the volume, then back to 40 for the QR code.
        offsetX = offsetX + offsetX * 4 + 30;
        zpSDK.drawText(offsetX, offsetY, hdr.itemWeight + "KG", FONT_SIZE4, width, 1, bold, underline);
        offsetX = offsetX + 170;
        zpSDK.drawText(offsetX, offsetY, hdr.itemVolume + "M3", FONT_SIZE4, width, 1, bold, underline);
        offsetX = offsetX - 360;
        offsetY = offsetY + 110;
        zpSDK.drawQrCode(offsetX, offsetY, hdr.orderNo, 0, 3, 0);
        // Masks the consignee name so only its first character shows. For example, a
        // three-character name prints as the first character followed by two stars. An empty name
        // yields an empty string because substring(0, 0) is empty and the loop bound is -1.
        String name = hdr.consignee.substring(0, Math.min(1, hdr.consignee.length()));
        for (int i = 0; i < hdr.consignee.length() - 1; i++) {
            name = name + "*";
        }
        // This recomputes x 230 from the restored 40. The HD amount is drawn at x 40, the masked
        // name at 230 and the date at 400, all 50 pixels above the QR row.
        offsetX = offsetX + offsetX * 4 + 30;
        zpSDK.drawText(offsetX - 190, offsetY - 50, "HD:" + hdr.amountAlloc2, FONT_SIZE4, width, 1, bold, underline);
        zpSDK.drawText(offsetX, offsetY - 50, name, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 170, offsetY - 50, hdr.orderDate, FONT_SIZE3, width, 1, bold, underline);
        if (hdr.orderRemark.length() > 11) {
            zpSDK.drawText(offsetX, offsetY, hdr.orderRemark.substring(0, 11), FONT_SIZE3, width, 1, bold, underline);
            offsetY = offsetY + 40;
            zpSDK.drawText(offsetX, offsetY, hdr.orderRemark.substring(11, hdr.orderRemark.length()), FONT_SIZE3, width, 1, bold, underline);
        } else {
            zpSDK.drawText(offsetX, offsetY, hdr.orderRemark, FONT_SIZE3, width, 1, bold, underline);
        }
        // When the remark is empty the bottom customer-service line goes 110 below the QR row, at
        // y 560 on the 640 high page.
        if(TextUtils.isEmpty(hdr.orderRemark)) {
            zpSDK.drawText(offsetX, offsetY + 110, "全国客服:4001234567", FONT_SIZE3, width, 1, bold, underline);
        }
    }

    /**
     * Draws the receipt label on the 600 by 640 page. It is laid out like printLabelBig, but the
     * barcode and its text carry an extra leading zero, the QR code is lowered 20 pixels and two
     * fixed footer lines always print.
     */
    private void printLabelHd(Object model) {
        FilterOrderHdr hdr = (FilterOrderHdr) model;
        int offsetX = 12;        // 段落起始横坐标
        int offsetY = 0;        // 段落起始纵坐标
        int width = 0;          // 字号
        boolean bold = false;   // 是否加粗
        boolean underline = false; // 是否加下划线
        boolean rotation = false;  // 是否旋转180度

        offsetX = 40;
        offsetY = 10;
        // Same spacing scheme as printLabelBig, with "0" inserted after the leading marker so the
        // text matches the barcode content. For example, "AB12" becomes "* 0 A B 1 2 *".
        String orderNo = "";
        for (int i = 0; i < hdr.orderNo.length(); i++) {
            if (i == 0)
                orderNo = orderNo + "* 0 " + hdr.orderNo.substring(i, i + 1);
            else if (i == hdr.orderNo.length() - 1)
                orderNo = orderNo + " " + hdr.orderNo.substring(i, i + 1) + " *";
            else
                orderNo = orderNo + " " + hdr.orderNo.substring(i, i + 1);
        }
        offsetY = offsetY + 40;
        // The barcode encodes "0" followed by the order number, while the QR code below still
        // encodes the plain order number.
        zpSDK.drawBarCode(offsetX + offsetX * 3, offsetY, "0" + hdr.orderNo, 128, rotation, 3, 70); // 一维码资源
        offsetY = offsetY + 72;
        // Starts at x 120, 20 pixels left of printLabelBig, because the spaced text is one
        // character longer.
        zpSDK.drawText(offsetX + offsetX * 2, offsetY, orderNo, FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + 58;
        zpSDK.drawText(offsetX, offsetY, hdr.billDeptName, FONT_SIZE3, width, 1, bold, underline);
        // There is no department-type branch here; the province is always drawn at x 260.
        zpSDK.drawText(offsetX * 6 + 20, offsetY, hdr.discDeptProvince, FONT_SIZE4, width, 1, bold, underline);
        offsetY = offsetY + 80;
        zpSDK.drawText(offsetX, offsetY, hdr.printDiscDeptName, FONT_SIZE5, width, 1, bold, underline);
        offsetX = offsetX + 360;
        zpSDK.drawText(offsetX, offsetY, hdr.disDeptReservoirName, FONT_SIZE5, width, 1, bold, underline);
        offsetX = offsetX - 360;
        offsetY = offsetY + 80;
        zpSDK.drawText(offsetX, offsetY, hdr.totalQty + "件", FONT_SIZE4, width, 1, bold, underline);
        offsetX = offsetX + offsetX * 4 + 30;
        zpSDK.drawText(offsetX, offsetY, hdr.itemWeight + "KG", FONT_SIZE4, width, 1, bold, underline);
        offsetX = offsetX + 170;
        zpSDK.drawText(offsetX, offsetY, hdr.itemVolume + "M3", FONT_SIZE4, width, 1, bold, underline);
        offsetX = offsetX - 360;
        offsetY = offsetY + 110;
        // Drawn at y 470, 20 pixels below the remark row at 450.
        zpSDK.drawQrCode(offsetX, offsetY + 20, hdr.orderNo, 0, 3, 0); // 二维码资源
        String name = hdr.consignee.substring(0, Math.min(1, hdr.consignee.length()));
        for (int i = 0; i < hdr.consignee.length() - 1; i++) {
            name = name + "*";
        }
        offsetX = offsetX + offsetX * 4 + 30;
        zpSDK.drawText(offsetX - 190, offsetY - 50, "HD:" + hdr.amountAlloc2, FONT_SIZE4, width, 1, bold, underline);
        zpSDK.drawText(offsetX, offsetY - 50, name, FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 170, offsetY - 50, hdr.orderDate, FONT_SIZE3, width, 1, bold, underline);
        if (hdr.orderRemark.length() > 11) {
            zpSDK.drawText(offsetX, offsetY, hdr.orderRemark.substring(0, 11), FONT_SIZE3, width, 1, bold, underline);
            // The second remark line is drawn at offsetY + 40 without moving offsetY, so the
            // footer offsets below are fixed whatever the remark length.
            zpSDK.drawText(offsetX, offsetY + 40, hdr.orderRemark.substring(11, hdr.orderRemark.length()), FONT_SIZE3, width, 1, bold, underline);
        } else {
            zpSDK.drawText(offsetX, offsetY, hdr.orderRemark, FONT_SIZE3, width, 1, bold, underline);
        }
        // The footer lines land at y 530 and 570 in every case.
        zpSDK.drawText(offsetX, offsetY + 80, "回单专用标签,随货同签", FONT_SIZE3, width, 1, bold, underline);
        zpSDK.drawText(offsetX, offsetY + 120, "全国客服:4001234567", FONT_SIZE3, width, 1, bold, underline);
    }

    /**
     * Draws the large security-check label for the 600 by 640 page, using the same fields as
     * printLabelSafe in bigger fonts and spacing. Rows land at y 32 and 112 for the headers, 204
     * for the route, 280 for the provinces, 384 for the order line and 472 for the check mark at x
     * 240.
     */
    public void printLabelBigSafe(Object model) {
        FilterOrderHdr hdr = (FilterOrderHdr) model;
        int offsetX = 12;        // 段落起始横坐标
        int offsetY = 0;        // 段落起始纵坐标
        int width = 0;          // 字号
        boolean bold = false;   // 是否加粗
        boolean underline = false; // 是否加下划线
        offsetX = 40;
        offsetY = 10;
        zpSDK.drawText(offsetX, offsetY + 22, "示例快运", FONT_SIZE4, width, 1, bold, underline);
        zpSDK.drawText(offsetX, offsetY + 102, "示例快运集团", FONT_SIZE4, width, 1, bold, underline);
        offsetY = offsetY + 80;
        zpSDK.drawText(offsetX, offsetY + 114, hdr.billDeptName + " --> ", FONT_SIZE4, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 260, offsetY + 114, hdr.printDiscDeptName, FONT_SIZE4, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 40, offsetY + 190, hdr.billDeptProvince, FONT_SIZE4, width, 1, bold, underline);
        zpSDK.drawText(offsetX + 260, offsetY + 190, hdr.discDeptProvince, FONT_SIZE4, width, 1, bold, underline);
        // Order number and piece count share one line here, where the small version draws them as
        // two items.
        zpSDK.drawText(offsetX, offsetY + 294, "运单号:" + hdr.orderNo + "  " + hdr.totalQty + "件", FONT_SIZE3, width, 1, bold, underline);
        offsetY = offsetY + 262;
        zpSDK.drawText(offsetX + offsetX * 5, offsetY + 120, "已安检", FONT_SIZE4, width, 1, bold, underline);
    }

    /**
     * Checks only three things: that the address is non-empty, that a default adapter exists, and
     * that at least one device is bonded. It does not check that the address belongs to a bonded
     * device, and it does not connect. On failure it shows a Toast, posted to the main thread, since
     * printing runs on the print pool's thread.
     */
    private Boolean checkPrinterStatus(String address) {
        // A null or empty address stops here before any Bluetooth call is made.
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(context, "没有找到蓝牙打印机地址");
            return false;
        }
        // getDefaultAdapter returns null on a device without Bluetooth hardware.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtils.showToast(context, "没有找到蓝牙适配器!");
            return false;
        }
        // An adapter that is switched off reports an empty bonded set, so this branch also catches
        // Bluetooth being off.
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        if (bondedDevices.size() <= 0) {
            ToastUtils.showToast(context, "没找到已经配对过的蓝牙设备");
            return false;
        }
        return true;
    }

    /**
     * connect must come before pageSetup, and both must come before any drawing call, because
     * drawing targets the page set up here. Each call must be paired with endPrintOrder.
     */
    private void startPrintOrder(int width, int height) {
        zpSDK.connect(orderAddress); // 连接打印机
        zpSDK.pageSetup(width, height);
    }

    private void endPrintOrder() {
        // Label pages pass 1 as the second print argument where waybill pages pass 0. disconnect
        // follows, so every page opens and closes its own connection.
        zpSDK.print(0, 0);
        zpSDK.disconnect();
    }

    /**
     * Same sequence as startPrintOrder but connects to the label address.
     */
    private void startPrintLabel(int width, int height) {
        zpSDK.connect(labelAddress); // 连接打印机
        zpSDK.pageSetup(width, height); // 标签纸尺寸
    }

    private void endPrintLabel() {
        zpSDK.print(0, 1);
        zpSDK.disconnect();
    }

    /**
     * Prints the waybill copies in a fixed order: customer, stub, then receipt copy.
     */
    public class PrintOrder implements IPrintContent {

        @Override
        public void print(Object model) {
            FilterOrderHdr hdr = (FilterOrderHdr) model;
            // Each copy is decided on its own flag and re-checks the printer. A failed check skips
            // only that copy and shows its own Toast, and the later copies are still tried.
            if (hdr.isPrintCustomer && checkPrinterStatus(orderAddress)) {
                startPrintOrder(PRINT_ORDER_WIDTH, PRINT_ORDER_CUSTOEMR_HEIGHT);
                printCustomer(model);
                endPrintOrder();
            }
            if (hdr.isPrintStub && checkPrinterStatus(orderAddress)) {
                startPrintOrder(PRINT_ORDER_WIDTH, PRINT_ORDER_STUB_HEIGHT);
                printStub(model);
                endPrintOrder();
            }
            // isPrintPeer is also read by PrintLabel, so one order with this flag set can get both
            // a receipt copy here and a receipt label there.
            if (hdr.isPrintPeer && checkPrinterStatus(orderAddress)) {
                startPrintOrder(PRINT_ORDER_WIDTH, PRINT_ORDER_PEER_HEIGHT);
                printPeer(model);
                endPrintOrder();
            }
        }
    }

    /**
     * Prints one normal label per number in the range, an extra security-check label per number
     * for one billing department, and finally the receipt label.
     */
    public class PrintLabel implements IPrintContent {

        @Override
        public void print(Object model) {
            FilterOrderHdr hdr = (FilterOrderHdr) model;
            // The check runs once before the loop and again for each label, so a printer lost
            // mid-run shows a Toast and skips the labels that follow.
            if (checkPrinterStatus(labelAddress)) {
                // The range is inclusive. For example, startLabel 1 and endLabel 3 give three
                // passes, and startLabel greater than endLabel gives none. Every pass draws the
                // same hdr, so the labels are identical.
                for (int i = hdr.startLabel; i <= hdr.endLabel; i++) {
                    if (checkPrinterStatus(labelAddress)) {
                        // mLabelPaper 0 selects the small 480 by 320 layout; any other value
                        // selects the large 600 by 640 layout.
                        if (AppApplication.mLabelPaper == 0) {
                            startPrintLabel(PRINT_LABEL_WIDTH, PRINT_LABEL_HEIGHT);
                            printLabel(model);
                            endPrintLabel();
                        } else {
                            startPrintLabel(600, 640);
                            printLabelBig(model);
                            endPrintLabel();
                        }
                    }
                    // This block sits outside the per-label check above, so it runs whether or not
                    // that check passed. billDeptName must be non-null here, since equals is
                    // called on it.
                    if (hdr.billDeptName.equals("哈密")) {
                        if (AppApplication.mLabelPaper == 0) {
                            startPrintLabel(PRINT_LABEL_WIDTH, PRINT_LABEL_HEIGHT);
                            printLabelSafe(model);
                            endPrintLabel();
                        } else {
                            startPrintLabel(600, 640);
                            printLabelBigSafe(model);
                            endPrintLabel();
                        }
                    }
                }
            }
            // The printer check is evaluated before isPrintPeer, so a failing printer shows a
            // Toast even when no receipt label is wanted. The receipt label always uses the 600 by
            // 640 page whatever mLabelPaper holds.
            if (checkPrinterStatus(labelAddress) && hdr.isPrintPeer) {
                Log.e("TAG", "打印回单");
                startPrintLabel(600, 640);
                printLabelHd(model);
                endPrintLabel();
            }
        }
    }
}
