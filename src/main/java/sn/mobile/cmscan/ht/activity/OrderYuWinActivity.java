package sn.mobile.cmscan.ht.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import sn.mobile.cmscan.ht.adapter.DialogShipperYjAdapter;
import sn.mobile.cmscan.ht.entity.AllocRate;
import sn.mobile.cmscan.ht.entity.Customer;
import sn.mobile.cmscan.ht.entity.DeptMidInfo;
import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.entity.UserInfo;
import sn.mobile.cmscan.ht.entity.YuwinOrderHdr;
import sn.mobile.cmscan.ht.presenter.OrderYuWinPresenter;
import sn.mobile.cmscan.ht.print.PrintOrder;
import sn.mobile.cmscan.ht.print.PrintOrderMessige;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;
import sn.mobile.cmscan.ht.sqlite.ShipperInfoDB;
import sn.mobile.cmscan.ht.util.Adapter_Activity;

public class OrderYuWinActivity extends Adapter_Activity{

	private int mYongJinStatus;
	
    private CheckBox orderPrintChk,orderNoChk,orderPrint,IsRapidChk,IsTransOutChk,IsSpecialChk,moreOrderCodChk,isForDeliveryCheBoX
                    ,isForHdChk,ismoreShipperChk;
    private EditText orderPrintNo,orderNoText,orderRemarkText;
    private AutoCompleteTextView discDeptText;
    private EditText  finalDeptNameTxt, amountXFTxt,amountKFTxt,amountTFTxt ,amountHJFreightEdit,amountCodText ,amountYJTxt,amountHDFTxt;
    private EditText shipperText,shipperMobileText,contractNoText,consigneeText,consigneeMobileText,consigneeAddressText,itemLastText,itemPrefixText,itemMidText;
    private EditText itemDescText;
    private EditText  shipperIdCardTxt;
    private EditText ItemKGText,itemPkgQTText,ItemFreight,itemPkgZText,standardFreightTxt,itemPkgTText,itemPkgDText,ItemCBM;
    private EditText amountAlloc1Txt,amountAlloc2Txt,orderInputUser;
    private Spinner HdModeSpin;
    private Button saveBtn;
    private Button shipperInfoBtn;
    ImageView imageView;

    private String blueOrderAddr,blueLabelAddr;

    String deptName,itemCbm,itemKg,totalFreightHDF,totalFreightYJ,totalFreightXF,totalFreightKF,totalFreightTF,rowCount,dlvrCount,deptIdString,deptMode,deptTypeString,deptIsNeedMidway,deptMidwayDeptName,spinnerSurname,isFordeliery,destDeptName
                                ,dlvrDeptNo,orderNo,printBTDiscDeptName,printitemName,printDiscDeptName;
    String YJFreight,brandId;
                                
    /**
     * Static, so the value is shared by every instance of this activity in the process and
     * outlives the instance that set it, so a later screen can read a value an earlier one left.
     */
    public static String ErrorMessage;   
    public static String mfreightType;
    String billDeptName;
    private String PrintNo;

    /**
     * Final with no initializer here, so it must be assigned exactly once during construction and
     * cannot change afterwards.
     */
    private final int mMapRequestCode;
    private String mConsigneeXLong,mConsigneeYLati,mConsigneeDistance;
    private int mCalculation,mDeptCalculation;
    private boolean mDeptCalculationType;
    public String[] mitemDescNameStrings,mitemDepNameStrings;

    // 打印传参数量
    private String mPrintTotalQty,mPrintQty;
    private int isStandShow;
    private String[] deptNameArray;
    private EditText midwayDeptNameTxt;
    ErrorList errorList;
    PrintOrderMessige printOrderMessige;
    /**
     * Boxed Boolean starts as null, not false, so unboxing it in a condition before it is assigned
     * throws NullPointerException.
     */
    private Boolean isUpdName;

    private String BQWIFIString;

    private int mBillIsForBidden;

    private String mDiscDeptType;
    private String mDiscDeptName;
    private String mDiscDeptMode;
    private DeptMidInfo mDeptIsNeedMidway;
    private String mBankAccount;

    /**
     * Refers to the activity itself and is set when the object is created.
     */
    Context context = this;

    /**
     * Primitive int counters and amounts start at 0 until assigned, so an unset total reads as
     * zero rather than failing.
     */
    int totalamountYJ;

    /**
     * These strings are explicitly null until assigned, so code reading them must allow for null.
     */
    String mDeptName = null, mEmpCode = null, mDeptId = null, mEmpName = null, mDeptType = null, mDeptMode = null,
            mDefaultItemName = null, mDefaultItemPkg = null;

