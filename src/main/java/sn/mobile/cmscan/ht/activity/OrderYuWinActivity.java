/*
 * Collects a waybill's shipper, consignee, goods and money fields, derives package counts, the
 * insurance fee and a grand total as the user types, and submits everything as one JSON parameter
 * object to a remote order service. After a successful save it can print the waybill and labels,
 * then clears the form for the next entry. Lookups for members, commission holders, base prices,
 * allocation rates and delivery fees run on worker threads. Those threads write shared fields such
 * as allocRate, mCustomer and mYuwinOrderHdr, then post to a main-looper handler. Some threads
 * report through msg.what and others through a "state" int in the message Bundle, so each handler
 * only understands messages from threads that use its convention. The isSave and isSuccess flags
 * are shared by the handlers: they decide whether a finished lookup only refreshes fields or
 * carries an in-progress save forward.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sn.mobile.cmscan.ht.adapter.DialogShipperYjAdapter;
import sn.mobile.cmscan.ht.entity.AllocRate;
import sn.mobile.cmscan.ht.entity.BasePrice;
import sn.mobile.cmscan.ht.entity.Customer;
import sn.mobile.cmscan.ht.entity.DeptInfo;
import sn.mobile.cmscan.ht.entity.DeptMidInfo;
import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.FilterOrderHdr;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.entity.PreOrder;
import sn.mobile.cmscan.ht.entity.ShipperInfo;
import sn.mobile.cmscan.ht.entity.UserInfo;
import sn.mobile.cmscan.ht.entity.YuwinOrderHdr;
import sn.mobile.cmscan.ht.map.activity.LocationActivity;
import sn.mobile.cmscan.ht.method.CustOrderHttpRequest;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.presenter.OrderYuWinPresenter;
import sn.mobile.cmscan.ht.presenter.parameter.OrderInPutParameter;
import sn.mobile.cmscan.ht.print.PrintOrder;
import sn.mobile.cmscan.ht.print.PrintOrderMessige;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;
import sn.mobile.cmscan.ht.sqlite.ShipperInfoDB;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DateUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.PhonesAdapter;
import sn.mobile.cmscan.ht.util.RegexUtil;
import sn.mobile.cmscan.ht.util.ToastUtils;

/**
 * Screen for entering a waybill (mOperatorType 0) or editing one (mOperatorType 1). Network work
 * runs on worker threads, and each result comes back through a main-looper Handler, so views are
 * only touched on the UI thread. A save is a chain of these handlers: base price, then optionally
 * an order number, then optionally the delivery fee, and finally OrderInsThread.
 *
 * Waybill entry screen. The OperatorType extra picks the mode: 1 loads an existing order by
 * number, 2 loads a pre-order by id, and any other value starts a blank entry.
 *
 * This screen derives the fees and totals from the entered fields. Slow lookups run on worker
 * threads that post their results back through the final handlers.
 */
public class OrderYuWinActivity extends Adapter_Activity{

	/**
	 * Read from the "YongJinStatus" login preference. At start-up 0 disables the commission amount
	 * box and 1 enables it. In setBranchShipperYjInfo and setExistingShipperYjInfo, 1 also lets a
	 * looked-up customer's holder details fill the form when that customer is not active.
	 */
	private int mYongJinStatus;
	
    /**
     * orderPrintChk decides whether the waybill is printed and orderPrint whether labels are
     * printed; both are read only after a successful save. Checking orderNoChk makes the save
     * chain fetch a machine order number before inserting, and it forces both print boxes on.
     */
    private CheckBox orderPrintChk,orderNoChk,orderPrint,IsRapidChk,IsTransOutChk,IsSpecialChk,moreOrderCodChk,isForDeliveryCheBoX
                    ,isForHdChk,ismoreShipperChk;
    /**
     * orderPrintNo is disabled and holds the label count passed to the printer as endLabel. Only
     * packageQtyWatcher and setOrderContent write it.
     */
    private EditText orderPrintNo,orderNoText,orderRemarkText;
    private AutoCompleteTextView discDeptText;
    private EditText  finalDeptNameTxt, amountXFTxt,amountKFTxt,amountTFTxt ,amountHJFreightEdit,amountCodText ,amountYJTxt,amountHDFTxt;
    private EditText shipperText,shipperMobileText,contractNoText,consigneeText,consigneeMobileText,consigneeAddressText,itemLastText,itemPrefixText,itemMidText;
    private EditText itemDescText;
    private EditText  shipperIdCardTxt;
    /**
     * standardFreightTxt shows the base reference price from the base-price lookup;
     * checkAllBaseFreight compares the net freight against it when a freight lock applies.
     * ItemFreight is disabled in initView.
     */
    private EditText ItemKGText,itemPkgQTText,ItemFreight,itemPkgZText,standardFreightTxt,itemPkgTText,itemPkgDText,ItemCBM;
    private EditText amountAlloc1Txt,amountAlloc2Txt,orderInputUser;
    private Spinner HdModeSpin;
    private Button saveBtn;
    private Button shipperInfoBtn;
    ImageView imageView;

    /**
     * Printer addresses read in getUserInfo from the "AddrInfoType" preferences, with an empty
     * string when a key is missing.
     */
    private String blueOrderAddr,blueLabelAddr;

    /**
     * totalFreightTF, totalFreightXF and totalFreightHDF hold the raw text of the three freight
     * boxes, copied by amountTotalWatcher on every change. Inside that watcher a local int named
     * totalFreightTF shadows the field.
     */
    String deptName,itemCbm,itemKg,totalFreightHDF,totalFreightYJ,totalFreightXF,totalFreightKF,totalFreightTF,rowCount,dlvrCount,deptIdString,deptMode,deptTypeString,deptIsNeedMidway,deptMidwayDeptName,spinnerSurname,isFordeliery,destDeptName
                                ,dlvrDeptNo,orderNo,printBTDiscDeptName,printitemName,printDiscDeptName;
    String YJFreight,brandId;
                                
    public static String ErrorMessage;   
    public static String mfreightType;
    String billDeptName;
    private String PrintNo;

    /**
     * Autocomplete entries built by GetDeptInfo, each shaped as name-city-province-shortId from
     * the local department table.
     */
    private String[] deptNameArray;
    private EditText midwayDeptNameTxt;

    /**
     * Destination details filled from local department rows by the dept watcher and from
     * getDeptDatahandler. mDiscDeptName holds the value shown in the midway box. GetAllocRate and
     * GetAllocRate2 fall back to the destination text only while it is empty.
     */
    private String mDiscDeptType;
    private String mDiscDeptName;
    /**
     * Together with mManagePic and mManagePicMobile, this is passed to CommonUtil.shipperYjInfo to
     * build the holder list offered to branch-company users in setShipperYjInfo.
     */
    private String mBankAccount;

    Context context = this;

    /**
     * Session values from the "UserLoginInfo" preferences. Missing keys leave them null, yet
     * initView and several handlers call equals on mDeptName, mDeptType, mDeptMode and mEmpCode,
     * so a completed login is a precondition for this screen.
     */
    String mDeptName = null, mEmpCode = null, mDeptId = null, mEmpName = null, mDeptType = null, mDeptMode = null,
            mDefaultItemName = null, mDefaultItemPkg = null;

    String mBillDeptName = null;

    int mfinalValue;

    String mIsForHdString;

    /**
     * Adapter over the two commission types. saveOrderHdr sends the selected position plus one as
     * AmountYjPt, and setOrderContent maps AmountYjPt back by subtracting one.
     */
    private ArrayAdapter<String> amountYongJinTypeAdapter;

    /**
     * True when the current department appears in the commission customer's "^"-separated
     * BillDeptName list. ShipperYjPtThread resets it to false before each lookup. When it is true,
     * setYongJInInfo copies the customer's holder details without the department-type rules.
     */
    private boolean isYongJinExist;
    
    private Spinner amountYongjinSpn;

    /**
     * Both values are used either as msg.what or as the "state" Bundle int, depending on the
     * thread. A Bundle without that key reads as 0, which matches neither case, so a handler that
     * switches on the Bundle ignores messages that only set what.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_FINISH = 1;
    /**
     * 佣金类型
     */
    private static final String[] mAmountYongJinTypeAdapter = {"欠返","现返"};

	/**
	 * Commission holder name, phone and account. saveOrderHdr sends them as AmountYjPic, Default5
	 * and AmountYjAccount.
	 */
	private EditText yjNameTxt,yjTelTxt,yjCardIdTxt;

	private ListView mListView;
	private ArrayAdapter<String> itemDescAdapter;

	/**
	 * Holds the PrintOrder built by Print for the most recently saved order.
	 */
	PrintOrder mprintOrder;
	/**
	 * The holder-choice dialog from createDialogShipperYj. It is dismissed when an entry is picked
	 * or Cancel is pressed.
	 */
	private AlertDialog alertDialog;

    /**
     * printItemPkg is rebuilt by packageQtyWatcher, for example "3纸2袋", and is also used in the
     * ItemInfo string sent at save. printItemQty is the piece total as text. printOrderNo is
     * captured after a save for Print. orderPrintString becomes "1" or "0" only when the
     * orderPrint box changes state, and it stays null until then; it is sent as IsPrinted.
     */
    private String printItemList, printItemName, printItemPkg, printItemQty, printItemDesc, printAmountCod, printTotalFreight
            , printOrderNo, printOrderNoString,printContractNo,printConsignee,printConsigneeMobile,printShipper,printShipperMobile,printDestDeptName,printCreateDeptName
			,printStrOrderRemarkText,printAmountBxf,printAmountShf,printAmountBzf,printAmountTransfer,midwayInfoList,orderPrintString;

    private String mShipper;
    /**
     * Written by GetAllocRateThread and GetAmountShfThread from worker threads.
     * getAmountShfHandler reads its fee bounds, destination type and fee lock from it after a
     * delivery fee lookup.
     */
    private AllocRate allocRate = null;
    /**
     * Read from column 14 of the last matching department row in the dept watcher. A value of 1
     * makes CheckData refuse the save.
     */
    private int discIsForBidden;

    private ArrayAdapter<String> amountHDtypeAdapter;
    /**
     * HD mode labels. The selected position is saved as Default3 and restored with
     * HdModeSpin.setSelection(HdMode). isForHdChk switches between positions 0 and 1.
     */
    private static final String[] mAmountHDtypeAdapter = {"", "签字+盖章", "签字+签身份证", "签字+盖章+签身份证", "其他方式"};

    private String mManagePic,mManagePicMobile;

    private Spinner itemDescSpinner;
    private Spinner amountBzfSpinner;
    private Spinner mWithinRangeSpn;
    /**
     * Grand total set by amountTotalWatcher: freight plus insurance fee, delivery fee, transfer
     * and other fee, truncated to int. CheckData and both net-freight checks compare against it,
     * so it reflects the form only after that watcher has run.
     */
    private int printTotalFreightHJ;
        private EditText preOrderIdTxt;

    /**
     * Local SQLite access to department rows; both GetDeptInfo and the dept watcher query it by
     * the destination text.
     */
    private DeptInfoAccess deptInfoAccess;

    private EditText amountOts2Text, amountTransferText, amountYongjinText, amountShfTxt;

    private DialogShipperYjAdapter<UserInfo> adapter;

    private String mItemDesc;

    /**
     * Local shipper cache; the shipper-mobile focus handler looks up name and ID card in it by
     * mobile number.
     */
    private ShipperInfoDB shipperInfoDB;

    private EditText amountBxfTxt, amountBxfRateTxt, amountBzfTxt;

	private OrderYuWinPresenter mPresenter;

    /**
     * Read from the login preferences; the first fills the item name prefix box in initView.
     */
    String mPrefixItemName1 = null;
    String mPrefixItemName2 = null;

    /**
     * From the "BillIsForBidden" login preference; 1 makes CheckData reject every save from this
     * department.
     */
    private int mBillIsForBidden = 0;

    private Boolean isUpdName = false;
    private int AddrInfoType = 1;
    private String YDWIFIString = null;
    private String BQWIFIString = null;

    int lableCount = 0;
    /**
     * Payment kind code sent as AmountFreightPt. amountTotalWatcher sets 1 for a TF amount, 2 for
     * XF, 4 for HDF and 6 when two kinds are present. It is not reset when all three boxes are
     * empty, so it keeps the last value.
     */
    private int printTotalfreightType = 0;
    private String printAmountYj = "0";
    /**
     * These allocation figures, together with lableCount, are only initialised in this class.
     */
    double amountAllocReference = 0;
    double amountAllocReferenceStart = 0;
    double amountAllocReferenceEnd = 0;
    int amountAllocStart = 0;
    int amountAllocEnd = 0;
    /**
     * Freight total used for the grand total and for printTotalFreight; amountTotalWatcher resets
     * it to 0 on every change before choosing a payment kind.
     */
    int totalFieightYF = 0;
    int totalamountYJ = 0;
    /**
     * Piece total from packageQtyWatcher; it is reset to 0 on each change and stays 0 when no
     * package box has a value.
     */
    int totalCountQty = 0;

    /**
     * Null for a new entry. In edit mode it comes from the intent and is then replaced by the
     * loaded order's OrderId. It is sent as OrderId and cleared after each save.
     */
    private String mOrderId = null;

    private class OrderInsThread extends Thread {
        private final Handler handler;

        public OrderInsThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // errorList stays null when saveOrderHdr throws, so the catch reports the exception
            // text. If the save returns a list, its ErrorInfo is used instead.
            ErrorList errorList = null;
            try {
                errorList = saveOrderHdr();
                // An empty ErrorInfo is success. If getErrorList returns null, the field access
                // throws and the catch reports the exception.
                if (TextUtils.isEmpty(errorList.ErrorInfo)) {
                    Message msg = Message.obtain();
                    msg.what = STATE_FINISH;
                    msg.obj = "";
                    this.handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = STATE_ERROR;
                    msg.obj = errorList.ErrorInfo;
                    this.handler.sendMessage(msg);
                }
            } catch (Exception e) {
                Message msg = Message.obtain();
                msg.what = STATE_ERROR;
                msg.obj = errorList != null ? errorList.ErrorInfo : e.toString();
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Mode 2 converts a pre-order. clearAllContentText sets it back to 0 after the first save, so
     * later entries on the same screen are plain new orders.
     */
    int mOperatorType = 0;//0-新增运单；1-运单修改

    /**
     * Result of shipperMobileProgressThread; null means no row matched the mobile number.
     */
    OrderHdr mOrderHdr = null;
    String shipperMobile = null;
    String consigneeMobile = null;
    int mobileType = 0;//0-托运人；1-收货人;
    /**
     * Set to the member's name when a contract number matches.
     */
    String customerNameString = null;

    public String[] mitemDescNameStrings = null;
    public String[] mitemDepNameStrings = null;

    ErrorList errorList = new ErrorList();
    PrintOrderMessige printOrderMessige = new PrintOrderMessige();
    /**
     * Base service URL from the "URLType" preferences. It is passed to every OrderHdrHttpRequest
     * call; the pre-order lookup uses AppApplication.URL instead.
     */
    private String mURL = null;

    /**
     * Written by GetDeptDataThread before it posts STATE_FINISH.
     */
    private DeptMidInfo mDeptIsNeedMidway = null;
    /**
     * Decides which payment combinations are rejected: "1" forbids HDF alongside TF or XF, and "2"
     * forbids HDF alongside TF. Both amountTotalWatcher and CheckData apply this. The default is
     * "1" until a department row sets it.
     */
    private String mDiscDeptMode = "1";
    private String mDiscIsNeedMidway = "0";
    /**
     * Delivery-fee rate and bounds for the destination, from columns 10 to 12 of the department
     * row. Empty columns become 0 through setDefaultCost.
     */
    private double deptAmountShfRate = 0;
    private double deptMaxAmountShf = 0;
    private double deptMinAmountShf = 0;

    /**
     * Lower bound checked by CheckData against the delivery fee, only when delivery is checked and
     * the destination mode is "2".
     */
    private double lAmountShf = 0;
    /**
     * Copied from allocRate after a delivery fee lookup, and zeroed whenever delivery is
     * unchecked, the range check fails or the lookup errors. CheckData only enforces these bounds
     * while maxAmountShf is above 0.
     */
    private double minAmountShf = 0;
    private double maxAmountShf = 0;
    /**
     * Payment flags sent at save. amountTotalWatcher resets amountShfPt and amountOts3Pt to 0 on
     * every change and sets them to 2 when two freight kinds are present. amountOts1Pt is not
     * reset, so it keeps the kind most recently set.
     */
    private int amountShfPt = 0;
    private int amountOts1Pt = 0;
    private int amountOts3Pt = 0;
    /**
     * Last positive TF, XF and HDF amounts seen by amountTotalWatcher; they are not cleared when a
     * box is emptied.
     */
    private int totalAmountTf = 0;
    private int totalAmountXf = 0;
    private int totalAmountHdf = 0;
    /**
     * From the base-price reply. While it is 0, both net-freight checks pass without comparing
     * anything.
     */
    private int isFreightLock = 0;

    /**
     * The base price's ReferencePrice. checkAlloc2BaseFreight uses it for branch-company base
     * types when isBillFreightLock is 0.
     */
    private double alloc2BaseFreight = 0;
    private String baseDeptType = "";
    private int isBillFreightLock = 0;
    /**
     * Set only by the Save button. basePriceHandler clears it on the first reply, so only that
     * lookup continues into the save chain.
     */
    private Boolean isSuccess = false;
    /**
     * Commission customer found by ShipperYjPtThread; setBranchShipperYjInfo and
     * setExistingShipperYjInfo copy its holder details into the form.
     */
    private Customer yjCustomer = null;
    private String mPreOrderId = "";
    private Boolean isPrintOrder = false;
    private Boolean isPrintLabel = false;
    /**
     * True from the Save click until the chain inserts or fails. While it is set, base-price
     * replies do not overwrite the standard freight box, the insurance fee is not recomputed, and
     * fee lookups continue into the insert.
     */
    private boolean isSave = false;

    /**
     * Sent as a path segment of GetBasePrice5. It is "9" by default and after each clear, "3" in
     * edit mode, and "0" from the moment Save is pressed.
     */
    private String standfrigent = "9";
    /**
     * Set by setAmountBzf. Until then the watcher does not derive the insurance fee from the value
     * and the rate.
     */
    private boolean haveGetBzfRate = false;
    /**
     * The delivery checkbox listener and onActivityResult use the literal 100, which equals this
     * value.
     */
    private final int mMapRequestCode = 100;
    private final int mShipperRequestCode = 101;

    /**
     * Distance and coordinates chosen on the map. They are sent to GetAmountShf and saved as XLong
     * and YLati, and are reset to these defaults after each save.
     */
    private String mConsigneeDistance = "0";

    private String mConsigneeXLong = "0.00000";
    private String mConsigneeYLati = "0.00000";
    /**
     * mCalculation holds the presenter's rule, and mDeptCalculation the rule returned by the map
     * screen. getAmountShf sends the map's rule while mDeptCalculationType is true.
     */
    private int mCalculation = 0;
    private int mDeptCalculation = 0;
    private boolean mDeptCalculationType = false;
    /**
     * Defaults until setPrintConfig replaces them. With these values, 45 pieces give a label count
     * of 20 and 12 pieces give 12.
     */
    private String mPrintTotalQty = "40";
    private String mPrintQty = "20";

    /**
     * From the "IsStandShow" login preference; 0 shows the standard freight box and any other
     * value hides it.
     */
    private int isStandShow = 0;

    /**
     * Receives the edit-mode order load from ProgressThread, which writes mYuwinOrderHdr before it
     * posts. The state is read from the message Bundle.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int state = bundle.getInt("state");
            switch (state) {

                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, "数据查询错误!", Toast.LENGTH_SHORT).show();
                    break;
                case STATE_FINISH:

                    DialogUtil.cancelDialog();
                    // getYuwinOrderHdr returns null on an empty reply or a parse failure without
                    // throwing, so a finished load can still carry no order.
                    if (mYuwinOrderHdr != null) {
                        setOrderContent(mYuwinOrderHdr);
                    } else
                        Toast.makeText(context, "数据查询错误!", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Shared by ProgressThread (the loaded order) and GetOrderNoProgressThread (the new machine
     * number); whichever thread finishes last leaves its value here.
     */
    YuwinOrderHdr mYuwinOrderHdr = null;
    /**
     * Middle step of the save chain when orderNoChk is checked; it puts the fetched machine number
     * in the form before continuing.
     */
    private final Handler GetOrderNohandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int state = bundle.getInt("state");//数据获取的状态
            switch (state) {
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    isSave = false;
                    Toast.makeText(context, "未能获取机打票号!", Toast.LENGTH_SHORT).show();
                    break;
                case STATE_FINISH:

                    DialogUtil.cancelDialog();
                    // A null reply ends the save chain by clearing isSave.
                    if (mYuwinOrderHdr == null) {
                        isSave = false;
                        Toast.makeText(context, "数据查询错误!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Setting the number also fires deptAndInsuranceWatcher, which copies the
                        // last four characters into itemMidText; for example "A12345678" gives
                        // "5678".
                        orderNoText.setText(mYuwinOrderHdr.OrderNo);
                        // With delivery checked, the save continues through the delivery fee
                        // lookup, and its handler starts the insert. Otherwise the insert starts
                        // here, and only while isSave is still set.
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

    /**
     * The order number passed to ProgressThread in edit mode; it is emptied after a save.
     */
    String mOrderNo = null;

    /**
     * Last step of the save chain. It reads msg.what as sent by OrderInsThread.
     */
    private final Handler OrderInsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    // Captured before clearAllContentText empties the order box, so Print still
                    // uses the saved number.
                    printOrderNo = orderNoText.getText().toString();
                    mOrderNo = "";
                    String result = msg.obj.toString();
                    // A non-empty text reports a failed insert and leaves the form as entered.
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
                        // The print choices are read at the moment the save succeeds.
                        isPrintOrder = orderPrintChk.isChecked();
                        isPrintLabel = orderPrint.isChecked();
                        // Print runs before the form is cleared, because it reads the label count
                        // from orderPrintNo.
                        if (isPrintOrder || isPrintLabel) {
                            Print();
                            clearAllContentText();

                        } else {
                            clearAllContentText();
                            // In edit mode a save without printing closes the screen. After
                            // printing, the screen stays open with a cleared form.
                            if (mOperatorType == 1) {
                                finish();
                            }
                        }
                    }
                    break;
                case STATE_ERROR:

                    DialogUtil.cancelDialog();
                    ShowErrorDialog(msg.obj.toString());
                    isSave = false;

                    break;
            }
        }
    };

