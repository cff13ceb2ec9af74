/*
 * Drives an order-entry screen: it validates what the activity reports from its form, sends lookup
 * and pricing requests through the Retrofit order service, parses each JSON reply into entity
 * lists, and hands the first element back to the activity or shows a toast. A save runs as a chain
 * of calls: getBasePrice with isSave checks the freight lock, then getAmountShf checks the
 * delivery-fee range when delivery is requested, then getOrderNo fetches a machine number when
 * needed, and saveOrder posts the assembled parameters. getUsserInfo loads the logged-in employee
 * into mEmployee, which most request builders and checkOrderInfo read, so it must run first. The
 * GetBzfRate flag links getAmountBzfRate to getAmountBzfInfo.
 */
package sn.mobile.cmscan.ht.presenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import okhttp3.ResponseBody;
import org.xutils.x;
import retrofit2.Call;

import sn.mobile.cmscan.ht.activity.OrderYuWinNewActivity;
import sn.mobile.cmscan.ht.cache.SharedPreferenceEmployee;
import sn.mobile.cmscan.ht.entity.AllocRate;
import sn.mobile.cmscan.ht.entity.BasePrice;
import sn.mobile.cmscan.ht.entity.Customer;
import sn.mobile.cmscan.ht.entity.DeptMidInfo;
import sn.mobile.cmscan.ht.entity.Employee;
import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.entity.PreOrder;
import sn.mobile.cmscan.ht.entity.YuwinOrderHdr;
import sn.mobile.cmscan.ht.network.FastJsonUtils;
import sn.mobile.cmscan.ht.network.NetWorkUtil;
import sn.mobile.cmscan.ht.network.RetrofitUtil;
import sn.mobile.cmscan.ht.presenter.parameter.OrderInPutParameter;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DateUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.PrintUtil;
import sn.mobile.cmscan.ht.util.RegexUtil;
import sn.mobile.cmscan.ht.util.ToastUtils;

/**
 * Holds three pieces of state across calls: the activity that supplies form input and receives
 * every result, the employee loaded by getUsserInfo, and the GetBzfRate flag. Requests are
 * asynchronous, so each reply is applied to the activity when its NetWorkUtil.RetrofitCallBack
 * fires, not when the method returns.
 */
public class OrderYuWinNewPresenter {

    /**
     * Source of every OrderHdr this class reads and target of every result setter; also the
     * context for dialogs and SharedPreferences.
     */
    private OrderYuWinNewActivity mActivity;
    /**
     * Null until getUsserInfo runs. getAllocRate, getAllocRate2, getAmountShf, getBasePrice,
     * saveOrder and checkOrderInfo dereference it once past their input checks, so calling them
     * earlier throws NullPointerException.
     */
    private Employee mEmployee;


    /**
     * Keeps only the activity; the employee is not loaded here, so getUsserInfo is a separate
     * required step.
     */
    public OrderYuWinNewPresenter(OrderYuWinNewActivity activity) {
        mActivity = activity;

    }


