/*
 * Lets the user edit an existing customer order: it loads the order by id from a web service,
 * fills the form, keeps derived package and fee values current as fields change, and submits the
 * edited order as JSON. onCreate takes PreOrderNo/PreOrderId from the intent extras and registers
 * a "YouFinish" receiver. onStart binds views, reads login and URL preferences, wires listeners,
 * then starts ProgressThread, whose result reaches the main thread through handler and is shown by
 * setOrderContent. Save validates with CheckData, copies view text into string fields, and
 * GetSaveUrlThread submits them through SaveInsUrlRequest, reporting to GetSaveUrlHandler. Worker
 * threads hand results to main-thread handlers through shared fields (mCreateWebOrder, mOrderHdr)
 * read only after a message arrives.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import sn.mobile.cmscan.ht.entity.CreateWebOrder;
import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.method.CustOrderHttpRequest;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.PhonesAdapter;
import sn.mobile.cmscan.ht.util.dbHelper;

/*客户订单修改*/
public class CustOrderConfirmUpd extends Adapter_Activity implements View.OnClickListener {
    /**
     * Form inputs bound in initView; the text watchers read several of them to rebuild the package
     * string, the total count and the fee totals, and Save copies their text into the string
     * fields below.
     */
    private EditText ItemDiscEditTxt, ShipperMobileEditTxt, ShipperEditTxt,
            ConsigneeMobileEditTxt, ConsigneeEditTxt,
            ItemQtyZEditTxt, ItemQtyDEditTxt, ItemQtyTEditTxt,
            ItemQtyQTEditTxt, ContractNo, AmountCodEditTxt, TotalAmountEditTxt,
            AmountBxfEditTxt, amountBxfRateTxt, AmountBZfEditTxt, AmountSHfEditTxt,
            OrderRemarkEditTxt, AmountFreightHJEditTxt, amountYongjinText,DestDeptName;
    /**
     * Department inputs whose dropdown suggestions are rebuilt from the local database by
     * GetDeptInfo and GetDiscInfo on every text change.
     */
    private AutoCompleteTextView DeptNameEditTxt, DiscDeptNameEditTxt;
    /**
     * IsForHdSpinner and TotalAmountTypeSpinner get adapters in ListenterSpinner, amountYongjinSpn
     * in initView; itemDescSpinner is only positioned by setOrderContent.
     */
    private Spinner IsForHdSpinner, TotalAmountTypeSpinner,itemDescSpinner,amountYongjinSpn;
    /**
     * Options for IsForHdSpinner; the selected position (0 or 1) is sent as isForHd, and
     * setOrderContent maps the loaded IsForHd value back onto the same positions.
     */
    private static final String[] mIsSendSpinnerAdapter = {"否", "是"};
    private ArrayAdapter<String> IsSendSpinnerAdapter,itemDescAdapter,AmountYJFAdapter;
    private Button saveButton;
    /**
     * Payment options for TotalAmountTypeSpinner; Save submits position + 1 (codes 1 to 3) and
     * setOrderContent maps AmountFreightPt 1 to 3 back to positions 0 to 2.
     */
    private static final String[] mAmountFreightPtArray = {"提付", "现付", "回单付"};
    private ArrayAdapter<String> amountFreightPtAdapter;
    /**
     * Options for amountYongjinSpn; Save submits position + 1, so the codes are 1 and 2.
     */
    private static final String[] mAmountYJFPTAdapter={"现返","欠返"};
    /**
     * Snapshot strings that Save copies from the views on the main thread so that
     * SaveInsUrlRequest can read them on the worker thread; itemPkgString and itemQtyString are
     * instead rebuilt by the quantity watcher on every edit.
     */
    private String IsSendTypeString, shipperString, shipperMobileString, consigneeString,
            consigneeMobileString, discDeptNameString, deptNameArray[], billdeptNameString, contractNoString,
            amountCodString, totalAmountString, amountBxfString, amountBZfString, amountSHfString,
            totalAmountTypeString, orderRemarkString, IsForHdTypeString,
            itemDescString,itemPkgString,itemQtyString;
    String deptIdString, deptMode, deptName, deptMidwayDeptName, deptIsNeedMidway, deptTypeString;
    /**
     * Freight + guarantee fee + delivery fee, recomputed by the second text watcher.
     */
    private double amountFreightHJ;  //合计运费
    /**
     * Created in onCreate; GetDeptInfo and GetDiscInfo query it for department suggestions.
     */
    private dbHelper db;
    /**
     * Freight amount parsed as an int by the second watcher; 0 when the field is empty.
     */
    int totalFieightYF = 0;

    // 客户订单
    String preOrderId = "";
    /**
     * Order fields serialized by SaveInsUrlRequest; most keep these defaults, while Save
     * overwrites destDeptName, amountYj and amountYjPt from the form.
     */
    String preOrderNo = "";
    String refNo1 = "";
    String refNo2 = "";
    String refNo3 = "";
    String refNo4 = "";
    String companyId = "";
    String orderNo = "";
    String orderType = "1";

    String serviceLevel = "1";

    String destDeptName = "";
    String shpcontractNo = "";
    String shipperLoc = "";
    String shipperName = "";
    String shipperLoc1 = "";
    String shipperLoc2 = "";
    String shipperLoc3 = "";
    String shipperLoc4 = "";
    String shipperAddr = "";
    String consigneeLoc = "";
    String consigneeName = "";
    String consigneeLoc1 = "";
    String consigneeLoc2 = "";
    String consigneeLoc3 = "";
    String consigneeLoc4 = "";
    String consigneeAddr = "";
    String itemName = "";
    String unitPrice = "";

    String totalKgs = "";
    String totalCbm = "";

    String contractType = "";
    String customerName = "";
    String customerIdcard = "";
    String bankName = "";
    String bankAccount = "";
    String bankAccountLc = "";
    String customerTel = "";
    String customerMobile = "";

    /**
     * Sent as amountBxfrate in the update; the insurance fee shown on screen is computed from
     * amountBxfRateTxt divided by 1000, not from this field.
     */
    String amountBxfRate = "0.003";// 保险费比例
    // 是否提货、包装入库
    String isForPickup = "";
    String isForPackage = "";