    /**
     * Fills shipper or consignee by mobileType from mOrderHdr. Both branches read the Consignee
     * fields, because GetConsigneeData returns rows shaped as consignees.
     */
    private final Handler shipperMobilehandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int state = bundle.getInt("state");//数据获取的状态
            switch (state) {
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, "数据查询错误!", Toast.LENGTH_SHORT).show();
                    break;
                case STATE_FINISH:
                    if (mOrderHdr == null) {
                        Toast.makeText(OrderYuWinActivity.this, "手机号不存在", Toast.LENGTH_SHORT).show();
                    } else {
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
    /**
     * Commission amount parsed by amountTotalWatcher; it is sent as the last path segment of
     * GetAllocRate.
     */
    int YJFAmountFieight = 0;

    /**
     * Result of the contract-number lookup, read from msg.what.
     */
    private final Handler contractNohandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_FINISH:
                    if (mCustomer == null) {
                        Toast.makeText(OrderYuWinActivity.this, "该会员不存在！", Toast.LENGTH_SHORT).show();
                    } else {
                        shipperText.setText(mCustomer.CustomerName);
                        shipperMobileText.setText(mCustomer.ContractMobile);
                        // The shipper name stays locked while a member matches; clearing the
                        // contract number unlocks it again.
                        shipperText.setEnabled(false);// 托运人不允许修改
                        contractNoText.setText(mCustomer.ContractNo);
                        customerNameString = mCustomer.CustomerName;
                    }

                    break;
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Member matched by contract number. While it is set, CheckData requires a positive COD amount
     * when a contract number is present, and requires the shipper name to equal the member name.
     */
    private Customer mCustomer = null;

    /**
     * mDeptIsNeedMidway must already hold the lookup result before STATE_FINISH is sent; it is
     * dereferenced without a null check.
     */
    private final Handler getDeptDatahandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int state = bundle.getInt("state");//数据获取的状态
            switch (state) {
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, "数据查询错误!", Toast.LENGTH_SHORT).show();
                    break;
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    // Only IsNeedMidway "1" copies the destination's delivery-fee rate and bounds;
                    // otherwise those keep their earlier values and the midway box is emptied.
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

    /**
     * Result of GetAllocRateThread. On error both allocation boxes are emptied.
     */
    private final Handler getAllocRateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    // A null allocRate means the service returned nothing, and the boxes keep
                    // their old values.
                    if (allocRate != null) {
                        amountAlloc1Txt.setText(String.valueOf(allocRate.Alloc1));
                        amountAlloc2Txt.setText(String.valueOf(allocRate.Alloc2));
                    }
                    break;

                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    amountAlloc1Txt.setText("");
                    amountAlloc2Txt.setText("");
            }
        }
    };
    /**
     * A "YouFinish" broadcast closes this screen. The receiver is registered in onCreate and
     * unregistered in onDestroy.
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
     * Decides which commission controls are editable after the shipper's commission lookup. The
     * first three branches depend only on the user, or on one fixed combination of department,
     * shipper and destination, and ignore the looked-up customer.
     */
    private final Handler shipperYjPtHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_FINISH:

                    // One fixed employee code unlocks the amount and type, but not the holder
                    // fields.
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
                        isYongJinExist = false;
                        Customer customer = (Customer) msg.obj;
                        if (customer == null) {
                            return;
                        }
                        // BillDeptName lists departments separated by "^". For example, "A^B" with
                        // mDeptName "B" sets isYongJinExist.
                        String[] stringArray = null;
                        if (!TextUtils.isEmpty(customer.BillDeptName)) {
                            stringArray = customer.BillDeptName.split("\\^");
                            for (String s : stringArray) {
                                if (mDeptName.equals(s)) {
                                    isYongJinExist = true;
                                    break;
                                }
                            }
                        }
                        // A department that is not listed continues only when its type is "分理处";
                        // other unlisted departments keep the controls unchanged.
                        if (!mDeptType.equals("分理处") && !isYongJinExist) {

                            return;
                        } else if (customer.YjPt.equals("1")) {
                            amountYongjinSpn.setSelection(0);
                            amountYongjinSpn.setEnabled(false);

                        } else if (customer.YjPt.equals("2")) {
                            amountYongjinSpn.setSelection(1);
                            amountYongjinSpn.setEnabled(false);

                        } else if (customer.YjPt.equals("3")) {
                            amountYongjinSpn.setSelection(0);
                            amountYongjinSpn.setEnabled(true);

                        }
                        // Stored for setYongJInInfo. Active 1 keeps the amount editable; any other
                        // value disables it and clears the amount and holder fields.
                        yjCustomer = customer;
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
                // Both a missing customer and a network failure land here. The role branches
                // behave as on success; otherwise the commission is disabled, cleared, and the
                // message is shown.
                case STATE_ERROR:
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

    /**
     * Handles every base-price reply. The save chain continues only when isSuccess is set.
     */
    private final Handler basePriceHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    BasePrice basePrice = (BasePrice) msg.obj;
                    if (basePrice != null) {

                        // During a save the box is not overwritten, so checkAllBaseFreight
                        // compares against the value shown before Save. The lock flags and
                        // alloc2BaseFreight still take the fresh reply.
                        if (!isSave) {
                            standardFreightTxt.setText(basePrice.ReferencePrice + "");
                        }
                        isFreightLock = basePrice.isFreightLock;
                        alloc2BaseFreight = basePrice.ReferencePrice;
                        baseDeptType = !TextUtils.isEmpty(basePrice.baseDeptType) ? basePrice.baseDeptType : "";
                        isBillFreightLock = basePrice.isBillFreightLock;
                    }
                    // Replies to base-price lookups started by focus changes stop here after
                    // updating the fields.
                    if (isSuccess) {
                        isSuccess = false;

                        // A failed net-freight check has already shown its message and only ends
                        // the chain.
                        if (checkIsFreightLock()) {

                            // With a machine number, the number is fetched first and its handler
                            // continues. Otherwise the insert starts directly, without a fresh
                            // delivery fee lookup.
                            if (orderNoChk.isChecked()) {
                                DialogUtil.createDialog("系统提示", "获取机打单", OrderYuWinActivity.this);
                                new GetOrderNoProgressThread(GetOrderNohandler).start();
                            } else {
                                DialogUtil.createDialog("系统提示", "保存中", OrderYuWinActivity.this);
                                new OrderInsThread(OrderInsHandler).start();
                            }

                        } else {
                            isSave = false;
                        }
                    }

                    break;
                // A failed base-price lookup clears both flags, ending any save in progress, and
                // empties the standard freight box.
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    isSuccess = false;
                    isSave = false;
                    standardFreightTxt.setText("");
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Receives the pre-order for mode 2 and copies it into the form.
     */
    private Handler preOrderHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    PreOrder preOrder = (PreOrder) msg.obj;
                    setPreOrderInfo(preOrder);
                    break;
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Handles delivery fee lookups. While isSave is set it also validates the fee and starts the
     * insert.
     */
    private final Handler getAmountShfHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    discDeptText.getText().toString().trim();
                    getTotalQty();
                    CommonUtil.formatContent(ItemKGText.getText().toString(), "0");
                    CommonUtil.formatContent(ItemCBM.getText().toString(), "0");

                    if (isSave) {
                        // Small shipments not marked special, where per-quantity editing is
                        // allowed, get two per piece in a locked box; for example, 4 pieces give
                        // 8.
                        if (!IsSpecialChk.isChecked() && mPresenter.getEditShfByQty() && computeAmountShfByCount()) {
                            amountShfTxt.setText(Integer.parseInt(getTotalQty()) * 2 + "");
                            amountShfTxt.setEnabled(false);

                            // CheckData runs again because the fee has just changed.
                            if (CheckData()) {
                                DialogUtil.createDialog("系统提示", "保存中", OrderYuWinActivity.this);
                                new OrderInsThread(OrderInsHandler).start();
                            } else {
                                isSave = false;
                            }
                        } else {
                            if (allocRate != null) {
                                // Destination type "1" with isShfLock 1 locks the fee box.
                                if ("1".equals(allocRate.deptType) && allocRate.isShfLock == 1) {
                                    amountShfTxt.setEnabled(false);
                                }
                                minAmountShf = allocRate.minAmountShf;
                                maxAmountShf = allocRate.maxAmountShf;
                                // For type "2" the entered fee must lie within the bounds. For
                                // example, min 10 and max 50 rejects 60 and stops the save.
                                if (allocRate.deptType.equals("2")) {
                                    double amountShf = Double.valueOf(amountShfTxt.getText().toString().trim());
                                    if (amountShf < minAmountShf || amountShf > maxAmountShf) {
                                        ToastUtils.showToast(context, "送货费允许录入值为" + minAmountShf + "元到" + maxAmountShf + "元");
                                        isSave = false;
                                        return;
                                    }
                                }
                            }
                            if (CheckData()) {
                                DialogUtil.createDialog("系统提示", "保存中", OrderYuWinActivity.this);
                                new OrderInsThread(OrderInsHandler).start();
                            } else {
                                isSave = false;
                            }

                        }
                    } else {
                        // Outside a save, the shortcut fee is set and the server's fee is not
                        // applied.
                        if (!IsSpecialChk.isChecked() && mPresenter.getEditShfByQty() && computeAmountShfByCount()) {
                            amountShfTxt.setText(Integer.parseInt(getTotalQty()) * 2 + "");
                            amountShfTxt.setEnabled(false);
                            return;
                        }
                        if (allocRate != null) {
                            // In edit mode the loaded fee is kept; otherwise the server's
                            // suggested fee replaces the box.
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

                // A failed lookup leaves an editable fee of 0 with zero bounds, so CheckData skips
                // the range check.
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    isSave = false;
                    amountShfTxt.setText("0");
                    amountShfTxt.setEnabled(true);
                    minAmountShf = 0;
                    maxAmountShf = 0;
            }
        }
    };

	// 异步加载运单信息
	private class ProgressThread extends Thread {
		private final Handler handler;
		public ProgressThread(Handler handler) {
			this.handler = handler;
		}
		public void run() {
			try {
				// mOrderNo comes from the intent extras set in onCreate.
				mYuwinOrderHdr = getYuwinOrderHdr(mOrderNo);
				Message m = handler.obtainMessage();
				Bundle b = new Bundle();
				// The result goes in the Bundle "state", which is what handler reads.
				b.putInt("state", STATE_FINISH);
				m.setData(b);
				handler.sendMessage(m);
			} catch (Exception e) {
				Message m = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				m.setData(b);
				handler.sendMessage(m);
			}
		}
	}
	/**
	 * 异步获取预订单信息
	 *
	 */
	private class PreOrderThread extends Thread {
		private Handler handler;
		public PreOrderThread(Handler handler) {
			this.handler = handler;
		}
		public void run() {
			super.run();
			try {
				// Three outcomes reach preOrderHandler: the pre-order, a not-found message when
				// the reply is empty, and a network message when anything throws.
				PreOrder preOrder = getPreOrderInfo();
				if (preOrder == null) {
					Message msg = handler.obtainMessage();
					msg.what = STATE_ERROR;
					msg.obj = "订单信息不存在";
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = STATE_FINISH;
					msg.obj = preOrder;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = handler.obtainMessage();
				msg.what = STATE_ERROR;
				msg.obj = "网络错误,连接失败,请重试";
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_yuwin_input);
		shipperInfoDB = new ShipperInfoDB(context);
		// permitAll lifts the thread-policy checks, including the one that rejects network calls
		// on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// 禁用软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Created before initListener, because the dept watcher queries it.
		deptInfoAccess = new DeptInfoAccess(context);
		// Must run before initView, which reads mYongJinStatus, mEmpName, isStandShow and the
		// department fields.
		getUserInfo();
		initView();
		// The presenter is created after the views and before the listeners that call it;
		// getPrintConfig asks it for the label thresholds.
		mPresenter = new OrderYuWinPresenter(this);
		mPresenter.getPrintConfig();
	
		initListener();
		// The intent must carry extras; OperatorType reads as 0 when it is absent.
		Bundle bundle = this.getIntent().getExtras();
		mOperatorType = bundle.getInt("OperatorType");
		if (mOperatorType == 1) {
			// Edit mode locks the order number and tells the base-price service "3".
			standfrigent = "3";
			mOrderNo = bundle.getString("OrderNo");
			mOrderId = bundle.getString("OrderId");
			orderNoText.setEnabled(false);
			orderNoChk.setEnabled(false);
			// Checking orderPrint here fires its listener, so orderPrintString becomes "1" for
			// edits.
			orderPrintChk.setChecked(true);
			orderPrint.setChecked(true);
			DialogUtil.createDialog("系统提示", "数据加载中...", OrderYuWinActivity.this);
			new ProgressThread(handler).start();		
		}else if (mOperatorType == 2) {
			mPreOrderId = bundle.getString("PreOrderId");
			DialogUtil.createDialog("系统提示", "数据加载中...", OrderYuWinActivity.this);
			new PreOrderThread(preOrderHandler).start();
		} else {
			// Only new entries reach this call.
			amountAllocText();
		}
		// Shows mPreOrderId, which mode 2 has already set from the extras.
		initContent();
		// Any "YouFinish" broadcast closes this screen.
		IntentFilter inFilter = new IntentFilter("YouFinish");
		registerReceiver(mFinishReceiver, inFilter);
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(mFinishReceiver);
		super.onDestroy();
	}

	/**
	 * 从发货人列表返回的Intent中获取寄件人基础信息
	 */
	private void autoGetShipperInfo(Intent intent) {
		// Reads the putIdCard, putName and putMobile extras from the shipper list's result.
		shipperIdCardTxt.setText(intent.getStringExtra("putIdCard"));
		shipperText.setText(intent.getStringExtra("putName"));
		shipperMobileText.setText(intent.getStringExtra("putMobile"));
	}

	/**
	 * 获取当前用户和打印机信息
	 *
	 */
	private void getUserInfo() {
		// Every key falls back to null or 0 when absent. DefaultItemPkg is read twice with the
		// same result.
		SharedPreferences sp = getSharedPreferences("UserLoginInfo", MODE_PRIVATE);
		mDeptId = sp.getString("DeptId", null);
		mEmpCode = sp.getString("EmpCode", null);
		mEmpName = sp.getString("EmpName", null);
		mDeptName = sp.getString("DeptName", null);
		mDeptType = sp.getString("DeptType", null);
		mDeptMode = sp.getString("DeptMode", null);
		mPrefixItemName1 = sp.getString("PrefixItemName1", null);
		mPrefixItemName2 = sp.getString("PrefixItemName2", null);
		mDefaultItemName = sp.getString("DefaultItemName", null);
		mDefaultItemPkg = sp.getString("DefaultItemPkg", null);
		mDefaultItemPkg = sp.getString("DefaultItemPkg", null);
		mYongJinStatus = sp.getInt("YongJinStatus", 0);
		mBillIsForBidden = sp.getInt("BillIsForBidden", 0);
		mBankAccount = sp.getString("BankAccount", null);
		mManagePic = sp.getString("ManagePic", null);
		mManagePicMobile = sp.getString("ManagePicMobile", null);
		isStandShow = sp.getInt("IsStandShow", 0);
		// Printer addresses default to empty strings.
		SharedPreferences spAddrInfo = context.getSharedPreferences("AddrInfoType", MODE_PRIVATE);
		blueOrderAddr = spAddrInfo.getString("OrderMacAddr", "");
		blueLabelAddr = spAddrInfo.getString("LabelMacAddr", "");
		SharedPreferences sp2 = getSharedPreferences("URLType", MODE_PRIVATE);
		// Base URL for every OrderHdrHttpRequest call.
		mURL = sp2.getString("URLType", null);
	}

	// 控件初始化
	public void initView() {

		saveBtn = (Button) findViewById(R.id.YW_Edit_saveBtn);
		orderNoChk = (CheckBox) findViewById(R.id.YW_Edit_OrderNoChk);
		orderPrint = (CheckBox) findViewById(R.id.YW_Edit_OrderPrint);
		orderPrintNo = (EditText) findViewById(R.id.YW_Edit_OrderPrintNO);
		// The label count is set only by code.
		orderPrintNo.setEnabled(false);
		orderPrintChk = (CheckBox) findViewById(R.id.YW_Edit_orderPrintYD);
		IsSpecialChk = (CheckBox) findViewById(R.id.YW_Edit_IsSpecialChk);
		IsRapidChk = (CheckBox) findViewById(R.id.YW_Edit_IsRapidChk);
		IsTransOutChk = (CheckBox) findViewById(R.id.YW_Edit_IsTransOutChk);
		imageView = (ImageView) findViewById(R.id.logo_top);
		orderNoText = (EditText) findViewById(R.id.YW_Edit_OrderNoTxt);
		preOrderIdTxt = (EditText) findViewById(R.id.orderYuwinInput_preOrderId);
		discDeptText = (AutoCompleteTextView) findViewById(R.id.YW_Edit_discDeptNameTxt);
		finalDeptNameTxt = (EditText) findViewById(R.id.YW_Edit_finalDeptNameTxt);
		midwayDeptNameTxt = (EditText) findViewById(R.id.YW_Edit_midwayDeptNameTxt);
		itemPrefixText = (EditText) findViewById(R.id.YW_Edit_itemPrefixTxt);
		// The three item name parts are derived values and cannot be typed.
		itemPrefixText.setEnabled(false);
		itemMidText = (EditText) findViewById(R.id.YW_Edit_itemMidTxt);
		itemMidText.setEnabled(false);
		itemLastText = (EditText) findViewById(R.id.YW_Edit_itemLastTxt);
		itemLastText.setEnabled(false);
		contractNoText = (EditText) findViewById(R.id.YW_Edit_contractNoTxt);
		amountCodText = (EditText) findViewById(R.id.YW_Edit_amountCodTxt);
		shipperIdCardTxt = (EditText) findViewById(R.id.YW_Edit_shipperIdCardTxt);
		shipperText = (EditText) findViewById(R.id.YW_Edit_shipperTxt);
		shipperMobileText = (EditText) findViewById(R.id.YW_Edit_shipperMobileTxt);
		shipperInfoBtn = (Button) findViewById(R.id.YW_Btn_ShipperInfoBtn);
		consigneeText = (EditText) findViewById(R.id.YW_Edit_consigneeTxt);
		consigneeMobileText = (EditText) findViewById(R.id.YW_Edit_consigneeMobileTxt);
		consigneeAddressText = (EditText) findViewById(R.id.YW_Edit_consigneeAddressTxt);
		amountTFTxt = (EditText) findViewById(R.id.YW_Edit_amountTF_Txt);
		amountXFTxt = (EditText) findViewById(R.id.YW_Edit_amountXF_Txt);
		amountYJTxt = (EditText) findViewById(R.id.YW_Edit_amountYJ_Txt);
		amountKFTxt = (EditText) findViewById(R.id.YW_Edit_amountKF_Txt);
		amountHDFTxt = (EditText) findViewById(R.id.YW_Edit_amountHDF_Txt);
		standardFreightTxt = (EditText) findViewById(R.id.YW_Edit_StandardFreightTxt);
		// isStandShow 0 shows the standard freight box.
		standardFreightTxt.setVisibility(isStandShow == 0?View.VISIBLE : View.GONE);
		amountBxfTxt = (EditText) findViewById(R.id.YW_Edit_amountBxfTxt);
		amountBxfRateTxt = (EditText) findViewById(R.id.YW_Edit_amountBxfRateTxt);
		amountBzfTxt = (EditText) findViewById(R.id.YW_Edit_amountBzfTxt);
		// The insurance fee is computed by the watcher; setAmountBzf enables it for members.
		amountBzfTxt.setEnabled(false);

		amountShfTxt = (EditText) findViewById(R.id.YW_Edit_amountShfTxt);
		isForDeliveryCheBoX = (CheckBox) findViewById(R.id.YW_Edit_isForDelivery);
		amountTransferText = (EditText) findViewById(R.id.YW_Edit_amountTransferTxt);
		itemDescText = (EditText) findViewById(R.id.YW_Edit_itemDisc1Txt);
		itemPkgZText = (EditText) findViewById(R.id.YW_Edit_Z_itemQty1Txt);
		itemPkgDText = (EditText) findViewById(R.id.YW_Edit_D_itemQty1Txt);
		itemPkgTText = (EditText) findViewById(R.id.YW_Edit_T_itemQty1Txt);
		itemPkgQTText = (EditText) findViewById(R.id.YW_Edit_QT_itemQty1Txt);
		orderRemarkText = (EditText) findViewById(R.id.YW_Edit_orderRemarkTxt);
		amountAlloc1Txt = (EditText) findViewById(R.id.YW_Edit_amountAlloc1Txt);
		amountAlloc2Txt = (EditText) findViewById(R.id.YW_Edit_amountAlloc2Txt);
		isForHdChk = (CheckBox) findViewById(R.id.YW_Edit_isForHdChk);
		HdModeSpin = (Spinner) findViewById(R.id.YW_Edit_HdModeSpn);
		moreOrderCodChk = (CheckBox) findViewById(R.id.YW_Edit_moreOrderCodChk);
		amountHJFreightEdit = (EditText) findViewById(R.id.YW_Edit_AmountFreightHJ);
		// The grand total is computed only by amountTotalWatcher.
		amountHJFreightEdit.setEnabled(false);
		amountYongjinText = (EditText) findViewById(R.id.YW_Edit_amountYongjinTxt);
		// Other YongJinStatus values leave the layout's default.
		if (mYongJinStatus == 0) {
			amountYongjinText.setEnabled(false);
		} else if (mYongJinStatus == 1) {
			amountYongjinText.setEnabled(true);
		}
		yjTelTxt = (EditText) findViewById(R.id.YW_Edit_yjTelTxt);
		yjNameTxt = (EditText) findViewById(R.id.YW_Edit_yjNameTxt);
		yjCardIdTxt = (EditText) findViewById(R.id.YW_Edit_yjCardIdTxt);
		ismoreShipperChk = (CheckBox) findViewById(R.id.YW_Edit_moreShipperChk);
		itemDescSpinner = (Spinner) findViewById(R.id.ItemDescspinner);
		amountOts2Text = (EditText) findViewById(R.id.YW_Edit_amountOts2Txt);
		orderInputUser = ((EditText) findViewById(R.id.YW_Edit_orderUserNamekTxt));
		orderInputUser.setText(mEmpName);
		amountYongjinSpn = (Spinner) findViewById(R.id.YW_Edit_amountYongjinSpn);
		amountBzfSpinner = (Spinner) findViewById(R.id.YW_Edit_amountBzfSpn);
		// Insurance payment starts at position 1.
		amountBzfSpinner.setSelection(1);
		
		ItemKGText = (EditText) findViewById(R.id.YW_Edit_itemKG);
		ItemCBM = (EditText) findViewById(R.id.YW_Edit_itemCBM);
		ItemFreight = (EditText) findViewById(R.id.YW_Edit_ReferenceFreight);
		ItemFreight.setEnabled(false);
        mWithinRangeSpn = (Spinner) findViewById(R.id.YW_Edit_withinRangeSpn);
        
		amountYongJinTypeAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, mAmountYongJinTypeAdapter);
		amountYongJinTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		amountYongjinSpn.setAdapter(amountYongJinTypeAdapter);
		amountYongjinSpn.setVisibility(View.VISIBLE);

		amountHDtypeAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, mAmountHDtypeAdapter);
		amountHDtypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		HdModeSpin.setAdapter(amountHDtypeAdapter);
		HdModeSpin.setVisibility(View.VISIBLE);
		
		itemPrefixText.setText(mPrefixItemName1);
		// Same role rule as shipperYjPtHandler: these users may always edit the commission and
		// holder fields.
		if (mDeptName.equals("鸿泰调度室") || mDeptType.equals("仓库")
				|| (mDeptType.equals("分公司") && mDeptMode.equals("2"))) {
			amountYongjinText.setEnabled(true);
			amountYongjinSpn.setEnabled(true);
			yjCardIdTxt.setEnabled(true);
			yjNameTxt.setEnabled(true);
			yjTelTxt.setEnabled(true);
		}
	}

    private void initListener() {
        shipperInfoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OrderYuWinActivity.this, ShipperInfoSetActivity.class);
                // Result code 101 is handled by autoGetShipperInfo.
                OrderYuWinActivity.this.startActivityForResult(intent, mShipperRequestCode);
            }
        });
        orderNoChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // A machine number is assigned by the server, so typing one is blocked and both
                // print boxes are forced on.
                if (orderNoChk.isChecked()) {
                    orderNoText.setEnabled(false);
                    orderPrintChk.setChecked(true);
                    orderPrint.setChecked(true);
                } else {
                    orderNoText.setEnabled(true);
                }

            }
        });
        itemDescSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) {

                // mitemDescNameStrings must be assigned before this spinner reports a selection.
                if (mitemDescNameStrings.length > 0) {
                    String itemDesc = parent.getItemAtPosition(arg2).toString();
                    // In edit mode the loaded goods description is kept.
                    if (mOperatorType != 1)
                        itemDescText.setText(itemDesc);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        isForDeliveryCheBoX.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Small shipments skip the map and use the quantity shortcut.
                    if (!IsSpecialChk.isChecked() && mPresenter.getEditShfByQty()) {
                        if (computeAmountShfByCount()) {
                            DialogUtil.createDialog("温馨提示", "送货费计算中...", context);
                            new GetAmountShfThread(getAmountShfHandler).start();
                            return;
                        }
                    }
                   double itemWeight = Double.valueOf(CommonUtil.judgmentCostValue(ItemKGText.getText().toString()));
                    // The presenter decides from the weight whether the map opens. The map result
                    // is handled in onActivityResult under request 100.
                    if (mPresenter.getCanOpenMap(itemWeight)) {
                        DeptInfo selectDeptInfo = mPresenter.getDiscDeptInfo();
                        Intent intent = new Intent(OrderYuWinActivity.this, LocationActivity.class);
                        intent.putExtra("XLONG", selectDeptInfo.XLong);
                        intent.putExtra("YLATI", selectDeptInfo.YLati);
                        intent.putExtra("CITYNAME",selectDeptInfo.City);
                        intent.putExtra("CalculationType",mDeptCalculationType);
                        Log.e("TAG","XLONG  "+selectDeptInfo.XLong+"YLATI "+selectDeptInfo.YLati);
                        startActivityForResult(intent,100);
                    } else {
                        // checkAmountShf shows which field is missing, and the fee is then zeroed.
                        if (checkAmountShf()) {
                            DialogUtil.createDialog("温馨提示", "送货费计算中...", context);
                            new GetAmountShfThread(getAmountShfHandler).start();
                        } else {
                            amountShfTxt.setText("0");
                            minAmountShf = 0;
                            maxAmountShf = 0;
                            return;
                        }
                    }

                } else {
                    // Unchecking delivery clears the fee and its bounds, so CheckData skips the
                    // range check.
                    amountShfTxt.setText("0");
                    minAmountShf = 0;
                    maxAmountShf = 0;
                }

            }

        });
        mWithinRangeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // With delivery checked, a failed range check zeroes the fee and a passed check
                // recomputes it.
                if (isForDeliveryCheBoX.isChecked() && !checkAmountShf()) {
                    amountShfTxt.setText("0");
                    minAmountShf = 0;
                    maxAmountShf = 0;
                    return;
                }

                if (isForDeliveryCheBoX.isChecked()) {

                    DialogUtil.createDialog("温馨提示", "送货费计算中...", context);
                    new GetAmountShfThread(getAmountShfHandler).start();// 计算系统默认送货费
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        IsSpecialChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The special flag changes the fee rules, so the fee is recomputed while delivery
                // is on.
                if (isForDeliveryCheBoX.isChecked()) {
                    DialogUtil.createDialog("温馨提示", "送货费计算中...", context);
                    new GetAmountShfThread(getAmountShfHandler).start();// 计算系统默认送货费
                }

            }
        });
        amountShfTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // CheckData runs before the chain starts. It runs again in the delivery fee
                // handler when a fee is recomputed.
                if (CheckData()) {
                    // Holder details are filled before the chain, so the saved record carries
                    // them.
                    setYongJInInfo();
                    isSuccess = true;
                    isSave = true;
                    // Tells GetBasePrice5 that this lookup belongs to a save.
                    standfrigent = "0";
                    DialogUtil.createDialog("系统提示", "保存中", OrderYuWinActivity.this);
                    // 执行获取基准价格操作
                    new BasePriceThread(basePriceHandler).start();
                }
            }

        });
        isForHdChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box selects the first real HD mode; unchecking returns to the blank
                // one.
                if (isChecked) {
                    HdModeSpin.setSelection(1);
                } else {
                    HdModeSpin.setSelection(0);
                }
            }
        });
        orderPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This is the only place orderPrintString is set.
                if (orderPrint.isChecked()) {
                    orderPrintString = "1";
                } else {
                    orderPrintString = "0";
                }
            }
        });
        // Shared by the order number, destination, insured value and rate boxes. Both halves run
        // whichever field changed.
        final TextWatcher deptAndInsuranceWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (discDeptText.getText().length() > 0) {
                    // Every non-empty change rebuilds the autocomplete list.
                    GetDeptInfo(discDeptText.getText().toString());// 目的网点变更或者删除之后触发验证
                    String discDeptTxt = discDeptText.getText().toString();
                    // From two characters on, the last matching row's values win every destination
                    // field.
                    if (discDeptText.length() >= 2) {
                        Cursor deptInfoCur = deptInfoAccess.select(discDeptTxt);
                        if (deptInfoCur != null && deptInfoCur.getCount() > 0) {
                            mitemDepNameStrings = new String[deptInfoCur.getCount()];
                            while (deptInfoCur.moveToNext()) {
                                mDiscDeptType = deptInfoCur.getString(5);
                                mDiscIsNeedMidway = deptInfoCur.getString(7);
                                mDiscDeptName = deptInfoCur.getString(8);
                                mDiscDeptMode = deptInfoCur.getString(9);
                                // setDefaultCost maps empty columns to "0", so parsing does not
                                // fail.
                                deptMaxAmountShf = Double.parseDouble(setDefaultCost(deptInfoCur.getString(10)));
                                deptMinAmountShf = Double.parseDouble(setDefaultCost(deptInfoCur.getString(11)));
                                deptAmountShfRate = Double.parseDouble(setDefaultCost(deptInfoCur.getString(12)));
                                discIsForBidden = Integer.parseInt(setDefaultCost(deptInfoCur.getString(14)));
                            }
                            midwayDeptNameTxt.setText(mDiscDeptName);
                        }
                        if (deptInfoCur != null) {
                            deptInfoCur.close();
                        }
                    }
                } else {
                    // Emptying the destination clears the final destination box.
                    finalDeptNameTxt.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String orderNoTxt = orderNoText.getText().toString();
                // The fee is derived only after the member rate is known and not during a save.
                if (haveGetBzfRate && !isSave) {
                    String amountBxfRate = amountBxfRateTxt.getText().toString();
                    // Spaces are removed from the rate, and an empty rate counts as 0.
                    double amountBxfRateNum = Double.parseDouble(TextUtils.isEmpty(amountBxfRate) ? "0" : amountBxfRate.replaceAll(" ", ""));
                    double amountBxfNum = Double.parseDouble(!TextUtils.isEmpty(amountBxfTxt.getText().toString().trim())?amountBxfTxt.getText().toString():"0");
                   String ItemPkgZText = itemPkgZText.getText().toString().trim();
                   String ItemPkgDText = itemPkgDText.getText().toString().trim();
                   String ItemPkgTText = itemPkgTText.getText().toString().trim();
                   String ItemPkgQTText = itemPkgQTText.getText().toString().trim();
                    // The "0" prefix lets empty boxes parse as 0, so "12" parses from "012" as 12.
                    int zengquantity = Integer.valueOf("0"+ItemPkgZText).intValue();
                    int danquantity = Integer.valueOf("0"+ItemPkgDText).intValue();
                    int dianquantity = Integer.valueOf("0"+ItemPkgTText).intValue();
                    int qitaquantity = Integer.valueOf("0"+ItemPkgQTText).intValue();
                    int sumquantity = zengquantity+danquantity+dianquantity+qitaquantity;
                    // The same prefix works for decimals; "1.5" parses from "01.5" as 1.5.
                    double ItemKG = Double.valueOf("0"+ItemKGText.getText().toString().trim());
                    double MaxInsuranceFee = 100000d;
                    // The insurance cap depends on piece count and weight. A single piece under
                    // 100 kg is capped at 5000. A single piece of 100 kg or more is capped at
                    // weight × 100, so 150 kg gives 15000. Every other case is capped at 100000.
                    if (sumquantity==1&&ItemKG<100){
                        MaxInsuranceFee = 5000d;
                    }else if (sumquantity==1&&ItemKG>=100){//自定义单位保价上限 = 重量*100
                        MaxInsuranceFee =ItemKG*100;
                    }else {
                        MaxInsuranceFee = 100000d;
                    }
                    // Writing the capped value back fires this watcher again. The rerun stops
                    // because the written value, the cap's whole part, does not exceed the cap.
                    if (amountBxfNum > MaxInsuranceFee) {

                        ToastUtils.showToast(OrderYuWinActivity.this, "保价费超过最高标准");
                        // 15000.0 is shown as "15000", and 15005.000000000002 as "15005".
                        String maxFeeStr = String.valueOf((long) MaxInsuranceFee);
                        amountBxfTxt.setText(maxFeeStr);
                        amountBxfNum = MaxInsuranceFee;
                    }
                    // Reached when a single heavy piece has a cap above 100000. For example, 2000
                    // kg gives a cap of 200000, which is then cut to 100000.
                    if (amountBxfNum > 100000) {

                        ToastUtils.showToast(OrderYuWinActivity.this, "单票保价费不允许超过10万");
                        // The text written here is "100000.0".
                        amountBxfTxt.setText(100000.0 + "");
                        amountBxfNum = 100000;

                    }
                    // Fee is the insured value times the rate divided by 1000, rounded up. For
                    // example, 20000 at rate 3 gives 60, and 5000 at 1.5 gives 8.
                    double bxfValue = Math.ceil(amountBxfNum * amountBxfRateNum * 0.001);

                    amountBzfTxt.setText(String.valueOf((int) bxfValue));
                }
                // Only numbers longer than four characters fill itemMidText; shorter ones clear
                // it.
                if (orderNoTxt.length() > 4) {
                    itemMidText.setText(orderNoTxt.substring(orderNoTxt.length() - 4,
                            orderNoTxt.length()));
                    itemMidText.selectAll();
                } else {
                    itemMidText.setText("");
                }

            }
        };
        orderNoText.addTextChangedListener(deptAndInsuranceWatcher);
        discDeptText.addTextChangedListener(deptAndInsuranceWatcher);
        amountBxfTxt.addTextChangedListener(deptAndInsuranceWatcher);
        amountBxfRateTxt.addTextChangedListener(deptAndInsuranceWatcher);
        // Runs for the goods fields and the shipper mobile box. Leaving any of them refreshes
        // related lookups.
        final View.OnFocusChangeListener priceLookupFocusListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String shipperMobileTxt = shipperMobileText.getText().toString();
                String discDeptTxt = discDeptText.getText().toString();
                String consigneeMobileTxt = consigneeMobileText.getText().toString();
                // An empty mobile only re-enables the type spinner and returns before the switch
                // below.
                if (v.getId() == R.id.YW_Edit_shipperMobileTxt && !hasFocus) {
                    if (shipperMobileTxt == null || shipperMobileTxt.equals("")) {
                        amountYongjinSpn.setEnabled(true);
                        return;
                    } else {
                        getShipperInfo(shipperMobileTxt);
                        Log.e("TAG"," shipperMobileText  ");
                        // The commission lookup and the presenter's shipper lookup both use the
                        // mobile just left.
                        new ShipperYjPtThread(shipperYjPtHandler).start();
                        mPresenter.getShipperInfo(shipperMobileTxt, mDeptName);
                    }
                }
                switch (v.getId()) {
                    case R.id.YW_Edit_shipperMobileTxt:
                        if (!hasFocus) {

                            // Leaving the shipper mobile also refreshes the insurance rate and the
                            // map decision.
                            mPresenter.getAmountBzfRate();
                            mPresenter.getShipperOpenMapInfo(mDeptName, shipperMobileTxt, discDeptTxt, consigneeMobileTxt);
                        }
                        break;
                    case R.id.YW_Edit_consigneeMobileTxt:
                        if (!hasFocus) {
                            mPresenter.getShipperOpenMapInfo(mDeptName, shipperMobileTxt, discDeptTxt, consigneeMobileTxt);
                        }
                        break;
                    // Leaving a goods field refreshes the base price. isSuccess is not set here,
                    // so only the displayed fields change.
                    case R.id.YW_Edit_itemKG:
                    case R.id.YW_Edit_itemCBM:
                    case R.id.YW_Edit_itemDisc1Txt:
                    case R.id.YW_Edit_Z_itemQty1Txt:
                    case R.id.YW_Edit_D_itemQty1Txt:
                    case R.id.YW_Edit_T_itemQty1Txt:
                    case R.id.YW_Edit_QT_itemQty1Txt:
                        if (!hasFocus) {

                            // 执行获取基准价格操作
                            mPresenter.getAmountBzfRate();
                            new BasePriceThread(basePriceHandler).start();
                            if (v.getId() == R.id.YW_Edit_itemDisc1Txt) {
                                // A goods description change can set a fixed commission.
                                editAmountYongJin();
                            }
                        }
                        break;
                    default:
                        break;
                }

            }

            // Fills the ID card from the local cache when both name and card are known.
            private void getShipperInfo(String shipperMobileTxt) {
                String shipperName = shipperInfoDB.selectByMobile(shipperMobileTxt).ShipperName;
                String shipperIdCard = shipperInfoDB.selectByMobile(shipperMobileTxt).ShipperIdCard;
                // A missing name or card leaves the form unchanged.
                if (TextUtils.isEmpty(shipperName) || TextUtils.isEmpty(shipperIdCard)) return;
                shipperIdCardTxt.setText(shipperIdCard);
                // The name is written only when no contract number is entered, so a member-locked
                // name stays.
                if (!TextUtils.isEmpty(contractNoText.getText().toString().trim()) && !TextUtils.isEmpty(contractNoText.getText().toString().trim()))
                    return;
                shipperText.setText(shipperName);
            }
        };
        consigneeMobileText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The presenter looks up the consignee by mobile within this department.
                    mPresenter.getConsigneeInfo(consigneeMobileText.getText().toString().trim(), mDeptName);
                }
            }
        });
        discDeptText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Leaving the destination refreshes destination info, the map decision and
                    // commission eligibility.
                    mPresenter.getDiscDeptInfo(discDeptText.getText().toString().trim());
                    mPresenter.getShipperOpenMapInfo(mDeptName, shipperMobileText.getText().toString().trim()
                            , discDeptText.getText().toString().trim(), consigneeMobileText.getText().toString().trim());
                    new ShipperYjPtThread(shipperYjPtHandler).start();
                }
            }
        });

        itemDescText.setOnFocusChangeListener(priceLookupFocusListener);
        shipperMobileText.setOnFocusChangeListener(priceLookupFocusListener);
        ItemKGText.setOnFocusChangeListener(priceLookupFocusListener);
        ItemCBM.setOnFocusChangeListener(priceLookupFocusListener);
        itemPkgZText.setOnFocusChangeListener(priceLookupFocusListener);
        itemPkgDText.setOnFocusChangeListener(priceLookupFocusListener);
        itemPkgTText.setOnFocusChangeListener(priceLookupFocusListener);
        itemPkgQTText.setOnFocusChangeListener(priceLookupFocusListener);
        contractNoText.setOnFocusChangeListener(new View.OnFocusChangeListener() { // 合同号码失去焦点触发事件

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String contractNo;
                    contractNo = contractNoText.getText().toString();
                    // Clearing the contract number also clears the member, the shipper name and
                    // mobile and makes the name editable again.
                    if (TextUtils.isEmpty(contractNo)) {
                        mCustomer = null;
                        shipperText.setText("");
                        shipperMobileText.setText("");
                        shipperText.setEnabled(true);
                        return;
                    }
                    if (contractNo.length() > 0) {
                        // The lookup result goes to contractNohandler.
                        new contractNoProgressThread(contractNohandler).start();
                    }
                }
            }
        });

        // Rebuilds the package text, piece total and label count. For example, 3 in the 纸 box and
        // 2 in the 袋 box give "3纸2袋" and a count of 5.
        TextWatcher packageQtyWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String itemPkgZ, itemPkgD, itemPkgT, itemPkgQT;
                itemPkgZ = itemPkgZText.getText().toString();
                itemPkgD = itemPkgDText.getText().toString();
                itemPkgT = itemPkgTText.getText().toString();
                itemPkgQT = itemPkgQTText.getText().toString();

                printItemPkg = "";
                int itemQty = 0;
                totalCountQty = 0;
                if (itemPkgZ != null && !itemPkgZ.equals("")) {
                    printItemPkg = (printItemPkg + itemPkgZ) + "纸";
                    itemQty += Integer.parseInt(itemPkgZ);
                }
                if (itemPkgD != null && !itemPkgD.equals("")) {
                    printItemPkg = (printItemPkg + itemPkgD) + "袋";
                    itemQty += Integer.parseInt(itemPkgD);
                }
                if (itemPkgT != null && !itemPkgT.equals("")) {
                    printItemPkg = (printItemPkg + itemPkgT) + "桶";
                    itemQty += Integer.parseInt(itemPkgT);
                }
                if (itemPkgQT != null && !itemPkgQT.equals("")) {
                    printItemPkg = (printItemPkg + itemPkgQT) + "其他";
                    itemQty += Integer.parseInt(itemPkgQT);
                }
                // An all-empty package set clears the piece count but keeps the last label count.
                if (itemQty != 0) {
                    printItemQty = "" + itemQty;
                    totalCountQty = itemQty;
                    itemLastText.setText(printItemQty);
                    // When the piece count exceeds mPrintTotalQty, the print count is the
                    // server's mPrintQty. Otherwise it equals the piece count.
                    if (itemQty > Integer.valueOf(mPrintTotalQty)) {
                        orderPrintNo.setText(mPrintQty);
                    } else {
                        orderPrintNo.setText(printItemQty);
                    }
                } else {
                    itemLastText.setText("");
                }
                // 包装件数变化，处理金额及所有的跟件数相关的钱
                editAmountYongJin();
            }
        };

        itemPkgZText.addTextChangedListener(packageQtyWatcher);
        itemPkgDText.addTextChangedListener(packageQtyWatcher);
        itemPkgTText.addTextChangedListener(packageQtyWatcher);
        itemPkgQTText.addTextChangedListener(packageQtyWatcher);
        // Recomputes the payment kind, payment flags and grand total whenever a money box or the
        // destination changes.
        TextWatcher amountTotalWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                totalFreightTF = amountTFTxt.getText().toString();
                totalFreightXF = amountXFTxt.getText().toString();
                totalFreightHDF = amountHDFTxt.getText().toString();

                String deliveryFeeTxt = amountShfTxt.getText().toString();
                String amountTransferTxt = amountTransferText.getText().toString();
                String yongjinTxt = amountYongjinText.getText().toString();
                String amountBzfStr = amountBzfTxt.getText().toString();
                String amountOts2Txt = amountOts2Text.getText().toString();

                String totalFreightTFTxt = amountTFTxt.getText().toString();
                String totalFreightAFTxt = amountXFTxt.getText().toString();
                String totalFreightHDTxt = amountHDFTxt.getText().toString();

                totalFreightTFTxt = totalFreightTFTxt.equals("") || totalFreightTFTxt == null ? "0" : totalFreightTFTxt;
                totalFreightAFTxt = totalFreightAFTxt.equals("") || totalFreightAFTxt == null ? "0" : totalFreightAFTxt;
                totalFreightHDTxt = totalFreightHDTxt.equals("") || totalFreightHDTxt == null ? "0" : totalFreightHDTxt;

                int totalFreightTF = Integer.parseInt(totalFreightTFTxt);
                int totalFreightAF = Integer.parseInt(totalFreightAFTxt);
                int totalFreightHD = Integer.parseInt(totalFreightHDTxt);

                totalFieightYF = 0;
                amountShfPt = 0;
                amountOts3Pt = 0;
                // Each positive kind overwrites the previous one, so HDF beats XF and XF beats TF.
                // For example, TF 50 alone gives type 1 and a freight total of 50.
                if (totalFreightTF > 0) {
                    printTotalfreightType = 1;
                    totalFieightYF = totalFreightTF;
                    totalAmountTf = totalFreightTF;
                    amountOts1Pt = 1;
                }
                if (totalFreightAF > 0) {
                    printTotalfreightType = 2;
                    totalFieightYF = totalFreightAF;
                    totalAmountXf = totalFreightAF;
                    amountOts1Pt = 2;
                }
                if (totalFreightHD > 0) {
                    printTotalfreightType = 4;
                    totalFieightYF = totalFreightHD;
                    totalAmountHdf = totalFreightHD;
                    amountOts1Pt = 4;
                }
                // A rejected combination returns early, so the grand total keeps its previous
                // value.
                if (mDiscDeptMode.equals("1")) {  // 省内开单规则-回单付不能与提付或现付同时开
                    if (totalFreightTF > 0) {
                        if (totalFreightHD > 0) {
                            Toast.makeText(context, "省内双方付的付款方式只能是提付和现付!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (totalFreightAF > 0) {
                        if (totalFreightHD > 0) {
                            Toast.makeText(context, "省内双方付的付款方式只能是提付和现付!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                } else if (mDiscDeptMode.equals("2")) { // 省外开单规则-不能同时开提付和回单付
                    if (totalFreightTF > 0) {
                        if (totalFreightHD > 0) {
                            Toast.makeText(context, "省外双方付的付款方式不能是提付和回单付!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // Two kinds make the payment mixed. For example, TF 30 and XF 20 give type 6, a
                // freight total of 50, amountShfPt 2 and amountOts1Pt 2.
                if (Integer.parseInt(totalFreightTFTxt) > 0 && Integer.parseInt(totalFreightAFTxt) > 0) { // 分摊类型为混合
                    printTotalfreightType = 6;
                    totalFieightYF = Integer.parseInt(totalFreightTFTxt) + Integer.parseInt(totalFreightAFTxt) + Integer.parseInt(totalFreightHDTxt); // 运费
                    amountShfPt = 2; // 送货费为混合
                    amountOts3Pt = 2;

                    if (Integer.parseInt(totalFreightAFTxt) > 0) {
                        amountOts1Pt = 2;
                    } else {
                        amountOts1Pt = 1;
                    }
                } else if (Integer.parseInt(totalFreightTFTxt) > 0 && Integer.parseInt(totalFreightHDTxt) > 0) { // 分摊类型为混合
                    printTotalfreightType = 6;
                    totalFieightYF = Integer.parseInt(totalFreightTFTxt) + Integer.parseInt(totalFreightAFTxt) + Integer.parseInt(totalFreightHDTxt); // 运费
                    amountShfPt = 2; // 送货费为混合
                    amountOts3Pt = 2;

                    if (Integer.parseInt(totalFreightAFTxt) > 0) {
                        amountOts1Pt = 2;
                    } else {
                        amountOts1Pt = 1;
                    }
                } else if (Integer.parseInt(totalFreightAFTxt) > 0 && Integer.parseInt(totalFreightHDTxt) > 0) {
                    printTotalfreightType = 6;
                    totalFieightYF = Integer.parseInt(totalFreightTFTxt) + Integer.parseInt(totalFreightAFTxt) + Integer.parseInt(totalFreightHDTxt); // 运费
                    amountShfPt = 2; // 送货费为混合
                    amountOts3Pt = 2;

                    if (Integer.parseInt(totalFreightAFTxt) > 0) {
                        amountOts1Pt = 2;
                    } else {
                        amountOts1Pt = 1;
                    }
                }
                // An empty commission counts as 0.
                if (yongjinTxt.equals("") || yongjinTxt == null) {
                    yongjinTxt = "0";
                }
                YJFAmountFieight = Integer.parseInt(yongjinTxt);
                printTotalFreight = totalFieightYF + "";
                // 总价格金额计算
                double amountBzf = 0;
                double amountShf = 0;
                int amountTransfer = 0;
                int amountOts2 = 0;

                // Empty boxes become "0". A typed "0" parses to the same value, so the result is
                // unchanged either way.
                if (!(amountBzfStr != "0" && amountBzfStr.length() > 0))
                    amountBzfStr = "0";
                if (!(deliveryFeeTxt != "0" && deliveryFeeTxt.length() > 0))
                    deliveryFeeTxt = "0";
                if (!(amountTransferTxt != "0" && amountTransferTxt.length() > 0))
                    amountTransferTxt = "0";
                if (!(amountOts2Txt != "0" && amountOts2Txt.length() > 0))
                    amountOts2Txt = "0";
                amountBzf = Double.parseDouble(amountBzfStr);
                amountShf = Double.parseDouble(deliveryFeeTxt);
                amountTransfer = Integer.parseInt(amountTransferTxt);
                amountOts2 = Integer.parseInt(amountOts2Txt);
                // For example, freight 50, insurance fee 8, delivery fee 10, transfer 5 and other
                // fee 0 give 73. The commission is not subtracted here.
                printTotalFreightHJ = (int) (totalFieightYF + amountBzf + amountShf + amountTransfer + amountOts2);
                amountHJFreightEdit.setText(printTotalFreightHJ + "");
                itemCbm = ItemCBM.getText().toString();
                itemKg = ItemKGText.getText().toString();
            }

        };
        amountTFTxt.addTextChangedListener(amountTotalWatcher);
        amountXFTxt.addTextChangedListener(amountTotalWatcher);
        amountHDFTxt.addTextChangedListener(amountTotalWatcher);
        amountShfTxt.addTextChangedListener(amountTotalWatcher);
        amountTransferText.addTextChangedListener(amountTotalWatcher);
        amountBzfTxt.addTextChangedListener(amountTotalWatcher);
        amountYongjinText.addTextChangedListener(amountTotalWatcher);
        discDeptText.addTextChangedListener(amountTotalWatcher);
        amountCodText.addTextChangedListener(amountTotalWatcher);
        amountOts2Text.addTextChangedListener(amountTotalWatcher);
        amountTFTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The allocation is recomputed only once destination, shipper and at least one
                    // freight amount exist; getIsAllocRate explains what is missing.
                    if (getIsAllocRate()) {
                        DialogUtil.createDialog("系统提示", "数据计算中...", context);
                        new GetAllocRateThread(getAllocRateHandler).start();
                    }
                }
            }
        });
        amountXFTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (getIsAllocRate()) {
                        DialogUtil.createDialog("系统提示", "数据计算中...", context);
                        new GetAllocRateThread(getAllocRateHandler).start();
                    }
                }
            }
        });
        amountHDFTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (getIsAllocRate()) {
                        DialogUtil.createDialog("系统提示", "数据计算中...", context);
                        new GetAllocRateThread(getAllocRateHandler).start();
                    }
                }
            }
        });
        amountYongjinText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (getIsAllocRate()) {
                        DialogUtil.createDialog("系统提示", "数据计算中...", context);
                        new GetAllocRateThread(getAllocRateHandler).start();
                    }
                    // Leaving the commission box also refreshes the holder fields.
                    setYongJInInfo();
                }

            }
        });
        amountBzfSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 3 needs an HDF amount. Here it only warns; CheckData blocks the save.
                String amountBzfPts = mPresenter.getAmountBzfPt(amountBzfSpinner.getSelectedItem().toString());
                if ("3".equals(amountBzfPts)) {
                    String amountHDtxt = amountHDFTxt.getText().toString();
                    amountHDtxt = TextUtils.isEmpty(amountHDtxt) ? "0" : amountHDtxt;
                    int amountHD = Integer.parseInt(amountHDtxt);
                    if (amountHD == 0) {
                        ToastUtils.showToast("运费为回单付时保价费才可以选择回单付！");
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * This thread runs the base price fetch off the UI thread. It posts STATE_FINISH with the
     * BasePrice, or STATE_ERROR with a message string. The handler has to check what before casting
     * obj.
     */
    public class BasePriceThread extends Thread {
        private final Handler handler;

        public BasePriceThread(Handler handler) {
            this.handler = handler;

        }

        @Override
        public void run() {
            super.run();
            try {

                BasePrice basePrice = getBasePrice();
                if (basePrice == null) {
                    Message msg = handler.obtainMessage();
                    msg.what = STATE_ERROR;
                    msg.obj = "获取基准价格失败";
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = STATE_FINISH;
                    msg.obj = basePrice;
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = STATE_ERROR;
                msg.obj = "网络错误,连接失败,请重试";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * This thread fetches the allocation rate in the background and also stores it in allocRate. A
     * failure posts STATE_ERROR with an empty string.
     */
    private class GetAllocRateThread extends Thread {
        private final Handler handler;

        public GetAllocRateThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // allocRate is written on this worker thread before the handler reads it.
                allocRate = GetAllocRate2();
                Message msg = handler.obtainMessage();
                msg.what = STATE_FINISH;
                msg.obj = allocRate;
                handler.sendMessage(msg);

            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = STATE_ERROR;
                msg.obj = "";
                handler.sendMessage(msg);
            }
        }
    }

    private Boolean getIsAllocRate() {

        String discDeptName = discDeptText.getText().toString();

        if (discDeptName.equals("") || discDeptName == null) {
            Toast.makeText(context, "请输入到达站！", Toast.LENGTH_SHORT).show();
            return false;
        }

        // mShipper is also used by GetAllocRate's request path.
        mShipper = shipperText.getText().toString();
        if (mShipper.equals("") || mShipper == null) {
            Toast.makeText(context, "请输入发货人信息！", Toast.LENGTH_SHORT).show();
            return false;
        }

        String txtAmountTF = amountTFTxt.getText().toString();
        String txtAmountXF = amountXFTxt.getText().toString();
        String txtAmounthdf = amountHDFTxt.getText().toString();
        txtAmountTF = TextUtils.isEmpty(txtAmountTF) ? "0" : txtAmountTF;
        txtAmountXF = TextUtils.isEmpty(txtAmountXF) ? "0" : txtAmountXF;
        txtAmounthdf = TextUtils.isEmpty(txtAmounthdf) ? "0" : txtAmounthdf;
        // All three boxes empty or "0" means no freight kind has been entered.
        if (txtAmountTF.equals("0") && txtAmountXF.equals("0") && txtAmounthdf.equals("0")) {
            Toast.makeText(context, "请输入一种运费方式", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void amountAllocText() {
       new TextWatcher(){

           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {

           }

           @Override
           public void afterTextChanged(Editable s) {

           }
       };
    }

    private void initContent() {
        preOrderIdTxt.setText(mPreOrderId);
    }

    private YuwinOrderHdr getYuwinOrderHdr(String truckNo) {
        OrderHdrHttpRequest request = new OrderHdrHttpRequest();
        // The order number is appended raw to the path.
        String httpArg = "GetOrderDataYuwin/" + truckNo;
        YuwinOrderHdr orderHdr = null;
        try {
            JSONArray jsonArray = request.getYuwinOrderRequest(mURL, httpArg);
            if (jsonArray == null) {
                Toast.makeText(this, "未查询到任何运单！", Toast.LENGTH_SHORT).show();
            } else {
                // When several rows arrive, the last one wins; parse failures return null.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Gson gson = new Gson();
                    orderHdr = gson.fromJson(object.toString(), YuwinOrderHdr.class);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderHdr;
    }

    public void setPrintConfig(String mPrintTotalQty, String mPrintQty) {
        this.mPrintTotalQty = mPrintTotalQty;
        this.mPrintQty = mPrintQty;
    }

    private YuwinOrderHdr getOrderNoHdr() {
        OrderHdrHttpRequest request = new OrderHdrHttpRequest();
        // The path argument is fixed.
        String httpArg = "GetOrderId/" + "无";
        YuwinOrderHdr orderHdr = null;
        try {
            JSONArray jsonArray = request.getOrderNoReport(mURL, httpArg);
            if (jsonArray == null) {
                Toast.makeText(this, "未获取到运单号码请重试！", Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Gson gson = new Gson();
                    orderHdr = gson.fromJson(object.toString(), YuwinOrderHdr.class);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderHdr;
    }

    private void setOrderContent(YuwinOrderHdr orderHdr) {

        long mMesNowTime = new Date().getTime();
        long mRcvTime=0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            // A parse failure leaves mRcvTime at 0, so the elapsed time is huge and saving is
            // disabled.
            mRcvTime = sdf.parse(orderHdr.RcvTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // orders received more than five hours ago can no longer be saved
        if ((mMesNowTime - mRcvTime) / 1000 > 5 * 60 * 60) {
            saveBtn.setEnabled(false);
        } else {
            saveBtn.setEnabled(true);
        }

        preOrderIdTxt.setText(orderHdr.PreOrderId);
        shipperIdCardTxt.setText(orderHdr.ShipperIdcard);
        mOrderId = orderHdr.OrderId;
        orderNoText.setText(orderHdr.OrderNo);
        contractNoText.setText(orderHdr.ContractNo);
        mBillDeptName = orderHdr.BillDestDeptName;

        // An empty or "0" final destination means the transfer point is the destination. Otherwise
        // the final destination goes in the destination box and the transfer point in the midway
        // box.
        if (orderHdr.DestDeptName.equals("") || orderHdr.DestDeptName.equals("0")) {
            discDeptText.setText(orderHdr.DiscDeptName);
            finalDeptNameTxt.setText(orderHdr.DestDeptName);
            midwayDeptNameTxt.setText(orderHdr.MidwayDeptName);
        } else {
            discDeptText.setText(orderHdr.DestDeptName);
            midwayDeptNameTxt.setText(orderHdr.DiscDeptName);
        }

        orderInputUser.setText(orderHdr.OrderSales);
        if (!orderHdr.ItemList.equals("")) {
            String itemList = orderHdr.ItemList;
            // Entries are separated by "!" and fields by "^". Only the first entry is shown, read
            // as description^package^count^volume^weight. Fewer than five fields, empty ones
            // included, throws ArrayIndexOutOfBounds.
            String[] itemLists = itemList.split("\\!");

            String[] its = itemLists[0].trim().split("\\^", -1);

            itemDescText.setText(its[0]);

            // A single unit fills its own box. Compound text such as "3纸2袋" goes to FillItemPkg,
            // and any other unit goes to the other box.
            if (its[1].equals("纸")) {
                itemPkgZText.setText(its[2]);
            } else if (its[1].equals("袋")) {
                itemPkgDText.setText(its[2]);
            }else if (its[1].equals("桶")) {
                itemPkgTText.setText(its[2]);
            }else if (its[1].equals("其他")) {
                itemPkgQTText.setText(its[2]);
            } else if (its[1].contains("纸") || its[1].contains("袋") || its[1].contains("桶") || its[1].contains("其他")){
                FillItemPkg(its[1]);
            }else{
                itemPkgQTText.setText(its[2]);
            }

            ItemKGText.setText(its[4]);
            ItemCBM.setText(its[3]);
        }

        amountAlloc1Txt.setText(orderHdr.AmountAlloc1 + "");
        amountAlloc2Txt.setText(orderHdr.AmountAlloc2 + "");

        shipperText.setText(orderHdr.Shipper);
        shipperMobileText.setText(orderHdr.ShipperMobile);
        consigneeText.setText(orderHdr.Consignee);
        consigneeMobileText.setText(orderHdr.ConsigneeMobile);
        consigneeAddressText.setText(TextUtils.isEmpty(orderHdr.ConsigneeAddr) ? "" : orderHdr.ConsigneeAddr);
         mConsigneeDistance = orderHdr.ConsigneeDistance;

        // Codes 1 to 5 fill TF, XF, YJ, HDF and KF respectively; 6 splits across XF, TF and HDF.
        // Zero amounts are not written, so those boxes stay empty.
        if (orderHdr.AmountFreightPt == 1) {
            if (!orderHdr.AmountFreight.equals("0"))
                amountTFTxt.setText(orderHdr.AmountFreight);
        } else if (orderHdr.AmountFreightPt == 2) {
            if (!orderHdr.AmountFreight.equals("0"))
                amountXFTxt.setText(orderHdr.AmountFreight);
        } else if (orderHdr.AmountFreightPt == 3) {
            if (!orderHdr.AmountFreight.equals("0"))
                amountYJTxt.setText(orderHdr.AmountFreight);
        } else if (orderHdr.AmountFreightPt == 4) {
            if (!orderHdr.AmountFreight.equals("0"))
                amountHDFTxt.setText(orderHdr.AmountFreight);
        } else if (orderHdr.AmountFreightPt == 5) {
            if (!orderHdr.AmountFreight.equals("0"))
                amountKFTxt.setText(orderHdr.AmountFreight);
        } else if (orderHdr.AmountFreightPt == 6) {
            if (orderHdr.AmountXf != 0) {
                amountXFTxt.setText(String.valueOf(orderHdr.AmountXf));
            }
            if (orderHdr.AmountTf != 0) {
                amountTFTxt.setText(String.valueOf(orderHdr.AmountTf));
            }
            if (orderHdr.AmountHdf != 0) {
                amountHDFTxt.setText(String.valueOf(orderHdr.AmountHdf));
            }
        }

        // Edits cannot change any money field, the delivery and special flags, the destination or
        // the shipper name.
        amountTFTxt.setEnabled(false);
        amountXFTxt.setEnabled(false);
        amountYJTxt.setEnabled(false);
        amountHDFTxt.setEnabled(false);
        amountKFTxt.setEnabled(false);
        amountBxfTxt.setEnabled(false);
        amountBzfTxt.setEnabled(false);
        amountBxfRateTxt.setEnabled(false);
        amountTransferText.setEnabled(false);
        amountYongjinText.setEnabled(false);
        amountOts2Text.setEnabled(false);
        amountYongjinSpn.setEnabled(false);
        amountCodText.setEnabled(false);
        isForDeliveryCheBoX.setEnabled(false);
        IsSpecialChk.setEnabled(false);
        amountShfTxt.setEnabled(false);
        discDeptText.setEnabled(false);
        shipperText.setEnabled(false);
        mWithinRangeSpn.setEnabled(false);

        // "0" amounts are not written, which leaves the boxes empty.
        if (!"0".equals(orderHdr.AmountBxf)) {
            amountBxfTxt.setText(orderHdr.AmountBxf);
        }
        if (!"0".equals(orderHdr.AmountBzf)) {
            amountBzfTxt.setText(orderHdr.AmountBzf);
        }
        amountBxfRateTxt.setText(orderHdr.AmountBxfRate);
        amountBzfSpinner.setEnabled(false);
        // The presenter maps the saved code back to a spinner position.
        amountBzfSpinner.setSelection(mPresenter.getAmountBzfPtPosition(orderHdr.AmountBzfPt));

        if (!"0".equals(orderHdr.AmountTransfer)) {
            amountTransferText.setText(orderHdr.AmountTransfer);
        }
        if (!"0".equals(orderHdr.AmountYj)) {
            amountYongjinText.setText(orderHdr.AmountYj);
        }
        amountShfTxt.setText(orderHdr.AmountOts1);

        if (!"0".equals(orderHdr.AmountOts2)) {
            amountOts2Text.setText(orderHdr.AmountOts2);
        }
        // The saved type code minus one gives the spinner position.
        amountYongjinSpn.setSelection(orderHdr.AmountYjPt - 1);
        amountCodText.setText(orderHdr.AmountCod);
        orderPrintNo.setText(orderHdr.LabelPrintNo);
        if (orderHdr.IsForhd > 0) {
            isForHdChk.setChecked(true);
        } else {
            isForHdChk.setChecked(false);
        }
        HdModeSpin.setSelection(orderHdr.HdMode);
        orderRemarkText.setText(orderHdr.OrderRemark);
        if (orderHdr.IsForDelivery > 0) {
            isForDeliveryCheBoX.setChecked(true);
        } else {
            isForDeliveryCheBoX.setChecked(false);
        }
        yjCardIdTxt.setText(orderHdr.AmountYjAccount);
        yjNameTxt.setText(orderHdr.AmountYjPic);
        yjTelTxt.setText(orderHdr.AmountYjPhone);

        IsSpecialChk.setChecked(orderHdr.IsSpeical.equals("1"));
        IsRapidChk.setChecked(orderHdr.IsRapid.equals("1"));

        // An empty value becomes "", not the defaults used for new entries.
        mConsigneeDistance = TextUtils.isEmpty(orderHdr.ConsigneeDistance) ? "" : orderHdr.ConsigneeDistance;
        mConsigneeXLong = TextUtils.isEmpty(orderHdr.ConsigneeXLong) ? "" : orderHdr.ConsigneeXLong;
        mConsigneeYLati = TextUtils.isEmpty(orderHdr.ConsigneeYLati) ? "" : orderHdr.ConsigneeYLati;
        // The presenter refreshes the destination details for the loaded order.
        mPresenter.getDiscDeptInfo(orderHdr.DiscDeptName);

    }

    private void FillItemList(String itemList) {
        // Only the first entry is read, and only when it has at least six fields; index 4 goes to
        // weight and index 5 to volume.
        String[] itemLists = itemList.split("\\!");
        for (int i = 0, size = itemLists.length; i < size; i++) {
            if (i == 0) {
                String itemString = itemLists[i].trim();
                String[] its = itemString.split("\\^");

                if (its.length >= 6) {
                    ItemKGText.setText(its[4]);
                    ItemCBM.setText(its[5]);
                }
            }
        }
    }

    private void FillItemPkg(String itemPkgs) {

        // The four boxes are cleared before any value is parsed.
        itemPkgZText.setText("");
        itemPkgDText.setText("");
        itemPkgTText.setText("");
        itemPkgQTText.setText("");

        String mZItem = "";
        String mDItem = "";
        String mTItem = "";
        String mQTItem = "";
        String mPkg = "";

        if (itemPkgs == null || itemPkgs.equals("")){
            return;
        }

        mPkg = itemPkgs;

        // Units must appear in the order 纸, 袋, 桶, 其他. For example, "3纸2袋1其他" fills 3, 2, nothing
        // and 1. Each match removes the text before the next search.
        if (mPkg.contains("纸")) {
            int zBkIndex = mPkg.indexOf("纸");
            mZItem = mPkg.substring(0, zBkIndex);
            mPkg = mPkg.substring(zBkIndex + 1, mPkg.length());
            itemPkgZText.setText(mZItem);
        }
        if (mPkg.contains("袋")) {
            int zBkIndex = mPkg.indexOf("袋");
            mDItem = mPkg.substring(0, zBkIndex);
            mPkg = mPkg.substring(zBkIndex + 1, mPkg.length());
            itemPkgDText.setText(mDItem);
        }
        if (mPkg.contains("桶")) {
            int zBkIndex = mPkg.indexOf("桶");
            mTItem = mPkg.substring(0, zBkIndex);
            mPkg = mPkg.substring(zBkIndex + 1, mPkg.length());
            itemPkgTText.setText(mTItem);
        }
        if (mPkg.contains("其他")) {
            int zBkIndex = mPkg.indexOf("其他");
            mQTItem = mPkg.substring(0, zBkIndex);
            itemPkgQTText.setText(mQTItem);
        }
    }

    public void GetDeptInfo(String keyStr) {
        // The key is upper-cased before the local lookup.
        keyStr = keyStr.toUpperCase();
        SQLiteDatabase db = deptInfoAccess.getReadableDatabase();
        Cursor cursor = deptInfoAccess.select(keyStr);
        if (cursor.getCount() > 0) {
            deptNameArray = new String[cursor.getCount()];
            int row = 0;
            while (cursor.moveToNext()) {
                String deptShortId = cursor.getString(5);
                String deptName = cursor.getString(3);
                String cityCode = cursor.getString(2);
                String provName = cursor.getString(1);
                // Each entry reads as name-city-province-shortId.
                deptNameArray[row++] = deptName + "-" + cityCode + "-" + provName + "-" + deptShortId;
            }
            PhonesAdapter<String> adapter = new PhonesAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, deptNameArray);
            discDeptText.setAdapter(adapter);
            // A threshold of 1 shows suggestions from the first typed character.
            discDeptText.setThreshold(1);
        }
        // The cursor and the readable database are both closed after every lookup.
        cursor.close();
        db.close();
    }

    private Customer getCustInfo(String mContractNo) throws Exception {
        OrderHdrHttpRequest request = new OrderHdrHttpRequest();
        String httpArg = "ValidateContractNo/" + mContractNo;

        // Only the first element of the reply is read; no reply returns null.
        JSONArray jsonArray = request.getCustRequest(mURL, httpArg);
        if (jsonArray != null) {
            JSONObject object = jsonArray.getJSONObject(0);
            Gson gson = new Gson();
            return gson.fromJson(object.toString(), Customer.class);
        }
        return null;
    }

    private void ShowErrorDialog(String message) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("提示");
        dlg.setMessage(message);
        dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing OK lets the save button take clicks again.
                saveBtn.setClickable(true);
            }
        });
        dlg.create().show();
    }

    private Boolean CheckData() {
        // 1.判断部门是否禁止收货
        if (mBillIsForBidden == 1) {
            Toast.makeText(context, "当前开票部门已经禁止收货", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (discIsForBidden == 1) {
            Toast.makeText(context, "运达部门已经禁止收货", Toast.LENGTH_SHORT).show();
            return false;
        }
        // 2.校验是否非机打单，如果是机打单则不需要输入单号
        String orderNo = orderNoText.getText().toString();
        if (!orderNoChk.isChecked()) {
            if (orderNo.length() <= 0) {
                Toast.makeText(context, "不是机打单请输入单号!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // 3.检查发货人身份证
        String received = shipperIdCardTxt.getText().toString();
        if (!TextUtils.isEmpty(received)) {
            if (!RegexUtil.IDcardVerifyValidity(received)) {
                Toast.makeText(context, "请输入有效的身份证号!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // 4.检查品名，必须输入
        String itemDesc = itemDescText.getText().toString();
        if (TextUtils.isEmpty(itemDesc)) {
            Toast.makeText(this, "货物名称不能为空，请输入货物名称", Toast.LENGTH_SHORT).show();
            return false;
        }
        // 5.检查重量,必须输入
        String strKG = ItemKGText.getText().toString();
        if (TextUtils.isEmpty(strKG)) {
            Toast.makeText(this, "货物重量不能为空,请输入货物重量", Toast.LENGTH_SHORT).show();
            return false;
        }
        //判断重量是否为0
        if(strKG.equals("0")){
            Toast.makeText(this, "货物重量不能为0,请输入货物重量", Toast.LENGTH_SHORT).show();
            return false;
        }
        // 6.检查体积,必须输入
        String strCBM = ItemCBM.getText().toString();
        if (TextUtils.isEmpty(strCBM)) {
            Toast.makeText(context, "体积不能为空,请输入", Toast.LENGTH_SHORT).show();
            return false;
        }
        //判断体积是否为0
        if(strCBM.equals("0")){
            Toast.makeText(this, "货物体积不能为0,请输入货物体积", Toast.LENGTH_SHORT).show();
            return false;
        }
        // 7.检查运达部门是否存在
        if (TextUtils.isEmpty(discDeptText.getText().toString())) {
            Toast.makeText(this, "运达部门不能为空，请输入运达部门", Toast.LENGTH_SHORT).show();
            return false;
        }
        // 8.检查件数,必须输入
        String itemLastTextStr = itemLastText.getText().toString();
        if (TextUtils.isEmpty(itemLastTextStr)) {
            Toast.makeText(this, "货物件数不能为空，请输入货物件数", Toast.LENGTH_SHORT).show();
            return false;
        }
        // 9.检查发货人,必须输入
        String shipperTxt = shipperText.getText().toString();
        if (TextUtils.isEmpty(shipperTxt)) {
            Toast.makeText(this, "发货人不能为空，请输入发货人", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 10.检查发货人手机,必须输入
        String shipperMobile = shipperMobileText.getText().toString();
        if (TextUtils.isEmpty(shipperMobile)) {
            Toast.makeText(this, "发货人手机不能为空，请输入发货人手机", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Accepted lengths are 7, 8, 11 and 12 digits. A 12-digit number must start with "0"
            // and an 11-digit one with "1".
            if (shipperMobile.length() != 7 && shipperMobile.length() != 8 && shipperMobile.length() != 11 && shipperMobile.length() != 12) {
                Toast.makeText(this, "发货人手机位数不对，请检查发货人手机", Toast.LENGTH_SHORT).show();
                return false;
            }

            if(shipperMobile.length() == 12){
                if(!shipperMobile.startsWith("0")){
                    Toast.makeText(this, "发货人电话号码，请检查发货人手机", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            if(shipperMobile.length() == 11){
                if(!shipperMobile.startsWith("1")){
                    Toast.makeText(this, "发货人手机号码，请检查发货人手机", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        // 11.检查收货人,必须输入
        if (TextUtils.isEmpty(consigneeText.getText().toString())) {
            Toast.makeText(this, "收货人不能为空，请输入收货人", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 12.检查收货人手机,必须输入
        String consigneeMobile = consigneeMobileText.getText().toString();
        if (TextUtils.isEmpty(consigneeMobile)) {
            Toast.makeText(this, "收货人手机不能为空，请输入收货人手机", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (consigneeMobile.length() != 7 && consigneeMobile.length() != 8 && consigneeMobile.length() != 11 && consigneeMobile.length() != 12) {
                Toast.makeText(this, "收货人手机位数不对，请检查收货人手机", Toast.LENGTH_SHORT).show();
                return false;
            }
            if(consigneeMobile.length() == 12){
                if(!consigneeMobile.startsWith("0")){
                    Toast.makeText(this, "收货人电话号码，请检查收货人手机", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if(consigneeMobile.length() == 11){
                if(!consigneeMobile.startsWith("1")){
                    Toast.makeText(this, "收货人手机号码，请检查收货人手机", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        // 13.检查货源费是否大于运费
        String strYongJing = amountYongjinText.getText().toString();
        int iYongJinFee = 0;
        if (!strYongJing.equals("0") && strYongJing.length() > 0) {
            iYongJinFee = Integer.parseInt(strYongJing);
        }
        // The commission may not exceed printTotalFreightHJ, so the total watcher must have run
        // first.
        if (iYongJinFee > printTotalFreightHJ) {
            CommonUtil.ShowErrorDialog(this, "货源费大于运费，请重新输入货源费或者运费！");
            return false;
        }

        // 14.检查提付金额,现付金额,回单付金额
        int iAmountTF = 0;// 提付金额
        String strAmountTF = amountTFTxt.getText().toString();

        int iAmountXF = 0;// 现付金额
        String strAmountXF = amountXFTxt.getText().toString();

        int iAmountHDF = 0;// 回单付金额
        String strAmountHDF = amountHDFTxt.getText().toString();
        if (TextUtils.isEmpty(strAmountTF)) {
            strAmountTF = "0";
        }
        if (TextUtils.isEmpty(strAmountXF)) {
            strAmountXF = "0";
        }
        if (TextUtils.isEmpty(strAmountHDF)) {
            strAmountHDF = "0";
        }

        iAmountTF = Integer.parseInt(strAmountTF);
        iAmountXF = Integer.parseInt(strAmountXF);
        iAmountHDF = Integer.parseInt(strAmountHDF);
        if (mDiscDeptMode.equals("1")) {
            //省内
            if (iAmountTF > 0 && iAmountHDF > 0) {
                Toast.makeText(context, "省内双方付的付款方式只能是提付和现付!", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (iAmountXF > 0 && iAmountHDF > 0) {
                Toast.makeText(context, "省内双方付的付款方式只能是提付和现付!", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (mDiscDeptMode.equals("2")) {
            //省外
            if (iAmountTF > 0 && iAmountHDF > 0) {
                Toast.makeText(context, "省外双方付的付款方式不能是提付和回单付!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // At least one freight kind must be positive.
        if (iAmountTF <= 0 && iAmountXF <= 0 && iAmountHDF <= 0) {
            Toast.makeText(context, "运费必须要大于0", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 15.送货费是否小于预设值
        String strAmountSHF = amountShfTxt.getText().toString();

        if (isForDeliveryCheBoX.isChecked()) {
            if (mDiscDeptMode.equals("2")) {
                //省外
                if (lAmountShf > Double.parseDouble(strAmountSHF)) {
                    Toast.makeText(context, "送货费不得小于预算值" + lAmountShf, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        // 16.检查运达部门不能为当前部门
        if (mDeptName.equals(discDeptText.getText().toString())) {
            Toast.makeText(this, "运达地不能为当前部门！", Toast.LENGTH_SHORT).show();
            return false;
        }
        String contractNo = contractNoText.getText().toString();
        String strAmountCOD = amountCodText.getText().toString();

        // Member orders need a positive COD amount when a contract number is present, and the
        // shipper name must equal the member name.
        if (mCustomer != null) {
            if (!TextUtils.isEmpty(contractNo)) {
                //合同号不为空时,代收款不能为空
                if (TextUtils.isEmpty(strAmountCOD)) {
                    Toast.makeText(context, "必须输入代收款", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    int amountCod = Integer.parseInt(strAmountCOD);
                    if (amountCod <= 0) {
                        Toast.makeText(context, "代收款金额必须大于0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
            if (!mCustomer.CustomerName.equals(shipperTxt)) {
                Toast.makeText(context, "发货人与收款人不一致,请修改", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        String standardFreight = standardFreightTxt.getText().toString();
        if (!TextUtils.isEmpty(standardFreight)) {
            Double.parseDouble(standardFreight);//标准运费
        }
        String strBxfRate = amountBxfRateTxt.getText().toString();
        if (TextUtils.isEmpty(strBxfRate)) {
            ToastUtils.showToast("请输入保价费比率！");
            return false;
        }
        double bxfRate = Double.parseDouble(strBxfRate);
        // The insurance rate must be between 1 and 5, inclusive.
        if (bxfRate < 1 || bxfRate > 5) {
            ToastUtils.showToast("保价费比率范围必须是1～5！");
            return false;
        }

        String amountBzfPtValue = mPresenter.getAmountBzfPt(amountBzfSpinner.getSelectedItem().toString());
        if ("3".equals(amountBzfPtValue) && (iAmountHDF == 0)) {
            ToastUtils.showToast("运费为回单付时保价费才可以选择回单付！");
            return false;
        }
        String strShfAmount = amountShfTxt.getText().toString();
        strShfAmount = CommonUtil.formatContent(strShfAmount, "0");
        double shfAmount = Double.parseDouble(strShfAmount);
        // 送货费不得小于预设最小值,不得大于预设的最大值
        if (shfAmount > 0) {
            // The bounds apply only while maxAmountShf is above 0. For example, min 10 and max 0
            // perform no check.
            if (shfAmount > maxAmountShf && maxAmountShf > 0) {
                Toast.makeText(context, "送货费不能大于最大金额" + maxAmountShf, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (shfAmount < minAmountShf && maxAmountShf > 0) {
                Toast.makeText(context, "送货费不能小于最小金额" + minAmountShf, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // In one fixed department, goods containing "鞋" allow at most one unit of commission per
        // piece; 6 pieces allow 6.
        if ("京广鞋城".equals(mDeptName)) {
            String nameOfGoods = itemDescText.getText().toString().trim();
            if (!TextUtils.isEmpty(nameOfGoods) && nameOfGoods.contains("鞋")) {
                //品名含鞋字时,佣金不得大于最大佣金
                String strGetAmountYJ = amountYongjinText.getText().toString().trim();
                int yongJinFee = 0;
                if (!TextUtils.isEmpty(strGetAmountYJ)) {
                    yongJinFee = Integer.valueOf(strGetAmountYJ);
                }
                int totalQty = Integer.valueOf(getTotalQty());
                if (yongJinFee > totalQty) {
                    Toast.makeText(context, "佣金金额不能大于最大佣金" + totalQty + "元", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        String strGetAmountYJ = amountYongjinText.getText().toString().trim();
        if (!TextUtils.isEmpty(strGetAmountYJ)) {
            // One fixed shipper combination allows at most 10 per piece; for example, 6 pieces
            // allow 60.
            if ("拥军路".equals(mDeptName) && "张三".equals(shipperText.getText().toString().trim()) && "13000000000".equals(shipperMobileText.getText().toString().trim()) && "分公司".equals(mDiscDeptType) && "1".equals(mDiscDeptMode)) {
                int yongJinFee = Integer.valueOf(strGetAmountYJ);
                int totalQty = Integer.valueOf(getTotalQty()) * 10;
                if (yongJinFee > totalQty) {
                    Toast.makeText(context, "佣金金额不能大于最大佣金" + totalQty + "元", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 查询部门中转信息
     *
     * @param deptCode
     */
    private DeptMidInfo getDeptData(String deptCode) {
        OrderHdrHttpRequest mOrderHdrHttpRequest = new OrderHdrHttpRequest();
        String method = "getDeptData/" + deptCode;
        DeptMidInfo entity = null;
        try {
            // Any failure returns null, including an empty reply. When several rows arrive, the
            // last one wins.
            JSONArray mArray = mOrderHdrHttpRequest.getYuwinOrderRequest(mURL, method);
            for (int ii = 0; ii < mArray.length(); ii++) {
                JSONObject jsonObject2 = mArray.getJSONObject(ii);
                entity = new Gson().fromJson(jsonObject2.toString(), DeptMidInfo.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 前后段
     *
     * @throws Exception
     */
    private AllocRate GetAllocRate() throws Exception {
        AllocRate allocRate = null;
        OrderHdrHttpRequest mOrderHdrHttpRequest = new OrderHdrHttpRequest();
        // Falls back to the destination text only when no department row has set the name.
        if (TextUtils.isEmpty(mDiscDeptName)) {
            mDiscDeptName = discDeptText.getText().toString().trim();//运达部门选择名
        }
        // 前后段查询
        String method = "GetAllocRate/" + mDeptName + "/" +
                mDeptType + "/" + mDeptMode + "/" + mDiscDeptName + "/" + mDiscDeptType + "/"
                + mDiscDeptMode + "/" + mDiscIsNeedMidway + "/" + mShipper + "/" + printTotalFreight + "/" + YJFAmountFieight;
        // Every value is appended raw to the path.
        JSONArray mArrayFb = mOrderHdrHttpRequest.getYuwinOrderRequest(mURL, method);
        if (mArrayFb == null) {
            Toast.makeText(this, "未能获取前后段的值！", Toast.LENGTH_SHORT).show();
            return allocRate;
        }
        for (int ii = 0; ii < mArrayFb.length(); ii++) {
            JSONObject jsonObject2 = mArrayFb.getJSONObject(ii);
            allocRate = new Gson().fromJson(jsonObject2.toString(), AllocRate.class);
        }
        return allocRate;
    }

    private AllocRate GetAllocRate2() throws Exception {

        String allocRateInfo = "";

        OrderHdrHttpRequest orderHdrhttpRequest = new OrderHdrHttpRequest();

        // Falls back to the destination text only when no department row has set the name.
        if (TextUtils.isEmpty(mDiscDeptName)) {
            mDiscDeptName = discDeptText.getText().toString()
                    .trim();
        }

        String discDeptName = discDeptText.getText().toString()
                .trim();

        // formatTextValue normalises the order number, volume and weight before they are sent.
        String orderNo = CommonUtil.formatTextValue(orderNoText.getText().toString()
                .trim());

        String vol = CommonUtil.formatTextValue(ItemCBM.getText().toString().trim());

        String wet = CommonUtil.formatTextValue(ItemKGText.getText().toString().trim());

        String isSpecial = this.IsSpecialChk.isChecked() ? "1" : "0";

        String isRapid = this.IsRapidChk.isChecked() ? "1" : "0";

        String shipper = shipperText.getText().toString();
        String shipperMobile = shipperMobileText.getText().toString();

        String ItemDesc = TextUtils.isEmpty(itemDescText.getText().toString()) ? "无" : itemDescText.getText().toString();

        // The shipper name and goods description are URL-encoded; the other values are sent as
        // they are.
        allocRateInfo = "GetAllocRate2/" + orderNo + "/"
                + mEmpName + "/" + mDeptName + "/"
                + discDeptName + "/" + mOperatorType + "/" +
                DateUtil.GetNowDate() + "/" + getTotalAmountFreight() + "/" + vol + "/" + wet + "/" + isSpecial + "/" + isRapid + "/"
                + getTotalQty() + "/" + Uri.encode(shipper) + "/" + shipperMobile + "/" + mEmpCode + "/" + Uri.encode(ItemDesc);

        JSONArray rutesArray = orderHdrhttpRequest.getYuwinOrderRequest(mURL,
                allocRateInfo);
        if (rutesArray == null) {
            Toast.makeText(OrderYuWinActivity.this, "未能获取前后段的值！"
                    , Toast.LENGTH_SHORT).show();
            return null;
        }

        AllocRate allocRate = null;

        for (int i = 0; i < rutesArray.length(); i++) {
            JSONObject itemObject = rutesArray.getJSONObject(i);
            Gson gson = new Gson();
            allocRate = gson.fromJson(
                    itemObject.toString(), AllocRate.class);
        }

        return allocRate;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with operator type 1 returns to the edit list that started this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every other mode opens the main menu and passes its own name as mActivity.
            if (mOperatorType != 1) {
                Intent intent = new Intent(OrderYuWinActivity.this,
                        MainMenuActivity.class);
                intent.putExtra("mActivity", "OrderYuWinActivity");
                startActivity(intent);
            }

            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 根据手机号查询佣金人信息
     */
    private Customer GetShipperYjPt(String YjTel) throws Exception {

        OrderHdrHttpRequest orderHdrhttpRequest = new OrderHdrHttpRequest();

        String inquireSQL = "GetShipperYjPt/"
                + YjTel;

        JSONArray rutesArray = orderHdrhttpRequest.orderNoSearchRequest(mURL,
                inquireSQL);
        // An empty reply means the shipper has no commission customer.
        if (rutesArray.length() == 0) {
            return null;
        }
        JSONObject itemObject = rutesArray.getJSONObject(0);
        Gson gson = new Gson();
        return gson.fromJson(itemObject.toString(), Customer.class);
    }

    /**
     * Turns empty cost columns into "0" so they can be parsed.
     */
    private String setDefaultCost(String cost) {
        if (TextUtils.isEmpty(cost)) {
            return "0";
        }
        return cost;
    }

    private BasePrice getBasePrice() throws Exception {

        OrderHdrHttpRequest orderHdrhttpRequest = new OrderHdrHttpRequest();

        String discDeptNameToSend = discDeptText.getText().toString();
        String midwayDeptToSend = midwayDeptNameTxt.getText().toString();
        String ItemCBMVal = ItemCBM.getText().toString();
        String ItemKGTextVal = ItemKGText.getText().toString();
        String isSpecial = this.IsSpecialChk.isChecked() ? "1" : "0";
        String isRapid = this.IsRapidChk.isChecked() ? "1" : "0";

        String shipperMob = shipperMobileText.getText().toString();

        String itemDesc = (TextUtils.isEmpty(itemDescText.getText().toString())) ? "无" : itemDescText.getText().toString();

        if (TextUtils.isEmpty(midwayDeptToSend)) {
            midwayDeptToSend = "0";
        }

        // With a midway department, the two names swap. For example, destination B and midway M
        // send M as the destination and B as the midway.
        if (!midwayDeptToSend.equals("0")) {
            discDeptNameToSend = midwayDeptToSend;
            midwayDeptToSend = discDeptText.getText().toString();
        }

        if (TextUtils.isEmpty(ItemKGTextVal)) {
            ItemKGTextVal = "0";

        }

        if (TextUtils.isEmpty(ItemCBMVal)) {
            ItemCBMVal = "0";
        }

        if (TextUtils.isEmpty(shipperMob)) {
            shipperMob = "0";
        }

        // An empty piece count is written back to printItemQty as "0".
        if (TextUtils.isEmpty(printItemQty)) {
            printItemQty = "0";
        }

        String inquireSQL = "GetBasePrice5/" + mDeptName + "/"
                + discDeptNameToSend + "/" + midwayDeptToSend + "/" + ItemCBMVal
                + "/" + ItemKGTextVal + "/" + mDiscIsNeedMidway + "/" + isSpecial +
                "/" + isRapid + "/" + printItemQty + "/" + shipperMob +
                "/" + standfrigent + "/" + mEmpCode + "/" + Uri.encode(itemDesc);

        JSONArray rutesArray = orderHdrhttpRequest.queryOrderHdrListRequest(
                mURL, inquireSQL);

        BasePrice basePrice = null;
        // Only the first row of the reply is parsed, however many arrive.
        for (int i = 0; i < rutesArray.length(); i++) {
            JSONObject itemObject = rutesArray.getJSONObject(
                    0);
            Gson gson = new Gson();
            basePrice = gson.fromJson(
                    itemObject.toString(), BasePrice.class);

        }

        return basePrice;
    }

    private Boolean chechBasePriceReq() {
        // Returns false when no destination is entered.
        if (TextUtils.isEmpty(discDeptText.getText().toString())) {
            return false;
        }
        return true;
    }

    private PreOrder getPreOrderInfo() throws JSONException, Exception {

        Gson preOrderGson = new Gson();

        CustOrderHttpRequest custOrderHttpRequest = new CustOrderHttpRequest();

        String preOrderSQL = "GetPreOrderInfo/" + mPreOrderId;

        // Uses the application-wide URL, not mURL.
        JSONArray preOrderArray = custOrderHttpRequest.custLoginRequest(AppApplication.URL, preOrderSQL);

        if (preOrderArray.length() > 0) {
            JSONObject rootObject = preOrderArray.getJSONObject(0);

            return preOrderGson.fromJson(rootObject.toString(), PreOrder.class);

        }
        return null;
    }

    private void setPreOrderInfo(PreOrder preOrderInfo) {
        preOrderIdTxt.setText(preOrderInfo.PreOrderId);

        this.contractNoText.setText(preOrderInfo.ContractNo);

        this.amountCodText.setText(preOrderInfo.AmountCod);

        shipperText.setText(preOrderInfo.Shipper);

        shipperMobileText.setText(preOrderInfo.ShipperMobile);

        consigneeText.setText(preOrderInfo.Consignee);

        consigneeMobileText.setText(preOrderInfo.ConsigneeMobile);

        discDeptText.setText(preOrderInfo.DiscDeptName);

        itemDescText.setText(preOrderInfo.ItemDesc);

        setPreItemQty(preOrderInfo.ItemPkg);

        ItemKGText.setText(preOrderInfo.TotalKgs);

        ItemCBM.setText(preOrderInfo.TotalCbm);

        // Here code 3 fills the HDF box; loaded orders use code 4 for it.
        switch (Integer.parseInt(preOrderInfo.AmountFreightPt)) {
            case 1:
                amountTFTxt
                        .setText(preOrderInfo.AmountFreight);
                break;
            case 2:
                amountXFTxt
                        .setText(preOrderInfo.AmountFreight);
                break;
            case 3:
                amountHDFTxt
                        .setText(preOrderInfo.AmountFreight);
                break;
            default:
                break;
        }

        amountBxfTxt
                .setText(preOrderInfo.AmountBxf);

        amountBzfTxt
                .setText(preOrderInfo.AmountBzf);

        amountShfTxt.setText(preOrderInfo.AmountShf);

        // Only "1" checks the delivery and HD boxes.
        if (preOrderInfo.IsForDelivery.equals("1")) {
            isForDeliveryCheBoX.setChecked(true);
        } else {
            isForDeliveryCheBoX.setChecked(false);
        }

        if (preOrderInfo.IsForHd.equals("1")) {
            isForHdChk.setChecked(true);
        } else {
            isForHdChk.setChecked(false);
        }

        orderRemarkText.setText(preOrderInfo.OrderRemark);

    }

    public void setPreItemQty(String pkgStr) {

        // An empty package text returns before the boxes are cleared, so earlier counts stay.
        if (TextUtils.isEmpty(pkgStr)) {
            return;
        }

        this.itemPkgZText.setText("");
        this.itemPkgDText.setText("");
        this.itemPkgTText.setText("");
        this.itemPkgQTText.setText("");

        if (pkgStr != null && !pkgStr.equals("")) {
            String pkgValue = null;
            // Same unit order as FillItemPkg: 纸, 袋, 桶, 其他.
            if (pkgStr.contains("纸")) {
                int index = pkgStr.indexOf("纸");
                pkgValue = pkgStr.substring(0, index);
                pkgStr = pkgStr.substring(index + 1, pkgStr.length());
                itemPkgZText.setText(pkgValue);

            }

            if (pkgStr.contains("袋")) {
                int index = pkgStr.indexOf("袋");
                pkgValue = pkgStr.substring(0, index);
                pkgStr = pkgStr.substring(index + 1, pkgStr.length());
                itemPkgDText.setText(pkgValue);
            }

            if (pkgStr.contains("桶")) {
                int index = pkgStr.indexOf("桶");
                pkgValue = pkgStr.substring(0, index);
                pkgStr = pkgStr.substring(index + 1, pkgStr.length());
                itemPkgTText.setText(pkgValue);
            }

            if (pkgStr.contains("其他")) {
                pkgValue = pkgStr.substring(0, pkgStr.indexOf("其他"));
                itemPkgQTText.setText(pkgValue);
            }

        }

    }

    private Boolean checkIsFreightLock() {
        String amountTF = amountTFTxt.getText().toString();
        String amountXF = amountXFTxt.getText().toString();
        String amountHDF = amountHDFTxt.getText().toString();

        if (TextUtils.isEmpty(amountTF)) {
            amountTF = "0";
        }
        if (TextUtils.isEmpty(amountXF)) {
            amountXF = "0";
        }
        if (TextUtils.isEmpty(amountHDF)) {
            amountHDF = "0";
        }

        int iamountTF = Integer.parseInt(amountTF);
        int iamountXF = Integer.parseInt(amountXF);
        int iamountHDF = Integer.parseInt(amountHDF);

        String standardFreignt = standardFreightTxt.getText().toString();

        if (!TextUtils.isEmpty(standardFreignt)) {
            Double istandardFreignt = Double.parseDouble(standardFreignt);

        }

        // Only checkBaseFreight decides the result; the values parsed above do not.
        if (!checkBaseFreight()) {
            return false;
        }

        return true;
    }

    private AllocRate getAmountShf() throws Exception {

        OrderHdrHttpRequest orderHdrhttpRequest = new OrderHdrHttpRequest();

        String discDeptName = discDeptText.getText().toString();

        String amountfre = getTotalAmountFreight();

        String amountctu = amountAlloc2Txt.getText().toString();
        amountctu = CommonUtil.formatContent(amountctu, "0");

        String shipperMobile = shipperMobileText.getText().toString();

        String consigneeMobile = consigneeMobileText.getText().toString();

        String totalQty = getTotalQty();

        // The range is sent as its spinner position plus one.
        String withinRange = String.valueOf(mWithinRangeSpn.getSelectedItemPosition() + 1);

        String ItemKGTextVal = ItemKGText.getText().toString();
        ItemKGTextVal = CommonUtil.formatContent(ItemKGTextVal, "0");

        String ItemCBMVal = ItemCBM.getText().toString();
        ItemCBMVal = CommonUtil.formatContent(ItemCBMVal, "0");

        // Sends the map's rule while the department rule is active.
        int deptCalculation = mDeptCalculationType ? mDeptCalculation : mCalculation;

        String rapidExpress = this.IsSpecialChk.isChecked() ? "1" : "0";

        // All values are sent raw in the path.
        String allocRateInfo = "GetAmountShf/" + discDeptName
                + "/" + amountfre
                + "/" + amountctu + "/" + withinRange + "/" + shipperMobile
                + "/" + totalQty + "/" + mDeptName + "/"
                + mConsigneeDistance + "/" + ItemKGTextVal + "/"
                + ItemCBMVal + "/" + rapidExpress + "/" + deptCalculation + "/" + consigneeMobile;

        JSONArray rutesArray = orderHdrhttpRequest.getYuwinOrderRequest(mURL,
                allocRateInfo);
        if (rutesArray == null) {
            return null;
        }

        AllocRate allocRate = null;

        for (int i = 0; i < rutesArray.length(); i++) {
            JSONObject itemObject = rutesArray.getJSONObject(i);
            Gson gson = new Gson();
            allocRate = gson.fromJson(
                    itemObject.toString(), AllocRate.class);
        }

        return allocRate;
    }

    /**
     * Sums the three freight boxes, with empty boxes counted as 0; for example, 30, 20 and empty
     * give "50".
     */
    private String getTotalAmountFreight() {
        String amountTF = (TextUtils.isEmpty(amountTFTxt.getText().toString())) ? "0" : amountTFTxt.getText().toString();

        String amountXF = (amountXFTxt.getText().toString().equals("") ||
                amountXFTxt.getText().toString() == null) ? "0" : amountXFTxt.getText().toString();

        String amountHDF = (amountHDFTxt.getText().toString().equals("") ||
                amountHDFTxt.getText().toString() == null) ? "0" : amountHDFTxt.getText().toString();

        int iamountTF = Integer.parseInt(amountTF);
        int iamountXF = Integer.parseInt(amountXF);
        int iamountHDF = Integer.parseInt(amountHDF);

        return String.valueOf(iamountTF + iamountXF + iamountHDF);

    }

    /**
     * Checks the inputs GetAmountShf needs and shows which one is missing.
     */
    private boolean checkAmountShf() {
        String discDeptName = discDeptText.getText().toString();

        String amountfre = getTotalAmountFreight();

        String shipperMobile = shipperMobileText.getText().toString();

        String totalQty = getTotalQty();

        if (TextUtils.isEmpty(discDeptName)) {
            Toast.makeText(context, "送货费计算规则需要输入运达部门!"
                    , 0).show();
            return false;

        }

        if (TextUtils.isEmpty(shipperMobile)) {
            Toast.makeText(context, "送货费计算规则需要发货人手机号!"
                    , 0).show();
            return false;

        }

        if (totalQty.equals("0")) {
            Toast.makeText(context, "送货费计算规则总件数必须大于0!"
                    , 0).show();
            return false;

        }

        if (amountfre.equals("0")) {
            Toast.makeText(context, "送货费计算规则运费必须大于0!"
                    , 0).show();
            return false;

        }

        return true;
    }

    /**
     * Sums the four package boxes, with empty boxes counted as 0.
     */
    private String getTotalQty() {

        String ItemPkgZ = CommonUtil.formatContent(itemPkgZText.getText().toString(), "0");
        String itemPkgD = CommonUtil.formatContent(itemPkgDText.getText().toString(), "0");

        String itemPkgT = CommonUtil.formatContent(itemPkgTText.getText().toString(), "0");

        String itemPkgQT = CommonUtil.formatContent(itemPkgQTText.getText().toString(), "0");

        int totalQty = Integer.parseInt(ItemPkgZ) + Integer.parseInt(itemPkgD)
                + Integer.parseInt(itemPkgT) + Integer.parseInt(itemPkgQT);

        return String.valueOf(totalQty);
    }

    public OrderHdr getOrderHdrInput() {
        // Snapshot of the goods and shipper mobile for callers outside this class.
        OrderHdr orderHdr = new OrderHdr();
        orderHdr.ItemDesc = this.itemDescText.getText().toString();
        orderHdr.ShipperMobile = this.shipperMobileText.getText().toString();
        orderHdr.ItemKgs = this.ItemKGText.getText().toString();
        orderHdr.ItemCbm = this.ItemCBM.getText().toString();
        orderHdr.TotalQty = getTotalQty();
        return orderHdr;

    }

    public void setAmountBzf(boolean isMember, int bzfRate) {
        // The rate and fee become editable only for members.
        amountBxfRateTxt.setEnabled(isMember);
        amountBzfTxt.setEnabled(isMember);

        this.amountBxfRateTxt.setText(String.valueOf(bzfRate));

        // The flag is set after the text, so the first rate write does not recompute the fee;
        // later changes do.
        this.haveGetBzfRate = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled. Request code 100 stores the chosen address, distance and
        // coordinates, then recalculates the delivery fee on a worker thread behind a progress
        // dialog; 101 fills the shipper picked from the shipper list.
        switch (resultCode) {
            // 集货送货费，当输入消费者地址时调用
            case Activity.RESULT_OK:
                // 100: 地址选择页面的请求码
                if (requestCode == 100) {
                    // Request 100 expects the Distance, Address, XLong and YLati extras.
                    Bundle extras = data.getExtras();
                    String distance = extras.getString("Distance");
                    String addrNo = extras.getString("Address");
                    consigneeAddressText.setText(addrNo);
                    mConsigneeDistance = distance;
                    mConsigneeXLong = extras.getString("XLong");
                    mConsigneeYLati = extras.getString("YLati");

                    // The map's rule is kept only while the department rule is active.
                    if (mDeptCalculationType) {
                        mDeptCalculation = extras.getInt("DeptCalculation", 0);
                    }

                    DialogUtil.createDialog("温馨提示", "送货费计算中...",
                            OrderYuWinActivity.this);

                    GetAmountShfThread thread = new GetAmountShfThread(
                            getAmountShfHandler);
                    thread.start();

                } else if (requestCode == mShipperRequestCode) {
                    // Request 101 carries the shipper chosen from the shipper list.
                    autoGetShipperInfo(data);
                }

                break;
            case Activity.RESULT_CANCELED:
                break;
            case Activity.RESULT_FIRST_USER:
                break;
            default:
                break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setShipperInfo(ShipperInfo shipperInfo) {

        // Fills only empty boxes, so typed values are kept.
        if (TextUtils.isEmpty(shipperText.getText().toString().trim())) {
            shipperText.setText(shipperInfo.Shipper);
        }

        if (TextUtils.isEmpty(shipperIdCardTxt.getText().toString().trim())) {

            shipperIdCardTxt.setText(shipperInfo.ShipperIdCard);
        }

    }

    public void setConsigneeInfo(ShipperInfo shipperInfo) {

        // Fills only empty boxes, so typed values are kept.
        if (TextUtils.isEmpty(consigneeText.getText().toString().trim())) {
            consigneeText.setText(shipperInfo.Shipper);
        }

        if (TextUtils.isEmpty(consigneeAddressText.getText().toString().trim())) {
            consigneeAddressText.setText(shipperInfo.ShipperAddr);
        }

    }

    public void setShfCalculationRule(boolean isCalculationDept, int calculationVal) {

        this.mDeptCalculationType = isCalculationDept;

        // While the department rule is active, mCalculation keeps its older value.
        if (!mDeptCalculationType) {
            mCalculation = calculationVal;
        }
    }

    private void setYongJInInfo() {
        if (isYongJinExist) {
            setExistingShipperYjInfo();
            return;
        }
        //分理处和调度室处理
        if (mDeptType.equals("分理处")
                && !mDeptName.equals("示例调度室")) {
            setBranchShipperYjInfo();
        } else if (mDeptType.equals("分公司") && mDeptMode.equals("1")) {
            //分公司特殊处理
            setShipperYjInfo();
        }
    }

    // 分公司：根据已保存的业务员信息填写佣金信息，多条时让用户选择
    private void setShipperYjInfo() {
        Log.e("TAG", "佣金分公司");
        // Two or more holders open a choice dialog; a single holder fills the fields directly.
        List<UserInfo> userInfos = CommonUtil.shipperYjInfo(mBankAccount, mManagePic, mManagePicMobile);

        if (userInfos == null || userInfos.size() == 0) {
            return;
        }

        if (userInfos.size() > 1) {
            createDialogShipperYj(userInfos);
        } else {
            UserInfo userInfo = userInfos.get(0);
            yjTelTxt.setText(userInfo.ManagePicMobile);

            yjNameTxt.setText(userInfo.ManagePic);

            yjCardIdTxt.setText(userInfo.BankAccount);
        }

    }

    /*
    * 设置抽成运费分理处
    * */
    private void setBranchShipperYjInfo() {
        Log.e("TAG", "佣金分理处");
        // Three fixed department, shipper or item combinations fill fixed holder details.
        // Otherwise the customer's details apply when commission is enabled or the customer is
        // active.
        if ("京广鞋城1".equals(mDeptName) && printTotalfreightType == 1) {
            amountYongjinSpn.setSelection(0);
            yjNameTxt.setText("张三");
            yjTelTxt.setText("13800000001");
            yjCardIdTxt.setText("6200000000000000001");
        } else if ("李四".equals(shipperText.getText().toString().trim()) && "13800000002".equals(shipperMobileText.getText().toString().trim()) && "发动机".equals(itemDescText.getText().toString().trim()) &&
                amountYongjinSpn.getSelectedItemPosition() == 0) {
            yjNameTxt.setText("王五");
            yjTelTxt.setText("13800000003");
            yjCardIdTxt.setText("6200000000000000002");
        } else if ("拥军路".equals(mDeptName) && "赵六".equals(shipperText.getText().toString().trim()) && "13800000004".equals(shipperMobileText.getText().toString().trim()) && "分公司".equals(mDiscDeptType)
                && "1".equals(mDiscDeptMode)) {
            yjNameTxt.setText("钱七");
            yjTelTxt.setText("13800000004");
            yjCardIdTxt.setText("620000000000000003");
        } else if (yjCustomer == null) {
            return;
        } else if (mYongJinStatus == 1 || this.yjCustomer.Active == 1) {
            Log.e("TAG", "佣金分理处设置佣金信息");
            this.yjNameTxt.setText(CommonUtil.charDefaultEmpty(this.yjCustomer.YjName));
            this.yjTelTxt.setText(CommonUtil.charDefaultEmpty(this.yjCustomer.YjTel));
            this.yjCardIdTxt.setText(CommonUtil.charDefaultEmpty(this.yjCustomer.YjCardId));
        }

    }

    /*
     * 设置发货人佣金信息
     * */
    private void setExistingShipperYjInfo() {
        // Same as the last two branches of setBranchShipperYjInfo, without the fixed department and
        // shipper matches.
        if (this.yjCustomer == null) {
            return;
        } else if (mYongJinStatus == 1 || this.yjCustomer.Active == 1) {
            this.yjNameTxt.setText(CommonUtil.charDefaultEmpty(this.yjCustomer.YjName));
            this.yjTelTxt.setText(CommonUtil.charDefaultEmpty(this.yjCustomer.YjTel));
            this.yjCardIdTxt.setText(CommonUtil.charDefaultEmpty(this.yjCustomer.YjCardId));
        }
    }

    /**
     * Each call builds a new adapter from listData for the freshly inflated list.
     */
    private void createDialogShipperYj(List<UserInfo> listData) {
        // Each call inflates a new list and dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shipper_yj, null);
        mListView = (ListView) view.findViewById(R.id.dialog_listView);
        mListView.setAdapter(adapter = new DialogShipperYjAdapter<UserInfo>(context, listData));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a holder fills the three fields and closes the dialog.
                UserInfo dataInfo = (UserInfo) mListView.getItemAtPosition(position);
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                yjTelTxt.setText(dataInfo.ManagePicMobile);
                yjNameTxt.setText(dataInfo.ManagePic);
                yjCardIdTxt.setText(dataInfo.BankAccount);
                adapter = null;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(OrderYuWinActivity.this);
        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (alertDialog != null) {
                    adapter = null;
                    alertDialog.dismiss();
                }
            }
        });

        builder.create();
        // show returns the dialog that the list and Cancel later dismiss.
        alertDialog = builder.show();

    }

    private void editAmountYongJin() {
        // When several rules match, later blocks override earlier ones. One department sets one
        // per piece, editable; for example, 6 pieces give 6.
        if ("京广鞋城".equals(mDeptName)) {
            String itemDesc = itemDescText.getText().toString().trim();
            if (!TextUtils.isEmpty(itemDesc) && itemDesc.contains("鞋")) {
                amountYongjinText.setText(getTotalQty());
                amountYongjinText.setEnabled(true);
                amountYongjinSpn.setSelection(1);
            }
        }

        // This department sets two per piece and locks the amount and type; for example, 6 pieces
        // give 12.
        if ("京广鞋城1".equals(mDeptName)) {
            String itemDesc = itemDescText.getText().toString().trim();
            if (!TextUtils.isEmpty(itemDesc) && itemDesc.contains("鞋")) {
                amountYongjinText.setText(Integer.valueOf(getTotalQty()) * 2 + "");
                amountYongjinText.setEnabled(false);
                amountYongjinSpn.setSelection(1);
                amountYongjinSpn.setEnabled(false);
            }
        }

        // This fixed shipper and item set five per piece; for example, 6 pieces give 30.
        if ("李四".equals(shipperText.getText().toString().trim()) && "13800000002".equals(shipperMobileText.getText().toString().trim()) &&
                "发动机".equals(itemDescText.getText().toString().trim())) {
            amountYongjinText.setText(Integer.valueOf(getTotalQty()) * 5 + "");
            amountYongjinText.setEnabled(false);
            amountYongjinSpn.setSelection(1);
            amountYongjinSpn.setEnabled(true);
        }
    }

    //判断标准运费
    private boolean checkBaseFreight() {
        // Branch-company base types without a bill lock compare against alloc2BaseFreight; every
        // other case compares against the standard freight box.
        if (("省内分公司").equals(baseDeptType) || ("省外分公司").equals(baseDeptType)) { //基准类型
            if (isBillFreightLock == 1) {
                return checkAllBaseFreight();
            } else {
                return checkAlloc2BaseFreight();
            }
        } else {
            return checkAllBaseFreight();
        }
    }

    /*
     * 判断净运费是否小于标准运费
     * */
    private boolean checkAllBaseFreight() {
        if (isFreightLock == 0) {
            return true;
        }
        String amountYongJinStr = amountYongjinText.getText().toString();
        double amountYongJin = Double.valueOf(TextUtils.isEmpty(amountYongJinStr) ? "0" : amountYongJinStr);

        String standardFreightStr = standardFreightTxt.getText().toString().trim();
        double standardFreight = Double.valueOf(TextUtils.isEmpty(standardFreightStr) ? "0" : standardFreightStr);
        //总运费 - 佣金 --净运费
        double pureHJ = printTotalFreightHJ - amountYongJin;
        if (pureHJ < standardFreight) {
            ToastUtils.showToast("净运费不能小于标准运费|" + standardFreightStr + "元！");
        }
        return pureHJ >= standardFreight;
    }

    /*
     * 判断净运费是否小于后段标准运费
     * */
    private boolean checkAlloc2BaseFreight() {
        if (isFreightLock == 0) {
            return true;
        }
        String amountYongJinStr = amountYongjinText.getText().toString();
        double amountYongJin = Double.valueOf(TextUtils.isEmpty(amountYongJinStr) ? "0" : amountYongJinStr);
        //总运费 - 佣金 --净运费
        double pureHJ = printTotalFreightHJ - amountYongJin;

        if (pureHJ < alloc2BaseFreight) {
            ToastUtils.showToast("净运费不能小于后段标准运费|" + alloc2BaseFreight + "元！");
        }
        return pureHJ >= alloc2BaseFreight ? true : false;
    }

    /*
     * 根据数量 重量 方数判断是否需要计算抽成金额
     * */
    private boolean computeAmountShfByCount() {
        String count = getTotalQty();  //数量
        String weight = CommonUtil.formatContent(ItemKGText.getText().toString(), "0");  //重量
        String cBM = CommonUtil.formatContent(ItemCBM.getText().toString(), "0"); //方数
        // All three limits are inclusive. For example, 10 pieces, 200 kg and 2 CBM qualify; 11
        // pieces do not.
        if (Integer.parseInt(count) <= 10 && Double.parseDouble(weight) <= 200 && Double.parseDouble(cBM) <= 2) {
            return true;
        }
        return false;
    }

    private class GetAmountShfThread extends Thread {

        private final Handler handler;

        public GetAmountShfThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {

            try {
                // When the shipment is not marked special, editing by quantity is allowed and
                // computeAmountShfByCount is true, this sends STATE_FINISH with a null obj and skips
                // getAmountShf. The handler must accept a null rate, and allocRate keeps whatever
                // value it had before.
                if (!IsSpecialChk.isChecked() && mPresenter.getEditShfByQty() && computeAmountShfByCount()) {
                    Message msg = handler.obtainMessage();
                    msg.what = STATE_FINISH;
                    msg.obj = null;
                    handler.sendMessage(msg);
                    return;
                }
                // A null result means the service returned nothing.
                allocRate = getAmountShf();
                Message msg = handler.obtainMessage();
                msg.what = STATE_FINISH;
                msg.obj = allocRate;
                handler.sendMessage(msg);
            } catch (Exception e) {
                //获取失败
                Message msg = handler.obtainMessage();
                msg.what = STATE_ERROR;
                msg.obj = "";
                handler.sendMessage(msg);
            }
        }

    }

    private class GetDeptDataThread extends Thread {

        private final Handler handler;

        public GetDeptDataThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                String data = discDeptText.getText().toString();
                // getDeptData catches its own errors and returns null. STATE_FINISH is posted
                // after the lookup whether or not a row was found.
                mDeptIsNeedMidway = getDeptData(data);
            } catch (Exception e) {
                //一定要Message对象才可以到Handler中实现UI界面处理
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("state", STATE_ERROR);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            //一定要Message对象才可以到Handler中实现UI界面处理
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("state", STATE_FINISH);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    private class ShipperYjPtThread extends Thread {

        private Handler handler;

        public ShipperYjPtThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // Reset before the lookup, so a failed lookup leaves it false.
                isYongJinExist = false;
                String data = shipperMobileText.getText().toString();
                Customer customer = GetShipperYjPt(data);
                // A missing customer and a network failure both arrive as STATE_ERROR. Only the text
                // in obj tells them apart.
                if (customer == null) {
                    Message msg = handler.obtainMessage();
                    msg.what = STATE_ERROR;
                    msg.obj = "发货人佣金信息不存在!";
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = STATE_FINISH;
                    msg.obj = customer;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = STATE_ERROR;
                msg.obj = "网络错误,请求失败,请重试";
                handler.sendMessage(msg);
            }
        }
    }

    private class contractNoProgressThread extends Thread {
        private final Handler handler;

        public contractNoProgressThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                String data = contractNoText.getText().toString();
                // Every exception is reported as the member not existing.
                mCustomer = getCustInfo(data);
                Message msg = handler.obtainMessage();
                msg.what = STATE_FINISH;
                msg.obj = mCustomer;
                handler.sendMessage(msg);
            } catch (Exception e) {
                mCustomer = null;
                Message msg = handler.obtainMessage();
                msg.what = STATE_ERROR;
                msg.obj = "该会员不存在！";
                handler.sendMessage(msg);
            }
        }
    }

    private class shipperMobileProgressThread extends Thread {
        private final Handler handler;

        public shipperMobileProgressThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                //0:发货人手机号 1:收货人手机号
                if (mobileType == 0) {
                    shipperMobile = shipperMobileText.getText().toString();
                    mOrderHdr = getshipperMobileInfo(shipperMobile);
                } else if (mobileType == 1) {
                    consigneeMobile = consigneeMobileText.getText().toString();
                    mOrderHdr = getshipperMobileInfo(consigneeMobile);
                }
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("state", STATE_ERROR);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            // STATE_FINISH follows the lookup, and the handler treats a null row as not found.
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("state", STATE_FINISH);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    private class GetOrderNoProgressThread extends Thread {
        private final Handler handler;

        public GetOrderNoProgressThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // A null number is still reported as finished; GetOrderNohandler checks for it.
                mYuwinOrderHdr = getOrderNoHdr();
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("state", STATE_FINISH);
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("state", STATE_ERROR);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 保存运单：新增提交OrderHdrInPut，修改(1)提交CmOrderHdrEdit，预订单转运单(2)提交PostPreOrderToOrder。
     * 返回服务器回复的第一条ErrorList，ErrorInfo为空表示成功
     */
    private ErrorList saveOrderHdr() throws Exception {
        OrderInPutParameter parameter = new OrderInPutParameter();
        // Every order from this screen is sent with InputMode "3".
        parameter.InputMode = "3";
        parameter.IsPrinted = orderPrintString;
        parameter.CreateDeptName = mDeptName;
        parameter.BillDeptName = mDeptName;
        parameter.OrderId = mOrderId;
        parameter.OrderNo = orderNoText.getText().toString();
        parameter.OrderType = "1";
        parameter.ServiceLevel = "1";
        parameter.OrderDate = DateUtil.GetNowDate();
        parameter.DiscDeptName = discDeptText.getText().toString();
        parameter.MidwaySite1 = midwayDeptNameTxt.getText().toString();
        parameter.PrefixItemName = itemPrefixText.getText().toString();
        parameter.MidItemName = itemMidText.getText().toString();
        // For example, a middle part of "5678" and 5 pieces give "5678-5".
        parameter.ItemName = parameter.MidItemName + "-" + itemLastText.getText().toString();
        parameter.ItemDesc = itemDescText.getText().toString();
        parameter.TotalQty = getTotalQty();
        // 货物明细：品名^包装^件数^体积^重量^运费!
        parameter.ItemInfo = parameter.ItemDesc + "^" + printItemPkg + "^" + parameter.TotalQty + "^" + ItemCBM.getText().toString()
                + "^" + ItemKGText.getText().toString() + "^" + getTotalAmountFreight() + "!";
        parameter.Shipper = shipperText.getText().toString();
        parameter.ShipperMobile = shipperMobileText.getText().toString();
        parameter.Consignee = consigneeText.getText().toString();
        parameter.ConsigneeMobile = consigneeMobileText.getText().toString();
        parameter.ContractNo = contractNoText.getText().toString();
        parameter.AmountCod = CommonUtil.formatTextValue(amountCodText.getText().toString());
        parameter.AmountFreight = getTotalAmountFreight();
        // The payment kind comes from amountTotalWatcher, so that watcher must have run since the
        // last change.
        parameter.AmountFreightPt = String.valueOf(printTotalfreightType);
        parameter.AmountTf = CommonUtil.formatTextValue(amountTFTxt.getText().toString());
        parameter.AmountXf = CommonUtil.formatTextValue(amountXFTxt.getText().toString());
        parameter.AmountHd = CommonUtil.formatTextValue(amountHDFTxt.getText().toString());
        parameter.AmountBxf = CommonUtil.formatTextValue(amountBxfTxt.getText().toString());
        parameter.AmountBxfRate = amountBxfRateTxt.getText().toString();
        parameter.AmountBzf = CommonUtil.formatTextValue(amountBzfTxt.getText().toString());
        parameter.AmountBzfPt = mPresenter.getAmountBzfPt(amountBzfSpinner.getSelectedItem().toString());
        parameter.AmountShfPt = String.valueOf(amountShfPt);
        // 送货费记在AmountOts1，读取运单时也从AmountOts1取
        parameter.AmountOts1 = CommonUtil.formatTextValue(amountShfTxt.getText().toString());
        parameter.AmountOts1Pt = String.valueOf(amountOts1Pt);
        parameter.AmountOts2 = CommonUtil.formatTextValue(amountOts2Text.getText().toString());
        parameter.AmountOts3Pt = String.valueOf(amountOts3Pt);
        parameter.AmountTransfer = CommonUtil.formatTextValue(amountTransferText.getText().toString());
        parameter.AmountYj = CommonUtil.formatTextValue(amountYongjinText.getText().toString());
        // Spinner position plus one gives the saved type code.
        parameter.AmountYjPt = String.valueOf(amountYongjinSpn.getSelectedItemPosition() + 1);
        parameter.AmountYjPic = yjNameTxt.getText().toString();
        parameter.AmountYjAccount = yjCardIdTxt.getText().toString();
        parameter.Default5 = yjTelTxt.getText().toString();
        parameter.AmountAlloc1 = CommonUtil.formatTextValue(amountAlloc1Txt.getText().toString());
        parameter.AmountAlloc2 = CommonUtil.formatTextValue(amountAlloc2Txt.getText().toString());
        parameter.IsForHd = isForHdChk.isChecked() ? "1" : "0";
        // The HD mode is saved as its spinner position.
        parameter.Default3 = String.valueOf(HdModeSpin.getSelectedItemPosition());
        parameter.IsForDelivery = isForDeliveryCheBoX.isChecked() ? "1" : "0";
        parameter.IsSpecial = IsSpecialChk.isChecked() ? "1" : "0";
        parameter.IsRapid = IsRapidChk.isChecked() ? "1" : "0";
        parameter.OrderSales = orderInputUser.getText().toString();
        parameter.OrderInsUser = mEmpName;
        parameter.OrderRemark = orderRemarkText.getText().toString();
        parameter.Default8 = finalDeptNameTxt.getText().toString();
        parameter.Default9 = shipperIdCardTxt.getText().toString();
        // Default8 and Default10 both carry the final destination.
        parameter.Default10 = parameter.Default8;
        parameter.PreOrderId = mPreOrderId;
        parameter.UserCode = mEmpCode;
        parameter.UserName = mEmpName;
        parameter.XLong = mConsigneeXLong;
        parameter.YLati = mConsigneeYLati;
        // Mode 1 edits, mode 2 converts a pre-order, and any other mode inserts a new order.
        String method = mOperatorType == 1 ? "CmOrderHdrEdit" : (mOperatorType == 2 ? "PostPreOrderToOrder" : "OrderHdrInPut");
        JSONArray jsonArray = new OrderHdrHttpRequest().orderHdrYuwinEditRequest(mURL, method, new Gson().toJson(parameter));
        // The handler treats an empty ErrorInfo in this result as success.
        return CommonUtil.getErrorList(jsonArray);
    }

    /**
     * 打印刚保存的运单和标签，标签数取orderPrintNo
     */
    private void Print() {
        FilterOrderHdr filt = new FilterOrderHdr();
        filt.isPrintOrder = isPrintOrder;
        filt.isPrintLabel = isPrintLabel;
        filt.orderNo = printOrderNo;
        // For example, 45 pieces with the default settings give 20 labels.
        filt.endLabel = Integer.parseInt(orderPrintNo.getText().toString());
        mprintOrder = new PrintOrder(context, filt);
    }

    /**
     * 清空录入内容，准备录入下一单。勾选多单代收时保留合同号和发货人，勾选同一发货人时保留发货人
     */
    private void clearAllContentText() {
        // Clearing fires the watchers, which recompute the totals from the emptied boxes.
        if (!moreOrderCodChk.isChecked()) {
            contractNoText.setText("");
            shipperText.setEnabled(true);
            mCustomer = null;
        }
        if (!moreOrderCodChk.isChecked() && !ismoreShipperChk.isChecked()) {
            shipperText.setText("");
            shipperMobileText.setText("");
            shipperIdCardTxt.setText("");
            yjCustomer = null;
        }
        orderNoText.setText("");
        discDeptText.setText("");
        finalDeptNameTxt.setText("");
        midwayDeptNameTxt.setText("");
        consigneeText.setText("");
        consigneeMobileText.setText("");
        consigneeAddressText.setText("");
        // Restores the same defaults the fields start with.
        mConsigneeDistance = "0";
        mConsigneeXLong = "0.00000";
        mConsigneeYLati = "0.00000";
        itemDescText.setText("");
        itemPkgZText.setText("");
        itemPkgDText.setText("");
        itemPkgTText.setText("");
        itemPkgQTText.setText("");
        ItemKGText.setText("");
        ItemCBM.setText("");
        amountCodText.setText("");
        amountTFTxt.setText("");
        amountXFTxt.setText("");
        amountYJTxt.setText("");
        amountKFTxt.setText("");
        amountHDFTxt.setText("");
        standardFreightTxt.setText("");
        amountBxfTxt.setText("");
        amountBzfTxt.setText("");
        amountShfTxt.setText("");
        amountTransferText.setText("");
        amountOts2Text.setText("");
        amountYongjinText.setText("");
        amountAlloc1Txt.setText("");
        amountAlloc2Txt.setText("");
        yjNameTxt.setText("");
        yjTelTxt.setText("");
        yjCardIdTxt.setText("");
        orderRemarkText.setText("");
        isForDeliveryCheBoX.setChecked(false);
        isForHdChk.setChecked(false);
        IsSpecialChk.setChecked(false);
        IsRapidChk.setChecked(false);
        // The next base-price lookup starts again as "9".
        standfrigent = "9";
        mOrderId = null;
        mPreOrderId = "";
        preOrderIdTxt.setText("");
        // Later saves on this screen are sent as new orders.
        if (mOperatorType == 2) {
            mOperatorType = 0;
        }
    }

    /**
     * 根据手机号查询收货人信息，取第一条
     */
    private OrderHdr getshipperMobileInfo(String mobile) throws Exception {
        JSONArray jsonArray = new OrderHdrHttpRequest().getCustRequest(mURL, "GetConsigneeData/" + mobile);
        // Only the first row is read; an empty reply returns null.
        return jsonArray.length() > 0 ? new Gson().fromJson(jsonArray.getJSONObject(0).toString(), OrderHdr.class) : null;
    }
}
