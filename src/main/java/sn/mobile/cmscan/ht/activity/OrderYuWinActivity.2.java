package sn.mobile.cmscan.ht.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import sn.mobile.cmscan.ht.entity.AllocRate;
import sn.mobile.cmscan.ht.entity.BasePrice;
import sn.mobile.cmscan.ht.entity.Customer;
import sn.mobile.cmscan.ht.entity.DeptMidInfo;
import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.entity.PreOrder;
import sn.mobile.cmscan.ht.entity.YuwinOrderHdr;
import sn.mobile.cmscan.ht.presenter.OrderYuWinPresenter;
import sn.mobile.cmscan.ht.print.PrintOrderMessige;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.ToastUtils;

/**
 * Screen for entering a waybill (mOperatorType 0) or editing one (mOperatorType 1). Network work
 * runs on worker threads, and each result comes back through a main-looper Handler, so views are
 * only touched on the UI thread. A save is a chain of these handlers: base price, then optionally
 * an order number, then optionally the delivery fee, and finally OrderInsThread.
 */
public class OrderYuWinActivity extends Adapter_Activity {
	Context context = OrderYuWinActivity.this;
    private CheckBox IsSpecialChk;
    private EditText amountAlloc1Txt;
    private EditText amountAlloc2Txt;
	private EditText consigneeText;
    private EditText consigneeMobileText;
    private EditText contractNoText;
    private AutoCompleteTextView discDeptText;
    private EditText ItemCBM;
    private EditText ItemKGText;

    private EditText amountYongjinText;
    private CheckBox isForDeliveryCheBoX;
    private CheckBox orderPrintChk;
    private CheckBox orderPrint;
    private CheckBox orderNoChk;
    private EditText orderNoText;
    private EditText amountShfTxt;
    private Button saveBtn;
    private EditText shipperText;
    private EditText shipperMobileText;
    private EditText standardFreightTxt;
    private Spinner amountYongjinSpn;
    private EditText yjNameTxt;
    private EditText yjTelTxt;
    private EditText yjCardIdTxt;
    private String mDiscDeptName;
    private EditText midwayDeptNameTxt;
    private String mDiscDeptType;


    String mDeptName = null;
    String mEmpCode = null;
    String mDeptType = null;
    String mDeptMode = null;

    String mPrefixItemName1 = null;
    String mPrefixItemName2 = null;

    private int mBillIsForBidden = 0;

    private Boolean isUpdName = false;
    private int AddrInfoType = 1;
    private String YDWIFIString = null;
    private String BQWIFIString = null;

    int lableCount = 0;
    private int printTotalfreightType = 0;
    private String printAmountYj = "0";
    double amountAllocReference = 0;
    double amountAllocReferenceStart = 0;
    double amountAllocReferenceEnd = 0;
    int amountAllocStart = 0;
    int amountAllocEnd = 0;
    int totalFieightYF = 0;
    int totalamountYJ = 0;
    int totalCountQty = 0;

    private String mOrderId = null;

    /**
     * Runs saveOrderHdr off the UI thread and posts what=1 with an empty obj on success, or
     * what=-1 with the error text. OrderInsHandler relies on an empty obj meaning success.
     */
    private class OrderInsThread extends Thread {
        private final Handler handler;