    /**
     * Fetches a machine-printed order number and, on success, continues straight into saveOrder,
     * making it the numbering step of the save chain. The number reaches the activity through
     * setOrderNo before saveOrder rebuilds its input with getOrderHdrInput. An empty reply or a
     * network error shows a toast and nothing is saved.
     */
    public void getOrderNo() {

        DialogUtil.createDialog("系统提示", "获取机打单", mActivity);

        Call<ResponseBody> call = RetrofitUtil.provideOrderService().getOrderNo();
        NetWorkUtil.getDate(call, new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String data) {
                DialogUtil.cancelDialog();
                // The reply is a JSON array; only its first element is used here and in the other
                // lookups, and any further elements are ignored.
                List<OrderHdr> list = FastJsonUtils.parseRawList(data, OrderHdr.class);
                if (list != null && list.size() > 0) {
                    mActivity.setOrderNo(list.get(0));
                    saveOrder();
                } else {
                    ToastUtils.showToast("获取运单号失败");
                }
            }

            @Override
            public void onError(String err) {
                DialogUtil.cancelDialog();
                ToastUtils.showToast("获取运单号失败");
            }
        });


    }


    /**
     * Looks up a party by phone number. type is not read here; it is passed unchanged to
     * setPersonInfo with the first match. An empty result shows a not-found toast, a network error
     * shows the error text.
     */
    public void getPersonInfo(String phone, int type) {

        Call<ResponseBody> call = RetrofitUtil.provideOrderService().getShipperInfo(phone);

        NetWorkUtil.getDate(call, new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String data) {
                DialogUtil.cancelDialog();
                List<OrderHdr> list = FastJsonUtils.parseRawList(data, OrderHdr.class);
                if (list != null && list.size() > 0) {
                    mActivity.setPersonInfo(type, list.get(0));
                } else {
                    ToastUtils.showToast("电话号码不存在");
                }
            }

            @Override
            public void onError(String err) {
                DialogUtil.cancelDialog();
                ToastUtils.showToast(err);
            }
        });

    }


    /**
     * Looks up a customer by the given string and passes the first Customer to setCustInfo; no
     * match gives a toast and no setter call.
     */
    public void getCustInfo(String legStr) {


        Call<ResponseBody> call = RetrofitUtil.provideOrderService().getCustInfo(legStr);

        NetWorkUtil.getDate(call, new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String data) {
                DialogUtil.cancelDialog();
                List<Customer> list = FastJsonUtils.parseRawList(data, Customer.class);
                if (list != null && list.size() > 0) {
                    mActivity.setCustInfo(list.get(0));
                } else {
                    ToastUtils.showToast("合同号不存在！");
                }
            }

            @Override
            public void onError(String err) {
                DialogUtil.cancelDialog();
                ToastUtils.showToast(err);
            }
        });


    }

    /**
     * Unlike the other lookups, reports both outcomes to the activity: setShipperYjPt(true,
     * customer) on a match, and setShipperYjPt(false, null) on an empty reply or a network error.
     */
    public void getShipperYjPt(String phone) {


        Call<ResponseBody> call = RetrofitUtil.provideOrderService().getShipperYjPt(phone);
        NetWorkUtil.getDate(call, new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String data) {
                DialogUtil.cancelDialog();
                List<Customer> list = FastJsonUtils.parseRawList(data, Customer.class);
                if (list != null && list.size() > 0) {
                    mActivity.setShipperYjPt(true, list.get(0));
                } else {
                    mActivity.setShipperYjPt(false, null);
                }
            }

            @Override
            public void onError(String err) {
                DialogUtil.cancelDialog();
                ToastUtils.showToast(err);
                mActivity.setShipperYjPt(false, null);
            }
        });

    }

    //获取前后段设置
    public void getAllocRate2() {

        // Validation runs before the progress dialog is created, so an early return leaves no
        // dialog open. Destination and shipper must be present, and at least one of the three
        // freight fields must differ from the literal text "0".
        OrderHdr hdr = mActivity.getOrderHdrInput();
        if (TextUtils.isEmpty(hdr.DiscDeptName)) {
            ToastUtils.showToast("请输入到达站！");
            return;
        }
        if (TextUtils.isEmpty(hdr.Shipper)) {
            ToastUtils.showToast("请输入发货人信息！");
            return;
        }


        // The server receives "0" as the order number when the form has none yet, for example
        // before getOrderNo has assigned one.
        String txtOrderNo = "0";

        String amountFreightTf = hdr.AmountFrienghtTf;
        String amountFreightXf = hdr.AmountFrienghtXf;
        String amountFreightHd = hdr.AmountFrienghtHdf;
        if (amountFreightTf.equals("0") && amountFreightXf.equals("0") && amountFreightHd.equals("0")) {
            ToastUtils.showToast("请输入一种运费方式");
            return;

        }
        DialogUtil.createDialog("系统提示", "数据计算中...", mActivity);


        if (!TextUtils.isEmpty(hdr.OrderNo)) {
            txtOrderNo = hdr.OrderNo;
        }


        // Totals are recomputed from the form here, freight as the sum of the three payment fields
        // and quantity as the sum of four piece counts. EditType is sent as text and the date
        // comes from DateUtil.GetNowDate.
        Call<ResponseBody> call = RetrofitUtil.provideOrderService().getAllocRate2(
                txtOrderNo,
                mEmployee.EmpName,
                hdr.BillDeptName,
                hdr.DiscDeptName,
                hdr.EditType + "",
                DateUtil.GetNowDate(),
                getTotalAmountFreight(hdr),
                hdr.ItemCbm,
                hdr.ItemKgs,
                hdr.IsSpeical,
                hdr.IsRapid,
                getTotalQty(hdr),
                hdr.ShipperMobile,
                mEmployee.EmpCode);

        NetWorkUtil.getDate(call, new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String data) {
                DialogUtil.cancelDialog();
                // This method and getAllocRate both report through setAllocRate: the first
                // AllocRate with true on success, and (false, null) on an empty reply or an error.
                List<AllocRate> list = FastJsonUtils.parseRawList(data, AllocRate.class);
                if (list != null && list.size() > 0) {
                    mActivity.setAllocRate(true, list.get(0));
                } else {
                    mActivity.setAllocRate(false, null);
                    ToastUtils.showToast("未能获取前后段的值!");
                }
            }

            @Override
            public void onError(String err) {
                DialogUtil.cancelDialog();
                mActivity.setAllocRate(false, null);
                ToastUtils.showToast(err);
            }
        });


    }


    /**
     * Allocation request keyed by department data: it sends the employee's department name, type
     * and mode, the destination's DeptType, DeptMode and IsNeedMidway from itemDeptmid, the
     * shipper mobile, the summed freight and AmountYongJin. Input checks and result handling match
     * getAllocRate2.
     */
    public void getAllocRate(DeptMidInfo itemDeptmid) {


        OrderHdr hdr = mActivity.getOrderHdrInput();
        if (TextUtils.isEmpty(hdr.DiscDeptName)) {
            ToastUtils.showToast("请输入到达站！");
            return;
        }
        if (TextUtils.isEmpty(hdr.Shipper)) {
            ToastUtils.showToast("请输入发货人信息！");
            return;
        }

        String amountFreightTf = hdr.AmountFrienghtTf;
        String amountFreightXf = hdr.AmountFrienghtXf;
        String amountFreightHd = hdr.AmountFrienghtHdf;
        if (amountFreightTf.equals("0") && amountFreightXf.equals("0") && amountFreightHd.equals("0")) {
            ToastUtils.showToast("请输入一种运费方式");
            return;

        }
        DialogUtil.createDialog("系统提示", "数据计算中...", mActivity);

        Call<ResponseBody> call = RetrofitUtil.provideOrderService().
                getAllocRate(
                        mEmployee.DeptName,
                        mEmployee.DeptType,
                        mEmployee.DeptMode,
                        hdr.DiscDeptName,
                        itemDeptmid.DeptType,
                        itemDeptmid.DeptMode,
                        itemDeptmid.IsNeedMidway,
                        hdr.ShipperMobile,
                        getTotalAmountFreight(hdr),
                        hdr.AmountYongJin);
        NetWorkUtil.getDate(call, new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String data) {
                DialogUtil.cancelDialog();
                List<AllocRate> list = FastJsonUtils.parseRawList(data, AllocRate.class);
                if (list != null && list.size() > 0) {
                    mActivity.setAllocRate(true, list.get(0));
                } else {
                    mActivity.setAllocRate(false, null);
                    ToastUtils.showToast("未能获取前后段的值!");
                }
            }

            @Override
            public void onError(String err) {
                DialogUtil.cancelDialog();
                mActivity.setAllocRate(false, null);
                ToastUtils.showToast(err);
            }
        });


    }


    /**
     * Set true only when getAmountBzfRate receives a reply containing "!", and false on an empty
     * reply or an error. getAmountBzfInfo does nothing while it is false, so the rate lookup must
     * succeed before the insured-fee calculation runs.
     */
    private boolean GetBzfRate = false;


    //获取送货费
    public void getAmountShf(boolean isShipperDelivery, boolean isSave) {


        // Without shipper delivery the fee is cleared through setAmountShf(null, false) and no
        // request is sent.
        if (!isShipperDelivery) {
            mActivity.setAmountShf(null, false);
            return;
        }

        // Every check below runs even after one fails, so several toasts can appear in turn; the
        // flag is read only after all four. Quantity and freight are compared as summed text, so
        // zero pieces or zero total freight fails.
        boolean checkSaveOk = true;

        OrderHdr hdr = mActivity.getOrderHdrInput();
        if (TextUtils.isEmpty(hdr.DiscDeptName)) {
            ToastUtils.showToast("送货费计算规则需要输入运达部门!");
            checkSaveOk = false;
        }

        if (TextUtils.isEmpty(hdr.ShipperMobile)) {
            ToastUtils.showToast("送货费计算规则需要发货人手机号!");
            checkSaveOk = false;
        }

        if (getTotalQty(hdr).equals("0")) {
            ToastUtils.showToast("送货费计算规则总件数必须大于0!");
            checkSaveOk = false;
        }

        if (getTotalAmountFreight(hdr).equals("0")) {
            ToastUtils.showToast("送货费计算规则运费必须大于0!");
            checkSaveOk = false;
        }
        if (!checkSaveOk) {
            mActivity.setAmountShf(null, false);
            return;
        }

        DialogUtil.createDialog("温馨提示", "送货费计算中...", mActivity);


        // AmountAlloc2 and WithinRangeSpn are sent as the form holds them; the department name
        // comes from the employee, not from the order.
        Call<ResponseBody> call = RetrofitUtil.provideOrderService().getAmountShf(
                hdr.DiscDeptName,
                getTotalAmountFreight(hdr),
                hdr.AmountAlloc2,
                hdr.WithinRangeSpn,
                hdr.ShipperMobile,
                getTotalQty(hdr),
                mEmployee.DeptName);

        NetWorkUtil.getDate(call, new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String data) {
                DialogUtil.cancelDialog();
                List<AllocRate> list = FastJsonUtils.parseRawList(data, AllocRate.class);
                if (list != null && list.size() > 0) {
                    mActivity.setAmountShf(list.get(0), true);
                    // The save chain continues here only after a delivery-fee range has come back.
                    // When deptType is "2", the entered AmountShf must lie between the bounds,
                    // both included. hdr was read before the request, so these are the values as
                    // of the call.
                    if(isSave){
                        // Example: with deptType "2", minAmountShf 10 and maxAmountShf 50, an
                        // entered AmountShf of 60 shows the allowed range and stops, so neither
                        // getOrderNo nor saveOrder runs. For any other deptType the range is not
                        // checked.
                        AllocRate  GetAmountRateItem = list.get(0);
                        double amount = GetAmountRateItem.minAmountShf;
                        double maxAmount = GetAmountRateItem.maxAmountShf;
                        if(GetAmountRateItem.deptType.equals("2")){
                            if(Double.valueOf(hdr.AmountShf)>=amount && Double.valueOf(hdr.AmountShf)<=maxAmount){

                            }else {
                                ToastUtils.showToast("送货费允许录入值为" + amount + "元到" + maxAmount + "元");
                                return;
                            }
                        }
                        // isOrderNo selects a machine-printed number: getOrderNo fetches one and
                        // then saves, otherwise the number already entered is saved directly.
                        if (hdr.isOrderNo){
                            getOrderNo();
                        }else {
                            saveOrder();
                        }
                    }
                } else {
                    // An empty reply clears the fee and also ends a save in progress, since the
                    // save step sits only in the success branch; the error branch below does the
                    // same.
                    mActivity.setAmountShf(null, false);
                }
            }

            @Override
            public void onError(String err) {
                DialogUtil.cancelDialog();
                ToastUtils.showToast(err);
                mActivity.setAmountShf(null, false);
            }
        });


    }


    /**
     * Sums the four piece-count fields and returns the total as text, the form the service calls
     * and the "0" comparisons expect. Example: 2, 1, 0 and 3 pieces give "6".
     */
    private String getTotalQty(OrderHdr hdr) {

        int txtTotalQty = hdr.ItemQtyZ + hdr.ItemQtyD + hdr.ItemQtyT + hdr.ItemQtyO;
        return String.valueOf(txtTotalQty);
    }


    /**
     * Adds the three freight payment amounts after passing each through
     * CommonUtil.formatTextValue. Integer.parseInt needs whole-number text, so a value such as
     * "12.5" throws NumberFormatException. Example: "100", "50" and "0" give "150".
     */
    private String getTotalAmountFreight(OrderHdr hdr) {

        String txtAmountFreightTf = CommonUtil.formatTextValue(hdr.AmountFrienghtTf);
        String txtAmountFreightXf = CommonUtil.formatTextValue(hdr.AmountFrienghtXf);
        String txtAmountFreightHd = CommonUtil.formatTextValue(hdr.AmountFrienghtHdf);


        int totalFreight = Integer.parseInt(txtAmountFreightTf) + Integer.parseInt(txtAmountFreightXf) + Integer.parseInt(txtAmountFreightHd);
        return String.valueOf(totalFreight);
    }

    //获取基础运费

    public void getBasePrice(String itemPkg, String backQty, boolean isSave) {
        // Requests the base freight price. With isSave this is the first step of the save chain:
        // the freight-lock check runs before the request, and a successful price continues to the
        // delivery fee or straight to numbering and saving. Without isSave only setBasePrice is
        // called.
        OrderHdr hdr = mActivity.getOrderHdrInput();

        if (isSave) {
            if (!checkIsFreightLock(hdr))
                return;

        }

        // Blank fields on hdr are set to "0" so these parameters are not sent as empty text.
        if (TextUtils.isEmpty(hdr.DestDeptName)) {
            hdr.DestDeptName = "0";
        }
        String startCity = "0";
        String endCity = "0";
        // Route endpoints: with no final destination the leg runs from DiscDeptName to "0";
        // otherwise from DestDeptName to DiscDeptName. Example: DestDeptName blank and
        // DiscDeptName "B" give start "B" and end "0".
        if (hdr.DestDeptName.equals("0")) {
            startCity = hdr.DiscDeptName;
            endCity = hdr.DestDeptName;
        } else {
            startCity = hdr.DestDeptName;
            endCity = hdr.DiscDeptName;

        }

        if (TextUtils.isEmpty(hdr.ItemKgs)) {
            hdr.ItemKgs = "0";
        }
        if (TextUtils.isEmpty(hdr.ItemCbm)) {
            hdr.ItemCbm = "0";
        }

        if (TextUtils.isEmpty(hdr.ShipperMobile)) {
            hdr.ShipperMobile = "0";
        }
        Call<ResponseBody> call = RetrofitUtil.provideOrderService().getBasePrice(
                mEmployee.DeptName
                , startCity
                , endCity
                , hdr.ItemCbm
                , hdr.ItemKgs
                , itemPkg
                , hdr.IsSpeical
                , hdr.IsRapid
                , getTotalQty(hdr)
                , hdr.ShipperMobile
                , backQty
                , mEmployee.EmpCode);

        NetWorkUtil.getDate(call, new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String data) {
                DialogUtil.cancelDialog();
                List<BasePrice> list = FastJsonUtils.parseRawList(data, BasePrice.class);
                if (list != null && list.size() > 0) {
                    mActivity.setBasePrice(true, list.get(0));
                    if (isSave) {
                        // IsForDelivery "1" routes through getAmountShf with isSave still true,
                        // which runs the range check and then numbers or saves; any other value
                        // skips the fee step.
                        if (hdr.IsForDelivery.equals("1")) {
                            getAmountShf(true, isSave);

                        } else {
                            if (hdr.isOrderNo){
                                getOrderNo();
                            }else {
                                saveOrder();
                            }
                        }
                    }

                } else {
                    mActivity.setBasePrice(false, null);
                }
            }

            @Override
            public void onError(String err) {
                DialogUtil.cancelDialog();
                // A failed price ends the save chain as well, since the next steps are called only
                // from onSuccess.
                mActivity.setBasePrice(false, null);
                ToastUtils.showToast(err);
            }
        });


    }


    /**
     * Posts the order to an endpoint chosen by EditType and reports through setSaveResult. The
     * input is read again here rather than passed in, so each caller in the chain can invoke it
     * without arguments.
     */
    public void saveOrder() {
        OrderHdr hdr = mActivity.getOrderHdrInput();

        DialogUtil.createDialog("系统提示", "保存中", mActivity);


        OrderInPutParameter orderInPutParameter = getInPutParameter(hdr);
        String url;
        // EditType 2 posts to PostPreOrderToOrder, which is also the only case that sends
        // PreOrderId; 1 posts to CmOrderHdrEdit; any other value, 0 included, posts to
        // OrderHdrInPut.
        if (hdr.EditType == 2) {
            url = "PostPreOrderToOrder";
        } else if (hdr.EditType == 1) {
            url = "CmOrderHdrEdit";
        } else {
            url = "OrderHdrInPut";
        }

        Call<ResponseBody> call = RetrofitUtil.provideOrderService().saveOrder(url, orderInPutParameter);

        NetWorkUtil.getDate(call, new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String data) {
                DialogUtil.cancelDialog();
                List<ErrorList> list = FastJsonUtils.parseRawList(data, ErrorList.class);
                // Success is an ErrorList whose first ErrorInfo is empty; a non-empty ErrorInfo is
                // shown as the failure reason, and a null or empty list counts as failure.
                if (list != null && list.size() > 0) {
                    if (TextUtils.isEmpty(list.get(0).ErrorInfo)) {
                        mActivity.setSaveResult(true, "成功");
                    } else {
                        mActivity.setSaveResult(false, list.get(0).ErrorInfo);
                    }
                } else {
                    mActivity.setSaveResult(false, "保存失败");
                }
            }

            @Override
            public void onError(String err) {
                DialogUtil.cancelDialog();
                mActivity.setSaveResult(false, err);
            }
        });


    }


    /**
     * Maps the form onto the request body. Fields with no form source go as empty strings, and
     * several carry fixed values: InputMode "3", OrderType and ServiceLevel "1", and "0" for
     * AmountShf, AmountOts3 and AmountAlloc3. Totals come from getTotalQty and
     * getTotalAmountFreight, and each payer code ending in Pt becomes text by string
     * concatenation.
     */
    private OrderInPutParameter getInPutParameter(OrderHdr hdr) {
        OrderInPutParameter parameter = new OrderInPutParameter();

        parameter.InputMode = "3";
        parameter.IsPrinted = hdr.isPrint;
        parameter.CreateDeptName = hdr.BillDeptName;

        parameter.OrderId = hdr.OrderId;
        parameter.OrderNo = hdr.OrderNo;
        parameter.RefNo = "";
        parameter.OrderType = "1";
        parameter.ServiceLevel = "1";
        parameter.FromOrderNo = "";
        // The order date is the moment of saving, not a date taken from the form.
        parameter.OrderDate = DateUtil.GetNowDate();
        parameter.BillDeptName = hdr.BillDeptName;
        parameter.DiscDeptName = hdr.DiscDeptName;
        parameter.ProvinceName = "";
        parameter.CityName = "";
        parameter.ItemName = hdr.ItemName;
        parameter.ItemDesc = hdr.ItemDes;

        parameter.PrefixItemName = hdr.prefixItemName;
        parameter.MidItemName = hdr.midItemName;


        parameter.TotalQty = getTotalQty(hdr);

        parameter.ShpContractNo = "";
        parameter.Shipper = hdr.Shipper;
        parameter.ShipperMobile = hdr.ShipperMobile;
        parameter.Consignee = hdr.Consignee;
        parameter.ConsigneeMobile = hdr.ConsigneeMobile;
        parameter.ConsigneeTel = "";

        parameter.ContractNo = hdr.ContractNo;
        parameter.BankName = "";
        parameter.AmountCod = hdr.AmountCod;
        parameter.AmountFreight = getTotalAmountFreight(hdr);
        parameter.AmountFreightPt = hdr.AmountFreightPt + "";

        parameter.AmountBxf = hdr.AmountBxf;
        parameter.AmountBxfRate = hdr.AmountBzfRate;
        parameter.AmountBzf = hdr.AmountBzf;
        parameter.AmountBzfPt = hdr.AmountBzfPt + "";


        parameter.AmountShf = "0";
        parameter.AmountShfPt = hdr.AmountShfPt + "";

        parameter.AmountTransfer = hdr.AmountTransfer;

        parameter.AmountTransferPt = hdr.AmountTransferPt + "";

        parameter.AmountOts1 = hdr.AmountOts1;
        parameter.AmountOts1Pt = hdr.AmountOts1Pt + "";
        parameter.AmountOts2 = hdr.AmountOts2;
        parameter.AmountOts2Pt = hdr.AmountOts2Pt + "";

        parameter.AmountOts3 = "0";
        parameter.AmountOts3Pt = hdr.AmountOts3Pt + "";

        parameter.AmountYj = hdr.AmountYongJin;
        parameter.AmountYjPt = hdr.AmountYongJinPt + "";

        parameter.AmountYjPic = hdr.amountYongJinName;
        parameter.AmountYjAccount = hdr.amountYongJinAccount;
        parameter.AmountYjBankName = "";

        parameter.IsForHd = hdr.IsForHd;
        parameter.IsForDelivery = hdr.IsForDelivery;
        // OrderSales takes the form's orderInsUser, while OrderInsUser is the logged-in employee's
        // name.
        parameter.OrderSales = hdr.orderInsUser;
        parameter.OrderInsUser = mEmployee.EmpName;
        parameter.OrderRemark = hdr.OrderRemark;

        parameter.PickupPwd = "";
        parameter.MidwaySite1 = "";
        parameter.MidwaySite2 = "";

        parameter.AmountAlloc1 = hdr.AmountAlloc1;
        parameter.AmountAlloc2 = hdr.AmountAlloc2;
        parameter.AmountAlloc3 = "0";
        parameter.MidwayRemark = "";
        parameter.AmountTf = hdr.AmountFrienghtTf;
        parameter.AmountXf = hdr.AmountFrienghtXf;
        parameter.AmountHd = hdr.AmountFrienghtHdf;
        parameter.ItemInfo = hdr.ItemList;
        parameter.MidwayInfo = "";
        parameter.VoyageId = "";
        parameter.MobileIsChanged = hdr.moblieIsChange;


        parameter.Default1 = "";
        parameter.Default2 = "";

        // The Default slots carry extra values by position: Default3 the HdMode code as text,
        // Default5 amountYongJinTel, Default8 and Default10 FinalDestDeptName, Default9 the
        // shipper ID card.
        parameter.Default3 = hdr.HdMode + "";
        parameter.Default4 = "";

        parameter.Default5 = hdr.amountYongJinTel;
        parameter.DicDeptTel = "";

        parameter.Default7 = "";
        parameter.Default8 = hdr.FinalDestDeptName;
        parameter.Default9 = hdr.ShipperIdCard;
        parameter.Default10 = hdr.FinalDestDeptName;
        parameter.IsSpecial = hdr.IsSpeical;
        parameter.IsRapid = hdr.IsRapid;
        if (hdr.EditType == 2) {
            parameter.PreOrderId = hdr.PreOrderId;
        }

        parameter.CurrentVersion = "";

        parameter.UserCode = mEmployee.EmpCode;
        parameter.UserName = mEmployee.EmpName;

        parameter.IpAddress = "";
        parameter.MachineName = "";
        parameter.XLong = "";
        parameter.YLati = "";
        return parameter;

    }


    /**
     * Applies the freight lock: when isFreightLock is 1 the summed freight must be at least
     * standardFreight, so 80 against a standard of 100 fails with a toast. Any other lock value
     * passes. Within this class only getBasePrice calls it, and only when saving.
     */
    private Boolean checkIsFreightLock(OrderHdr hdr) {
        boolean isPass = true;
        double totalFreight = Double.valueOf(getTotalAmountFreight(hdr));
        double standartFreight = Double.valueOf(hdr.standardFreight);
        if (hdr.isFreightLock == 1) {
            if (totalFreight < standartFreight) {
                ToastUtils.showToast("运费不能小于标准运价");
                isPass = false;
            }

        }
        return isPass;
    }


    /**
     * Checks the order before saving and returns false at the first failing rule, normally after a
     * toast, so only one message appears per attempt and the order of rules decides which problem
     * is reported. Reaching the end returns true, as isPass is never cleared.
     */
    public boolean checkOrderInfo(DeptMidInfo DeptMidInfo, OrderHdr order) {

        boolean isPass = true;

        // Forbidden flags are checked first: the employee's billing department, loaded by
        // getUsserInfo, and then the destination department.
        if (mEmployee.BillIsForBidden == 1) {
            ToastUtils.showToast("当前开票部门已经禁止收货");
            return false;
        }
        if (DeptMidInfo.IsForBidden == 1) {
            ToastUtils.showToast("运达部门已经禁止收货");
            return false;
        }


        // Without a machine-printed number a manual number is required; when isOrderNo is true the
        // number comes later from getOrderNo.
        if (!order.isOrderNo) {
            if (order.OrderNo.length() <= 0) {
                ToastUtils.showToast("不是机打单请输入单号!");
                return false;
            }
        }

        if (!TextUtils.isEmpty(order.ShipperIdCard)) {
            if (!RegexUtil.IDcardVerifyValidity(order.ShipperIdCard)) {
                ToastUtils.showToast("请输入有效的身份证号!");
                return false;
            }
        }


        if (TextUtils.isEmpty(order.ItemDesc)) {
            ToastUtils.showToast("货物名称不能为空，请输入货物名称");
            return false;
        }


        if (TextUtils.isEmpty(order.ItemKgs)) {
            ToastUtils.showToast("货物重量不能为空,请输入货物重量");
            return false;
        }
        // Weight and volume are rejected when blank or equal to the literal text "0".
        if (order.ItemKgs.equals("0")) {
            ToastUtils.showToast("货物重量不能为0,请输入货物重量");
            return false;
        }


        if (TextUtils.isEmpty(order.ItemCbm)) {
            ToastUtils.showToast("体积不能为空,请输入");
            return false;
        }

        if (order.ItemCbm.equals("0")) {
            ToastUtils.showToast("货物体积不能为0,请输入货物体积");
            return false;
        }


        if (TextUtils.isEmpty(order.DiscDeptName)) {
            ToastUtils.showToast("运达部门不能为空，请输入运达部门");
            return false;
        }


        String totalQty = getTotalQty(order);
        if (TextUtils.isEmpty(totalQty) || totalQty.equals("0")) {
            ToastUtils.showToast("货物件数不能为空，请输入货物件数");
            return false;
        }

        // PrintItemQty and the piece total, each defaulted to 0 by CommonUtil.charDefault0 when
        // blank, go to PrintUtil.printLableRule; a false result stops validation without a toast
        // from this method.
        int blackQty = Integer.parseInt(CommonUtil.charDefault0(order.PrintItemQty));


        int totalQty2 = Integer.parseInt(CommonUtil.charDefault0(getTotalQty(order)));

        if (!PrintUtil.printLableRule(x.app(), totalQty2, blackQty)) {
            return false;
        }


        if (TextUtils.isEmpty(order.Shipper)) {
            ToastUtils.showToast("发货人不能为空，请输入发货人");
            return false;
        }

        if (TextUtils.isEmpty(order.ShipperMobile)) {
            ToastUtils.showToast("发货人手机不能为空，请输入发货人手机");
            return false;
        }
        // Phone numbers are accepted by length alone: 7, 8, 11 or 12 characters, with no check on
        // the characters themselves. An 11-digit mobile passes, a 10-digit one fails.
        if (order.ShipperMobile.length() != 7 && order.ShipperMobile.length() != 8 && order.ShipperMobile.length() != 11 && order.ShipperMobile.length() != 12) {
            ToastUtils.showToast("发货人手机位数不对，请检查发货人手机");
            return false;
        }

        if (TextUtils.isEmpty(order.Consignee)) {
            ToastUtils.showToast("收货人不能为空，请输入收货人");
            return false;
        }

        if (TextUtils.isEmpty(order.ConsigneeMobile)) {
            ToastUtils.showToast("收货人手机不能为空，请输入收货人手机");
            return false;
        }

        if (order.ConsigneeMobile.length() != 7 && order.ConsigneeMobile.length() != 8 && order.ConsigneeMobile.length() != 11 && order.ConsigneeMobile.length() != 12) {
            ToastUtils.showToast("收货人手机位数不对，请检查收货人手机");
            return false;
        }
        if (Integer.valueOf(order.AmountYongJin) > Integer.valueOf(getTotalAmountFreight(order))) {
            CommonUtil.ShowErrorDialog(mActivity, "货源费大于运费，请重新输入货源费或者运费！");
        }
        // The three payment amounts are parsed as whole numbers for the combination rules.
        // DeptMode "1" rejects Hdf together with Tf or Xf; DeptMode "2" rejects Tf together with
        // Hdf; other modes apply no combination rule.
        int txtAmountFreightTf = Integer.parseInt(order.AmountFrienghtTf);
        int txtAmountFreightXf = Integer.parseInt(order.AmountFrienghtXf);
        int txtAmountFreightHd = Integer.parseInt(order.AmountFrienghtHdf);
        if (DeptMidInfo.DeptMode.equals("1")) {
            if (txtAmountFreightTf > 0 && txtAmountFreightHd > 0) {
                ToastUtils.showToast("省内双方付的付款方式只能是提付和现付!");
                return false;
            }
            if (txtAmountFreightXf > 0 && txtAmountFreightHd > 0) {
                ToastUtils.showToast("省内双方付的付款方式只能是提付和现付!");
                return false;
            }


        } else {
            if (DeptMidInfo.DeptMode.equals("2")) {
                if (txtAmountFreightTf > 0 && txtAmountFreightHd > 0) {
                    ToastUtils.showToast("省外双方付的付款方式不能是提付和回单付!");
                    return false;
                }

            }

        }
        // At least one payment amount must be positive; zero or negative amounts count as absent.
        if (txtAmountFreightTf <= 0 && txtAmountFreightXf <= 0 && txtAmountFreightHd <= 0) {
            ToastUtils.showToast("运费必须要大于0");
            return false;
        }
        // For delivery into a DeptMode "2" destination, the entered AmountShf may not be below
        // lAmountShf. Example: lAmountShf 30 with AmountShf "20" fails.
        if (order.IsForDelivery.equals("1")) {
            if (DeptMidInfo.DeptMode.equals("2")) {
                if (order.lAmountShf > Double.parseDouble(order.AmountShf)) {
                    ToastUtils.showToast("送货费不得小于预算值" + order.lAmountShf);
                    return false;
                }

            }
        }


        if (mEmployee.DeptName.equals(order.DiscDeptName)) {
            ToastUtils.showToast("运达地不能为当前部门！");
            return false;
        }

        // These rules apply only when the form carries a customer: a contract number then requires
        // a positive AmountCod, and the customer name must equal the shipper exactly.
        if (order.customer != null) {
            if (!TextUtils.isEmpty(order.ContractNo)) {
                if (TextUtils.isEmpty(order.AmountCod)) {
                    ToastUtils.showToast("必须输入代收款");
                    return false;
                } else {
                    if (Integer.parseInt(order.AmountCod) <= 0) {
                        ToastUtils.showToast("代收款金额必须大于1");
                        return false;
                    }
                }

            }

            if (!order.customer.CustomerName.equals(order.Shipper)) {
                ToastUtils.showToast("发货人与收款人不一致,请修改");
                return false;
            }

        }
        // Same freight-lock test as checkIsFreightLock, repeated here with the amounts already
        // parsed above.
        if (order.isFreightLock == 1) {
            double txtFre = txtAmountFreightTf + txtAmountFreightXf + txtAmountFreightHd;
            if (txtFre < Double.valueOf(order.standardFreight)) {
                ToastUtils.showToast("运费不能小于标准运价");
                return false;
            }

        }
        // Net freight is total freight minus AmountYongJin and must reach standardFreight whether
        // or not the lock is on. Example: freight 150 and AmountYongJin 30 give 120, which passes
        // a standard of 100 and fails one of 130.
        double netFreight = Integer.valueOf(getTotalAmountFreight(order)) - Integer.valueOf(order.AmountYongJin);
        if (netFreight < Double.valueOf(order.standardFreight)) {
            ToastUtils.showToast("净运费不能小于标准运价！");
            return false;
        }

        // The delivery-fee bounds apply only to a positive AmountShf and only when maxAmountShf is
        // above 0. With maxAmountShf 50 and minAmountShf 10, both 60 and 5 fail.
        if (Double.valueOf(order.AmountShf) > 0) {
            if (Double.valueOf(order.AmountShf) > order.maxAmountShf && order.maxAmountShf > 0) {
                ToastUtils.showToast("送货费不能大于最大金额" + order.maxAmountShf);
                return false;
            } else if (Double.valueOf(order.AmountShf) < order.minAmountShf && order.maxAmountShf > 0) {
                ToastUtils.showToast("送货费不能小于最小金额" + order.minAmountShf);
                return false;
            }

        }

        return isPass;
    }


    /**
     * Fetches the insured-fee rate from item description, shipper mobile, department, piece total,
     * weight and volume. Any missing input returns silently, with no toast and no change to
     * GetBzfRate. The department comes from SharedPreferenceEmployee rather than mEmployee, so
     * this call does not rely on getUsserInfo.
     */
    public void getAmountBzfRate() {


        OrderHdr hdr = mActivity.getOrderHdrInput();
        if (TextUtils.isEmpty(hdr.ItemDesc)) {
            return;
        }
        if (TextUtils.isEmpty(hdr.ShipperMobile)) {
            return;
        }

        if (TextUtils.isEmpty(hdr.TotalQty) || hdr.TotalQty.equals("0")) {
            return;
        }

        if (TextUtils.isEmpty(hdr.ItemKgs)) {

            return;
        }
        if (TextUtils.isEmpty(hdr.ItemCbm)) {
            return;
        }

        Employee empInfo = SharedPreferenceEmployee.getInstance().getEmployee(x.app());
        Call<ResponseBody> call = RetrofitUtil.provideOrderService().getAmountBzfRate(
                hdr.ItemDesc,
                hdr.ShipperMobile,
                empInfo.DeptName,
                getTotalQty(hdr),
                hdr.ItemKgs,
                hdr.ItemCbm);
        NetWorkUtil.getDate(call, new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String data) {
                DialogUtil.cancelDialog();
                // The reply is parsed as a list of strings, and only the first element is split
                // below.
                List<String> list = FastJsonUtils.parseRawList(data, String.class);
                if (list != null && list.size() > 0) {
                    Log.e("TAG", data);
                    // The first element is shaped "flag!rate". "0!4" enables entry with rate 4.0. A
                    // non-empty reply without "!" changes nothing, and GetBzfRate keeps its
                    // previous value.
                    if (data.contains("!")) {
                        GetBzfRate = true;
                        String[] strs = list.get(0).split("!");
                        for (int i = 0; i < strs.length; i++)
                            Log.e("TAG", strs[i]);
                        boolean enable = strs[0].equals("0") ? true : false;
                        double rate = Double.valueOf(strs[1]);
                        mActivity.setAmountBzf(enable, rate);
                    }
                } else {
                    // An empty reply or an error falls back to an enabled field with rate 4.0 and
                    // clears GetBzfRate, so getAmountBzfInfo then skips its calculation.
                    GetBzfRate = false;
                    mActivity.setAmountBzf(true, 4.0);
                }
            }

            @Override
            public void onError(String err) {
                GetBzfRate = false;
                DialogUtil.cancelDialog();
                mActivity.setAmountBzf(true, 4.0);
            }
        });

    }


    /**
     * Loads an existing order by number and passes the first YuwinOrderHdr to setOrderContent; no
     * match or an error gives only a toast.
     */
    public void getYuwinOrderHdr(final String orderNo) {

        DialogUtil.createDialog("系统提示", "数据加载中...", mActivity);
        Call<ResponseBody> call = RetrofitUtil.provideOrderService().getYuwinOrderHdr(orderNo);
        NetWorkUtil.getDate(call, new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String data) {
                DialogUtil.cancelDialog();

                List<YuwinOrderHdr> list = FastJsonUtils.parseRawList(data, YuwinOrderHdr.class);
                if (list != null && list.size() > 0) {
                    mActivity.setOrderContent(list.get(0));
                } else {
                    ToastUtils.showToast("数据查询错误!");
                }
            }

            @Override
            public void onError(String err) {
                DialogUtil.cancelDialog();
                ToastUtils.showToast(err);
            }
        });

    }


    /**
     * Same flow as getYuwinOrderHdr for a pre-order number: the first PreOrder goes to
     * setPreOrderInfo.
     */
    public void getPreOrderInfo(String preOrderNo) {

        DialogUtil.createDialog("系统提示", "数据加载中...", mActivity);
        Call<ResponseBody> call = RetrofitUtil.provideOrderService().getPreOrderInfo(preOrderNo);

        NetWorkUtil.getDate(call, new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String data) {
                DialogUtil.cancelDialog();


                List<PreOrder> list = FastJsonUtils.parseRawList(data, PreOrder.class);
                if (list != null && list.size() > 0) {
                    mActivity.setPreOrderInfo(list.get(0));
                } else {
                    ToastUtils.showToast("数据查询错误!");
                }
            }

            @Override
            public void onError(String err) {
                DialogUtil.cancelDialog();
                ToastUtils.showToast(err);
            }
        });


    }


    /**
     * Recomputes the insured fee from AmountBxf and the rate AmountBzfRate. It runs only after
     * getAmountBzfRate has set GetBzfRate, and only when isAmountBzfCheck is false; otherwise it
     * returns without touching the activity.
     */
    public void getAmountBzfInfo(boolean isAmountBzfCheck) {
        if (GetBzfRate == false)
            return;
        OrderHdr hdr = mActivity.getOrderAmountAndCountInfo();

        if (!isAmountBzfCheck) {
            double txtAmountBzfRate2 = Double.parseDouble(hdr.AmountBzfRate);
            double txtAmountBxf2 = Double.parseDouble(hdr.AmountBxf);
            int txtTotalQty2 = Integer.valueOf(getTotalQty(hdr));
            double txtItemKgs2 = Double.valueOf(CommonUtil.formatTextValue(hdr.ItemKgs));
            double bxffmax = 0;
            // Cap on AmountBxf: a single piece under 100 kg allows 5000, otherwise 100 per
            // kilogram. Example: 3 pieces weighing 20 kg give 2000, so 2500 is refused and
            // setAmountBzf(false, "2000.0") sends the cap as text.
            if (txtTotalQty2 == 1 && txtItemKgs2 < 100) {
                bxffmax = 5000;
            } else {
                bxffmax = 100 * txtItemKgs2;
            }

            if (txtAmountBxf2 > bxffmax) {
                ToastUtils.showToast("保价费超过最高标准");
                mActivity.setAmountBzf(false, bxffmax + "");
                return;
            }
            // The fixed ceiling of 100000 is checked second and matters only when the weight cap
            // is higher: 1500 kg gives a cap of 150000, so 120000 passes the first test and fails
            // this one.
            if (txtAmountBxf2 > 100000) {
                ToastUtils.showToast("单票保价费不允许超过10万");
                mActivity.setAmountBzf(false, 100000.0 + "");
                return;
            }

            double bzf = 0;
            // 声明价值超过200时才按费率收取保价费
            if (txtAmountBxf2 > 200) {
                // The fee is the amount times the rate per thousand, rounded up to a whole unit:
                // 3000 at rate 4 gives 12.0, and 250 at rate 3 gives 0.75, raised to 1.0.
                bzf = Math.ceil(txtAmountBxf2 * txtAmountBzfRate2 * 0.001);
            }
            mActivity.setAmountBzf(true, bzf + "");
        }
    }


    /**
     * Derives payer codes and the order total from the amounts the activity reports, then hands
     * the same OrderHdr back through setTotalAmount.
     */
    public void getAmountFreightInfo(DeptMidInfo DeptMidInfo) {
        OrderHdr hdr = mActivity.getOrderAmountAndCountInfo();
        int amountFreightTf = Integer.parseInt(hdr.AmountFrienghtTf);
        int amountFreightXf = Integer.parseInt(hdr.AmountFrienghtXf);
        int amountFreightHd = Integer.parseInt(hdr.AmountFrienghtHdf);


        // Single-payment codes: Tf sets 1, Xf 2, Hdf 4, for both freight and AmountOts1. The tests
        // run in this order, so when several are positive the last one wins until the mixed rule
        // below replaces it.
        if (amountFreightTf > 0) {
            hdr.AmountFreightPt = 1;
            hdr.AmountOts1Pt = 1;
        }

        if (amountFreightXf > 0) {
            hdr.AmountFreightPt = 2;
            hdr.AmountOts1Pt = 2;
        }
        if (amountFreightHd > 0) {

            hdr.AmountFreightPt = 4;
            hdr.AmountOts1Pt = 4;
        }

        // A rejected combination returns before setTotalAmount, so the total is not updated and
        // the payer codes set above are not passed on by this call.
        if (DeptMidInfo.DeptMode.equals("1")) {
            if (amountFreightTf > 0 && amountFreightHd > 0) {
                ToastUtils.showToast("省内双方付的付款方式只能是提付和现付!");
                return;
            }
            if (amountFreightXf > 0 && amountFreightHd > 0) {
                ToastUtils.showToast("省内双方付的付款方式只能是提付和现付!");
                return;
            }


        } else {
            if (DeptMidInfo.DeptMode.equals("2")) {
                if (amountFreightTf > 0 && amountFreightHd > 0) {
                    ToastUtils.showToast("省外双方付的付款方式不能是提付和回单付!");
                    return;
                }

            }
        }

        // && binds tighter than ||, so this matches any two positive payment amounts. Mixed
        // payment uses freight code 6, code 2 for delivery and AmountOts3, and AmountOts1 code 2
        // when Xf is positive, else 1. Example: Tf 100 and Hdf 50 give AmountOts1Pt 1.
        if (amountFreightTf > 0 && amountFreightXf > 0 || amountFreightTf > 0 && amountFreightHd > 0 || amountFreightXf > 0 && amountFreightHd > 0
                ) {
            hdr.AmountFreightPt = 6;
            hdr.AmountShfPt = 2;
            hdr.AmountOts3Pt = 2;
            hdr.AmountOts1Pt = amountFreightXf > 0 ? 2 : 1;
        }


        // The other fees must be whole-number text for Integer.valueOf. Example: freight 150,
        // AmountBzf 12, AmountShf 0, AmountTransfer 0 and AmountOts2 5 give TotalAmount "167.0",
        // since the int sum is cast to double before conversion.
        int txtAmountShf2 = Integer.valueOf(hdr.AmountShf);
        int txtAmountTransfer2 = Integer.valueOf(hdr.AmountTransfer);
        int txtAmountBzf2 = Integer.valueOf(hdr.AmountBzf);
        int txtAmountOts2 = Integer.valueOf(hdr.AmountOts2);
        int txtAmountFreight2 = amountFreightTf + amountFreightXf + amountFreightHd;
        hdr.AmountFreight = "" + txtAmountFreight2;
        hdr.TotalAmount = (double) (txtAmountBzf2 + txtAmountFreight2 + txtAmountShf2 + txtAmountTransfer2 + txtAmountOts2) + "";
        mActivity.setTotalAmount(hdr);

    }


    /**
     * Builds a new Employee from the "UserLoginInfo" preferences, with null for missing strings
     * and 0 for missing flags, adds URL from the separate "URLType" preferences, and stores it in
     * mEmployee before returning it. Each call replaces the previous employee, and this is the
     * only place mEmployee is assigned.
     */
    public Employee getUsserInfo() {
        mEmployee = new Employee();
        SharedPreferences sp = mActivity.getSharedPreferences("UserLoginInfo", Activity.MODE_PRIVATE);
        mEmployee.DeptId = sp.getString("DeptId", null);
        mEmployee.EmpCode = sp.getString("EmpCode", null);
        mEmployee.EmpName = sp.getString("EmpName", null);
        mEmployee.DeptName = sp.getString("DeptName", null);
        mEmployee.DeptType = sp.getString("DeptType", null);
        mEmployee.DeptMode = sp.getString("DeptMode", null);
        mEmployee.PrefixItemName1 = sp.getString("PrefixItemName1", null);
        mEmployee.PrefixItemName2 = sp.getString("PrefixItemName2", null);
        mEmployee.DefaultItemName = sp.getString("DefaultItemName", null);
        mEmployee.DefaultItemPkg = sp.getString("DefaultItemPkg", null);
        mEmployee.DefaultItemPkg = sp.getString("DefaultItemPkg", null);
        mEmployee.YongJinStatus = sp.getInt("YongJinStatus", 0);
        mEmployee.BillIsForBidden = sp.getInt("BillIsForBidden", 0);

        mEmployee.BankAccount = sp.getString("BankAccount", null);
        mEmployee.ManagePic = sp.getString("ManagePic", null);
        mEmployee.ManagePicMobile = sp.getString("ManagePicMobile", null);
        SharedPreferences sp2 = mActivity.getSharedPreferences("URLType", Activity.MODE_PRIVATE);
        mEmployee.URL = sp2.getString("URLType", null);
        return mEmployee;

    }


}
