/*
 * Builds print-ready label models from order data. filterPrintData turns a YuwinOrderHdr into a
 * FilterOrderHdr, and getPrintOrder turns an OrderInfo into an Order. Both normalise raw fields
 * through the CommonUtil helpers, read the ^-separated item list through getItemArray and itemAt,
 * and render pay-type codes as text. On the Order path that text comes from string resources read
 * through the application context. Pay-type codes arrive 1-based, and getPrintOrder stores them
 * shifted to 0-based indexes into the six-entry array from getAmountFreightPts. No state is shared
 * between calls, and each call returns a new object.
 */
package sn.mobile.cmscan.ht.util;

import static sn.mobile.cmscan.ht.util.CommonUtil.charDefault0;
import static sn.mobile.cmscan.ht.util.CommonUtil.charDefaultEmpty;
import static sn.mobile.cmscan.ht.util.CommonUtil.judgmentCostValue;
import static sn.mobile.cmscan.ht.util.CommonUtil.judgmentTxtNumber;
import static sn.mobile.cmscan.ht.util.CommonUtil.judgmentTxtValue;

import android.content.res.Resources;
import android.text.TextUtils;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.FilterOrderHdr;
import sn.mobile.cmscan.ht.entity.Order;
import sn.mobile.cmscan.ht.entity.OrderInfo;
import sn.mobile.cmscan.ht.entity.YuwinOrderHdr;

/**
 * Every member is static and nothing is cached, so the resource lookups are repeated on every
 * call.
 */
public class PrintInfoUtil {

    /**
     * The totalQty fallback must stay integer text, because endLabel parses it with
     * Integer.parseInt.
     */
    private static final String default0 = "0";

    /**
     * Fallback for printAllocRule, and the value that printAllocRule and billDeptMode are compared
     * with when printAlloc is decided.
     */
    private static final String default1 = "1";

    /**
     * Fallback passed with the item description and package fields.
     */
    private static final String LINE = "-";

    private static final String defaultEmpty = "";