    String orderStatus = "";
    String webOrderHdrId = "";
    String prefixItemName = "";
    String midItemName = "";

    String orderInsUser = "";
    String default5 = "";
    String default6 = "";
    String amountYj ="";
    String amountYjPt="";
    String insCode = "";
    /*** 异线程状态 *******/
    private static final int STATE_ERROR = -1;
    /**
     * Result codes: ProgressThread and the consignee lookup thread put them in the Bundle under
     * "state", GetSaveUrlThread puts them in msg.what.
     */
    private static final int STATE_FINISH = 1;
    // 用户信息
    String mDeptId = null;
    String mDeptName = null;
    String mEmpCode = null;
    String mEmpName = null;
    String mMobileNo = null;
    String mOpenMachine = null;
    /**
     * Base service URL from the "URLType" preferences, passed to every HTTP request; null when the
     * key is absent.
     */
    private String mURL = null;
    /**
     * Written by shipperMobileProgressThread and read by shipperMobilehandler on the main thread
     * after the finish message.
     */
    OrderHdr mOrderHdr = null;
    String shipperMobile = null;// 电话
    String consigneeMobile = null;
    int mobileType = 0;// 类型
    String customerNameString = null;
    /**
     * setOrderContent matches the loaded item description against this array to position
     * itemDescSpinner; when it is null that step is skipped.
     */
    public String[] mitemDescNameStrings = null;
    public String[] mitemDepNameStrings = null;
    private int mOperatorType=0;
    /**
     * mOrderNo and mOrderId come from the intent extras; mOrderId builds the load URL and is sent
     * as preOrderId, and setOrderContent replaces it with the loaded PreOrderId.
     */
    String mOrderNo = null;
    String mOrderId = null;
    //定义错误提示
    ErrorList errorList = new ErrorList();

    /**
     * Set by ProgressThread and read by handler once STATE_FINISH arrives.
     */
    CreateWebOrder mCreateWebOrder = null;

    /**
     * Lets another screen close this one by broadcasting the action "YouFinish"; registered in
     * onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("YouFinish"))
                finish();
        }

    };

    /**
     * Requires the launching intent to carry extras, since getExtras() is read without a check;
     * the receiver registered here must stay paired with the unregister in onDestroy.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custorder_upd_edit);
        Bundle bundle = getIntent().getExtras();
        mOrderNo = bundle.getString("PreOrderNo");
        mOrderId = bundle.getString("PreOrderId");
        db = new dbHelper(this);
        IntentFilter mFilter = new IntentFilter("YouFinish");
        registerReceiver(mFinishReceiver, mFilter);
    }

    protected void onDestroy() {
        unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }

    /**
     * The steps run in a fixed order: views must be bound before listeners attach to them, and
     * getUserInfo must set mURL before ProgressThread sends its request. Since onStop finishes the
     * activity, this normally runs once per instance.
     */
    protected void onStart() {
        super.onStart();
        initView();
        getUserInfo();
        initListenter();
        /**开线程加载界面**/
        DialogUtil.createDialog("系统提示", "数据加载中...", this);
        ProgressThread progressThread = new ProgressThread(handler);
        progressThread.start();
    }