    String mBillDeptName = null;
    int totalCountQty;

    int totalFieightYF;

    int amountAllocEnd, mfinalValue, amountAllocStart;
    int lableCount;
    double amountAllocReference, amountAllocReferenceStart, amountAllocReferenceEnd;

    String mPrefixItemName1, mPrefixItemName2, mIsForHdString;

    private ArrayAdapter<String> amountYongJinTypeAdapter;

    private boolean isYongJinExist;
    
    private Spinner amountYongjinSpn;
    
    private int printTotalfreightType;
    private String printAmountYj;


    private static final int STATE_ERROR = -1;
    private static final int STATE_FINISH = 1;
    /**
     * 佣金类型
     */
    private static final String[] mAmountYongJinTypeAdapter = {"欠返","现返"};

	private EditText yjNameTxt,yjTelTxt,yjCardIdTxt;

	private ListView mListView;
	private ArrayAdapter<String> itemDescAdapter;

	PrintOrder mprintOrder;
	private AlertDialog alertDialog;

    private String printItemList, printItemName, printItemPkg, printItemQty, printItemDesc, printAmountCod, printTotalFreight
            , printOrderNo, printOrderNoString,printContractNo,printConsignee,printConsigneeMobile,printShipper,printShipperMobile,printDestDeptName,printCreateDeptName
			,printStrOrderRemarkText,printAmountBxf,printAmountShf,printAmountBzf,printAmountTransfer,midwayInfoList,orderPrintString;

    private String mShipper;
    /**
     * Null until an allocation rate is assigned, so code reading it must allow for null.
     */
    private AllocRate allocRate = null;
    private double lAmountShf;
    private int amountShfPt, amountOts1Pt, amountOts3Pt, discIsForBidden, totalAmountTf, totalAmountXf, totalAmountHdf;

    private ArrayAdapter<String> amountHDtypeAdapter;
    private static final String[] mAmountHDtypeAdapter = {"", "签字+盖章", "签字+签身份证", "签字+盖章+签身份证", "其他方式"};
    private String mDiscIsNeedMidway;

    private String mManagePic,mManagePicMobile;

    private int isFreightLock;
    private Spinner itemDescSpinner;
    private Spinner amountBzfSpinner;
    private Spinner mWithinRangeSpn;
    private double alloc2BaseFreight;
    private int printTotalFreightHJ;
    private String baseDeptType;
    private int isBillFreightLock;
    private double deptMaxAmountShf,deptMinAmountShf;
        private EditText preOrderIdTxt;
    private String mPreOrderId;
    private String mOrderId;

    private String mURL;
    int mOperatorType;  //操作类型

    private DeptInfoAccess deptInfoAccess;


    private EditText amountOts2Text, amountTransferText, amountYongjinText, amountShfTxt;

    private String YDWIFIString;

    private DialogShipperYjAdapter<UserInfo> adapter;

    private String mItemDesc;

    private ShipperInfoDB shipperInfoDB;

    private EditText amountBxfTxt, amountBxfRateTxt, amountBzfTxt;
    private double deptAmountShfRate;
    YuwinOrderHdr mYuwinOrderHdr;

    private boolean isSave;

    OrderHdr mOrderHdr;
    private Customer mCustomer;
    private Customer yjCustomer;
    String mOrderNo;
    String shipperMobile, consigneeMobile;
    int mobileType;
    String customerNameString;
    private int AddrInfoType;
    /**
     * Like isUpdName, these three boxed flags are null until assigned, and reading one as a
     * primitive boolean before then throws NullPointerException.
     */
    private Boolean isSuccess;
    private Boolean isPrintOrder;
    private Boolean isPrintLabel;
    private double minAmountShf,maxAmountShf;


    private String standfrigent;
    private boolean haveGetBzfRate;

	private OrderYuWinPresenter mPresenter;

    int YJFAmountFieight;
    BroadcastReceiver mFinishReceiver;

    /**
     * These handlers are final, so each reference is fixed once the activity is constructed;
     * preOrderHandler below is the only handler field that can be replaced later.
     */
    private final Handler handler;
    private final Handler GetOrderNohandler;
    private final Handler OrderInsHandler;
    private final Handler shipperMobilehandler;
    private final Handler contractNohandler;
    private final Handler getDeptDatahandler;
    private final Handler getAllocRateHandler;
    private final Handler shipperYjPtHandler;
    private final Handler basePriceHandler;
    private Handler preOrderHandler;
    private final Handler getAmountShfHandler;

}