    /**
     * Fields are filled in a fixed order because later ones read earlier results.
     * printDiscDeptName is built before the disc/dest swap, and disDeptReservoirName is cut by the
     * length of the already swapped discDeptName. orderRemark and orderSales are assigned twice,
     * and the later charDefaultEmpty value is the one returned.
     */
    public static FilterOrderHdr filterPrintData(YuwinOrderHdr orderHdr) {

        FilterOrderHdr filterOrderHdr = new FilterOrderHdr();

        //分割货物信息
        String[] arrItem = getItemArray(orderHdr.ItemList);

        //申请单号
        filterOrderHdr.orderNo = charDefaultEmpty(orderHdr.OrderNo, "");

        filterOrderHdr.itemName = charDefaultEmpty(orderHdr.OrderNo, "");

        filterOrderHdr.printTime = DateUtil.getCurrentTime();

        filterOrderHdr.printLabelDate = DateUtil.GetCurrentDate();

        /** 受理部门 **/
        filterOrderHdr.billDeptName = charDefaultEmpty(orderHdr.BillDeptName, "");

        //发货部门
        filterOrderHdr.discDeptName = charDefaultEmpty(orderHdr.DiscDeptName, "");

        //终端目的地
        filterOrderHdr.destDeptName = charDefaultEmpty(orderHdr.DestDeptName, "");

        //黄系标签
        filterOrderHdr.printDiscDeptName = filterOrderHdr.discDeptName;

        // When a destination exists, the route text uses the values from before the swap below:
        // disc A and dest B give "A-->B".
        if (filterOrderHdr.destDeptName.length() > 0) {

            filterOrderHdr.printDiscDeptName = filterOrderHdr.printDiscDeptName + "-->" + filterOrderHdr.destDeptName;
        }

        //转货收货部门打印地址颠倒
        if (filterOrderHdr.destDeptName.length() > 0) {

            // Swap: with disc A and dest B, discDeptName becomes B and destDeptName becomes
            // "转货:A". This condition still sees the unswapped destination, since nothing changes
            // it between the two checks.
            filterOrderHdr.discDeptName = charDefaultEmpty(orderHdr.DestDeptName, "");

            filterOrderHdr.destDeptName = "转货:" + charDefaultEmpty(orderHdr.DiscDeptName, "");
        }

        /** 发件人信息 **/
        filterOrderHdr.shipper = charDefaultEmpty(orderHdr.Shipper, "");

        filterOrderHdr.shipperMobile = charDefaultEmpty(orderHdr.ShipperMobile, "");

        /** 收件人信息 **/
        filterOrderHdr.consignee = charDefaultEmpty(orderHdr.Consignee, "");

        filterOrderHdr.consigneeMobile = charDefaultEmpty(orderHdr.ConsigneeMobile, "");

        /** 货物信息 **/
        if (arrItem != null) {

            // A missing package field falls back to the default. An empty list leaves itemDesc and
            // itemPkg unset.
            filterOrderHdr.itemDesc = charDefaultEmpty(arrItem[0], LINE);

            // itemAt returns null when the list has only one ^ field, instead of indexing past the
            // array.
            filterOrderHdr.itemPkg = charDefaultEmpty(itemAt(arrItem, 1), LINE);
        }

        //重量
        filterOrderHdr.itemWeight = charDefaultEmpty(orderHdr.TotalKgs, default0);

        //体积
        filterOrderHdr.itemVolume = charDefaultEmpty(orderHdr.TotalCbm, default0);

        //总件数
        filterOrderHdr.totalQty = charDefaultEmpty(orderHdr.TotalQty, default0);

        //运费
        filterOrderHdr.amountFreight = String.valueOf(orderHdr.AmountFreight);

        //运费收付方式 如：回单付216
        filterOrderHdr.amountFreightPt = getAmountFreightPt(orderHdr);

        //客户电话
        filterOrderHdr.orderSales = charDefaultEmpty(orderHdr.OrderSales, defaultEmpty);

        //备注
        filterOrderHdr.orderRemark = judgmentTxtValue(orderHdr.OrderRemark);

        //保险费
        filterOrderHdr.amountBxf = charDefaultEmpty(orderHdr.AmountBxf, default0);

        // The raw insurance amount and rate are also read by amountBzf to build the 报值费 formula
        // text.
        filterOrderHdr.amountBxfRate = charDefaultEmpty(orderHdr.AmountBxfRate, default0);

        //报值费
        filterOrderHdr.amountBzf = amountBzf(orderHdr);

        //手续费
        filterOrderHdr.amountShf = charDefaultEmpty(orderHdr.AmountOts1, default0);

        //是否签回单
        filterOrderHdr.isForHd = isForhd(orderHdr.IsForhd);

        //回单方式
        filterOrderHdr.hdMode = hdMode(orderHdr.HdMode);

        //代收货款
        filterOrderHdr.amountCod = charDefaultEmpty(orderHdr.AmountCod, defaultEmpty);

        //合同号
        filterOrderHdr.contractNo = charDefaultEmpty(orderHdr.ContractNo, defaultEmpty);

        //备注
        filterOrderHdr.orderRemark = charDefaultEmpty(orderHdr.OrderRemark, defaultEmpty);

        //电话
        filterOrderHdr.orderSales = charDefaultEmpty(orderHdr.OrderSales, defaultEmpty);

        //起始标签
        filterOrderHdr.startLabel = 1;

        //结束标签
        filterOrderHdr.endLabel = Integer.parseInt(filterOrderHdr.totalQty);

        //打印份数设置
        filterOrderHdr.sysCustomer = orderHdr.SysCustomer;
        filterOrderHdr.customerCount = orderHdr.CustomerCount;
        filterOrderHdr.sysSub = orderHdr.SysSub;
        filterOrderHdr.subCount = orderHdr.SubCount;
        filterOrderHdr.sysLable = orderHdr.SysLable;

        //是否VIP
        filterOrderHdr.vipType = getVipType(orderHdr.VipType);


        filterOrderHdr.totalAmountXf = orderHdr.TotalAmountXF;
        filterOrderHdr.totalAmountTf = orderHdr.TotalAmountTF;
        filterOrderHdr.totalAmountHdf = orderHdr.TotalAmountHDF;


        // Built with + from the three totals copied just above, so it uses those fields exactly as
        // received.
        filterOrderHdr.totalAmount = filterOrderHdr.totalAmountXf + filterOrderHdr.totalAmountTf + filterOrderHdr.totalAmountHdf;

        //表层分拨费
        filterOrderHdr.amountAlloc1 = amountAlloc1(orderHdr.AmountAlloc1);

        //深层分拨费
        filterOrderHdr.amountAlloc2 = charDefaultEmpty("" + orderHdr.AmountAlloc2, default0);

        //佣金
        filterOrderHdr.amountYj = amountYj(orderHdr);

        //接货时间
        filterOrderHdr.rcvTime = orderHdr.RcvTime;

        // The province decides below whether warehouse text is printed; only 河南省 turns it on.
        filterOrderHdr.discDeptProvince = charDefaultEmpty(orderHdr.Province);

        filterOrderHdr.billDeptProvince = charDefaultEmpty(orderHdr.BillProvince);

        filterOrderHdr.orderDate = charDefaultEmpty(orderHdr.OrderDate, defaultEmpty);

        filterOrderHdr.billDeptType = charDefaultEmpty(orderHdr.BillDeptType, defaultEmpty);

        filterOrderHdr.billDeptMode = charDefaultEmpty(orderHdr.BillDeptMode, defaultEmpty);

        filterOrderHdr.discDeptType = charDefaultEmpty(orderHdr.DiscDeptType, defaultEmpty);

        filterOrderHdr.discDeptMode = charDefaultEmpty(orderHdr.DiscDeptMode, defaultEmpty);

        // The fallback "1" is the same value the printAlloc rule compares against.
        filterOrderHdr.printAllocRule = charDefaultEmpty(orderHdr.PrintAllocRule, default1);


        /** 郑州受理调仓分理处 受理部门打印郑州 **/
        if (filterOrderHdr.billDeptName.contains("调度室") || filterOrderHdr.billDeptType.equals("仓库")) {

            // Bill departments whose name contains 调度室, or whose type is 仓库, print as 郑州.
            filterOrderHdr.billDeptName = "郑州";
        }


        /** 染调仓库信息**/
        if (filterOrderHdr.discDeptProvince.equals("河南省")) {

            // The warehouse label is DisePrintName with its first discDeptName.length() characters
            // cut off; the code does not check that those characters match. Example: discDeptName
            // "ABC" and DisePrintName "ABC Store 2" give "Store 2". At this point discDeptName
            // holds the swapped value.
            filterOrderHdr.disDeptReservoirName = charDefaultEmpty(orderHdr.DisePrintName, defaultEmpty);

            // A print name no longer than the department name leaves nothing to show, so the label
            // is blanked.
            if (filterOrderHdr.disDeptReservoirName.length() > filterOrderHdr.discDeptName.length()) {

                filterOrderHdr.disDeptReservoirName = filterOrderHdr.disDeptReservoirName.substring(filterOrderHdr.discDeptName.length(), filterOrderHdr.disDeptReservoirName.length()).trim();
            } else {

                filterOrderHdr.disDeptReservoirName = defaultEmpty;
            }

        } else {

            //省份不是河南省不打库信息
            filterOrderHdr.disDeptReservoirName = defaultEmpty;
        }

        //是否打分拨
        boolean isPrintAlloc = false;

        //打印规则
        filterOrderHdr.printAlloc = (filterOrderHdr.printAllocRule.equals(default1)
                && filterOrderHdr.billDeptMode.equals(default1)
                && (filterOrderHdr.billDeptType.equals("分理处")
                && filterOrderHdr.billDeptMode.equals("1")
                || filterOrderHdr.billDeptType.equals("分公司"))) ? isPrintAlloc : true;

        //收件人地址
        filterOrderHdr.consigneeAddr = judgmentTxtValue(orderHdr.ConsigneeAddr);

        //上次发货时间
        filterOrderHdr.lastOrderDate = orderHdr.LastOrderDate;

        //发货单位欠费情况（代收货款欠费）
        filterOrderHdr.dDFlcLIimitSts = orderHdr.DDFlcLIimitSts;

        //集团客户打印名称
        filterOrderHdr.groupPrintName = judgmentTxtValue(orderHdr.GroupPrintName);

        filterOrderHdr.discManageTerm = judgmentTxtValue(orderHdr.DiscManageTerm);

        filterOrderHdr.discCity = judgmentTxtValue(orderHdr.DiscCity);

        filterOrderHdr.billCity = judgmentTxtValue(orderHdr.BillCity);

        return filterOrderHdr;
    }