    /**
     * Binds every view; amountYongjinSpn gets its adapter here, while the other spinners get
     * theirs in ListenterSpinner.
     */
    private void initView() {
        ItemDiscEditTxt = (EditText) findViewById(R.id.YW_Edit_itemDiscTxt);
        ShipperMobileEditTxt = (EditText) findViewById(R.id.YW_Edit_shipperMobileTxt);
        ShipperEditTxt = (EditText) findViewById(R.id.YW_Edit_shipperTxt);
        ConsigneeMobileEditTxt = (EditText) findViewById(R.id.YW_Edit_consigneeMobileTxt);
        ConsigneeEditTxt = (EditText) findViewById(R.id.YW_Edit_consigneeTxt);
        DeptNameEditTxt = (AutoCompleteTextView) findViewById(R.id.YW_Edit_DeptName);
        DiscDeptNameEditTxt = (AutoCompleteTextView) findViewById(R.id.YW_Edit_DisctDeptName);
        ItemQtyZEditTxt = (EditText) findViewById(R.id.YW_Edit_Z_itemQtyTxt);
        ItemQtyDEditTxt = (EditText) findViewById(R.id.YW_Edit_D_itemQtyTxt);
        ItemQtyTEditTxt = (EditText) findViewById(R.id.YW_Edit_T_itemQtyTxt);
        ItemQtyQTEditTxt = (EditText) findViewById(R.id.YW_Edit_QT_itemQtyTxt);
        ContractNo = (EditText) findViewById(R.id.YW_Edit_contractNoTxt);
        AmountCodEditTxt = (EditText) findViewById(R.id.YW_Edit_amountCodTxt);
        TotalAmountEditTxt = (EditText) findViewById(R.id.YW_Edit_totalamount_Txt);
        AmountBxfEditTxt = (EditText) findViewById(R.id.YW_Edit_amountBxfTxt);
        amountBxfRateTxt = (EditText) findViewById(R.id.YW_Edit_amountBxfRateTxt);
        AmountBZfEditTxt = (EditText) findViewById(R.id.YW_Edit_amountBzfTxt);
        AmountSHfEditTxt = (EditText) findViewById(R.id.YW_Edit_amountShfTxt);
        OrderRemarkEditTxt = (EditText) findViewById(R.id.YW_Edit_orderRemarkTxt);
        AmountFreightHJEditTxt = (EditText) findViewById(R.id.YW_Edit_AmountFreightHJ);
        saveButton = (Button) findViewById(R.id.YW_Edit_Save_Button);
        IsForHdSpinner = (Spinner) findViewById(R.id.YW_Edit_IsForHdSpinner);
        TotalAmountTypeSpinner = (Spinner) findViewById(R.id.YW_Edit_totalamountTypeSpinner);
        itemDescSpinner=(Spinner) findViewById(R.id.YW_Edit_itemDiscSpinner);
        amountYongjinText=(EditText)findViewById(R.id.YW_Edit_amountHYFTxt);
        amountYongjinSpn=(Spinner) findViewById(R.id.YW_Edit_amountHYFSpinner);
        DestDeptName=(EditText)findViewById(R.id.YW_Edit_CustDestDeptName);

        AmountYJFAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, mAmountYJFPTAdapter);
        AmountYJFAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        amountYongjinSpn.setAdapter(AmountYJFAdapter);
        amountYongjinSpn.setVisibility(View.VISIBLE);
    }

    /*** 获取登录用户信息及服务地址 */
    private void getUserInfo() {

        // The logged-in contact name and mobile become the initial shipper values; Save replaces
        // them with whatever the shipper fields hold.
        SharedPreferences sp = getSharedPreferences("UserLoginInfo", MODE_PRIVATE);
        shipperString = sp.getString("ContractPic", null);
        shipperMobileString = sp.getString("ContractMobile", null);




        // Same preference file read again for the user's department and employee data; missing
        // keys give null, except OpenMachine, which gives "".
        SharedPreferences usInfo = getSharedPreferences("UserLoginInfo", MODE_PRIVATE);
        mDeptId = usInfo.getString("DeptId", null);
        mDeptName = usInfo.getString("DeptName", null);
        mEmpCode = usInfo.getString("EmpCode", null);
        mEmpName = usInfo.getString("EmpName", null);
        mMobileNo = usInfo.getString("MobileNo", null);
        mOpenMachine = usInfo.getString("OpenMachine", "");

        SharedPreferences sharedPreferences = getSharedPreferences("URLType",MODE_PRIVATE);
        mURL = sharedPreferences.getString("URLType",null);
        System.out.println("mURL------"+mURL);
    }

    /**
     * Must run after initView, because every listener here is attached to a bound view.
     */
    private void initListenter() {
        saveButton.setOnClickListener(this);
        TextWatchViewListenter();
        ListenterSpinner();
        ConsigneeMobileEditTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The consignee lookup runs only when focus leaves the field and the field has
                // text; shipperMobilehandler fills the consignee fields from the result.
                if (!hasFocus) {

                    if (ConsigneeMobileEditTxt.getText().toString() == null) {
                        return;
                    }
                    if (ConsigneeMobileEditTxt.getText().toString().length() > 0) {

                        shipperMobileProgressThread mobileProgressThread = new shipperMobileProgressThread(shipperMobilehandler);
                        mobileProgressThread.start();

                    }
                }
            }
        });
    }



    // 录入内容改变时，自动查询目的部门
    private void TextWatchViewListenter() {
        // mwatcher is shared by seven fields, so an edit in any one of them reruns the department
        // lookups and recomputes the insurance fee, package string and total count, keeping all of
        // them consistent whichever field changed.
        TextWatcher mwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each change queries the local database and replaces the dropdown suggestions for
                // the billing department.
                if (DeptNameEditTxt.getText().length() > 0) {
                    GetDeptInfo(DeptNameEditTxt.getText().toString());
                    String pickuoAddress = DeptNameEditTxt.getText().toString();

                }
                if (DiscDeptNameEditTxt.getText().length() > 0) {
                    GetDiscInfo(DiscDeptNameEditTxt.getText()
                            .toString());
                    String DISCDEPTNaME = DiscDeptNameEditTxt.getText()
                            .toString();

                }
                if (DiscDeptNameEditTxt.getText().length() > 0) {
                    GetDiscInfo(DiscDeptNameEditTxt.getText()
                            .toString());
                    String DISCDEPTNaME = DiscDeptNameEditTxt.getText()
                            .toString();

                } else {
                    // When the arrival department is empty, the destination department text is
                    // cleared as well.
                    DestDeptName.setText("");
                }
            }

            // Insurance fee = ceil(declared value × rate / 1000), where the rate field is per
            // mille. Example: rate "3" gives 0.003; value "1234" gives 3.702, ceil 4, shown as
            // "4". An empty or "0" rate gives a fee of "0". The declared value must parse as an
            // int.
            @Override
            public void afterTextChanged(Editable s) {
                //保险费
                String amountBxfEditTxtString = AmountBxfEditTxt.getText().toString();
                //保险费费率
                String bxfRateString = amountBxfRateTxt.getText().toString();
                double amountBXFRate = 0;
                if (bxfRateString.length() > 0 && !bxfRateString.equals("0")) {
                    double lBXFRate = Double.parseDouble(bxfRateString);
                    Log.e("lBXFRate--->", "" + lBXFRate);
                    amountBXFRate = lBXFRate / 1000;
                    Log.e("lBXFRatetest--->", "" + amountBXFRate);

                }
                //保价费
                double amountBxfEditTxt = 0;
                // Values shorter than two characters skip the calculation and clear the fee field.
                if (amountBxfEditTxtString != "0" && amountBxfEditTxtString.length() > 1) {
                    int lamountBxfEditTxt = Integer.parseInt(amountBxfEditTxtString);
                    amountBxfEditTxt = Math.ceil(lamountBxfEditTxt * amountBXFRate);
                    // ceil returns a whole number, so the fee is written without a decimal part.
                    if ((amountBxfEditTxt%1)==0)
                    {
                        AmountBZfEditTxt.setText(String.valueOf((long)amountBxfEditTxt));
                    }
                } else {
                    AmountBZfEditTxt.setText("");
                }
                //产品数量
                String quZQty = ItemQtyZEditTxt.getText().toString();
                String qudQty = ItemQtyDEditTxt.getText().toString();
                String quTQty = ItemQtyTEditTxt.getText().toString();
                String quQTQty = ItemQtyQTEditTxt.getText().toString();
                int totalQty = 0;
                // Reset on every edit so a box that was emptied drops out of the package text.
                itemPkgString = "";
                if (quZQty != null && !quZQty.equals("")) {
                    itemPkgString =  quZQty + "纸";
                    totalQty = Integer.parseInt(quZQty);
                }
                if (qudQty != null && !qudQty.equals("")) {
                    itemPkgString = itemPkgString + qudQty + "袋";
                    totalQty = totalQty + Integer.parseInt(qudQty);
                }
                if (quTQty != null && !quTQty.equals("")) {
                    itemPkgString = itemPkgString  + quTQty + "桶";
                    totalQty = totalQty + Integer.parseInt(quTQty);
                }
                if (quQTQty != null && !quQTQty.equals("")) {
                    itemPkgString = itemPkgString  + quQTQty + "其他";
                    totalQty = totalQty + Integer.parseInt(quQTQty);
                }
                // Always set, to "0" when every box is empty; CheckData rejects that value.
                itemQtyString = ""+totalQty;
                System.out.println("itemPkgString-----------"+itemPkgString);

            }
        };

        AmountBxfEditTxt.addTextChangedListener(mwatcher);
        ItemQtyZEditTxt.addTextChangedListener(mwatcher);
        ItemQtyDEditTxt.addTextChangedListener(mwatcher);
        ItemQtyTEditTxt.addTextChangedListener(mwatcher);
        ItemQtyQTEditTxt.addTextChangedListener(mwatcher);
        DeptNameEditTxt.addTextChangedListener(mwatcher);
        DiscDeptNameEditTxt.addTextChangedListener(mwatcher);



        // Grand total = freight + guarantee fee + delivery fee, shown as a double. Example: 100, 4
        // and 10 give "114.0". Freight and delivery fee must parse as ints; the guarantee fee is
        // parsed as a double.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 统计总运费
                String amountFreightString = TotalAmountEditTxt.getText().toString();
                String amountBZfEditTxt = AmountBZfEditTxt.getText().toString();
                String amountSHfEditTxt = AmountSHfEditTxt.getText().toString();
                // 运费
                totalFieightYF = 0;
                if (amountFreightString != "0" && amountFreightString.length() > 0) {
                    totalFieightYF = Integer.parseInt(amountFreightString);
                }
                // 保价费
                double mAmountBZf = 0;
                if (amountBZfEditTxt != "0" && amountBZfEditTxt.length() > 0) {
                    mAmountBZf = Double.parseDouble(amountBZfEditTxt);
                }
                // 送货费
                int mSHF = 0;
                if (amountSHfEditTxt != "0" && amountSHfEditTxt.length() > 0) {
                    mSHF = Integer.parseInt(amountSHfEditTxt);
                }
                amountFreightHJ = totalFieightYF + mAmountBZf + mSHF;
                String amountFreightHJString =  "" + amountFreightHJ;
                AmountFreightHJEditTxt.setText(amountFreightHJString);
            }
        };
        // Because the first watcher writes AmountBZfEditTxt, an edit to the declared value flows
        // through this watcher into the grand total.
        TotalAmountEditTxt.addTextChangedListener(watcher);
        AmountBZfEditTxt.addTextChangedListener(watcher);
        AmountSHfEditTxt.addTextChangedListener(watcher);
    }

    // 选择监听
    private void ListenterSpinner() {
        // A payment choice of position 2 (the third option) sets IsForHdSpinner to 1, and any
        // other choice sets it back to 0.
        IsSendSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mIsSendSpinnerAdapter);
        IsSendSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        IsForHdSpinner.setAdapter(IsSendSpinnerAdapter);
        IsForHdSpinner.setVisibility(View.VISIBLE);
        amountFreightPtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mAmountFreightPtArray);
        amountFreightPtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        TotalAmountTypeSpinner.setAdapter(amountFreightPtAdapter);
        TotalAmountTypeSpinner.setVisibility(View.VISIBLE);
        TotalAmountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 2) {
                    IsForHdSpinner.setSelection(1);
                } else {
                    IsForHdSpinner.setSelection(0);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Dispatches by view id; initListenter registers this listener on saveButton.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.YW_Edit_DeptName:
                // 查询部门
                GetDeptInfo(DeptNameEditTxt.getText().toString());
                break;
            case R.id.YW_Edit_DisctDeptName:
                // 查询部门
                GetDiscInfo(DiscDeptNameEditTxt.getText().toString());
                break;
            case R.id.YW_Edit_Save_Button:
                //保存
                Save();
                break;
            default:
                break;
        }
    }

    //保存
    private void Save() {

        // Nothing is sent unless CheckData passes. The view values are copied on the main thread
        // because the worker thread reads only these fields. An empty contract number and an empty
        // commission are both sent as "0".
        if (CheckData()) {
            itemDescString = ItemDiscEditTxt.getText().toString();
            shipperString = ShipperEditTxt.getText().toString();
            shipperMobileString = ShipperMobileEditTxt.getText().toString();
            consigneeMobileString = ConsigneeMobileEditTxt.getText().toString();
            consigneeString = ConsigneeEditTxt.getText().toString();
            discDeptNameString = DiscDeptNameEditTxt.getText().toString();
            billdeptNameString = mDeptName;
            contractNoString = ContractNo.getText().toString().equals("") ? "0" : ContractNo.getText().toString();
            amountCodString = AmountCodEditTxt.getText().toString();
            totalAmountString = TotalAmountEditTxt.getText().toString();
            amountBxfString = AmountBxfEditTxt.getText().toString();
            amountBZfString = AmountBZfEditTxt.getText().toString();
            amountSHfString = AmountSHfEditTxt.getText().toString();
            orderRemarkString = OrderRemarkEditTxt.getText().toString();
            // Position + 1 turns spinner positions 0 to 2 into the codes 1 to 3 that
            // setOrderContent maps back.
            totalAmountTypeString = "" + (TotalAmountTypeSpinner.getSelectedItemPosition() + 1);
            IsForHdTypeString = ""+IsForHdSpinner.getSelectedItemPosition();
            destDeptName = DestDeptName.getText().toString();
            amountYj=amountYongjinText.getText().toString().toString().equals("")?"0":amountYongjinText.getText().toString();
            amountYjPt = ""+(amountYongjinSpn.getSelectedItemPosition()+1);
            // GetSaveUrlHandler closes this dialog when the save finishes or fails.
            DialogUtil.createDialog("温馨提示", "保存中...", this);
            GetSaveUrlThread getSaveUrlThread = new GetSaveUrlThread(GetSaveUrlHandler);
            getSaveUrlThread.start();
        }
    }

    /*** 提交运单修改请求 */
    private ErrorList SaveInsUrlRequest() {
        // Runs on GetSaveUrlThread. It builds one JSON object with fixed keys from the snapshot
        // fields, posts it to "CustOrderUpd", and returns the ErrorList parsed from the response.
        // Any exception, including a network, JSON or empty-array failure, returns an ErrorList
        // whose ErrorInfo is the network error text, so the caller shows a failure dialog.
        CustOrderHttpRequest httpRequest = new CustOrderHttpRequest();
        try {JSONStringer stringer1 = new JSONStringer();
            stringer1.object()
                    .key("preOrderId").value(mOrderId)
                    .key("preorderNo").value(preOrderNo)
                    .key("refno1").value(refNo1).key("refno2")
                    .value(refNo2).key("refno3").value(refNo3)
                    .key("refno4").value(refNo4).key("companyi")
                    .value(companyId).key("orderNo").value(orderNo)
                    .key("orderType").value(orderType)
                    .key("serviceLevel").value(serviceLevel)
                    .key("billDeptName").value(billdeptNameString).key("discDeptName").value(discDeptNameString)
                    .key("destDeptName").value(destDeptName).key("shpContractNo")
                    .value(shpcontractNo).key("shipperLoc").value(shipperLoc)
                    .key("shipper").value(shipperString).key("shipperName")
                    .value(shipperName).key("shipperMobile").value(shipperMobileString)
                    .key("shipperLoc1").value(shipperLoc1).key("shipperLoc2").value(shipperLoc2).key("shipperLoc3").value(shipperLoc3).key("shipperLoc4")
                    .value(shipperLoc4).key("shipperAddr").value(shipperAddr)
                    .key("consigneeLoc").value(consigneeLoc).key("consignee").value(consigneeString).key("consigneeName").value(consigneeName).key("consigneeMobile")
                    .value(consigneeMobileString).key("consigneeLoc1").value(consigneeLoc1)
                    .key("consigneeLoc2").value(consigneeLoc2).key("consigneeLoc3").value(consigneeLoc3).key("consigneeLoc4")
                    .value(consigneeLoc4).key("consigneeAddr").value(consigneeAddr)
                    .key("itemName").value(itemName).key("itemDesc").value(itemDescString).key("itemPkg")
                    .value(itemPkgString).key("totalQty").value(itemQtyString)
                    .key("unitPrice").value(unitPrice)
                    .key("totalKgs").value(totalKgs)
                    .key("totalCbm").value(totalCbm)
                    .key("amountFreight").value(totalAmountString)
                    .key("amountFreightPt").value(totalAmountTypeString)
                    .key("contractNo").value(contractNoString).key("contractType")
                    .value(contractType).key("customerName").value(customerName)
                    .key("customerIdCard").value(customerIdcard)
                    .key("bankName").value(bankName).key("bankAccount")
                    .value(bankAccount).key("bankAccountLc").value(bankAccountLc)
                    .key("customerTel").value(customerTel)
                    .key("customerMobile").value(customerMobile)
                    .key("amountCod").value(amountCodString)
                    .key("amountBxf").value(amountBxfString)
                    .key("amountBxfrate").value(amountBxfRate)
                    .key("amountBzf").value(amountBZfString)
                    .key("amountShf").value(amountSHfString)
                    .key("amountYj").value(amountYj).key("amountYjPt")
                    .value(amountYjPt).key("isForPickUp").value(isForPickup).key("isForDelivery").value(IsSendTypeString).key("isForHd").value(IsForHdTypeString).key("isForPackAge")
                    .value(isForPackage).key("orderRemark")
                    .value(orderRemarkString).key("orderStatus")
                    .value(orderStatus).key("webOrderHdrId").value(webOrderHdrId)
                    .key("prefixItemName").value(prefixItemName)
                    .key("midItemName").value(midItemName)
                    .key("orderInsuser").value(orderInsUser)
                    .key("default5").value(default5)
                    .key("default6").value(default6)
                    .key("inscode").value(insCode)
                    .endObject();
            //通过http请求获取返回值
            JSONArray jsonarray = httpRequest.createWebOrderUpdRequest(mURL, "CustOrderUpd", stringer1.toString());

            // Also fills the errorList field; it throws when the array is empty or the first
            // object lacks ErrorInfo, and that exception sends control to the network-error
            // branch.
            inptgetErrorList(jsonarray);

            ErrorList errorList = CommonUtil.getErrorList(jsonarray);

            return errorList;
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorList errorList = new ErrorList();
            errorList.ErrorInfo = "网络连接错误,请检查网络连接!";
            return errorList;
        }
    }

    /**根据运单ID查询运单信息**/
    private CreateWebOrder getYuwinOrderHdr(String mOrderId){
        // Runs on ProgressThread and requests "GetCustOrderIns/<id>". Each returned object is
        // parsed, so the last one wins. A parse or request exception sets errorList to the network
        // message and returns whatever was parsed before the failure, or null if nothing was.
        CustOrderHttpRequest request = new CustOrderHttpRequest();
        String Url="GetCustOrderIns/"+mOrderId;
        CreateWebOrder mCreateWebOrder = null;
        JSONObject json=null;
        try {
            JSONArray jsonarray =request.getCreateWebOrderRequest(mURL, Url);

            if (jsonarray ==null) {
                Toast.makeText(this, "未查询到任何运单！", Toast.LENGTH_SHORT).show();
                return null;
            }
            for (int i=0;i<jsonarray.length();i++)   {
                json=jsonarray.getJSONObject(i);
                mCreateWebOrder =new Gson().fromJson(json.toString(), CreateWebOrder.class);
            }
        }  catch (JSONException e) {
            e.printStackTrace();
            errorList = new ErrorList();
            errorList.ErrorInfo = "网络连接错误,请检查网络连接!";
        } catch (Exception e) {
            e.printStackTrace();
            errorList = new ErrorList();
            errorList.ErrorInfo = "网络连接错误,请检查网络连接!";
        }
        return mCreateWebOrder;
    }

    /**根据收货人电话获取收货人信息 **/
    private OrderHdr getshipperMobileInfo(String shipperMobile)
    {
        // Requests "GetConsigneeData/<mobile>" and parses only the first returned object; it
        // returns null when the array is null or any exception occurs.
        OrderHdrHttpRequest httpRequest = new OrderHdrHttpRequest();
        OrderHdr orderHdr = null;
        try
        {
            String Url="GetConsigneeData/"+shipperMobile;
            JSONArray jsonarray =httpRequest.getCustRequest(mURL, Url);
            if(jsonarray!=null)
            {
                JSONObject json=jsonarray.getJSONObject(0);
                orderHdr =new Gson().fromJson(json.toString(), OrderHdr.class);
            }

        }         catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return orderHdr;
    }

    /**
     * Must run on the main thread. Each setText fires the text watchers, so the package string,
     * totals and fees are recomputed from the loaded values. AmountBxf is set before AmountBzf, so
     * a stored guarantee fee that is not null replaces the one the watcher just computed.
     */
    private void setOrderContent(CreateWebOrder mCreateWebOrder) {

        mOrderId=mCreateWebOrder.PreOrderId;
        ShipperMobileEditTxt.setText(mCreateWebOrder.ShipperMobile);
        ShipperEditTxt.setText(mCreateWebOrder.Shipper);
        ConsigneeMobileEditTxt.setText(mCreateWebOrder.ConsigneeMobile);
        ConsigneeEditTxt.setText(mCreateWebOrder.Consignee);
        DeptNameEditTxt.setText(mCreateWebOrder.BillDeptName);
        DiscDeptNameEditTxt.setText(mCreateWebOrder.DiscDeptName);
        ItemDiscEditTxt.setText(mCreateWebOrder.ItemDesc);
        DestDeptName.setText(mCreateWebOrder.DestDeptName);
        if(mCreateWebOrder.ItemPkg!=null){
            //数量
            FillItemPkg(mCreateWebOrder.ItemPkg);}
        ContractNo.setText(mCreateWebOrder.ContractNo);
        AmountCodEditTxt.setText(mCreateWebOrder.AmountCod);
        TotalAmountEditTxt.setText(mCreateWebOrder.AmountFreight);


        // Codes outside 1 to 3 leave the spinner at its current position.
        switch (mCreateWebOrder.AmountFreightPt) {
            case 1:
                TotalAmountTypeSpinner.setSelection(0);
                break;
            case 2:
                TotalAmountTypeSpinner.setSelection(1);
                break;
            case 3:
                TotalAmountTypeSpinner.setSelection(2);
                break;
            default:
                break;
        }

        // Values other than 0 or 1 leave the spinner unchanged.
        switch (mCreateWebOrder.IsForHd) {
            case 0:
                IsForHdSpinner.setSelection(0);
                break;

            case 1:
                IsForHdSpinner.setSelection(1);
                break;
            default:
                break;
        }

        if (mCreateWebOrder.AmountBxf!=null)
            AmountBxfEditTxt.setText(mCreateWebOrder.AmountBxf);
        if (mCreateWebOrder.AmountBzf!=null)
            AmountBZfEditTxt.setText(mCreateWebOrder.AmountBzf);
        if (mCreateWebOrder.AmountShf!=null)
            AmountSHfEditTxt.setText(mCreateWebOrder.AmountShf);
        amountYongjinText.setText(mCreateWebOrder.AmountYJ);
        // 保存时按位置加1提交，回填时减1
        switch (mCreateWebOrder.AmountYJPT){
            case 1:
                amountYongjinSpn.setSelection(0);
                break;
            case 2:
                amountYongjinSpn.setSelection(1);
                break;
        }

        OrderRemarkEditTxt.setText(mCreateWebOrder.OrderRemark);
        // Every matching description moves the spinner, so the last match wins.
        if(mCreateWebOrder.ItemDesc!=null&&mitemDescNameStrings!=null)
        {
            for (int i=0;i<mitemDescNameStrings.length;i++)
        {
            if(mCreateWebOrder.ItemDesc.equals(mitemDescNameStrings[i]))
            {
                itemDescSpinner.setSelection(i,true);
                }}
        }
    }

    /**
     * Parses the package text that the quantity watcher writes. Each unit's count is the text
     * before that unit, after earlier units have been cut off. Example: "2纸3袋1其他" gives 2, then
     * "3袋1其他" gives 3, no 桶, then "1其他" gives 1. The units must appear in the order the watcher
     * writes them.
     */
    private void FillItemPkg(String itemPkg) {
        // Clearing first leaves the boxes empty for units the text lacks; each setText also reruns
        // the watcher.
        ItemQtyZEditTxt.setText("");
        ItemQtyDEditTxt.setText("");
        ItemQtyTEditTxt.setText("");
        ItemQtyQTEditTxt.setText("");

        if (itemPkg != null && !itemPkg.equals("")) {

            String  qty;
            String temp;
            int index;
            //含有纸
            if (itemPkg.contains("纸")) {

                index = itemPkg.indexOf("纸");
                qty = itemPkg.substring(0, index);
                temp=itemPkg.substring(index+1,itemPkg.length());
                itemPkg=temp;
                ItemQtyZEditTxt.setText(qty);
            }

            //含有袋
            if (itemPkg.contains("袋")) {

                index = itemPkg.indexOf("袋");
                qty = itemPkg.substring(0, index);
                temp=itemPkg.substring(index+1,itemPkg.length());
                itemPkg=temp;
                ItemQtyDEditTxt.setText(qty);
            }

            //含有桶
            if (itemPkg.contains("桶")) {

                index = itemPkg.indexOf("桶");
                qty = itemPkg.substring(0, index);
                temp=itemPkg.substring(index+1,itemPkg.length());
                itemPkg=temp;
                ItemQtyTEditTxt.setText(qty);
            }

            //含有其他
            if (itemPkg.contains("其他")) {
                index = itemPkg.indexOf("其他");
                qty = itemPkg.substring(0, index);
                ItemQtyQTEditTxt.setText(qty);
            }
        }
    }

    /**
     * Replaces the errorList field with the first response object and returns its ErrorInfo, read
     * through getString so that a missing key throws JSONException.
     */
    public String inptgetErrorList(JSONArray jsonarray)
            throws JSONException {


        JSONObject json = jsonarray.getJSONObject(0);
        Gson gson = new Gson();
        errorList = gson.fromJson(json.toString(),ErrorList.class);

        errorList.ErrorInfo = (String) json.getString("ErrorInfo");

        return errorList.ErrorInfo;
    }

    /**
     * Shows a modal message whose OK button only dismisses it.
     */
    private void ShowErrorDialog(String messString){
        new AlertDialog.Builder(this).setTitle("系统提示").setMessage(messString)
                .setPositiveButton("确定",new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int which)
                    {
                    }
                }).create().show();

    }

    /*** 查询部门信息 **/
    public void GetDeptInfo(String mvillage) {
        // Upper-cases the text and passes it as both arguments to dbHelper.select. Each row
        // becomes "name-brevity-id" from columns 3, 2 and 1, and suggestions appear after one
        // character. When no rows match, the previous adapter stays. Both the cursor and the
        // database are closed afterwards.
        mvillage = mvillage.toUpperCase();
        final SQLiteDatabase db1 = db.getReadableDatabase();
        Cursor cursor = db.select(mvillage, mvillage);

        if (cursor.getCount() > 0) {
            deptNameArray = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {

                String deptname = cursor.getString(3);
                String brevity = cursor.getString(2);//简码
                String deptid=cursor.getString(1);

                deptNameArray[index] = deptname + "-" + brevity+"-"+deptid;

                index++;
            }
            DeptNameEditTxt.setAdapter(new PhonesAdapter<String>(this,
                    android.R.layout.simple_dropdown_item_1line, deptNameArray));
            DeptNameEditTxt.setThreshold(1);
        }
        cursor.close();
        db1.close();
    }

    /*** 查询部门信息 **/
    public void GetDiscInfo(String mvillage) {

        // Same lookup as GetDeptInfo but for the arrival department field; both write the shared
        // deptNameArray.
        mvillage = mvillage.toUpperCase();

        final SQLiteDatabase db1 = db.getReadableDatabase();
        Cursor cursor = db.select(mvillage, mvillage);

        if (cursor.getCount() > 0) {
            deptNameArray = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                String deptname = cursor.getString(3);
                String brevity = cursor.getString(2);//简码
                String deptid=cursor.getString(1);
                deptNameArray[index] = deptname + "-" + brevity+"-"+deptid;
                index++;
            }
            DiscDeptNameEditTxt.setAdapter(new PhonesAdapter<String>(this,
                    android.R.layout.simple_dropdown_item_1line, deptNameArray));
            DiscDeptNameEditTxt.setThreshold(1);
        }
        cursor.close();
        db1.close();
    }

    /**
     * Called after a successful save; because the text changes fire the watchers, the derived
     * package text, count and totals are recomputed from the emptied fields.
     */
    private void CleanView() {
        ShipperMobileEditTxt.setText("");
        ShipperEditTxt.setText("");
        ConsigneeMobileEditTxt.setText("");
        ConsigneeEditTxt.setText("");
        DeptNameEditTxt.setText("");
        DiscDeptNameEditTxt.setText("");
        ItemDiscEditTxt.setText("");
        ItemQtyZEditTxt.setText("");
        ItemQtyDEditTxt.setText("");
        ItemQtyTEditTxt.setText("");
        ItemQtyQTEditTxt.setText("");
        ContractNo.setText("");
        AmountCodEditTxt.setText("");
        TotalAmountEditTxt.setText("");
        TotalAmountTypeSpinner.setSelection(0);
        AmountBxfEditTxt.setText("");
        AmountBZfEditTxt.setText("");
        IsForHdSpinner.setSelection(0);
        OrderRemarkEditTxt.setText("");
        AmountFreightHJEditTxt.setText("");
    }

    //检验view值
    private Boolean CheckData() {
        // Checks run in a fixed order, and the first failure shows a toast and returns false.
        // itemQtyString comes from the quantity watcher, not from a view. The consignee mobile
        // must be 7, 8 or 11 characters long.
        Boolean isSelect = false;
        if (ItemDiscEditTxt.getText().toString()== null||ItemDiscEditTxt.getText().toString().equals("")) {
            Toast.makeText(this, "货物名称不能为空，请输入货物名称", Toast.LENGTH_SHORT).show();
            return isSelect;
        } else if (DiscDeptNameEditTxt.getText().toString()== null||DiscDeptNameEditTxt.getText().toString().equals("")) {
            Toast.makeText(this, "运达部门不能为空，请输入运达部门", Toast.LENGTH_SHORT).show();
            return isSelect;
        } else if (itemQtyString== null||itemQtyString.equals("")||itemQtyString.equals("0")) {
            Toast.makeText(this, "货物件数不能为空，请输入货物件数", Toast.LENGTH_SHORT).show();
            return isSelect;
        } else if (ConsigneeEditTxt.getText().toString()== null||ConsigneeEditTxt.getText().toString().equals("")) {
            Toast.makeText(this, "收货人不能为空，请输入收货人", Toast.LENGTH_SHORT).show();
            return isSelect;
        } else if (ConsigneeMobileEditTxt.getText().toString()== null||ConsigneeMobileEditTxt.getText().toString().equals("")) {
            Toast.makeText(this, "收货人手机不能为空，请输入收货人手机", Toast.LENGTH_SHORT).show();
            return isSelect;
        } else if (!(ConsigneeMobileEditTxt.getText().toString().length() == 7
                || ConsigneeMobileEditTxt.getText().toString().length() == 8 || ConsigneeMobileEditTxt
                .getText().toString().length() == 11)) {
            Toast.makeText(this, "收货人手机位数不对，请检查收货人手机", Toast.LENGTH_SHORT).show();
            return isSelect;
        } else {
            isSelect = true;
        }
        return isSelect;

    }

    /**重写退回键监听**/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the order list with this screen's extras and finishes this screen; false is
        // returned for every key.
        if (keyCode == event.KEYCODE_BACK) {
            startActivity(new Intent(this,
                    CustOrderConfirmList.class).putExtras(getIntent()));
            finish();
        }
        return false;
    }

    /**返回**/
    @Override
    protected void onStop() {
        // Finishing when no longer visible means that leaving, including opening the list after a
        // save, destroys this screen.
        super.onStop();
        finish();
    }
    /*****
     * 启动线程，加载运单信息
     ***/
    private class ProgressThread extends Thread {
        // Handler: to communicate from the non-UI thread to the UI thread
        private final Handler handler;

        // Constructor
        public ProgressThread(Handler h) {
            handler = h;
        }

        /**
         * Loads the order off the main thread. After either outcome a STATE_FINISH message
         * follows, and handler decides what to show by checking mCreateWebOrder.
         */
        public void run() {

            try {

                mCreateWebOrder=getYuwinOrderHdr(mOrderId);
            }


            //抛出异常通知Handler
            catch (Exception e) {
                Message msg = handler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("state", STATE_ERROR);
                msg.setData(b);
                handler.sendMessage(msg);
            }
            //查询结束后更新界面
            Message msg = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("state", STATE_FINISH);
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }
    /**异线程调用回调
     * GetSaveUrlThread**/
    private final Handler GetSaveUrlHandler = new Handler(Looper.getMainLooper()) {
        // STATE_FINISH carries the ErrorList in msg.obj. An empty ErrorInfo means success: a
        // toast, the list screen opened with the same extras, and the form cleared. Otherwise the
        // error is shown in a dialog. STATE_ERROR shows msg.obj as text.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case STATE_FINISH:
                    //清空对话框进度条
                    DialogUtil.cancelDialog();
                    String error = ((ErrorList) msg.obj).ErrorInfo;
                    //修改错误弹出框
                    if (error != null && !(error.equals("")))
                    {
                        DialogUtil.cancelDialog();
                        ShowErrorDialog("运单录入失败:"+error);
                    }
                    else
                    {
                        Toast.makeText(CustOrderConfirmUpd.this,"订单修改成功!",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(CustOrderConfirmUpd.this,CustOrderConfirmList.class);
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        CleanView();
                    }
                    break;

                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(CustOrderConfirmUpd.this, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the state from the Bundle; on finish it fills the form only when an order was loaded.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int state = msg.getData().getInt("state");
            switch (state) {
                case STATE_FINISH:
                    //清空对话框进度条
                    DialogUtil.cancelDialog();
                    if (mCreateWebOrder!= null) {
                        setOrderContent(mCreateWebOrder);
                    }else {Toast.makeText(getApplicationContext(),"未查询到数据!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(getApplicationContext(),"数据查询错误!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };


    /**
     * Sends STATE_FINISH with the result of SaveInsUrlRequest, which catches its own exceptions
     * and turns them into an ErrorList.
     */
    private class GetSaveUrlThread extends Thread {
        private final Handler mobileHandler;
        public GetSaveUrlThread(Handler h)
        {
            mobileHandler=h;
        }

        public void run() {

            ErrorList mErrorList=null;
            try {
                mErrorList = SaveInsUrlRequest();
                //过程调用完成，将标识至完成
                Message msg = Message.obtain();
                msg.what = STATE_FINISH;
                msg.obj = mErrorList;
                mobileHandler.sendMessage(msg);

            } catch (Exception e) {
                Message msg = Message.obtain();
                msg.what = STATE_ERROR;
                msg.obj = mErrorList.ErrorInfo;
                mobileHandler.sendMessage(msg);
            }
        }
    }


    /*****
     * 启动线程，加载收货人信息
     ***/
    private class shipperMobileProgressThread extends Thread {
        // Handler: to communicate from the non-UI thread to the UI thread
        private final Handler handler;

        // Constructor
        public shipperMobileProgressThread(Handler h) {
            handler = h;
        }

        /**
         * Reads the consignee mobile, looks up the consignee, and stores the result in mOrderHdr.
         * As with ProgressThread, a finish message follows either outcome.
         */
        public void run() {

            try {
                consigneeMobile = ConsigneeMobileEditTxt.getText().toString();
                mOrderHdr = getshipperMobileInfo(consigneeMobile);


            }


            //抛出异常通知Handler
            catch (Exception e) {
                Message msg = handler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("state", STATE_ERROR);
                msg.setData(b);
                handler.sendMessage(msg);
            }
            //查询结束后更新界面
            Message msg = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("state", STATE_FINISH);
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }

    /** shipperMobilehandler 异线程调用 ***/
    private final Handler shipperMobilehandler = new Handler(
            Looper.getMainLooper()) {
        // A null lookup result shows a not-found toast. Otherwise each field is filled only when
        // CommonUtil.IsNullString returns true for the looked-up value. Setting the arrival
        // department fires mwatcher, which refreshes its suggestions.
        @Override
        public void handleMessage(Message msg) {
            int state = msg.getData().getInt("state");
            switch (state) {
                case STATE_FINISH:
                    if (mOrderHdr == null) {
                        Toast.makeText(CustOrderConfirmUpd.this, "手机号不存在",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (CommonUtil.IsNullString(mOrderHdr.ConsigneeMobile))
                        ConsigneeMobileEditTxt.setText(mOrderHdr.ConsigneeMobile);
                    if (CommonUtil.IsNullString(mOrderHdr.Consignee))
                        ConsigneeEditTxt.setText(mOrderHdr.Consignee);
                    if (CommonUtil.IsNullString(mOrderHdr.DiscDeptName))
                        DiscDeptNameEditTxt.setText(mOrderHdr.DiscDeptName);
                    break;
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(getApplicationContext(), "手机号查询错误!",
                            Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }

    };
}
