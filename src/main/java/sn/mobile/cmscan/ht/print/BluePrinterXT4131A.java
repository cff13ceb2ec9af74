/*
 * Draws waybill copies and cargo labels from a FilterOrderHdr and prints them on two Bluetooth
 * printers through the static zpSDK_2 API. Two public inner classes, PrintOrder and PrintLabel,
 * implement IPrintContent. Each one opens a connection with checkPrinterStatus, using an address
 * captured in the constructor. Each page then runs a start, draw, end triple: start creates and
 * clears a page of a given size, a private draw method places text, lines and barcodes at fixed
 * coordinates, and end prints and frees the page. The current page and connection live in
 * zpSDK_2's static state, so these calls must keep that order, and every print call finishes with
 * zp_close.
 */
package sn.mobile.cmscan.ht.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import sn.mobile.cmscan.ht.entity.FilterOrderHdr;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.ToastUtils;

import zpSDK.zpSDK.zpSDK_2;

/**
 * Holds only a context for toasts and two printer addresses; the rest are constants for page sizes
 * and drawing styles passed to zpSDK_2.
 */
public class BluePrinterXT4131A {

    /**
     * Used only as the context for ToastUtils messages when a check or print step fails.
     */
    private Context mContext;

    /**
     * Passed as the rotation argument of every zp_draw_text_ex call in this class, so changing it
     * rotates text in every layout at once.
     */
    private final int ANGLE = 0;//角度

    /**
     * Small-paper label size, used when AppApplication.mLabelPaper is 0; the big-paper branches
     * add 15 and 40 to these, giving a 75 by 80 page.
     */
    private final static int PRINT_LABEL_WIDTH = 60;//标签纸宽
    private final static int PRINT_LABEL_HEIGHT = 40;//标签纸高

    /**
     * Shared width of all three waybill copies; every separator line runs from x 0 to 69, one unit
     * inside this width.
     */
    private final static int PRINT_ORDER_WIDTH = 70;//运单纸宽
    /**
     * All three copy heights are 145. The customer and stub layouts end with a line at y 135 and
     * the return copy at y 130, so 10 or 15 units of blank page follow the last drawn element.
     */
    private final static int PRINT_ORDER_CUSTOEMR_HEIGHT = 145;//运单纸托运单高(需要自行调节)
    private final static int PRINT_ORDER_STUB_HEIGHT = 145;//运单纸存根联高(需要自行调节)
    private final static int PRINT_ORDER_HANDOVER_HEIGHT = 145;//运单纸回单联高(需要自行调节)

    //条码类型
    private final static zpSDK_2.BARCODE_TYPE barCodeType = zpSDK_2.BARCODE_TYPE.BARCODE_CODE128;
    private final static zpSDK_2.BARCODE_TYPE barcodeType39 = zpSDK_2.BARCODE_TYPE.BARCODE_CODE39;
    private final static zpSDK_2.BARCODE_TYPE barcodeType93 = zpSDK_2.BARCODE_TYPE.BARCODE_CODE93;

    //二维码类型
    private final static zpSDK_2.BARCODE2D_TYPE mBarcode2DType = zpSDK_2.BARCODE2D_TYPE.BARCODE2D_QRCODE;

    //字体名称
    private final static String FONT_NAME = "宋体";
    private final static String FONT_NAME_HEITI = "黑体";


    //字体大小
    private final static int FONT_SIZE14 = 14;
    private final static int FONT_SIZE11 = 11;
    private final static int FONT_SIZE10 = 10;
    private final static int FONT_SIZE8 = 8;
    private final static int FONT_SIZE6 = 6;
    private final static int FONT_SIZE5 = 5;
    private final static int FONT_SIZE4 = 4;
    private final static int FONT_SIZE3 = 3;
    /**
     * The thickness of every zp_draw_line.
     */
    private final static int LINE_WIDTH = 2;

    /**
     * BOLD and NO_BOLD feed the bold argument of zp_draw_text_ex; the italic and underline
     * arguments in this class are always the false constants below.
     */
    private final static boolean BOLD = true;//加粗
    private final static boolean NO_BOLD = false;
    private final static boolean NO_ITALIC = false;//斜体
    private final static boolean NO_UNDERLINE = false;//下划线


    /**
     * Read once at construction, so a later change to AppApplication.mOrderPrintAddr does not
     * reach an existing instance; only PrintOrder uses it.
     */
    private String mOrderAddress;        // 运单打印机MAC地址
    /**
     * Only PrintLabel uses this address, so waybills and labels can go to two different printers.
     */
    private String mLabelAddress;           //标签打印机地址

    /**
     * Copies both addresses without checking them; an empty or null address surfaces later, when
     * checkPrinterStatus shows a toast and returns false.
     */
    public BluePrinterXT4131A(Context context){

        mContext = context;

        //设置运单打印机地址
        mOrderAddress = AppApplication.mOrderPrintAddr;
        mLabelAddress = AppApplication.mLabelPrintAddr;//标签打印机

    }