    /**
     * Reads each field through judgmentTxtValue or judgmentCostValue, then derives the print-only
     * variants: masked bank data, pay-type labels and the order-number tail. totalQty is set
     * twice, and the judgmentCostValue result is the one endPrintLabel parses.
     */
    public static Order getPrintOrder(OrderInfo order) {

        Order printOrder = new Order();

        printOrder.orderId = judgmentTxtValue(order.OrderId);

        printOrder.orderNo = judgmentTxtValue(order.OrderNo);

        // Keeps the last four characters only when the number is longer than four: "12345678"
        // gives "5678", while "1234" gives an empty tail.
        if (printOrder.orderNo.length() > 4) {

            printOrder.orderNoSub = printOrder.orderNo.substring(printOrder.orderNo.length() - 4, printOrder.orderNo.length());
        } else {
            printOrder.orderNoSub = defaultEmpty;
        }

        printOrder.itemName = judgmentTxtValue(order.ItemName);

        printOrder.printDate = DateUtil.getCurrentDate();

        printOrder.orderDate = judgmentTxtValue(order.OrderDate);

        printOrder.billDeptName = judgmentTxtValue(order.BillDeptName);

        printOrder.discDeptName = judgmentTxtValue(order.DiscDeptName);

        // destDeptName goes through judgmentTxtNumber, while the bracketed display text uses
        // judgmentTxtValue of the same field.
        printOrder.destDeptName = judgmentTxtNumber(order.DestDeptName);

        printOrder.destDeptNameStr = "(转" + judgmentTxtValue(order.DestDeptName) + ")";

        printOrder.shipper = judgmentTxtValue(order.Shipper);

        printOrder.shipperMobile = judgmentTxtValue(order.ShipperMobile);

        printOrder.shipperIdCard = judgmentTxtValue(order.ShipperIdCard);

        printOrder.shipperAddr = judgmentTxtValue(order.ShipperAddr);

        printOrder.consignee = judgmentTxtValue(order.Consignee);

        printOrder.consigneePrint = printOrder.consignee;

        printOrder.consigneeMobile = judgmentTxtValue(order.ConsigneeMobile);

        printOrder.consigneeAddr = judgmentTxtValue(order.ConsigneeAddr);

        // Missing ^-separated fields of the item list are read as empty.
        String[] item = getItemArray(judgmentTxtValue(order.ItemList));

        // Slots 0, 1, 4 and 5 of the ^ list are read, and slots 2 and 3 are skipped. For
        // "desc^pkg^x^y^12^0.5!tail", the text after ! is dropped, itemKgs is "12" and itemCbm is
        // "0.5".
        printOrder.itemDesc = judgmentTxtValue(itemAt(item, 0));

        printOrder.itemPkg = judgmentTxtValue(itemAt(item, 1));

        printOrder.itemKgs = judgmentTxtValue(itemAt(item, 4));

        printOrder.itemCbm = judgmentTxtValue(itemAt(item, 5));

        // getItemPkgOrder only ever sets itemQty1 to itemQty4. itemQty5 to itemQty7 are copied
        // from its freshly created Order.
        Order printItemPkgOrder = getItemPkgOrder(printOrder.itemPkg);

        printOrder.itemQty1 = printItemPkgOrder.itemQty1;

        printOrder.itemQty2 = printItemPkgOrder.itemQty2;

        printOrder.itemQty3 = printItemPkgOrder.itemQty3;

        printOrder.itemQty4 = printItemPkgOrder.itemQty4;

        printOrder.itemQty5 = printItemPkgOrder.itemQty5;

        printOrder.itemQty6 = printItemPkgOrder.itemQty6;

        printOrder.itemQty7 = printItemPkgOrder.itemQty7;

        printOrder.totalQty = judgmentTxtValue(order.TotalQty);

        printOrder.amountFreight = judgmentCostValue(order.AmountFreight);

        // Stored 0-based: code 1 becomes index 0, which is the amount_freight_tf entry of the
        // label array.
        printOrder.amountFreightPt = order.AmountFreightPt - 1;

        printOrder.amountFreightPtPrint = getAmountFreightPtPrint(order.AmountFreightPt - 1);

        // The switch uses the original 1-based code. Codes 1 to 5 put the whole freight into one
        // bucket, and 6 splits it using the separate AmountTf and AmountXf values. Any other code,
        // including 8 (free), assigns no bucket here before the judgmentTxtValue calls below.
        switch (order.AmountFreightPt) {

            case 1:

                printOrder.amountTf = order.AmountFreight;

                break;

            case 2:

                printOrder.amountXf = order.AmountFreight;

                break;

            case 3:

                printOrder.amountYjf = order.AmountFreight;

                break;

            case 4:

                printOrder.amountHdf = order.AmountFreight;

                break;

            case 5:

                printOrder.amountKf = order.AmountFreight;

                break;

            case 6:

                printOrder.amountTf = judgmentCostValue(order.AmountTf);

                printOrder.amountXf = judgmentCostValue(order.AmountXf);

                break;

            default:

                break;
        }

        //是否免费
        printOrder.isFree = order.AmountFreightPt == 8 ? true : false;

        //提付
        printOrder.amountTf = judgmentTxtValue(printOrder.amountTf);

        //现付
        printOrder.amountXf = judgmentTxtValue(printOrder.amountXf);

        //月结
        printOrder.amountYjf = judgmentTxtValue(printOrder.amountYjf);

        //回单付
        printOrder.amountHdf = judgmentTxtValue(printOrder.amountHdf);

        //扣付
        printOrder.amountKf = judgmentTxtValue(printOrder.amountKf);

        //保险费
        printOrder.amountBxf = judgmentTxtValue(order.AmountBxf);

        printOrder.amountBxfRate = judgmentTxtValue(order.AmountBxfRate);

        //报值费
        printOrder.amountBzf = judgmentTxtValue(order.AmountBzf);

        // Same 0-based shift as freight: a code of 0 gives -1, which getAmountFreightPtPrint
        // prints as 无.
        printOrder.amountBzfPt = order.AmountBzfPt - 1;

        printOrder.amountBzfPtPrint = getAmountFreightPtPrint(order.AmountBzfPt - 1);

        // The 报值费 amount goes into one print column, chosen by comparing the resolved label text
        // with 提付 or 现付. Any other label puts "0" in both columns.
        printOrder.amountBzfPrintTf = printOrder.amountBzfPtPrint.equals("提付") ? printOrder.amountBzf : "0";

        printOrder.amountBzfPrintXf = printOrder.amountBzfPtPrint.equals("现付") ? printOrder.amountBzf : "0";

        //三方费
        printOrder.amountSxf = judgmentTxtValue(order.AmountSxf);

        //手续费
        printOrder.amountShf = judgmentTxtValue(order.AmountShf);

        printOrder.amountShfPt = order.AmountShfPt - 1;

        printOrder.amountShfPtPrint = getAmountFreightPtPrint(order.AmountShfPt - 1);

        //接货费
        printOrder.amountJhf = judgmentTxtValue(order.AmountOts1);

        // The pickup fee uses AmountOts1 and its own pay-type code, shifted the same way.
        printOrder.amountJhfPt = order.AmountOts1Pt - 1;

        printOrder.amountJhfPtPrint = getAmountFreightPtPrint(order.AmountOts1Pt - 1);

        printOrder.amountTransfer = judgmentCostValue(order.AmountTransfer);

        // The transfer pay type is shifted, but no label is built for it.
        printOrder.amountTransferPt = order.AmountTransferPt - 1;

        printOrder.contractNo = judgmentTxtValue(order.ContractNo);

        // A contract number of "0" is treated as none and printed blank.
        printOrder.contractNo = "0".equals(printOrder.contractNo) ? "" : printOrder.contractNo;

        printOrder.amountCod = judgmentCostValue(order.AmountCod);

        printOrder.amountCodPt = order.AmountCodPt - 1;

        printOrder.amountYongJin = judgmentCostValue(order.AmountYj);

        printOrder.amountYongJinPt = order.AmountYjPt - 1;

        // Commission labels come from a separate resource array, amount_yj_pt, with the same
        // 0-based index.
        printOrder.amountYongJinPtPrint = getAmountYongJinPtPrint(order.AmountYjPt - 1);

        printOrder.orderSales = judgmentTxtValue(order.OrderSales);

        printOrder.orderRemark = judgmentTxtValue(order.OrderRemark);

        printOrder.totalAmount = judgmentCostValue(order.TotalAmount);

        printOrder.totalRev = judgmentCostValue(order.TotalRev);

        // Any HdMode other than 0 counts as having a receipt.
        printOrder.isForHd = order.HdMode == 0 ? "否" : "有";

        printOrder.hdMode = order.HdMode;

        // HdMode is passed unshifted, unlike the pay-type codes, so 0 selects the first entry of
        // amount_hd_pt.
        printOrder.hdModePrint = getHdModePrint(order.HdMode);

        // Integer.valueOf throws NumberFormatException if the normalised count is not plain
        // integer text, such as "2.0".
        printOrder.hdCount = Integer.valueOf(judgmentCostValue(order.HdCount));

        printOrder.refNo = judgmentTxtValue(order.RefNo);

        // Replaces the judgmentTxtValue result from above; endPrintLabel parses this value.
        printOrder.totalQty = judgmentCostValue(order.TotalQty);

        printOrder.isForDelivery = CommonUtil.judgmentTxtValue(order.IsForDelivery).equals("1") ? true : false;

        printOrder.serviceLevel = CommonUtil.judgmentTxtValue(order.ServiceLevel).equals("2") ? true : false;

        printOrder.serviceLevelSub = CommonUtil.judgmentTxtValue(order.ServiceLevel).equals("2") ? "急" : "";

        printOrder.isForDeliverySub = CommonUtil.judgmentTxtValue(order.IsForDelivery).equals("1") ? "送" : "";

        printOrder.dlvrDeptNo = order.DlvrDeptNo;

        printOrder.totalAmountXf = CommonUtil.judgmentCostValue(order.TotalAmountXf);

        // Labels run from 1 to the total quantity. Integer.parseInt throws NumberFormatException
        // when totalQty is not plain integer text.
        printOrder.startPrintLabel = Integer.parseInt("1");

        printOrder.endPrintLabel = Integer.parseInt(printOrder.totalQty);

        printOrder.orderDate = judgmentTxtValue(order.OrderDate);

        printOrder.currentDeptName = judgmentTxtValue(order.CurrentDeptName);

        printOrder.loadTime = judgmentTxtValue(order.LoadTime);

        printOrder.shpTime = judgmentTxtValue(order.ShpTime);

        printOrder.codToTime = judgmentTxtValue(order.CodToTime);

        // The account holder shown in the bank section is taken from CustomerName.
        printOrder.bankPic = judgmentTxtValue(order.CustomerName);

        printOrder.bankName = judgmentTxtValue(order.BankName);

        printOrder.bankAccount = judgmentTxtValue(order.BankAccount);

        printOrder.bankAccountPrint = judgmentTxtValue(order.BankAccount);

        // Accounts longer than 13 characters keep all but the last 9, then six asterisks, then the
        // last 3, so the length is unchanged: "1234567890123456" becomes "1234567******456".
        // Accounts of 13 characters or fewer print in full.
        if (printOrder.bankAccount.length() > 13) {

            int length = printOrder.bankAccount.length();

            printOrder.bankAccountPrint = printOrder.bankAccount.substring(0, length - 9) + "******" + printOrder.bankAccount.substring(length - 3, length);
        }

        printOrder.bankPicPrint = printOrder.bankPic;

        // Names longer than one character keep the first character and replace each of the rest
        // with *, so "ABC" becomes "A**". A one-character name is left as is.
        if (printOrder.bankPicPrint.length() > 1) {

            int length = printOrder.bankPicPrint.length();

            //除首字外每个字替换为一个*
            String temp = "";

            for (int i = 1; i < length; i++) {

                temp += "*";
            }

            printOrder.bankPicPrint = printOrder.bankPicPrint.substring(0, 1) + temp;
        }

        printOrder.amountDsyf = judgmentCostValue(order.AmountDsyf);

        printOrder.totalAmountTf = judgmentCostValue(order.TotalAmountTf);

        // Parses three normalised amounts with Double.valueOf, adds them and appends "", so whole
        // numbers print with a decimal: 100, 5 and 20 give "125.0". Non-numeric text throws
        // NumberFormatException.
        printOrder.totalAmountThf = (Double.valueOf(printOrder.amountCod) + Double.valueOf(printOrder.amountDsyf) + Double.valueOf(printOrder.totalAmountTf)) + "";

        return printOrder;
    }

