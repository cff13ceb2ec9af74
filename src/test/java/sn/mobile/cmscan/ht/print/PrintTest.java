/*
 * Runs one order, shaped like the server's print data, through PrintInfoUtil.filterPrintData and
 * PrintMananer. It reads back what reached the paired waybill and label printers through AppTest's
 * pairPrinters and printed. The tests cover a full waybill, goods entered by description only, and
 * an XT4131A label for an order without a consignee.
 */
package sn.mobile.cmscan.ht.print;


import org.junit.Test;


import sn.mobile.cmscan.ht.AppTest;
import sn.mobile.cmscan.ht.entity.FilterOrderHdr;
import sn.mobile.cmscan.ht.entity.YuwinOrderHdr;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.PrintInfoUtil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PrintTest extends AppTest {

    /** An order as the server's GetOrderPrintInfo gives it: freight split between 提付 and 现付. */
    private static YuwinOrderHdr order() {
        // Freight of 60 split into 20 提付 and 40 现付; ItemList holds one item as six ^-separated
        // fields closed by !.
        YuwinOrderHdr hdr = new YuwinOrderHdr();
        hdr.OrderNo = "HD10086";
        hdr.BillDeptName = "郑州分公司";
        hdr.DiscDeptName = "洛阳分理处";
        hdr.Shipper = "王发货";
        hdr.ShipperMobile = "13800000001";
        hdr.Consignee = "刘收货";
        hdr.ConsigneeMobile = "13900000002";
        hdr.ItemList = "服装^纸箱^2^0.5^30^60!";
        hdr.TotalQty = "2";
        hdr.LastOrderDate = "2026-12-16 09:30:00";
        hdr.AmountFreight = "60";
        hdr.AmountFreightPt = 6;
        hdr.AmountTf = 20;
        hdr.AmountXf = 40;
        return hdr;
    }

    @Test
    public void waybillAndLabelsReachTheirPrinters() throws Exception {
        pairPrinters();

        FilterOrderHdr hdr = PrintInfoUtil.filterPrintData(order());
        // The waybill call gets the customer-copy flags set on the filtered header, while the
        // label call below passes the filtered header unchanged.
        hdr.isPrintCustomer = true;
        hdr.customerCount = 1;
        new PrintMananer(app()).printOrder(app(), hdr);
        String waybill = printed(ORDER_PRINTER, "HD10086");
        assertTrue(waybill, waybill.contains("HD10086"));
        assertTrue(waybill, waybill.contains("王发货"));
        // The 20/40 split prints as 提付20现付40, and no empty field prints as the text null.
        assertTrue(waybill, waybill.contains("提付20现付40"));
        assertFalse(waybill, waybill.contains("null"));

        new PrintMananer(app()).printLabel(app(), PrintInfoUtil.filterPrintData(order()));
        String labels = printed(LABEL_PRINTER, "HD10086");
        assertTrue(labels, labels.contains("HD10086"));
        assertTrue(labels, labels.contains("洛阳分理处"));
    }

    @Test
    public void aWaybillWhoseGoodsHaveOnlyADescriptionPrints() {
        pairPrinters();
        // an order whose goods were entered with their description only
        YuwinOrderHdr order = order();
        // With only a description and no ^ fields, the waybill still prints 服装 as the goods name
        // and - as the packing.
        order.ItemList = "服装!";
        FilterOrderHdr hdr = PrintInfoUtil.filterPrintData(order);
        hdr.isPrintCustomer = true;
        hdr.customerCount = 1;
        new PrintMananer(app()).printOrder(app(), hdr);
        String waybill = printed(ORDER_PRINTER, "HD10086");
        assertTrue(waybill, waybill.contains("货名: 服装"));
        assertTrue(waybill, waybill.contains("包装: -"));
    }

    @Test
    public void anXT4131ALabelOfAnOrderWithoutConsigneePrints() {
        // the labels go to an XT4131A on big label paper, for an order without consignee name
        pairPrinters();
        // The label printer model and paper are static AppApplication settings, so they must be
        // set before printLabel.
        AppApplication.mLabelPrinterModel = "XT4131A";
        AppApplication.mLabelPaper = 1;
        YuwinOrderHdr order = order();
        // An empty consignee must not stop the label, which still carries the destination
        // department.
        order.Consignee = "";
        new PrintMananer(app()).printLabel(app(), PrintInfoUtil.filterPrintData(order));
        String labels = printed(LABEL_PRINTER, "HD10086");
        assertTrue(labels, labels.contains("洛阳分理处"));
    }
}