    //托运单(手机上的第一个打印联)
    private void printCustomer(Object data){

        // Draws the customer copy into the page that startPrintOrder created; endPrintOrder must
        // follow to print and free it. The layout has a header, then seven separators that split
        // it into route, parties, goods and charges, totals, remark, address and signature bands.
        // Six lines of fixed terms and a closing line at y 135 finish it. The argument must be a
        // FilterOrderHdr, or the cast throws ClassCastException.
        FilterOrderHdr filterOrderHdr = (FilterOrderHdr) data;

        //标题
        zpSDK_2.zp_draw_text_ex( 10, 6, "示例快运/客户联", "微软雅黑", 5, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        //货号、时间
        zpSDK_2.zp_draw_text_ex( 0, 12, "货号:", "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        // itemName goes at size 5 bold just after the size-3 caption at x 0, and vipType shares
        // the same y 12 baseline at x 51.
        zpSDK_2.zp_draw_text_ex( 8, 12, filterOrderHdr.itemName, "微软雅黑", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 16, "时间:"+filterOrderHdr.lastOrderDate, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 51, 12, filterOrderHdr.vipType, "微软雅黑", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //分隔线
        zpSDK_2.zp_draw_line( 0, 18, 69, 18, LINE_WIDTH);
        // Each separator sits just below a text row: 18 below the time at 16, 25 below the route
        // at 23, 35 below the consignee at 33, 65 below the return-slip row at 63, 75 below the
        // totals at 73, 82 below the remark at 80 and 96 below the signature row at 93.
        zpSDK_2.zp_draw_line( 0, 25, 69, 25, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 35, 69, 35, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 65, 69, 65, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 75, 69, 75, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 82, 69, 82, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 96, 69, 96, LINE_WIDTH);

        //起止网点行
        zpSDK_2.zp_draw_text_ex( 0, 23, "起止地:", "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 10, 23, filterOrderHdr.billDeptName, "微软雅黑", 4, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 31, 23, "至", "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        // Prefixing "" makes Java string concatenation turn a null discDeptName into the text
        // "null" instead of passing null to the SDK.
        zpSDK_2.zp_draw_text_ex( 35, 23, ""+filterOrderHdr.discDeptName, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 51, 23, filterOrderHdr.destDeptName, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //发货人电话行
        zpSDK_2.zp_draw_text_ex( 0, 29, "发货人: "+filterOrderHdr.shipper, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 25, 29, " 电话: "+filterOrderHdr.shipperMobile, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //收货人电话行
        zpSDK_2.zp_draw_text_ex( 0, 33, "收货人: "+filterOrderHdr.consignee, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 25, 33, "电话: "+filterOrderHdr.consigneeMobile, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //货名包装行
        zpSDK_2.zp_draw_text_ex( 0, 39, "货名: "+filterOrderHdr.itemDesc, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 35, 39, "包装: "+filterOrderHdr.itemPkg, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //件数体积行
        zpSDK_2.zp_draw_text_ex( 0, 44, "件数: "+filterOrderHdr.totalQty, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        // Weight and volume share one string at the smaller size 3 so both fit in the right half.
        // It sits at y 43, one unit above the piece count on the same row.
        zpSDK_2.zp_draw_text_ex( 35, 43, "重量:"+filterOrderHdr.itemWeight+"  体积:"+filterOrderHdr.itemVolume, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        // 运费行
        zpSDK_2.zp_draw_text_ex( 0, 48, "运费:"+filterOrderHdr.amountFreight, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        // amountYj and amountAlloc1 are drawn as the raw field text with no caption, so any
        // caption has to come from the value itself.
        zpSDK_2.zp_draw_text_ex( 25, 48, filterOrderHdr.amountYj, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        // printAlloc controls only amountAlloc1; when it is false, the x 40 slot on the freight
        // row stays blank.
        if (filterOrderHdr.printAlloc) {
            zpSDK_2.zp_draw_text_ex( 40, 48, filterOrderHdr.amountAlloc1, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        }

        //类型行
        zpSDK_2.zp_draw_text_ex( 0, 53, "类型:"+filterOrderHdr.amountFreightPt, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 35, 53, "送货费:"+filterOrderHdr.amountShf, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //保价费、回单
        zpSDK_2.zp_draw_text_ex( 0, 58, "保价费:"+filterOrderHdr.amountBzf, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        // isForHd and hdMode are joined with no separator. For example, "Y" and "mail" print as
        // "Ymail".
        zpSDK_2.zp_draw_text_ex( 0, 63, "带回单:"+filterOrderHdr.isForHd+filterOrderHdr.hdMode, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //会员卡号、代收
        zpSDK_2.zp_draw_text_ex( 0, 68, "会员卡号:"+filterOrderHdr.contractNo, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 35, 68, "代收:"+filterOrderHdr.amountCod, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //现付合计、总合计
        zpSDK_2.zp_draw_text_ex( 0, 73, "现付合计:"+filterOrderHdr.totalAmountXf, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        zpSDK_2.zp_draw_text_ex( 35, 73, "总合计:"+filterOrderHdr.totalAmount, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        // The remark length picks the font size. Over 16 characters uses size 3, otherwise size 4,
        // so a 17-character remark prints at 3 and a 16-character one at 4. Neither branch wraps
        // or cuts the text.
        if(filterOrderHdr.orderRemark.length()>16){
            zpSDK_2.zp_draw_text_ex( 0, 80, "备注: "+filterOrderHdr.orderRemark, "黑体", 3, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        }else{
            zpSDK_2.zp_draw_text_ex( 0, 80, "备注: "+filterOrderHdr.orderRemark, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        }

        // The delivery address is one unwrapped line at size 3; printPeer leaves this row out.
        zpSDK_2.zp_draw_text_ex( 0, 86, "送货地址: "+filterOrderHdr.consigneeAddr, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        zpSDK_2.zp_draw_text_ex( 0, 93, "发货人签字:", "黑体", 4, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        // The same size rule applies to orderSales with a threshold of 5: six or more characters
        // print at size 3, five or fewer at size 4.
        if(filterOrderHdr.orderSales.length()>5){
            zpSDK_2.zp_draw_text_ex( 35, 93, "经办人:"+filterOrderHdr.orderSales, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        }else{
            zpSDK_2.zp_draw_text_ex( 35, 93, "经办人:"+filterOrderHdr.orderSales, "黑体", 4, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        }

        // The terms are fixed text in nine lines, stepping 4 units from y 99 to 131, which ends
        // just above the closing line at 135.
        zpSDK_2.zp_draw_text_ex( 0, 99, "1.本托运单等同运输合同,有效期为九十天.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 103, "2.托运人应据实申报货物名称及属性,并对运单显示的", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 107, "全部托运信息准确性真实性负责.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 111, "3.保价费按照货物实际价值缴纳保价费,未保价理赔按", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 115, "最高不超过运费十倍赔偿,代收款不作为赔偿依据.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 119, "4.严禁托运国家规定的危险品,违禁管制物品及假冒", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 123, "伪劣产品.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 127, "5.代收货款为委托合同关系.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 131, "6.请您仔细核对小票信息,如有疑问请及时改正.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        // The closing line ends the form; on a 145-high page it leaves 10 units of blank paper
        // before the next copy.
        zpSDK_2.zp_draw_line( 0, 135, 69, 135, LINE_WIDTH);

    }

    //存根联
    private void printStub(Object data){

        // Matches printCustomer line for line, with the same coordinates, fonts and branches; only
        // the title text differs. A layout change in one of the two needs the same change in the
        // other, or the copies will no longer match.
        FilterOrderHdr filterOrderHdr = (FilterOrderHdr) data;

        //标题
        zpSDK_2.zp_draw_text_ex( 10, 6, "示例快运/存根联", "微软雅黑", 5, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        //货号、时间
        zpSDK_2.zp_draw_text_ex( 0, 12, "货号:", "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 8, 12, filterOrderHdr.itemName, "微软雅黑", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 16, "时间:"+filterOrderHdr.lastOrderDate, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 51, 12, filterOrderHdr.vipType, "微软雅黑", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //分隔线
        zpSDK_2.zp_draw_line( 0, 18, 69, 18, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 25, 69, 25, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 35, 69, 35, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 65, 69, 65, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 75, 69, 75, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 82, 69, 82, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 96, 69, 96, LINE_WIDTH);

        //起止网点行
        zpSDK_2.zp_draw_text_ex( 0, 23, "起止地:", "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 10, 23, filterOrderHdr.billDeptName, "微软雅黑", 4, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 31, 23, "至", "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 35, 23, ""+filterOrderHdr.discDeptName, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 51, 23, filterOrderHdr.destDeptName, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //发货人电话行
        zpSDK_2.zp_draw_text_ex( 0, 29, "发货人: "+filterOrderHdr.shipper, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 25, 29, " 电话: "+filterOrderHdr.shipperMobile, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //收货人电话行
        zpSDK_2.zp_draw_text_ex( 0, 33, "收货人: "+filterOrderHdr.consignee, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 25, 33, "电话: "+filterOrderHdr.consigneeMobile, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //货名包装行
        zpSDK_2.zp_draw_text_ex( 0, 39, "货名: "+filterOrderHdr.itemDesc, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 35, 39, "包装: "+filterOrderHdr.itemPkg, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //件数体积行
        zpSDK_2.zp_draw_text_ex( 0, 44, "件数: "+filterOrderHdr.totalQty, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 35, 43, "重量:"+filterOrderHdr.itemWeight+"  体积:"+filterOrderHdr.itemVolume, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        // 运费行
        zpSDK_2.zp_draw_text_ex( 0, 48, "运费:"+filterOrderHdr.amountFreight, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 25, 48, filterOrderHdr.amountYj, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        if (filterOrderHdr.printAlloc) {
            zpSDK_2.zp_draw_text_ex( 40, 48, filterOrderHdr.amountAlloc1, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        }

        //类型行
        zpSDK_2.zp_draw_text_ex( 0, 53, "类型:"+filterOrderHdr.amountFreightPt, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 35, 53, "送货费:"+filterOrderHdr.amountShf, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //保价费、回单
        zpSDK_2.zp_draw_text_ex( 0, 58, "保价费:"+filterOrderHdr.amountBzf, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 63, "带回单:"+filterOrderHdr.isForHd+filterOrderHdr.hdMode, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //会员卡号、代收
        zpSDK_2.zp_draw_text_ex( 0, 68, "会员卡号:"+filterOrderHdr.contractNo, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 35, 68, "代收:"+filterOrderHdr.amountCod, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //现付合计、总合计
        zpSDK_2.zp_draw_text_ex( 0, 73, "现付合计:"+filterOrderHdr.totalAmountXf, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 35, 73, "总合计:"+filterOrderHdr.totalAmount, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        if(filterOrderHdr.orderRemark.length()>16){
            zpSDK_2.zp_draw_text_ex( 0, 80, "备注: "+filterOrderHdr.orderRemark, "黑体", 3, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        }else{
            zpSDK_2.zp_draw_text_ex( 0, 80, "备注: "+filterOrderHdr.orderRemark, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        }

        zpSDK_2.zp_draw_text_ex( 0, 86, "送货地址: "+filterOrderHdr.consigneeAddr, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        zpSDK_2.zp_draw_text_ex( 0, 93, "发货人签字:", "黑体", 4, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        if(filterOrderHdr.orderSales.length()>5){
            zpSDK_2.zp_draw_text_ex( 35, 93, "经办人:"+filterOrderHdr.orderSales, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        }else{
            zpSDK_2.zp_draw_text_ex( 35, 93, "经办人:"+filterOrderHdr.orderSales, "黑体", 4, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        }

        zpSDK_2.zp_draw_text_ex( 0, 99, "1.本托运单等同运输合同,有效期为九十天.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 103, "2.托运人应据实申报货物名称及属性,并对运单显示的", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 107, "全部托运信息准确性真实性负责.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 111, "3.保价费按照货物实际价值缴纳保价费,未保价理赔按", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 115, "最高不超过运费十倍赔偿,代收款不作为赔偿依据.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 119, "4.严禁托运国家规定的危险品,违禁管制物品及假冒", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 123, "伪劣产品.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 127, "5.代收货款为委托合同关系.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 131, "6.请您仔细核对小票信息,如有疑问请及时改正.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        zpSDK_2.zp_draw_line( 0, 135, 69, 135, LINE_WIDTH);

    }

    //回单联（手机上的第三个打印联）
    private void printPeer(Object data){


        // Matches the customer copy down to the remark but leaves out the delivery address row. To
        // close that gap, the last separator moves from 96 to 91 and the signature row from 93 to
        // 88. Every terms line and the closing line also shift up by 5, so the form ends at y 130.
        FilterOrderHdr filterOrderHdr = (FilterOrderHdr) data;

        //标题
        zpSDK_2.zp_draw_text_ex( 10, 6, "示例快运/回单联", "微软雅黑", 5, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        //货号、时间
        zpSDK_2.zp_draw_text_ex( 0, 12, "货号:", "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 8, 12, filterOrderHdr.itemName, "微软雅黑", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 16, "时间:"+filterOrderHdr.lastOrderDate, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 51, 12, filterOrderHdr.vipType, "微软雅黑", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //分隔线
        zpSDK_2.zp_draw_line( 0, 18, 69, 18, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 25, 69, 25, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 35, 69, 35, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 65, 69, 65, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 75, 69, 75, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 82, 69, 82, LINE_WIDTH);
        zpSDK_2.zp_draw_line( 0, 91, 69, 91, LINE_WIDTH);

        //起止网点行
        zpSDK_2.zp_draw_text_ex( 0, 23, "起止地:", "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 10, 23, filterOrderHdr.billDeptName, "微软雅黑", 4, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 31, 23, "至", "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 35, 23, ""+filterOrderHdr.discDeptName, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 51, 23, filterOrderHdr.destDeptName, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //发货人电话行
        zpSDK_2.zp_draw_text_ex( 0, 29, "发货人: "+filterOrderHdr.shipper, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 25, 29, " 电话: "+filterOrderHdr.shipperMobile, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //收货人电话行
        zpSDK_2.zp_draw_text_ex( 0, 33, "收货人: "+filterOrderHdr.consignee, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 25, 33, "电话: "+filterOrderHdr.consigneeMobile, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //货名包装行
        zpSDK_2.zp_draw_text_ex( 0, 39, "货名: "+filterOrderHdr.itemDesc, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 35, 39, "包装: "+filterOrderHdr.itemPkg, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //件数体积行
        zpSDK_2.zp_draw_text_ex( 0, 44, "件数: "+filterOrderHdr.totalQty, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 35, 43, "重量:"+filterOrderHdr.itemWeight+"  体积:"+filterOrderHdr.itemVolume, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        // 运费行
        zpSDK_2.zp_draw_text_ex( 0, 48, "运费:"+filterOrderHdr.amountFreight, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 25, 48, filterOrderHdr.amountYj, "微软雅黑", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        if (filterOrderHdr.printAlloc) {
            zpSDK_2.zp_draw_text_ex( 40, 48, filterOrderHdr.amountAlloc1, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        }

        //类型行
        zpSDK_2.zp_draw_text_ex( 0, 53, "类型:"+filterOrderHdr.amountFreightPt, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 35, 53, "送货费:"+filterOrderHdr.amountShf, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //保价费、回单
        zpSDK_2.zp_draw_text_ex( 0, 58, "保价费:"+filterOrderHdr.amountBzf, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 63, "带回单:"+filterOrderHdr.isForHd+filterOrderHdr.hdMode, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //会员卡号、代收
        zpSDK_2.zp_draw_text_ex( 0, 68, "会员卡号:"+filterOrderHdr.contractNo, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 35, 68, "代收:"+filterOrderHdr.amountCod, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //现付合计、总合计
        zpSDK_2.zp_draw_text_ex( 0, 73, "现付合计:"+filterOrderHdr.totalAmountXf, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        zpSDK_2.zp_draw_text_ex( 35, 73, "总合计:"+filterOrderHdr.totalAmount, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        if(filterOrderHdr.orderRemark.length()>16){
            zpSDK_2.zp_draw_text_ex( 0, 80, "备注: "+filterOrderHdr.orderRemark, "黑体", 3, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        }else{
            zpSDK_2.zp_draw_text_ex( 0, 80, "备注: "+filterOrderHdr.orderRemark, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        }


        zpSDK_2.zp_draw_text_ex( 0, 88, "发货人签字:", "黑体", 4, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        if(filterOrderHdr.orderSales.length()>5){
            zpSDK_2.zp_draw_text_ex( 35, 88, "经办人:"+filterOrderHdr.orderSales, "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        }else{
            zpSDK_2.zp_draw_text_ex( 35, 88, "经办人:"+filterOrderHdr.orderSales, "黑体", 4, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        }

        zpSDK_2.zp_draw_text_ex( 0, 94, "1.本托运单等同运输合同,有效期为九十天.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 98, "2.托运人应据实申报货物名称及属性,并对运单显示的", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 102, "全部托运信息准确性真实性负责.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 106, "3.保价费按照货物实际价值缴纳保价费,未保价理赔按", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 110, "最高不超过运费十倍赔偿,代收款不作为赔偿依据.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 114, "4.严禁托运国家规定的危险品,违禁管制物品及假冒", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 118, "伪劣产品.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 122, "5.代收货款为委托合同关系.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 0, 126, "6.请您仔细核对小票信息,如有疑问请及时改正.", "黑体", 3, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        zpSDK_2.zp_draw_line( 0, 130, 69, 130, LINE_WIDTH);

    }



    //小标签
    private void printLabel(Object data){

        // Lays out the small 60 by 40 label. It draws a header, the origin department, a CODE128
        // barcode of orderNo with the number printed under it, the destination, the consignee, the
        // piece count and the label date. Nothing here depends on the label index, so every label
        // in a run is identical.
        FilterOrderHdr filterOrderHdr = (FilterOrderHdr) data;

        zpSDK_2.zp_draw_text_ex( 5, 4, "示例快运", "微软雅黑", 4, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        //服务电话
        zpSDK_2.zp_draw_text_ex( 24, 4, "客服:" + "4001234567", "微软雅黑", 4, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        //起始网点
        zpSDK_2.zp_draw_text_ex( 5, 8, filterOrderHdr.billDeptName, "微软雅黑", 4, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //设置条形码narrow
        int narrow = 3;

        // Picks the sixth zp_draw_barcode argument from the order prefix: 3 by default, and 2 when
        // orderNo starts with "HD" or "YF". For example, "HD12345" gets 2 and "12345" gets 3. An
        // empty orderNo skips the prefix test and keeps 3.
        if (filterOrderHdr.orderNo.length() > 0) {
            String QZ = filterOrderHdr.orderNo.substring(0, 2);
            if ((QZ.equals("HD")) || (QZ.equals("YF"))) {
                narrow = 2;
            }
        }

        //运单号条码
        zpSDK_2.zp_draw_barcode( 20, 9, filterOrderHdr.orderNo, barCodeType, 9, narrow, 0);
        //运单号
        zpSDK_2.zp_draw_text_ex( 27, 22, filterOrderHdr.orderNo, "黑体", 4, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //目的网点
        zpSDK_2.zp_draw_text_ex( 5, 27, filterOrderHdr.printDiscDeptName, "微软雅黑", 5, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

        //收货人
        zpSDK_2.zp_draw_text_ex( 10, 32, filterOrderHdr.consignee, "黑体", 5, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        //件数
        zpSDK_2.zp_draw_text_ex( 30, 32, filterOrderHdr.totalQty + "件", "黑体", 5, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);
        //日期
        zpSDK_2.zp_draw_text_ex( 42, 32, filterOrderHdr.printLabelDate, "黑体", 4, ANGLE, NO_BOLD, NO_ITALIC, NO_UNDERLINE);

    }

    /**
     * Extra label for the small paper that PrintLabel draws after each normal label for one origin
     * department. It has no barcode, only origin and destination names with their provinces,
     * orderNo, the piece count and a fixed mark at the bottom. Although public, it draws into the
     * current SDK page, so it needs a page from startPrintLabel and a later endPrintLabel.
     */
    public void printLabelSafe(Object data){

        FilterOrderHdr filterOrderHdr = (FilterOrderHdr) data;

        zpSDK_2.zp_draw_text_ex( 5, 4, "示例快运", "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        //公司名称
        zpSDK_2.zp_draw_text_ex( 10, 9, "示例快运集团", "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        // The arrow is appended to the origin name, and the destination name starts separately at
        // x 36 on the same row.
        zpSDK_2.zp_draw_text_ex( 5, 15, filterOrderHdr.billDeptName+" --> ", "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        zpSDK_2.zp_draw_text_ex( 36, 15, filterOrderHdr.printDiscDeptName, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        zpSDK_2.zp_draw_text_ex( 10, 20, filterOrderHdr.billDeptProvince, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 36,  20, filterOrderHdr.discDeptProvince, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //运单号
        zpSDK_2.zp_draw_text_ex( 5, 26, "运单号:" +filterOrderHdr.orderNo, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        //件数
        zpSDK_2.zp_draw_text_ex( 39, 26, "件数:" +filterOrderHdr.totalQty+"件", "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        zpSDK_2.zp_draw_text_ex( 30, 31, "已安检", "微软雅黑", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
    }

    /**
     * Lays out the big 75 by 80 label. It draws a CODE128 barcode with a spaced copy of the
     * number, origin and destination rows, a storage name, piece count, weight and volume, and a
     * QR code of orderNo. It also draws the HD amount, the masked consignee, the date and a remark
     * of up to two lines. A customer-service line goes at the top or the bottom, depending on
     * whether a remark exists.
     */
    private void printLabelBig(Object data){

        FilterOrderHdr filterOrderHdr = (FilterOrderHdr) data;

        //设置条形码narrow
        int narrow = 3;

        // Same prefix rule as printLabel: module width 2 for "HD" or "YF" numbers, 3 otherwise.
        if (filterOrderHdr.orderNo.length() > 0) {
            String QZ = filterOrderHdr.orderNo.substring(0,2);
            if ((QZ.equals("HD")) || (QZ.equals("YF"))) {
                narrow = 2;
            }
        }

        //有备注时客服电话打印在顶部
        if (!TextUtils.isEmpty(filterOrderHdr.orderRemark)) {
            // This top line and the bottom one near the end test the same remark with opposite
            // conditions, so exactly one customer-service line prints on each label.
            zpSDK_2.zp_draw_text_ex( 30, 4, "全国客服:" + "4001234567", "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        }

        //运单号条码
        zpSDK_2.zp_draw_barcode( 20, 6, filterOrderHdr.orderNo, barCodeType, 9, narrow, 0);

        //运单号
        String orderNoBar = "";
        // Builds a spaced, readable copy of orderNo framed by asterisks. For "1234", i=0 gives "*
        // 1", i=1 and i=2 add " 2" and " 3", and the last index adds " 4 *", giving "* 1 2 3 4 *".
        // A one-character number only takes the i == 0 branch and gets no closing asterisk; an
        // empty number leaves an empty string.
        for (int i = 0; i < filterOrderHdr.orderNo.length(); i++) {

            if (i == 0) {

                orderNoBar =orderNoBar+ "* "  + filterOrderHdr.orderNo.substring(i, i+1) ;
            } else if (i == filterOrderHdr.orderNo.length() - 1) {

                orderNoBar =orderNoBar+ " " + filterOrderHdr.orderNo.substring(i, i+1)  +" *";
            } else {
                orderNoBar =orderNoBar+ " " + filterOrderHdr.orderNo.substring(i, i+1);

            }
        }

        // The spaced number sits at y 19, below the barcode drawn at y 6.
        zpSDK_2.zp_draw_text_ex( 22, 19, orderNoBar, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);


        //起始网点
        zpSDK_2.zp_draw_text_ex( 5, 26, filterOrderHdr.billDeptName, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        // When discDeptType equals the literal in this test, group name, city and manage term are
        // joined with spaces into one size-6 string at x 30. Otherwise the group name is drawn at
        // x 33 and the destination province separately at x 50.
        if ("分理处".equals(filterOrderHdr.discDeptType)) {

            zpSDK_2.zp_draw_text_ex( 30, 26, filterOrderHdr.groupPrintName+" "+
                            filterOrderHdr.discCity+" "+
                            filterOrderHdr.discManageTerm,
                    "微软雅黑", 6, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        } else {

            //目的的组
            zpSDK_2.zp_draw_text_ex( 33, 26, filterOrderHdr.groupPrintName, "微软雅黑", 6, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
            //省
            zpSDK_2.zp_draw_text_ex( 50, 26, filterOrderHdr.discDeptProvince, "微软雅黑", 6, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);


        }

        //目的网点
        zpSDK_2.zp_draw_text_ex( 5, 35, filterOrderHdr.printDiscDeptName, "微软雅黑", 7, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //仓次
        zpSDK_2.zp_draw_text_ex( 50, 35, filterOrderHdr.disDeptReservoirName, "黑体", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);


        //件数
        zpSDK_2.zp_draw_text_ex( 5, 42, filterOrderHdr.totalQty+"件", "黑体", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        //重量
        zpSDK_2.zp_draw_text_ex( 30, 42, filterOrderHdr.itemWeight+"KG", "黑体", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        //体积
        zpSDK_2.zp_draw_text_ex( 50, 42, filterOrderHdr.itemVolume+"M3", "黑体", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //二维码
        zpSDK_2.zp_draw_barcode2d( 5, 50, filterOrderHdr.orderNo, mBarcode2DType, 4, 5, 0);


        //收货人姓名脱敏：保留首字，其余用*代替
        String customerParam = filterOrderHdr.consignee.substring(0, Math.min(1, filterOrderHdr.consignee.length()));

        // Keeps the first character and adds one asterisk for each remaining character, so the
        // length is unchanged: "Alice" becomes "A****". A one-character name prints as is. An
        // empty name stays empty, because Math.min(1, 0) is 0 and the loop runs zero times.
        for (int i = 0; i < filterOrderHdr.consignee.length() - 1; i++) {

            customerParam =customerParam+ "*";
        }

        // amountAlloc2 prints at size 5 after a fixed "HD:" caption; it is the only amount on the
        // big label.
        zpSDK_2.zp_draw_text_ex( 5, 48, "HD:"+filterOrderHdr.amountAlloc2, "黑体", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        //收货人
        zpSDK_2.zp_draw_text_ex( 30, 48, customerParam, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        //日期
        zpSDK_2.zp_draw_text_ex( 50, 48, filterOrderHdr.orderDate, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //备注
        if (filterOrderHdr.orderRemark.length() > 13) {
            //备注分两行打印

            zpSDK_2.zp_draw_text_ex( 30, 52, filterOrderHdr.orderRemark.substring(0, 14), "黑体", 3, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

            // Remarks of 14 or more characters split after the 14th character. The first 14 go on
            // y 52 and the rest on y 56, so a 30-character remark puts 16 on the second line. A
            // remark of exactly 14 leaves the second line empty. Any length past that still stays
            // on the second line.
            zpSDK_2.zp_draw_text_ex( 30, 56, filterOrderHdr.orderRemark.substring(14, filterOrderHdr.orderRemark.length()), "黑体", 3, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        } else {

            // Remarks of 13 characters or fewer print whole on one line at y 52; an empty remark
            // prints nothing here and sends the service line to y 68.
            zpSDK_2.zp_draw_text_ex( 30, 52, filterOrderHdr.orderRemark, "黑体", 3, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        }

        //客服电话
        if (TextUtils.isEmpty(filterOrderHdr.orderRemark)) {

            // Sits at y 68, clear of the remark area, which is empty in this branch.
            zpSDK_2.zp_draw_text_ex( 30, 68, "全国客服:" + "4001234567", "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        }


    }

    /**
     * Draws the return-slip label on the big page. It follows printLabelBig with four differences:
     * the barcode and spaced text carry a leading "0", the destination row shows only the province
     * at x 33 with no discDeptType branch, the remark does not move the service line, and two
     * fixed lines always print at the bottom.
     */
    private void printLabelHd(Object data) {

        FilterOrderHdr filterOrderHdr = (FilterOrderHdr) data;

        //设置条形码narrow
        int narrow = 3;

        // The prefix test reads orderNo without the leading "0", so "HD..." still gets width 2
        // even though the barcode content begins with "0".
        if (filterOrderHdr.orderNo.length() > 0) {
            String QZ = filterOrderHdr.orderNo.substring(0, 2);
            if ((QZ.equals("HD")) || (QZ.equals("YF"))) {
                narrow = 2;
            }
        }

        //运单号条码
        zpSDK_2.zp_draw_barcode( 20, 6, "0" + filterOrderHdr.orderNo, barCodeType, 9, narrow, 0);


        //运单号
        String orderNoBar = "";
        // The spaced text gets "* 0 " before the first character so it matches the barcode
        // content. For example, "1234" becomes barcode "01234" and text "* 0 1 2 3 4 *". The QR
        // code further down still encodes orderNo without the "0".
        for (int i = 0; i < filterOrderHdr.orderNo.length(); i++) {

            if (i == 0) {

                orderNoBar = orderNoBar + "* 0 " + filterOrderHdr.orderNo.substring(i, i + 1);
            } else if (i == filterOrderHdr.orderNo.length() - 1) {

                orderNoBar = orderNoBar + " " + filterOrderHdr.orderNo.substring(i, i + 1) + " *";
            } else {
                orderNoBar = orderNoBar + " " + filterOrderHdr.orderNo.substring(i, i + 1);

            }
        }

        // Starts at x 20, two units left of printLabelBig's x 22, with the extra "0" pair included
        // in the string.
        zpSDK_2.zp_draw_text_ex( 20, 19, orderNoBar, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //起始网点
        zpSDK_2.zp_draw_text_ex( 5, 26, filterOrderHdr.billDeptName, "微软雅黑", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        zpSDK_2.zp_draw_text_ex( 33, 26, filterOrderHdr.discDeptProvince, "微软雅黑", 6, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //目的网点
        zpSDK_2.zp_draw_text_ex( 5, 35, filterOrderHdr.printDiscDeptName, "微软雅黑", 7, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //仓次
        zpSDK_2.zp_draw_text_ex( 50, 35, filterOrderHdr.disDeptReservoirName, "黑体", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);


        //件数
        zpSDK_2.zp_draw_text_ex( 5, 42, filterOrderHdr.totalQty + "件", "黑体", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        //重量
        zpSDK_2.zp_draw_text_ex( 30, 42, filterOrderHdr.itemWeight + "KG", "黑体", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        //体积
        zpSDK_2.zp_draw_text_ex( 50, 42, filterOrderHdr.itemVolume + "M3", "黑体", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //二维码
        zpSDK_2.zp_draw_barcode2d( 5, 50, filterOrderHdr.orderNo, mBarcode2DType, 4, 5, 0);


        //收货人姓名脱敏：保留首字，其余用*代替
        String customerParam = filterOrderHdr.consignee.substring(0, Math.min(1, filterOrderHdr.consignee.length()));

        // Same masking as printLabelBig: the first character plus one asterisk for each remaining
        // character.
        for (int i = 0; i < filterOrderHdr.consignee.length() - 1; i++) {

            customerParam = customerParam + "*";
        }

        zpSDK_2.zp_draw_text_ex( 5, 48, "HD:" + filterOrderHdr.amountAlloc2, "黑体", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        //收货人
        zpSDK_2.zp_draw_text_ex( 30, 48, customerParam, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        //日期
        zpSDK_2.zp_draw_text_ex( 50, 48, filterOrderHdr.orderDate, "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //备注
        if (filterOrderHdr.orderRemark.length() > 13) {
            //备注分两行打印

            zpSDK_2.zp_draw_text_ex( 30, 52, filterOrderHdr.orderRemark.substring(0, 14), "黑体", 3, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

            // Same 14-character split as printLabelBig: characters from index 14 onward go on the
            // second line at y 56.
            zpSDK_2.zp_draw_text_ex( 30, 56, filterOrderHdr.orderRemark.substring(14, filterOrderHdr.orderRemark.length()), "黑体", 3, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        } else {

            zpSDK_2.zp_draw_text_ex( 30, 52, filterOrderHdr.orderRemark, "黑体", 3, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        }

        // These two fixed lines print whatever the remark holds. A two-line remark ends at y 56,
        // so they stay below it at y 60 and y 68.
        zpSDK_2.zp_draw_text_ex( 30, 60, "回单专用标签，随货同签", "黑体", 3, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 30, 68, "全国客服:" + "4001234567", "黑体", 4, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);


    }

    /**
     * Big-paper version of printLabelSafe with larger fonts and rows spread over the 80-high page.
     * Here orderNo and the piece count share one line at y 48, and the fixed mark drops to y 59.
     */
    public void printLabelBigSafe(Object data){

        FilterOrderHdr filterOrderHdr = (FilterOrderHdr) data;

        zpSDK_2.zp_draw_text_ex( 5, 6, "示例快运", "微软雅黑", 7, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        //公司名称
        zpSDK_2.zp_draw_text_ex( 10, 16, "示例快运集团", "微软雅黑", 6, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        zpSDK_2.zp_draw_text_ex( 5, 26, filterOrderHdr.billDeptName+" --> ", "微软雅黑", 6, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        zpSDK_2.zp_draw_text_ex( 38, 26, filterOrderHdr.printDiscDeptName, "微软雅黑", 6, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        zpSDK_2.zp_draw_text_ex( 10, 35, filterOrderHdr.billDeptProvince, "微软雅黑", 6, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
        zpSDK_2.zp_draw_text_ex( 38, 35, filterOrderHdr.discDeptProvince, "微软雅黑", 6, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        //运单号
        zpSDK_2.zp_draw_text_ex( 5, 48, "运单号:" +filterOrderHdr.orderNo+"  "+filterOrderHdr.totalQty+"件", "微软雅黑", 5, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);

        zpSDK_2.zp_draw_text_ex( 30, 59, "已安检", "微软雅黑", 6, ANGLE, BOLD, NO_ITALIC, NO_UNDERLINE);
    }



    //检测打印机状态并打开连接
    private Boolean checkPrinterStatus(String address) {
        // Opens the zpSDK_2 connection to the printer at this address, and stops at the first
        // failed check with a toast. The checks run in order: address present, adapter present, at
        // least one paired device, device lookup, then open. It returns true only after zp_open
        // succeeds; the draw and print calls that follow rely on that open connection. The boxed
        // Boolean only ever carries true or false.
        boolean bretStatus = false;

        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(mContext, "没有找到蓝牙打印机地址");
            return false;
        }

        BluetoothAdapter mBluetooth = null;
        mBluetooth = BluetoothAdapter.getDefaultAdapter();                //获取蓝牙适配器

        if (mBluetooth == null) {
            ToastUtils.showToast(mContext, "没有找到蓝牙适配器");
            return false;
        }

        // Only checks that some device is paired, not that this address is one of them; whether an
        // unpaired address can connect is left to zp_open.
        if (mBluetooth.getBondedDevices().size() <= 0) {
            ToastUtils.showToast(mContext, "没找到已经配对过的蓝牙设备");
            return false;
        }

        // Android's getRemoteDevice throws IllegalArgumentException for a string that is not a
        // valid Bluetooth hardware address.
        BluetoothDevice btDev = mBluetooth.getRemoteDevice(address);        //获取蓝牙设备

        if (btDev == null) {
            ToastUtils.showToast(mContext, "读取蓝牙设备错误");
            return false;
        }

        // Tries at most twice with the same adapter and device. If both tries fail, the SDK's
        // ErrorMessage text is shown.
        bretStatus = zpSDK_2.zp_open(mBluetooth, btDev);
        if (!bretStatus) {
            bretStatus = zpSDK_2.zp_open(mBluetooth, btDev);        //If open failed ,open again.
        }

        if (!bretStatus) {
            ToastUtils.showToast(mContext, zpSDK_2.ErrorMessage);
            return false;
        }

        return true;
    }

    //打印前准备
    private void startPrintOrder(int width,int height){
        // Must run before each waybill draw method. It creates a page buffer of the given size,
        // sets TextPosWinStyle to false on the shared SDK state, then clears the page so no
        // drawing from an earlier copy carries over. The boolean from zp_page_create is not looked
        // at here.
        int mWidth = width;
        int mHeight = height;
        zpSDK_2.zp_page_create(mWidth, mHeight);
        zpSDK_2.TextPosWinStyle = false;
        zpSDK_2.zp_page_clear();
    }

    //结束并打印
    private void endPrintOrder(){
        // Prints the page, then asks the printer for its status and waits through
        // zp_printer_status_get with 8000 as its argument. Any non-zero status shows ErrorMessage.
        // The result of zp_page_print is discarded, so the status is the only failure report.
        // zp_page_free runs in every case, so the next startPrintOrder starts from a new buffer.
        zpSDK_2.zp_page_print(false);                                        //result=false is print fail
        zpSDK_2.zp_printer_status_detect();
        int nPrinterStatus = zpSDK_2.zp_printer_status_get(8000);

        if (nPrinterStatus != 0) {
            ToastUtils.showToast(mContext, zpSDK_2.ErrorMessage);
        }

        zpSDK_2.zp_page_free();                                            //Free buffers.
    }

    //打印前准备
    private void startPrintLabel(int width, int height){

        //Labels are printed once for one page creation
        if (!zpSDK_2.zp_page_create(width, height)) {
            // A failed page creation only shows a toast; the method still sets the style and
            // clears the page, and the caller goes on to draw and call endPrintLabel.
            ToastUtils.showToast(mContext, "创建打印页面失败");
        }
        zpSDK_2.TextPosWinStyle = false;

        //Clear the buffer.
        zpSDK_2.zp_page_clear();

    }

    //结束并打印
    private void endPrintLabel(){
        // If the printer already reports an error, this shows a toast and skips the print, the
        // buffer free and the move to the next label mark. Otherwise it prints, frees the page and
        // calls zp_goto_mark_label with 100. The error check runs again at the end, so a fault
        // raised while printing also shows, and one run can show two toasts.
        if (zpSDK_2.zp_printer_check_error()) {
            ToastUtils.showToast(mContext, zpSDK_2.ErrorMessage);
        }
        else {
            if (!zpSDK_2.zp_page_print(false)) {
                ToastUtils.showToast(mContext, zpSDK_2.ErrorMessage);
            }

            //Free buffers.
            zpSDK_2.zp_page_free();

            //skip to mark of label paper.
            zpSDK_2.zp_goto_mark_label(100);
        }

        // This second check catches errors that appear during printing or the mark move, which the
        // first check could not see.
        if (zpSDK_2.zp_printer_check_error()) {
            ToastUtils.showToast(mContext, zpSDK_2.ErrorMessage);
        }
    }

    //打印托运单
    public class PrintOrder implements IPrintContent {

        /**
         * Prints waybill copies on the order printer. It prints customerCount customer copies,
         * then subCount stub copies, then at most one return copy, and each copy is its own start,
         * draw, end page. Each flag gates its group, and a count of zero or less prints none of
         * that copy even when the flag is set.
         */
        @Override
        public void print(Object data) {

            FilterOrderHdr filterOrderHdr = (FilterOrderHdr) data;

            if (checkPrinterStatus(mOrderAddress)) {
                if (filterOrderHdr.isPrintCustomer) {
                    // Each pass recreates the page, because endPrintOrder frees it after printing.
                    for (int i = 0; i < filterOrderHdr.customerCount; i++) {
                        //pageWidth , pageHeight
                        startPrintOrder(PRINT_ORDER_WIDTH, PRINT_ORDER_CUSTOEMR_HEIGHT);
                        printCustomer(data);
                        endPrintOrder();
                    }
                }

                if (filterOrderHdr.isPrintStub) {
                    for (int i = 0; i < filterOrderHdr.subCount; i++) {

                        startPrintOrder(PRINT_ORDER_WIDTH, PRINT_ORDER_STUB_HEIGHT);
                        printStub(data);
                        endPrintOrder();
                    }
                }

                // The same isPrintPeer flag also makes PrintLabel add a return-slip label, so one
                // flag drives output on both printers.
                if (filterOrderHdr.isPrintPeer ) {

                    startPrintOrder(PRINT_ORDER_WIDTH, PRINT_ORDER_HANDOVER_HEIGHT);
                    printPeer(data);
                    endPrintOrder();
                }
            }

            // Runs even when checkPrinterStatus returned false, so each print call ends with the
            // SDK port closed.
            zpSDK_2.zp_close();
        }

    }

    //打印标签
    public class PrintLabel implements IPrintContent{

        /**
         * Prints labels numbered startLabel through endLabel inclusive; for example, 1 to 3 prints
         * three, and an endLabel below startLabel prints none. Each pass reads
         * AppApplication.mLabelPaper again to choose the small 60 by 40 or the big 75 by 80 page.
         * A single return-slip label follows when isPrintPeer is set.
         */
        @Override
        public void print(Object data) {

            FilterOrderHdr filterOrderHdr = (FilterOrderHdr) data;

            if (checkPrinterStatus(mLabelAddress)) {
                // The index only counts passes; no draw method receives it, so all labels in the
                // run carry the same content.
                for (int i = filterOrderHdr.startLabel; i <= filterOrderHdr.endLabel; i++) {
                    //0 为小标签纸
                    if(AppApplication.mLabelPaper == 0){
                        startPrintLabel(PRINT_LABEL_WIDTH, PRINT_LABEL_HEIGHT);
                        printLabel(data);
                        endPrintLabel();

                    }else{
                        // Any mLabelPaper value other than 0 takes this big-paper branch: width 60
                        // + 15 = 75 and height 40 + 40 = 80.
                        startPrintLabel(PRINT_LABEL_WIDTH + 15, PRINT_LABEL_HEIGHT + 40);
                        printLabelBig(data);
                        endPrintLabel();
                    }

                    // When billDeptName equals this literal, each numbered label is followed by an
                    // extra label in the same paper size, doubling the output; labels 1 to 3 then
                    // produce six pages.
                    if (filterOrderHdr.billDeptName.equals("哈密")) {

                        if(AppApplication.mLabelPaper == 0){

                            startPrintLabel(PRINT_LABEL_WIDTH, PRINT_LABEL_HEIGHT);
                            printLabelSafe(data);
                            endPrintLabel();
                        }else{

                            // The big extra label reuses the 75 by 80 page size of printLabelBig
                            // so both fit the same paper.
                            startPrintLabel(PRINT_LABEL_WIDTH + 15, PRINT_LABEL_HEIGHT + 40);
                            printLabelBigSafe(data);
                            endPrintLabel();
                        }
                    }


                }

                // The return-slip label always uses the big 75 x 80 page, whatever mLabelPaper
                // says. It is printed once, after the numbered labels, on the same open connection.
                if (filterOrderHdr.isPrintPeer) {

                    // Same 75 by 80 size as the big labels, built from PRINT_LABEL_WIDTH + 15 and
                    // PRINT_LABEL_HEIGHT + 40.
                    startPrintLabel(PRINT_LABEL_WIDTH + 15, PRINT_LABEL_HEIGHT + 40);
                    printLabelHd(data);
                    endPrintLabel();

                }
            }
            // Close Port
            zpSDK_2.zp_close();
        }
    }





}