    /**
     * Prints commission only when it is positive. Pay code 1 puts "QF:" before the amount and code
     * 2 puts "XF:", so 50 with code 2 gives "XF:50". Any other code, or a zero amount, gives an
     * empty string. Integer.parseInt throws on decimal text.
     */
    private static String amountYj(YuwinOrderHdr orderHdr) {

        String amountYj = "";

        int yJ = Integer.parseInt(charDefault0(orderHdr.AmountYj));

        int yJPt = orderHdr.AmountYjPt;

        if (yJ > 0) {

            if (yJPt == 1) {

                amountYj = "QF:" + yJ;

            } else if (yJPt == 2) {

                amountYj = "XF:" + yJ;
            }
        }

        return amountYj;
    }

    /**
     * Positive amounts get the prefix "QD:" and print as a double, so 12 gives "QD:12.0". Zero or
     * a negative amount gives an empty string.
     */
    private static String amountAlloc1(double alloc1) {

        String amountAlloc1 = "";

        if (alloc1 > 0) {

            amountAlloc1 = "QD:" + alloc1;
        }

        return amountAlloc1;
    }

    /**
     * An empty value or "0" prints 无. Otherwise the result is the formula insured value X rate ‰ =
     * fee, e.g. "10000X3‰ = 30". The fee must be integer text, or Integer.parseInt throws.
     */
    private static String amountBzf(YuwinOrderHdr orderHdr) {

        String amountBzf = "无";

        if (TextUtils.isEmpty(orderHdr.AmountBzf) || orderHdr.AmountBzf.equals("0")) {

            return amountBzf;
        }

        int bzf = Integer.parseInt(orderHdr.AmountBzf);

        amountBzf = orderHdr.AmountBxf + "X" + orderHdr.AmountBxfRate + "‰ = " + bzf;

        return amountBzf;
    }

