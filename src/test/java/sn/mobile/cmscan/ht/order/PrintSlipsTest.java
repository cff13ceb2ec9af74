/*
 * Tests of print filtering and printer lookup. A header built by order is passed through
 * PrintInfoUtil.filterPrintData. The result is then either sent to PrintMananer, or its printAlloc
 * flag is checked for each bill department type.
 */
package sn.mobile.cmscan.ht.order;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sn.mobile.cmscan.ht.AppTest;
import sn.mobile.cmscan.ht.entity.FilterOrderHdr;
import sn.mobile.cmscan.ht.entity.YuwinOrderHdr;
import sn.mobile.cmscan.ht.print.PrintMananer;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.PrintInfoUtil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PrintSlipsTest extends AppTest {

    /**
     * Every field is fixed except the bill department type; mode 1 and allocation rule 1, with an
     * allocation fee of 12, set up the filter's choice.
     */
    private static YuwinOrderHdr order(String billDeptType) {
        YuwinOrderHdr hdr = new YuwinOrderHdr();
        hdr.OrderNo = "71000071";
        hdr.BillDeptName = "郑州分公司";
        hdr.DiscDeptName = "洛阳分理处";
        hdr.Consignee = "刘收货";
        hdr.ItemList = "服装^纸箱^2^0.5^30^60!";
        hdr.TotalQty = "2";
        hdr.AmountAlloc1 = 12;
        hdr.PrintAllocRule = "1";
        hdr.BillDeptMode = "1";
        hdr.BillDeptType = billDeptType;
        return hdr;
    }

    @Test
    public void aPrinterThatIsNotPairedIsToldOnTheScreenByBothModels() {
        // Neither address is paired in this test, so both print jobs end with the not-paired
        // toast.
        AppApplication.mBluePrinterIsEnable = true;
        AppApplication.mOrderPrintAddr = "00:11:22:33:44:71";
        AppApplication.mOrderPrinterModel = "XT4131A";
        AppApplication.mLabelPrintAddr = "00:11:22:33:44:72";
        AppApplication.mLabelPrinterModel = "XT423";
        FilterOrderHdr hdr = PrintInfoUtil.filterPrintData(order("分公司"));
        hdr.isPrintCustomer = true;
        hdr.customerCount = 1;
        new PrintMananer(app()).printOrder(app(), hdr);
        new PrintMananer(app()).printLabel(app(), hdr);
        // both jobs run on the print thread, which tells the screen
        waitFor(() -> ShadowToast.shownToastCount() >= 2);
        assertTrue(ShadowToast.showedToast("没找到已经配对过的蓝牙设备"));
    }

    @Test
    public void theAllocationFeeIsLeftOffForBranchesOfMode1UnderRule1() {
        // Under mode 1 and rule 1, 分公司 and 分理处 drop the allocation fee, while 仓库 keeps it.
        assertFalse(PrintInfoUtil.filterPrintData(order("分公司")).printAlloc);
        assertFalse(PrintInfoUtil.filterPrintData(order("分理处")).printAlloc);
        assertTrue(PrintInfoUtil.filterPrintData(order("仓库")).printAlloc);
    }
}