        public OrderInsThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Declared outside the try so the catch can prefer the server's ErrorInfo. If
            // saveOrderHdr throws or returns null, errorList stays null and the exception text is
            // sent instead.
            ErrorList errorList = null;
            try {
                errorList = saveOrderHdr();
                if (TextUtils.isEmpty(errorList.ErrorInfo)) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = "";
                    this.handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = -1;
                    msg.obj = errorList.ErrorInfo;
                    this.handler.sendMessage(msg);
                }
            } catch (Exception e) {
                Message msg = Message.obtain();
                msg.what = -1;
                msg.obj = errorList != null ? errorList.ErrorInfo : e.toString();
                handler.sendMessage(msg);
            }
        }
    }

    private String printOrderNo;

    private OrderYuWinPresenter mPresenter;
    int mOperatorType = 0;//0-新增运单；1-运单修改
    private boolean isYongJinExist;

    OrderHdr mOrderHdr = null;
    String shipperMobile = null;
    String consigneeMobile = null;
    int mobileType = 0;//0-托运人；1-收货人;
    String customerNameString = null;

    public String[] mitemDescNameStrings = null;
    public String[] mitemDepNameStrings = null;

    ErrorList errorList = new ErrorList();
    PrintOrderMessige printOrderMessige = new PrintOrderMessige();
    private String mURL = null;

    private DeptMidInfo mDeptIsNeedMidway = null;
    private String mDiscDeptMode = "1";
    private String mDiscIsNeedMidway = "0";
    private double deptAmountShfRate = 0;
    private double deptMaxAmountShf = 0;
    private double deptMinAmountShf = 0;

    private double lAmountShf = 0;
    private double minAmountShf = 0;
    private double maxAmountShf = 0;
    private int amountShfPt = 0;
    private int amountOts1Pt = 0;
    private int amountOts3Pt = 0;
    private int totalAmountTf = 0;
    private int totalAmountXf = 0;
    private int totalAmountHdf = 0;
    private int isFreightLock = 0;

    private double alloc2BaseFreight = 0;
    private String baseDeptType = "";
    private int isBillFreightLock = 0;
    private Boolean isSuccess = false;
    private Customer yjCustomer = null;
    private String mPreOrderId = "";
    private Boolean isPrintOrder = false;
    private Boolean isPrintLabel = false;
    private boolean isSave = false;

    private String standfrigent = "9";
    private boolean haveGetBzfRate = false;
    private final int mMapRequestCode = 100;

    private String mConsigneeDistance = "0";

    private String mConsigneeXLong = "0.00000";
    private String mConsigneeYLati = "0.00000";
    private int mCalculation = 0;
    private int mDeptCalculation = 0;
    private boolean mDeptCalculationType = false;
    private String mPrintTotalQty = "40";
    private String mPrintQty = "20";

    private int isStandShow = 0;

    /**
     * Reads the result code from the "state" Bundle key, not msg.what. A sender that omits the key
     * yields 0, which matches no case, so the message is silently ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int state = bundle.getInt("state");
            switch (state) {

                case -1:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, "数据查询错误!", Toast.LENGTH_SHORT).show();
                    break;
                case 1:

                    DialogUtil.cancelDialog();
                    if (mYuwinOrderHdr != null) {
                        setOrderContent(mYuwinOrderHdr);
                    } else
                        Toast.makeText(context, "数据查询错误!", Toast.LENGTH_SHORT).show();
            }
        }
    };
    YuwinOrderHdr mYuwinOrderHdr = null;
    /**
     * Same "state" Bundle convention as above. On success the fetched number is shown, and the
     * save is continued from here.
     */
    private final Handler GetOrderNohandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int state = bundle.getInt("state");//数据获取的状态
            switch (state) {
                case -1:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, "未能获取机打票号!", Toast.LENGTH_SHORT).show();
                    break;
                case 1:

                    DialogUtil.cancelDialog();
                    if (mYuwinOrderHdr == null) {
                        Toast.makeText(context, "数据查询错误!", Toast.LENGTH_SHORT).show();
                    } else {
                        orderNoText.setText(mYuwinOrderHdr.OrderNo);
                        // With delivery checked, the fee is recalculated first and
                        // getAmountShfHandler continues the save when isSave is set. Otherwise the
                        // order is inserted directly, but only when a save is in progress.
                        if (isForDeliveryCheBoX.isChecked()) {
                            new GetAmountShfThread(getAmountShfHandler).start();

                        } else if (isSave) {
                            DialogUtil.createDialog("系统提示", "保存中", OrderYuWinActivity.this);
                            new OrderInsThread(OrderInsHandler).start();
                        }

                    }
            }
        }
    };

    String mOrderNo = null;

    /**
     * Result of OrderInsThread. Both branches reset isSave so the next save click starts a fresh
     * chain.
     */
    private final Handler OrderInsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogUtil.cancelDialog();
                    // The order number is captured before clearAllContentText empties the field
                    // below.
                    printOrderNo = orderNoText.getText().toString();
                    mOrderNo = "";
                    // An empty string means success, matching what OrderInsThread posts on what=1.
                    String result = msg.obj.toString();
                    if (!TextUtils.isEmpty(result)) {
                        DialogUtil.cancelDialog();
                        ShowErrorDialog("运单录入失败:" + result);
                        saveBtn.setClickable(true);
                        isSave = false;
                    } else {
                        DialogUtil.cancelDialog();
                        Toast t = Toast.makeText(OrderYuWinActivity.this,
                                "保存成功！", Toast.LENGTH_LONG);
                        t.show();
                        saveBtn.setClickable(true);
                        isSave = false;
                        isPrintOrder = orderPrintChk.isChecked();
                        isPrintLabel = orderPrint.isChecked();
                        // Printing and clearing happen in that order. In edit mode the screen only
                        // closes when nothing is printed.
                        if (isPrintOrder || isPrintLabel) {
                            Print();
                            clearAllContentText();

                        } else {
                            clearAllContentText();
                            if (mOperatorType == 1) {
                                finish();
                            }
                        }
                    }
                    break;
                case -1:

                    DialogUtil.cancelDialog();
                    ShowErrorDialog(msg.obj.toString());
                    isSave = false;

                    break;
            }
        }
    };

    /**
     * mobileType decides which party's fields the looked-up mOrderHdr fills: 0 for the shipper, 1
     * for the consignee. Only the consignee lookup also fills the discharge department.
     */
    private final Handler shipperMobilehandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int state = bundle.getInt("state");//数据获取的状态
            switch (state) {
                case -1:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, "数据查询错误!", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    if (mOrderHdr == null) {
                        Toast.makeText(OrderYuWinActivity.this, "手机号不存在", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other mobileType value leaves every field untouched.
                        switch (mobileType) {
                            case 0://托运人查询
                                shipperMobileText.setText(mOrderHdr.ConsigneeMobile);
                                shipperText.setText(mOrderHdr.Consignee);
                                break;
                            case 1://收货人查询
                                consigneeMobileText.setText(mOrderHdr.ConsigneeMobile);
                                consigneeText.setText(mOrderHdr.Consignee);
                                discDeptText.setText(mOrderHdr.DiscDeptName);
                                break;
                        }
                    }
            }
        }
    };
    int YJFAmountFieight = 0;


    /**
     * Fills the shipper from the member record found by contract number, and remembers the name in
     * customerNameString.
     */
    private final Handler contractNohandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mCustomer == null) {
                        Toast.makeText(OrderYuWinActivity.this, "该会员不存在！", Toast.LENGTH_SHORT).show();
                    } else {
                        shipperText.setText(mCustomer.CustomerName);
                        shipperMobileText.setText(mCustomer.ContractMobile);
                        shipperText.setEnabled(false);// 托运人不允许修改
                        contractNoText.setText(mCustomer.ContractNo);
                        customerNameString = mCustomer.CustomerName;
                    }

                    break;
                case -1:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Customer mCustomer = null;


    /**
     * mDeptIsNeedMidway must already hold the lookup result before state 1 is sent; it is
     * dereferenced without a null check.
     */
    private final Handler getDeptDatahandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int state = bundle.getInt("state");//数据获取的状态
            switch (state) {
                case -1:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, "数据查询错误!", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    DialogUtil.cancelDialog();
                    // Only when a midway department is needed are its fee rate and min/max copied.
                    // In the other branch, deptAmountShfRate and the bounds keep whatever values
                    // they held before.
                    if (mDeptIsNeedMidway.IsNeedMidway.equals("1")) {
                        midwayDeptNameTxt.setText(mDeptIsNeedMidway.MidwayDeptName);
                        mDiscDeptName = mDeptIsNeedMidway.MidwayDeptName;
                        mDiscDeptType = mDeptIsNeedMidway.DeptType;
                        mDiscDeptMode = mDeptIsNeedMidway.DeptMode;
                        mDiscIsNeedMidway = mDeptIsNeedMidway.IsNeedMidway;
                        deptAmountShfRate = mDeptIsNeedMidway.AmountShfRate;
                        deptMaxAmountShf = mDeptIsNeedMidway.MaxAmountShf;
                        deptMinAmountShf = mDeptIsNeedMidway.MinAmountShf;

                    } else {
                        midwayDeptNameTxt.setText("");
                        mDiscDeptName = mDeptIsNeedMidway.MidwayDeptName;
                        mDiscDeptType = mDeptIsNeedMidway.DeptType;
                        mDiscDeptMode = mDeptIsNeedMidway.DeptMode;
                        mDiscIsNeedMidway = mDeptIsNeedMidway.IsNeedMidway;
                    }

            }
        }
    };

    private AllocRate allocRate = null;

    /**
     * On success, both allocation fields take the server values. A null allocRate leaves them as
     * they were.
     */
    private final Handler getAllocRateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    DialogUtil.cancelDialog();
                    if (allocRate != null) {
                        amountAlloc1Txt.setText(String.valueOf(allocRate.Alloc1));
                        amountAlloc2Txt.setText(String.valueOf(allocRate.Alloc2));
                    }
                    break;

                // On failure, both allocation fields are cleared so no stale rate stays on screen.
                case -1:
                    DialogUtil.cancelDialog();
                    amountAlloc1Txt.setText("");
                    amountAlloc2Txt.setText("");
            }
        }
    };
    /**
     * Closes this screen when a broadcast with action "YouFinish" arrives.
     */
    BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("YouFinish")) {
                finish();
            }
        }
    };

    /**
     * Decides whether the commission amount, its spinner and the card/name/phone fields are
     * editable. The checks run in fixed priority: employee code, then the department name or type,
     * then one specific shipper/mobile/discharge-department combination, and only then the member
     * returned in msg.obj. mEmpCode, mDeptName and mDeptType must be non-null here.
     */
    private final Handler shipperYjPtHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    if (mEmpCode.equals("HTDDS")) {
                        amountYongjinText.setEnabled(true);
                        amountYongjinSpn.setEnabled(true);
                    } else if (mDeptName.equals("鸿泰调度室") || mDeptType.equals("仓库") || (mDeptType.equals("分公司") && mDeptMode.equals("2"))) {
                        amountYongjinText.setEnabled(true);
                        amountYongjinSpn.setEnabled(true);
                        yjCardIdTxt.setEnabled(true);
                        yjNameTxt.setEnabled(true);
                        yjTelTxt.setEnabled(true);

                    }else if ("拥军路".equals(mDeptName)&&"李华".equals(shipperText.getText().toString().trim())&&"13800000000".equals(shipperMobileText.getText().toString().trim())
                             &&"分公司".equals(mDiscDeptType)&&"1".equals(mDiscDeptMode)){
                        amountYongjinText.setEnabled(true);
                        amountYongjinSpn.setSelection(0);
                        amountYongjinSpn.setEnabled(false);

                    } else {
                        // Reset before the scan, so a previous member's match does not carry over.
                        isYongJinExist = false;
                        Customer customer = (Customer) msg.obj;
                        if (customer == null) {
                            return;
                        }
                        String[] stringArray = null;
                        if (!TextUtils.isEmpty(customer.BillDeptName)) {
                            // The member's billing departments arrive as one string joined by '^'.
                            // The caret is escaped because split takes a regex.
                            stringArray = customer.BillDeptName.split("\\^");
                            for (String s : stringArray) {
                                if (mDeptName.equals(s)) {
                                    isYongJinExist = true;
                                    break;
                                }
                            }
                        }
                        // Outside a 分理处 department, a member not billed at this department changes
                        // nothing: the fields keep their current state.
                        if (!mDeptType.equals("分理处") && !isYongJinExist) {

                            return;
                        } else if (customer.YjPt.equals("1")) {
                            // YjPt 1 locks the spinner on index 0, YjPt 2 locks it on index 1, and
                            // YjPt 3 preselects index 0 but leaves it editable. Other values leave
                            // the spinner as it is.
                            amountYongjinSpn.setSelection(0);
                            amountYongjinSpn.setEnabled(false);

                        } else if (customer.YjPt.equals("2")) {
                            amountYongjinSpn.setSelection(1);
                            amountYongjinSpn.setEnabled(false);

                        } else if (customer.YjPt.equals("3")) {
                            amountYongjinSpn.setSelection(0);
                            amountYongjinSpn.setEnabled(true);

                        }
                        yjCustomer = customer;
                        // Only an active member (Active == 1) may enter a commission amount.
                        // Otherwise the amount and the recipient details are cleared.
                        if (yjCustomer.Active == 1) {
                            amountYongjinText.setEnabled(true);
                        } else {
                            amountYongjinText.setEnabled(false);
                            amountYongjinText.setText("");
                            yjNameTxt.setText("");
                            yjTelTxt.setText("");
                            yjCardIdTxt.setText("");
                        }


                    }

                    break;
                // On lookup failure the same priority checks apply. Anyone not covered by them
                // gets the fields disabled and cleared, plus the error text.
                case -1:
                    DialogUtil.cancelDialog();
                    if (mEmpCode.equals("HTDDS")) {
                        amountYongjinText.setEnabled(true);
                        amountYongjinSpn.setEnabled(true);
                    } else if (mDeptName.equals("鸿泰调度室") || mDeptType.equals("仓库") || (mDeptType.equals("分公司") && mDeptMode.equals("2"))) {
                        amountYongjinText.setEnabled(true);
                        amountYongjinSpn.setEnabled(true);
                        yjCardIdTxt.setEnabled(true);
                        yjNameTxt.setEnabled(true);
                        yjTelTxt.setEnabled(true);

                    } else if ("拥军路".equals(mDeptName)&&"李华".equals(shipperText.getText().toString().trim())&&"13800000000".equals(shipperMobileText.getText().toString().trim())
                            &&"分公司".equals(mDiscDeptType)&&"1".equals(mDiscDeptMode)){
                        amountYongjinText.setEnabled(true);
                        amountYongjinSpn.setSelection(0);
                        amountYongjinSpn.setEnabled(false);

                    } else {

                        amountYongjinText.setEnabled(false);
                        amountYongjinText.setText("");
                        yjNameTxt.setText("");
                        yjTelTxt.setText("");
                        yjCardIdTxt.setText("");
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
            }
        }
    };


    String mIsForHdString;

    /**
     * Reference price result. It also caches the lock flags and base department type that
     * checkIsFreightLock and later steps read.
     */
    private final Handler basePriceHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DialogUtil.cancelDialog();
                    BasePrice basePrice = (BasePrice) msg.obj;
                    if (basePrice != null) {

                        // During a save, the standard freight the user already entered is kept,
                        // and only the lock data is refreshed.
                        if (!isSave) {
                            standardFreightTxt.setText(basePrice.ReferencePrice + "");
                        }
                        isFreightLock = basePrice.isFreightLock;
                        alloc2BaseFreight = basePrice.ReferencePrice;
                        baseDeptType = !TextUtils.isEmpty(basePrice.baseDeptType) ? basePrice.baseDeptType : "";
                        isBillFreightLock = basePrice.isBillFreightLock;
                    }
                    // isSuccess marks a save waiting on this price. It is cleared before
                    // continuing so a later price message cannot start a second insert.
                    if (isSuccess) {
                        isSuccess = false;

                        if (checkIsFreightLock()) {

                            // With a machine-printed number requested, the number is fetched first
                            // and GetOrderNohandler continues the save. Otherwise the order is
                            // inserted right away.
                            if (orderNoChk.isChecked()) {
                                DialogUtil.createDialog("系统提示", "获取机打单", OrderYuWinActivity.this);
                                new GetOrderNoProgressThread(GetOrderNohandler).start();
                            } else {
                                DialogUtil.createDialog("系统提示", "保存中", OrderYuWinActivity.this);
                                new OrderInsThread(OrderInsHandler).start();
                            }

                        }
                    }

                    break;
                case -1:
                    DialogUtil.cancelDialog();
                    isSuccess = false;
                    standardFreightTxt.setText("");
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };
    private Handler preOrderHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DialogUtil.cancelDialog();
                    PreOrder preOrder = (PreOrder) msg.obj;
                    setPreOrderInfo(preOrder);
                    break;
                case -1:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Delivery-fee result. When isSave is set it validates and continues the save; otherwise it
     * only fills the fee field.
     */
    private final Handler getAmountShfHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DialogUtil.cancelDialog();
                    discDeptText.getText().toString().trim();
                    getTotalQty();
                    CommonUtil.formatContent(ItemKGText.getText().toString(), "0");
                    CommonUtil.formatContent(ItemCBM.getText().toString(), "0");

                    if (isSave) {
                        // Fee counted per piece at 2 per unit, unless the order is marked special.
                        // For example, 7 pieces gives 14, and the field is locked. getTotalQty
                        // must return an integer string.
                        if (!IsSpecialChk.isChecked() && mPresenter.getEditShfByQty() && computeAmountShfByCount()) {
                            amountShfTxt.setText(Integer.parseInt(getTotalQty()) * 2 + "");
                            amountShfTxt.setEnabled(false);

                            if (CheckData()) {
                                DialogUtil.createDialog("系统提示", "保存中", OrderYuWinActivity.this);
                                new OrderInsThread(OrderInsHandler).start();
                            }
                        } else {
                            if (allocRate != null) {
                                if ("1".equals(allocRate.deptType) && allocRate.isShfLock == 1) {
                                    amountShfTxt.setEnabled(false);
                                }
                                minAmountShf = allocRate.minAmountShf;
                                maxAmountShf = allocRate.maxAmountShf;
                                // For department type "2" the entered fee must lie within
                                // [minAmountShf, maxAmountShf]. For example, with bounds 5 and 50,
                                // entering 60 stops the save with a toast.
                                if (allocRate.deptType.equals("2")) {
                                    double amountShf = Double.valueOf(amountShfTxt.getText().toString().trim());
                                    if (amountShf < minAmountShf || amountShf > maxAmountShf) {
                                        ToastUtils.showToast(context, "送货费允许录入值为" + minAmountShf + "元到" + maxAmountShf + "元");
                                        return;
                                    }
                                }
                            }
                            if (CheckData()) {
                                DialogUtil.createDialog("系统提示", "保存中", OrderYuWinActivity.this);
                                new OrderInsThread(OrderInsHandler).start();
                            }


                        }
                    } else {
                        if (!IsSpecialChk.isChecked() && mPresenter.getEditShfByQty() && computeAmountShfByCount()) {
                            amountShfTxt.setText(Integer.parseInt(getTotalQty()) * 2 + "");
                            amountShfTxt.setEnabled(false);
                            return;
                        }
                        if (allocRate != null) {
                            // When editing an existing order, the stored fee is kept and not
                            // replaced by the default.
                            if (mOperatorType != 1) {
                                amountShfTxt.setText("" + allocRate.amountShf);
                            }
                            if (allocRate.deptType.equals("1") && allocRate.isShfLock == 1) {
                                amountShfTxt.setEnabled(false);
                            }
                            minAmountShf = allocRate.minAmountShf;
                            maxAmountShf = allocRate.maxAmountShf;
                        }


                    }
                    break;

                // On failure the fee falls back to 0, becomes editable, and both bounds are reset
                // to 0.
                case -1:
                    DialogUtil.cancelDialog();
                    amountShfTxt.setText("0");
                    amountShfTxt.setEnabled(true);
                    minAmountShf = 0;
                    maxAmountShf = 0;
            }
        }
    };

}