    /**
     * Returns null instead of throwing when the array is null or has no entry at index, so callers
     * can apply their own fallback.
     */
    private static String itemAt(String[] items, int index) {

        return items != null && index < items.length ? items[index] : null;
    }

    /**
     * Returns null for empty input. Otherwise it takes the part before the first !, trims it and
     * splits it on ^. String.split drops trailing empty fields, so "a^b^^" yields two entries.
     */
    private static String[] getItemArray(String itemList) {

        String[] data = null;

        if (!TextUtils.isEmpty(itemList)) {

            data = itemList.split("\\!")[0].trim().split("\\^");
        }

        return data;
    }

    /**
     * Pay types 1 to 5 print as a label followed by the freight amount, and 6 is handed to
     * bothFreightPt. Any other code returns null, which filterPrintData stores as is.
     */
    public static String getAmountFreightPt(YuwinOrderHdr orderHdr) {

        int pt = orderHdr.AmountFreightPt;

        switch (pt) {

            case 1:

                return "提付" + orderHdr.AmountFreight;

            case 2:

                return "现付" + orderHdr.AmountFreight;

            case 3:

                return "月结" + orderHdr.AmountFreight;

            case 4:

                return "回单付" + orderHdr.AmountFreight;

            case 5:

                return "扣付" + orderHdr.AmountFreight;

            case 6:

                return bothFreightPt(orderHdr);

            default:

                return null;

        }

    }

    /**
     * Prints only the first pair of positive amounts, tried in the order 提付+现付, 提付+回单付, 现付+回单付: tf
     * 20, Xf 0, hdf 10 gives "提付20回单付10". When all three are positive, 回单付 is left out. Fewer than
     * two positive amounts give an empty string.
     */
    private static String bothFreightPt(YuwinOrderHdr orderHdr) {

        String freight = "";

        int tf = orderHdr.AmountTf;

        int Xf = orderHdr.AmountXf;

        int hdf = orderHdr.AmountHdf;

        if (tf > 0 && Xf > 0) {

            freight = "提付" + tf + "现付" + Xf;

        } else if (tf > 0 && hdf > 0) {

            freight = "提付" + tf + "回单付" + hdf;

        } else if (Xf > 0 && hdf > 0) {

            freight = "现付" + Xf + "回单付" + hdf;
        }

        return freight;
    }

    /**
     * 获取货物数量单位
     *
     *                                        1件纸箱2件编织袋4件木托
     */
    public static Order getItemPkgOrder(String itemPkg) {

        // Each marker is searched only in the text left after the previous cut, so markers are
        // read in the order 纸, 袋, 桶, 其他. "3纸2袋1桶" gives itemQty1 "3", itemQty2 "2" and itemQty3
        // "1". A quantity keeps everything before its marker, unit words included. A null itemPkg
        // throws NullPointerException.
        Order printItemPkgOrder = new Order();

        int index = 0;

        if (itemPkg.contains("纸")) {

            index = itemPkg.indexOf("纸");

            printItemPkgOrder.itemQty1 = itemPkg.substring(0, index);

            itemPkg = itemPkg.substring(index + 1, itemPkg.length());
        }

        if (itemPkg.contains("袋")) {

            index = itemPkg.indexOf("袋");

            printItemPkgOrder.itemQty2 = itemPkg.substring(0, index);

            itemPkg = itemPkg.substring(index + 1, itemPkg.length());
        }

        if (itemPkg.contains("桶")) {

            index = itemPkg.indexOf("桶");

            printItemPkgOrder.itemQty3 = itemPkg.substring(0, index);

            itemPkg = itemPkg.substring(index + 1, itemPkg.length());
        }

        if (itemPkg.contains("其他")) {

            index = itemPkg.indexOf("其他");

            printItemPkgOrder.itemQty4 = itemPkg.substring(0, index);

            // Skips two characters because the 其他 marker is two characters long.
            itemPkg = itemPkg.substring(index + 2, itemPkg.length());
        }

        return printItemPkgOrder;
    }

    /**
     * pt is already 0-based. Negative, or past the array below (code 8, free, gives 7), prints 无.
     */
    private static String getAmountFreightPtPrint(int pt) {

        if (pt < 0) {

            return "无";
        }

        // The label array is rebuilt from resources on each call.
        String[] freightPtArray = getAmountFreightPts();

        return pt < freightPtArray.length ? freightPtArray[pt] : "无";
    }

    /**
     * Index i holds the label for pay-type code i + 1. Because there are six entries, shifted
     * codes of 6 or more fall outside the array and getAmountFreightPtPrint prints 无.
     */
    public static String[] getAmountFreightPts() {

        String[] freightPtArray = new String[6];

        // The application context from AppApplication must be available before any label is
        // resolved.
        Resources res = AppApplication.getContext().getResources();

        freightPtArray[0] = res.getString(R.string.amount_freight_tf);

        freightPtArray[1] = res.getString(R.string.amount_freight_xf);

        freightPtArray[2] = res.getString(R.string.amount_freight_yj);

        freightPtArray[3] = res.getString(R.string.amount_freight_hd);

        freightPtArray[4] = res.getString(R.string.amount_freight_kf);

        freightPtArray[5] = res.getString(R.string.amount_freight_sff);

        return freightPtArray;
    }

    private static String getHdModePrint(int pt) {

        if (pt < 0) {

            return "无";
        }

        // The index has no upper bound check: a mode past the end of amount_hd_pt throws
        // ArrayIndexOutOfBoundsException.
        String[] _freightPtArray = AppApplication.getContext().getResources().getStringArray(R.array.amount_hd_pt);

        return _freightPtArray[pt];
    }

    private static String getAmountYongJinPtPrint(int pt) {

        if (pt < 0) {

            return "无";
        }

        // Same rule as the receipt labels: negative prints 无, and an index past the end of
        // amount_yj_pt throws ArrayIndexOutOfBoundsException.
        String[] _freightPtArray = AppApplication.getContext().getResources().getStringArray(R.array.amount_yj_pt);

        return _freightPtArray[pt];
    }

    private static String getVipType(int vip) {

        // Only 1 marks a VIP; every other value prints nothing.
        return vip == 1 ? "VIP" : "";
    }

    private static String hdMode(int hdMode) {

        // Labels for modes 0 to 4 start with a space; any other mode prints an empty string.
        switch (hdMode) {

            case 0:

                return " 无";

            case 1:

                return " 签字+盖章";

            case 2:

                return " 签字+签身份证";

            case 3:

                return " 签字+盖章+签身份证";

            case 4:

                return " 其他方式";

            default:

                return "";

        }
    }

    private static String isForhd(int hd) {

        // Only 1 prints 有; 0 and every other value print 无.
        if (hd == 0) {

            return "无";

        } else if (hd == 1) {

            return "有";

        } else {

            return "无";
        }
    }
}
