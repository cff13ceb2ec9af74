/*
 * Collects one waybill from the entry form and passes every lookup, price calculation and save to
 * OrderYuWinNewPresenter; the public set methods are where its answers are written back into the
 * form. Text watchers and focus-loss listeners start those lookups while the user types.
 * getOrderHdrInput gathers the whole form into one OrderHdr for checking and saving. The fields
 * isSave, standfrigent, mOperatorType, mOrderId and mPreOrderId carry state from the save click
 * through the set callbacks to the reset in clearAllContentText. mEmployee must be loaded before
 * initView, which reads it to fill and enable fields.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.Spinner;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import sn.mobile.cmscan.ht.entity.AllocRate;
import sn.mobile.cmscan.ht.entity.BasePrice;
import sn.mobile.cmscan.ht.entity.Customer;
import sn.mobile.cmscan.ht.entity.DeptMidInfo;
import sn.mobile.cmscan.ht.entity.Employee;
import sn.mobile.cmscan.ht.entity.FilterOrderHdr;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.entity.PreOrder;
import sn.mobile.cmscan.ht.entity.YuwinOrderHdr;
import sn.mobile.cmscan.ht.presenter.OrderYuWinNewPresenter;
import sn.mobile.cmscan.ht.print.PrintOrder;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.warp.MyOnTextChanged;

/**
 * 运单录入(新)：取数、计费和保存都交给 OrderYuWinNewPresenter(Retrofit)，结果经这里的 set 方法回到界面。
 * OperatorType 0 新增运单；1 修改运单(OrderNo、OrderId)；2 预订单转运单(PreOrderId)。
 */
public class OrderYuWinNewActivity extends Adapter_Activity {

    private CheckBox orderNoChk, orderPrintChk, orderPrint, moreOrderCodChk, ismoreShipperChk, isForDeliveryCheBoX, isForHdChk,
            IsSpecialChk, IsRapidChk;
    private EditText orderNoText, orderPrintNo, finalDeptNameTxt, midwayDeptNameTxt, itemPrefixText, itemMidText, itemLastText;
    private AutoCompleteTextView discDeptText;
    private EditText contractNoText, amountCodText, shipperMobileText, shipperText, shipperIdCardTxt, consigneeMobileText,
            consigneeText, consigneeAddressText, itemDescText;
    private EditText itemPkgZText, itemPkgDText, itemPkgTText, itemPkgQTText, ItemKGText, ItemCBM, ItemFreight, standardFreightTxt;
    private EditText amountTFTxt, amountXFTxt, amountYJTxt, amountKFTxt, amountHDFTxt, amountBxfTxt, amountBxfRateTxt, amountBzfTxt;
    private EditText amountShfTxt, amountTransferText, amountOts2Text, amountYongjinText, yjNameTxt, yjTelTxt, yjCardIdTxt;
    private EditText amountAlloc1Txt, amountAlloc2Txt, amountHJFreightEdit, orderRemarkText, orderInputUser;
    private Spinner mWithinRangeSpn, amountShfPtSpn, HdModeSpin, amountYongjinSpn;
    private Button saveBtn;

    /**
     * Points at this activity. It is used for the dialog, toasts, the local department table and
     * PrintOrder.
     */
    Context context = this;

    /**
     * 佣金类型
     */
    private static final String[] mAmountYongJinTypeAdapter = {"欠返", "现返"};
    /**
     * HdModeSpin's selected position is stored as HdMode. Index 0 is the empty entry, which
     * isForHdChk's listener selects when the box is unticked, and index 1 is selected when it is
     * ticked.
     */
    private static final String[] mAmountHDtypeAdapter = {"", "签字+盖章", "签字+签身份证", "签字+盖章+签身份证", "其他方式"};

    private OrderYuWinNewPresenter mPresenter;
    private Employee mEmployee;
    private DeptInfoAccess deptInfoAccess;
    /**
     * 运达部门：本地部门表按输入的运达网点查到的最后一行
     */
    private DeptMidInfo mDiscDeptInfo = new DeptMidInfo();

    /**
     * clearAllContentText turns 2 into 0, so after one pre-order is saved the next entry is a
     * plain new waybill.
     */
    int mOperatorType = 0;//0-新增运单；1-运单修改；2-预订单
    /**
     * Null for a new waybill. When editing it is set from the intent and then from the fetched
     * waybill, and it is copied into OrderHdr.OrderId.
     */
    private String mOrderId = null;
    /**
     * Empty when no pre-order is involved. It goes out as OrderHdr.PreOrderId.
     */
    private String mPreOrderId = "";
    private Customer mCustomer = null;
    private Customer yjCustomer = null;
    /**
     * Passed as the second argument of getBasePrice. It starts at "9", becomes "3" when editing,
     * "0" on a save click, and returns to "9" in clearAllContentText.
     */
    private String standfrigent = "9";
    /**
     * 保存进行中：送货费不再被默认值覆盖
     */
    private boolean isSave = false;
    /**
     * Copied from the last successful base-price answer into every OrderHdr the form builds.
     */
    private int isFreightLock = 0;
    /**
     * Bounds from the last delivery-fee answer. Both are reset to 0 when that lookup fails and are
     * sent on in the OrderHdr.
     */
    private double minAmountShf = 0;
    private double maxAmountShf = 0;
    /**
     * Payment-type codes from the last setTotalAmount call. getOrderHdrInput sends them back, and
     * amountFreightPt 6 makes the delivery-fee payment type come from amountShfPt instead of the
     * spinner.
     */
    private int amountFreightPt = 0;
    private int amountOts1Pt = 0;
    private int amountShfPt = 0;
    private int amountOts3Pt = 0;
    /**
     * Package text such as "3纸2袋", rebuilt by the quantity watcher. It feeds ItemPkg and ItemList.
     */
    private String printItemPkg = "";
    /**
     * Taken when a save succeeds, so printing uses the saved number and print choices even though
     * the form is cleared right afterwards.
     */
    private Boolean isPrintOrder = false;
    private Boolean isPrintLabel = false;
    private String printOrderNo;
    /**
     * Holds the last PrintOrder built by Print.
     */
    PrintOrder mprintOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_yuwin_new_input_activity);
        // 禁用软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        deptInfoAccess = new DeptInfoAccess(context);
        mPresenter = new OrderYuWinNewPresenter(this);
        // 其他请求都要用到登录人信息，先取
        mEmployee = mPresenter.getUsserInfo();
        // initView fills the item prefix and input user from mEmployee, and initListener attaches
        // watchers that call the presenter, so both follow the employee lookup.
        initView();
        initListener();
        Bundle bundle = getIntent().getExtras();
        // With no extras, or no "OperatorType" key (getInt returns 0), the screen opens as a new
        // waybill.
        mOperatorType = bundle == null ? 0 : bundle.getInt("OperatorType");
        // Editing: the number and the machine-number box are locked and both print boxes are
        // ticked. The waybill is then fetched by number; setOrderContent later overwrites mOrderId
        // with the fetched id.
        if (mOperatorType == 1) {
            standfrigent = "3";
            mOrderId = bundle.getString("OrderId");
            orderNoText.setEnabled(false);
            orderNoChk.setEnabled(false);
            orderPrintChk.setChecked(true);
            orderPrint.setChecked(true);
            mPresenter.getYuwinOrderHdr(bundle.getString("OrderNo"));
        } else if (mOperatorType == 2) {
            mPreOrderId = bundle.getString("PreOrderId");
            mPresenter.getPreOrderInfo(mPreOrderId);
        }
    }

    // 控件初始化
    public void initView() {
        saveBtn = (Button) findViewById(R.id.YW_Edit_NEW_saveBtn);
        orderNoChk = (CheckBox) findViewById(R.id.YW_Edit_NEW_OrderNoChk);
        orderNoText = (EditText) findViewById(R.id.YW_Edit_NEW_OrderNoTxt);
        orderPrintChk = (CheckBox) findViewById(R.id.YW_Edit_NEW_orderPrintYD);
        orderPrint = (CheckBox) findViewById(R.id.YW_Edit_NEW_OrderPrint);
        orderPrintNo = (EditText) findViewById(R.id.YW_Edit_NEW_OrderPrintNO);
        // The label count is only set by the quantity watcher or by a loaded waybill, never typed.
        orderPrintNo.setEnabled(false);
        discDeptText = (AutoCompleteTextView) findViewById(R.id.YW_Edit_NEW_discDeptNameTxt);
        finalDeptNameTxt = (EditText) findViewById(R.id.YW_Edit_NEW_finalDeptNameTxt);
        midwayDeptNameTxt = (EditText) findViewById(R.id.YW_Edit_NEW_midwayDeptNameTxt);
        itemPrefixText = (EditText) findViewById(R.id.YW_Edit_NEW_itemPrefixTxt);
        // The item name is built from three parts. The prefix comes from the employee, the middle
        // from the last four characters of the order number, and the last part from the total
        // piece count. All three are derived, so they are read-only.
        itemPrefixText.setEnabled(false);
        itemPrefixText.setText(mEmployee.PrefixItemName1);
        itemMidText = (EditText) findViewById(R.id.YW_Edit_NEW_itemMidTxt);
        itemMidText.setEnabled(false);
        itemLastText = (EditText) findViewById(R.id.YW_Edit_NEW_itemLastTxt);
        itemLastText.setEnabled(false);
        contractNoText = (EditText) findViewById(R.id.YW_Edit_NEW_contractNoTxt);
        amountCodText = (EditText) findViewById(R.id.YW_Edit_NEW_amountCodTxt);
        moreOrderCodChk = (CheckBox) findViewById(R.id.YW_Edit_NEW_moreOrderCodChk);
        shipperMobileText = (EditText) findViewById(R.id.YW_Edit_NEW_shipperMobileTxt);
        shipperText = (EditText) findViewById(R.id.YW_Edit_NEW_shipperTxt);
        shipperIdCardTxt = (EditText) findViewById(R.id.YW_Edit_NEW_shipperIdCardTxt);
        consigneeMobileText = (EditText) findViewById(R.id.YW_Edit_NEW_consigneeMobileTxt);
        consigneeText = (EditText) findViewById(R.id.YW_Edit_NEW_consigneeTxt);
        consigneeAddressText = (EditText) findViewById(R.id.YW_Edit_NEW_OrderAddress);
        itemDescText = (EditText) findViewById(R.id.YW_Edit_NEW_itemDisc1Txt);
        itemPkgZText = (EditText) findViewById(R.id.YW_Edit_NEW_Z_itemQty1Txt);
        itemPkgDText = (EditText) findViewById(R.id.YW_Edit_NEW_D_itemQty1Txt);
        itemPkgTText = (EditText) findViewById(R.id.YW_Edit_NEW_T_itemQty1Txt);
        itemPkgQTText = (EditText) findViewById(R.id.YW_Edit_NEW_QT_itemQty1Txt);
        ItemKGText = (EditText) findViewById(R.id.YW_Edit_NEW_itemKG);
        ItemCBM = (EditText) findViewById(R.id.YW_Edit_NEW_itemCBM);
        ItemFreight = (EditText) findViewById(R.id.YW_Edit_NEW_ReferenceFreight);
        // Shows the reference price from setBasePrice and is not editable.
        ItemFreight.setEnabled(false);
        standardFreightTxt = (EditText) findViewById(R.id.YW_Edit_NEW_StandardFreightTxt);
        amountTFTxt = (EditText) findViewById(R.id.YW_Edit_NEW_amountTF_Txt);
        amountXFTxt = (EditText) findViewById(R.id.YW_Edit_NEW_amountXF_Txt);
        amountYJTxt = (EditText) findViewById(R.id.YW_Edit_NEW_amountYJ_Txt);
        amountKFTxt = (EditText) findViewById(R.id.YW_Edit_NEW_amountKF_Txt);
        amountHDFTxt = (EditText) findViewById(R.id.YW_Edit_NEW_amountHDF_Txt);
        amountBxfTxt = (EditText) findViewById(R.id.YW_Edit_NEW_amountBxfTxt);
        amountBxfRateTxt = (EditText) findViewById(R.id.YW_Edit_NEW_amountBxfRateTxt);
        amountBzfTxt = (EditText) findViewById(R.id.YW_Edit_NEW_amountBzfTxt);
        // Stays locked until setAmountBzf(enable, rate) is called with enable true.
        amountBzfTxt.setEnabled(false);
        isForDeliveryCheBoX = (CheckBox) findViewById(R.id.YW_Edit_NEW_isForDelivery);
        mWithinRangeSpn = (Spinner) findViewById(R.id.YW_Edit_NEW_withinRangeSpn);
        amountShfTxt = (EditText) findViewById(R.id.YW_Edit_NEW_amountShfTxt);
        amountShfPtSpn = (Spinner) findViewById(R.id.YW_Edit_NEW_amountShfPtSpn);
        // getOrderHdrInput sends position + 1, so this preselection makes the default delivery-fee
        // payment code 2.
        amountShfPtSpn.setSelection(1);
        amountTransferText = (EditText) findViewById(R.id.YW_Edit_NEW_amountTransferTxt);
        amountOts2Text = (EditText) findViewById(R.id.YW_Edit_NEW_amountOts2Txt);
        isForHdChk = (CheckBox) findViewById(R.id.YW_Edit_NEW_isForHdChk);
        HdModeSpin = (Spinner) findViewById(R.id.YW_Edit_NEW_HdModeSpn);
        IsSpecialChk = (CheckBox) findViewById(R.id.YW_Edit_NEW_IsSpecialChk);
        IsRapidChk = (CheckBox) findViewById(R.id.YW_Edit_NEW_IsRapidChk);
        ismoreShipperChk = (CheckBox) findViewById(R.id.YW_Edit_NEW_moreShipperChk);
        amountYongjinText = (EditText) findViewById(R.id.YW_Edit_NEW_amountYongjinTxt);
        // By default only employees with YongJinStatus 1 may enter a commission. The department
        // check below and setShipperYjPt can change this later.
        amountYongjinText.setEnabled(mEmployee.YongJinStatus == 1);
        amountYongjinSpn = (Spinner) findViewById(R.id.YW_Edit_NEW_amountYongjinSpn);
        yjNameTxt = (EditText) findViewById(R.id.YW_Edit_NEW_yjNameTxt);
        yjTelTxt = (EditText) findViewById(R.id.YW_Edit_NEW_yjTelTxt);
        yjCardIdTxt = (EditText) findViewById(R.id.YW_Edit_NEW_yjCardIdTxt);
        amountAlloc1Txt = (EditText) findViewById(R.id.YW_Edit_NEW_amountAlloc1Txt);
        amountAlloc2Txt = (EditText) findViewById(R.id.YW_Edit_NEW_amountAlloc2Txt);
        amountHJFreightEdit = (EditText) findViewById(R.id.YW_Edit_NEW_AmountFreightHJ);
        // Filled only by setTotalAmount.
        amountHJFreightEdit.setEnabled(false);
        orderRemarkText = (EditText) findViewById(R.id.YW_Edit_NEW_orderRemarkTxt);
        orderInputUser = (EditText) findViewById(R.id.YW_Edit_NEW_orderUserNamekTxt);
        orderInputUser.setText(mEmployee.EmpName);

        ArrayAdapter<String> amountYongJinTypeAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, mAmountYongJinTypeAdapter);
        amountYongJinTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        amountYongjinSpn.setAdapter(amountYongJinTypeAdapter);
        ArrayAdapter<String> amountHDtypeAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, mAmountHDtypeAdapter);
        amountHDtypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        HdModeSpin.setAdapter(amountHDtypeAdapter);

        // 调度室、仓库和物流模式的分公司可以录入佣金
        if (mEmployee.DeptName.equals("鸿泰调度室") || mEmployee.DeptType.equals("仓库")
                || (mEmployee.DeptType.equals("分公司") && mEmployee.DeptMode.equals("2"))) {
            // The same conditions, plus one fixed employee code, make setShipperYjPt return early,
            // so for these employees the commission fields stay open whatever shipper is entered.
            amountYongjinText.setEnabled(true);
            amountYongjinSpn.setEnabled(true);
        }
    }

    private void initListener() {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 校验通过后先取基准价格，presenter 接着取送货费、机打单号，最后保存
                if (mPresenter.checkOrderInfo(mDiscDeptInfo, getOrderHdrInput())) {
                    // While isSave is set, setAmountShf does not overwrite the typed delivery fee
                    // during the save chain. setSaveResult clears it, and so do the failure
                    // branches of setBasePrice and setAmountShf.
                    isSave = true;
                    standfrigent = "0";
                    DialogUtil.createDialog("系统提示", "保存中", context);
                    // The third argument true marks this base-price call as part of a save. The
                    // focus-loss lookup passes false.
                    mPresenter.getBasePrice(mDiscDeptInfo.IsNeedMidway, standfrigent, true);
                }
            }
        });
        orderNoChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 机打单：单号保存时由服务器给出，运单和标签都打印
                orderNoText.setEnabled(!isChecked);
                if (isChecked) {
                    orderPrintChk.setChecked(true);
                    orderPrint.setChecked(true);
                }
            }
        });
        isForHdChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking receipt return picks the first real mode (index 1); unticking goes back
                // to the empty entry.
                HdModeSpin.setSelection(isChecked ? 1 : 0);
            }
        });
        // Shared by both check boxes. It always passes the delivery box's state, whichever box
        // changed.
        CompoundButton.OnCheckedChangeListener shfListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.getAmountShf(isForDeliveryCheBoX.isChecked(), false);
            }
        };
        isForDeliveryCheBoX.setOnCheckedChangeListener(shfListener);
        IsSpecialChk.setOnCheckedChangeListener(shfListener);
        mWithinRangeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A range change only matters while delivery is ticked.
                if (isForDeliveryCheBoX.isChecked()) {
                    mPresenter.getAmountShf(true, false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // 运达网点：本地部门表取部门类型、结算模式、中转和禁收；单号：后四位做货号
        discDeptText.addTextChangedListener(new MyOnTextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so mDiscDeptInfo always matches the current text,
                // including after setText calls from the set methods.
                setDiscDeptInfo(s.toString().trim());
            }
        });
        orderNoText.addTextChangedListener(new MyOnTextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String orderNoTxt = s.toString();
                // Example: "12345678" gives a middle part of "5678". A number of four characters
                // or fewer, such as "1234", leaves it empty.
                itemMidText.setText(orderNoTxt.length() > 4 ? orderNoTxt.substring(orderNoTxt.length() - 4) : "");
            }
        });
        // 件数：合计件数、包装文字和标签数
        TextWatcher qtyWatcher = new MyOnTextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All four boxes are read on every change, so editing any one of them recomputes
                // from the full set.
                OrderHdr hdr = getOrderAmountAndCountInfo();
                // Zero counts are left out. Example: 3 paper and 2 bags give "3纸2袋".
                printItemPkg = (hdr.ItemQtyZ > 0 ? hdr.ItemQtyZ + "纸" : "") + (hdr.ItemQtyD > 0 ? hdr.ItemQtyD + "袋" : "")
                        + (hdr.ItemQtyT > 0 ? hdr.ItemQtyT + "桶" : "") + (hdr.ItemQtyO > 0 ? hdr.ItemQtyO + "其他" : "");
                int itemQty = hdr.ItemQtyZ + hdr.ItemQtyD + hdr.ItemQtyT + hdr.ItemQtyO;
                // Example: 12 pieces show 12 here and 12 labels; 45 pieces show 45 and 20 labels;
                // 0 clears both boxes.
                itemLastText.setText(itemQty == 0 ? "" : itemQty + "");
                // 超过40件时标签只打20张
                orderPrintNo.setText(itemQty == 0 ? "" : (itemQty > 40 ? "20" : itemQty + ""));
            }
        };
        itemPkgZText.addTextChangedListener(qtyWatcher);
        itemPkgDText.addTextChangedListener(qtyWatcher);
        itemPkgTText.addTextChangedListener(qtyWatcher);
        itemPkgQTText.addTextChangedListener(qtyWatcher);
        // 保价金额、费率：按费率算保价费
        TextWatcher bzfWatcher = new MyOnTextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The insured value and the rate feed the same recompute, whichever one changed.
                mPresenter.getAmountBzfInfo(false);
            }
        };
        amountBxfTxt.addTextChangedListener(bzfWatcher);
        amountBxfRateTxt.addTextChangedListener(bzfWatcher);
        // 运费和各项费用：付款方式和合计
        TextWatcher amountWatcher = new MyOnTextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed from the whole form with the current destination info. setText calls
                // from setAmountShf or setAmountBzf also fire these watchers, so those answers
                // lead straight to a new total.
                mPresenter.getAmountFreightInfo(mDiscDeptInfo);
            }
        };
        amountTFTxt.addTextChangedListener(amountWatcher);
        amountXFTxt.addTextChangedListener(amountWatcher);
        amountHDFTxt.addTextChangedListener(amountWatcher);
        amountShfTxt.addTextChangedListener(amountWatcher);
        amountTransferText.addTextChangedListener(amountWatcher);
        amountBzfTxt.addTextChangedListener(amountWatcher);
        amountOts2Text.addTextChangedListener(amountWatcher);

        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Lookups run only when a field loses focus, so each value is queried once when
                // the user leaves the field, not on every keystroke.
                if (hasFocus) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.YW_Edit_NEW_contractNoTxt:
                        // 清空合同号时发货人可以重新录入
                        if (TextUtils.isEmpty(contractNoText.getText().toString())) {
                            mCustomer = null;
                            shipperText.setEnabled(true);
                        } else {
                            mPresenter.getCustInfo(contractNoText.getText().toString());
                        }
                        break;
                    case R.id.YW_Edit_NEW_shipperMobileTxt:
                        if (!TextUtils.isEmpty(shipperMobileText.getText().toString())) {
                            // A shipper phone starts three lookups: the name (type 0 for
                            // setPersonInfo), the commission member, and the insurance rate.
                            mPresenter.getPersonInfo(shipperMobileText.getText().toString(), 0);
                            mPresenter.getShipperYjPt(shipperMobileText.getText().toString());
                            mPresenter.getAmountBzfRate();
                        }
                        break;
                    case R.id.YW_Edit_NEW_consigneeMobileTxt:
                        if (!TextUtils.isEmpty(consigneeMobileText.getText().toString())) {
                            mPresenter.getPersonInfo(consigneeMobileText.getText().toString(), 1);
                        }
                        break;
                    case R.id.YW_Edit_NEW_amountTF_Txt:
                    case R.id.YW_Edit_NEW_amountXF_Txt:
                    case R.id.YW_Edit_NEW_amountHDF_Txt:
                        // Leaving a freight field looks up the allocation without destination
                        // info. Leaving the commission field passes mDiscDeptInfo.
                        mPresenter.getAllocRate2();
                        break;
                    case R.id.YW_Edit_NEW_amountYongjinTxt:
                        mPresenter.getAllocRate(mDiscDeptInfo);
                        break;
                    default:
                        // 品名、件数、重量、体积：保价费率和基准价格
                        mPresenter.getAmountBzfRate();
                        // The base price needs a destination, so it is skipped while the
                        // destination box is empty.
                        if (!TextUtils.isEmpty(discDeptText.getText().toString())) {
                            mPresenter.getBasePrice(mDiscDeptInfo.IsNeedMidway, standfrigent, false);
                        }
                        break;
                }
            }
        };
        contractNoText.setOnFocusChangeListener(focusListener);
        shipperMobileText.setOnFocusChangeListener(focusListener);
        consigneeMobileText.setOnFocusChangeListener(focusListener);
        amountTFTxt.setOnFocusChangeListener(focusListener);
        amountXFTxt.setOnFocusChangeListener(focusListener);
        amountHDFTxt.setOnFocusChangeListener(focusListener);
        amountYongjinText.setOnFocusChangeListener(focusListener);
        itemDescText.setOnFocusChangeListener(focusListener);
        itemPkgZText.setOnFocusChangeListener(focusListener);
        itemPkgDText.setOnFocusChangeListener(focusListener);
        itemPkgTText.setOnFocusChangeListener(focusListener);
        itemPkgQTText.setOnFocusChangeListener(focusListener);
        ItemKGText.setOnFocusChangeListener(focusListener);
        ItemCBM.setOnFocusChangeListener(focusListener);
    }

    /**
     * 按运达网点查本地部门表；查不到时运达部门信息保持默认
     */
    private void setDiscDeptInfo(String discDeptName) {
        // A new object on each change means fields from the previous destination never mix with
        // the new one.
        mDiscDeptInfo = new DeptMidInfo();
        mDiscDeptInfo.DeptName = discDeptName;
        mDiscDeptInfo.DeptType = "";
        // A single character, or an empty string, is not looked up. The object then holds only the
        // typed name, an empty type and its defaults.
        if (discDeptName.length() < 2) {
            return;
        }
        Cursor deptInfoCur = deptInfoAccess.select(discDeptName);
        while (deptInfoCur.moveToNext()) {
            mDiscDeptInfo.DeptType = deptInfoCur.getString(5);
            mDiscDeptInfo.IsNeedMidway = CommonUtil.formatTextValue(deptInfoCur.getString(7));
            mDiscDeptInfo.MidwayDeptName = deptInfoCur.getString(8);
            mDiscDeptInfo.DeptMode = CommonUtil.formatContent(deptInfoCur.getString(9), "1");
            mDiscDeptInfo.MaxAmountShf = Double.parseDouble(CommonUtil.formatTextValue(deptInfoCur.getString(10)));
            mDiscDeptInfo.MinAmountShf = Double.parseDouble(CommonUtil.formatTextValue(deptInfoCur.getString(11)));
            mDiscDeptInfo.AmountShfRate = Double.parseDouble(CommonUtil.formatTextValue(deptInfoCur.getString(12)));
            mDiscDeptInfo.IsForBidden = Integer.parseInt(CommonUtil.formatTextValue(deptInfoCur.getString(14)));
        }
        // Closed after each lookup, which runs on every keystroke.
        deptInfoCur.close();
        // The midway name is shown only when IsNeedMidway is "1". Otherwise it is cleared, which
        // also removes a midway loaded from an earlier waybill.
        midwayDeptNameTxt.setText("1".equals(mDiscDeptInfo.IsNeedMidway) ? mDiscDeptInfo.MidwayDeptName : "");
    }

    /**
     * 界面录入的运单，presenter 的查询、校验和保存都从这里取值
     */
    public OrderHdr getOrderHdrInput() {
        // Starts from the amount and count snapshot, so quantities and fees match what the
        // watchers computed.
        OrderHdr hdr = getOrderAmountAndCountInfo();
        hdr.OrderNo = orderNoText.getText().toString();
        hdr.OrderId = mOrderId;
        hdr.EditType = mOperatorType;
        hdr.isOrderNo = orderNoChk.isChecked();
        hdr.isPrint = orderPrint.isChecked() ? "1" : "0";
        hdr.BillDeptName = mEmployee.DeptName;
        hdr.DiscDeptName = discDeptText.getText().toString().trim();
        hdr.DestDeptName = midwayDeptNameTxt.getText().toString().trim();
        hdr.FinalDestDeptName = finalDeptNameTxt.getText().toString();
        hdr.Shipper = shipperText.getText().toString().trim();
        hdr.ShipperMobile = shipperMobileText.getText().toString().trim();
        hdr.ShipperIdCard = shipperIdCardTxt.getText().toString().trim();
        hdr.Consignee = consigneeText.getText().toString().trim();
        hdr.ConsigneeMobile = consigneeMobileText.getText().toString().trim();
        hdr.ContractNo = contractNoText.getText().toString().trim();
        hdr.AmountCod = amountCodText.getText().toString().trim();
        hdr.customer = mCustomer;
        hdr.prefixItemName = itemPrefixText.getText().toString();
        hdr.midItemName = itemMidText.getText().toString();
        // Example: middle part "5678" and 12 pieces give "5678-12".
        hdr.ItemName = hdr.midItemName + "-" + itemLastText.getText().toString();
        hdr.ItemDesc = itemDescText.getText().toString().trim();
        hdr.ItemDes = hdr.ItemDesc;
        hdr.ItemPkg = printItemPkg;
        hdr.ItemCbm = ItemCBM.getText().toString().trim();
        // Example: 3 paper and 2 bags give TotalQty "5". With description "tea", volume "1.2",
        // weight "300" and freight 100 + 0 + 50, ItemList becomes "tea^3纸2袋^5^1.2^300^150!".
        hdr.TotalQty = (hdr.ItemQtyZ + hdr.ItemQtyD + hdr.ItemQtyT + hdr.ItemQtyO) + "";
        // 货物明细：品名^包装^件数^体积^重量^运费!
        hdr.ItemList = hdr.ItemDesc + "^" + printItemPkg + "^" + hdr.TotalQty + "^" + hdr.ItemCbm + "^" + hdr.ItemKgs + "^"
                + (Integer.parseInt(hdr.AmountFrienghtTf) + Integer.parseInt(hdr.AmountFrienghtXf) + Integer.parseInt(hdr.AmountFrienghtHdf)) + "!";
        // The label count is sent exactly as shown, so a changed piece count has already been
        // capped at 20 by the watcher.
        hdr.PrintItemQty = orderPrintNo.getText().toString();
        hdr.AmountFreightPt = amountFreightPt;
        hdr.AmountBzfPt = amountShfPtSpn.getSelectedItemPosition() + 1;
        // 多种付款方式时送货费为混合(2)，否则按所选
        hdr.AmountShfPt = amountFreightPt == 6 ? amountShfPt : amountShfPtSpn.getSelectedItemPosition() + 1;
        // 送货费记在 AmountOts1
        hdr.AmountOts1 = hdr.AmountShf;
        hdr.AmountOts1Pt = amountOts1Pt;
        hdr.AmountOts3Pt = amountOts3Pt;
        hdr.AmountYongJin = CommonUtil.formatTextValue(amountYongjinText.getText().toString());
        hdr.AmountYongJinPt = amountYongjinSpn.getSelectedItemPosition() + 1;
        hdr.amountYongJinName = yjNameTxt.getText().toString();
        hdr.amountYongJinTel = yjTelTxt.getText().toString();
        hdr.amountYongJinAccount = yjCardIdTxt.getText().toString();
        hdr.AmountAlloc1 = CommonUtil.formatTextValue(amountAlloc1Txt.getText().toString());
        hdr.AmountAlloc2 = CommonUtil.formatTextValue(amountAlloc2Txt.getText().toString());
        // Spinner position + 1, sent as text; the first entry gives "1".
        hdr.WithinRangeSpn = (mWithinRangeSpn.getSelectedItemPosition() + 1) + "";
        hdr.IsForDelivery = isForDeliveryCheBoX.isChecked() ? "1" : "0";
        hdr.IsForHd = isForHdChk.isChecked() ? "1" : "0";
        hdr.HdMode = HdModeSpin.getSelectedItemPosition();
        hdr.IsSpeical = IsSpecialChk.isChecked() ? "1" : "0";
        hdr.IsRapid = IsRapidChk.isChecked() ? "1" : "0";
        hdr.orderInsUser = orderInputUser.getText().toString();
        hdr.OrderRemark = orderRemarkText.getText().toString();
        hdr.moblieIsChange = "0";
        hdr.standardFreight = CommonUtil.formatTextValue(standardFreightTxt.getText().toString());
        hdr.isFreightLock = isFreightLock;
        hdr.PreOrderId = mPreOrderId;
        hdr.minAmountShf = minAmountShf;
        hdr.maxAmountShf = maxAmountShf;
        return hdr;
    }

    /**
     * 件数、重量和各项金额，空的金额记为 "0"
     */
    public OrderHdr getOrderAmountAndCountInfo() {
        OrderHdr hdr = new OrderHdr();
        // Builds a new OrderHdr on each call. The quantity watcher uses it on its own, and
        // getOrderHdrInput adds the rest of the form to it.
        hdr.ItemQtyZ = Integer.parseInt(CommonUtil.formatTextValue(itemPkgZText.getText().toString()));
        hdr.ItemQtyD = Integer.parseInt(CommonUtil.formatTextValue(itemPkgDText.getText().toString()));
        hdr.ItemQtyT = Integer.parseInt(CommonUtil.formatTextValue(itemPkgTText.getText().toString()));
        hdr.ItemQtyO = Integer.parseInt(CommonUtil.formatTextValue(itemPkgQTText.getText().toString()));
        // The weight is sent as trimmed text without the formatting applied to the amounts.
        hdr.ItemKgs = ItemKGText.getText().toString().trim();
        hdr.AmountBzfRate = CommonUtil.formatTextValue(amountBxfRateTxt.getText().toString());
        hdr.AmountBxf = CommonUtil.formatTextValue(amountBxfTxt.getText().toString());
        hdr.AmountBzf = CommonUtil.formatTextValue(amountBzfTxt.getText().toString());
        hdr.AmountFrienghtTf = CommonUtil.formatTextValue(amountTFTxt.getText().toString());
        hdr.AmountFrienghtXf = CommonUtil.formatTextValue(amountXFTxt.getText().toString());
        hdr.AmountFrienghtHdf = CommonUtil.formatTextValue(amountHDFTxt.getText().toString());
        hdr.AmountShf = CommonUtil.formatTextValue(amountShfTxt.getText().toString());
        hdr.AmountTransfer = CommonUtil.formatTextValue(amountTransferText.getText().toString());
        hdr.AmountOts2 = CommonUtil.formatTextValue(amountOts2Text.getText().toString());
        return hdr;
    }

    public void setOrderNo(OrderHdr orderHdr) {
        // Setting the number also refreshes the middle item part through the order-number watcher.
        orderNoText.setText(orderHdr.OrderNo);
    }

    /**
     * 按手机号查到的人：0 发货人，1 收货人(连同运达网点)
     */
    public void setPersonInfo(int type, OrderHdr orderHdr) {
        if (type == 0) {
            // A shipper locked by setCustInfo keeps the member name; a phone lookup does not
            // replace it.
            if (shipperText.isEnabled()) {
                // For both types the looked-up name is read from orderHdr.Consignee.
                shipperText.setText(orderHdr.Consignee);
            }
        } else {
            consigneeText.setText(orderHdr.Consignee);
            // The destination is filled only when empty, so a typed destination is kept. Setting
            // it reloads department info through its watcher.
            if (TextUtils.isEmpty(discDeptText.getText().toString())) {
                discDeptText.setText(orderHdr.DiscDeptName);
            }
        }
    }

    /**
     * 合同号查到的会员：发货人取会员，不允许修改
     */
    public void setCustInfo(Customer customer) {
        // mCustomer goes out with the waybill. The shipper stays locked until the contract box is
        // left empty on focus loss or the form is reset without the multi-order box ticked.
        mCustomer = customer;
        shipperText.setText(customer.CustomerName);
        shipperMobileText.setText(customer.ContractMobile);
        shipperText.setEnabled(false);// 托运人不允许修改
        contractNoText.setText(customer.ContractNo);
    }

    /**
     * 发货人的佣金会员：YjPt 1 欠返、2 现返(锁定)，3 可选；会员有效才可录入佣金
     */
    public void setShipperYjPt(boolean isExist, Customer customer) {
        // These employees keep the commission fields that initView opened; nothing below changes
        // them.
        if (mEmployee.EmpCode.equals("HTDDS") || mEmployee.DeptName.equals("鸿泰调度室") || mEmployee.DeptType.equals("仓库")
                || (mEmployee.DeptType.equals("分公司") && mEmployee.DeptMode.equals("2"))) {
            return;
        }
        yjCustomer = isExist ? customer : null;
        boolean isYongJinExist = false;
        if (yjCustomer != null && !TextUtils.isEmpty(yjCustomer.BillDeptName)) {
            // BillDeptName lists departments joined by "^". Example: "A^B" lets employees of A or
            // B enter the commission.
            for (String s : yjCustomer.BillDeptName.split("\\^")) {
                if (mEmployee.DeptName.equals(s)) {
                    isYongJinExist = true;
                    break;
                }
            }
        }
        // With no member, or for a department that is not 分理处 and not in the member's list, the
        // box returns to the employee default and the spinner and names are left as they are.
        if (yjCustomer == null || (!mEmployee.DeptType.equals("分理处") && !isYongJinExist)) {
            amountYongjinText.setEnabled(mEmployee.YongJinStatus == 1);
            return;
        }
        if ("1".equals(yjCustomer.YjPt) || "2".equals(yjCustomer.YjPt)) {
            // YjPt "1" selects 欠返 (index 0) and "2" selects 现返 (index 1), and the spinner is then
            // locked. "3" defaults to 欠返 but stays selectable. Any other value leaves the spinner
            // untouched.
            amountYongjinSpn.setSelection(Integer.parseInt(yjCustomer.YjPt) - 1);
            amountYongjinSpn.setEnabled(false);
        } else if ("3".equals(yjCustomer.YjPt)) {
            amountYongjinSpn.setSelection(0);
            amountYongjinSpn.setEnabled(true);
        }
        // Only an active member fills the commission contact. An inactive one clears the amount
        // and contact and locks the amount box.
        if (yjCustomer.Active == 1) {
            amountYongjinText.setEnabled(true);
            yjNameTxt.setText(CommonUtil.charDefaultEmpty(yjCustomer.YjName));
            yjTelTxt.setText(CommonUtil.charDefaultEmpty(yjCustomer.YjTel));
            yjCardIdTxt.setText(CommonUtil.charDefaultEmpty(yjCustomer.YjCardId));
        } else {
            amountYongjinText.setEnabled(false);
            amountYongjinText.setText("");
            yjNameTxt.setText("");
            yjTelTxt.setText("");
            yjCardIdTxt.setText("");
        }
    }

    public void setAllocRate(boolean isSuccess, AllocRate allocRate) {
        // On failure both allocation boxes are emptied.
        amountAlloc1Txt.setText(isSuccess ? String.valueOf(allocRate.Alloc1) : "");
        amountAlloc2Txt.setText(isSuccess ? String.valueOf(allocRate.Alloc2) : "");
    }

    /**
     * 送货费：取不到时为 0；直营中心锁定时不允许修改；修改运单和保存时保留录入的送货费
     */
    public void setAmountShf(AllocRate allocRate, boolean isSuccess) {
        if (!isSuccess) {
            isSave = false;
            // On failure the fee is 0 and editable, and the bounds are dropped. isSave is also
            // cleared, so a save chain that reaches this point no longer protects the typed fee.
            amountShfTxt.setText("0");
            amountShfTxt.setEnabled(true);
            minAmountShf = 0;
            maxAmountShf = 0;
            return;
        }
        // When editing, the loaded fee is kept; during a save, the typed fee stays. Otherwise the
        // looked-up fee replaces it, cut to whole units, so 35.8 becomes "35".
        if (mOperatorType != 1 && !isSave) {
            amountShfTxt.setText(String.valueOf((int) allocRate.amountShf));
        }
        // Locked only when deptType is "1" and isShfLock is 1 together.
        amountShfTxt.setEnabled(!("1".equals(allocRate.deptType) && allocRate.isShfLock == 1));
        minAmountShf = allocRate.minAmountShf;
        maxAmountShf = allocRate.maxAmountShf;
    }

    public void setBasePrice(boolean isSuccess, BasePrice basePrice) {
        if (!isSuccess) {
            isSave = false;
            // A failed base price clears the standard freight and ends the save mode.
            standardFreightTxt.setText("");
            Toast.makeText(context, "获取基准价格失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown in both the editable standard field and the read-only reference field. The lock
        // flag goes out with the next OrderHdr.
        standardFreightTxt.setText(String.valueOf(basePrice.ReferencePrice));
        ItemFreight.setText(String.valueOf(basePrice.ReferencePrice));
        isFreightLock = basePrice.isFreightLock;
    }

    public void setSaveResult(boolean isSuccess, String msg) {
        // Cleared before the outcome is checked, so later delivery-fee answers may fill the fee
        // again whether or not the save worked.
        isSave = false;
        if (!isSuccess) {
            CommonUtil.ShowErrorDialog(context, "运单录入失败:" + msg);
            return;
        }
        Toast.makeText(context, "保存成功！", Toast.LENGTH_LONG).show();
        // Taken before the form is cleared, because clearAllContentText empties the order number.
        printOrderNo = orderNoText.getText().toString();
        isPrintOrder = orderPrintChk.isChecked();
        isPrintLabel = orderPrint.isChecked();
        // 先打印再清空；修改运单不打印时直接关闭
        if (isPrintOrder || isPrintLabel) {
            // Print runs before clearing because it reads the label count from orderPrintNo, which
            // the quantity watcher blanks once the quantity boxes are cleared.
            Print();
            clearAllContentText();
        } else {
            clearAllContentText();
            // An edited waybill that is not printed closes the screen. After printing, the screen
            // stays open on the cleared form.
            if (mOperatorType == 1) {
                finish();
            }
        }
    }

    /**
     * 保价费率：enable 为 true 时可修改费率和保价费
     */
    public void setAmountBzf(boolean enable, double rate) {
        amountBxfRateTxt.setEnabled(enable);
        amountBzfTxt.setEnabled(enable);
        // A whole rate is shown without decimals, so 3.0 gives "3" and 0.5 gives "0.5". Setting
        // the text fires the insurance watcher again.
        amountBxfRateTxt.setText(rate % 1 == 0 ? String.valueOf((int) rate) : String.valueOf(rate));
    }

    /**
     * isAmountBzf 为 true 时 value 是保价费；为 false 时保价金额超过上限，value 是上限
     */
    public void setAmountBzf(boolean isAmountBzf, String value) {
        // Cut toward zero, so "12.9" gives "12". Writing amountBxfTxt fires the insurance watcher,
        // and writing amountBzfTxt fires the fee watcher.
        String amount = String.valueOf((long) Double.parseDouble(value));
        if (isAmountBzf) {
            amountBzfTxt.setText(amount);
        } else {
            amountBxfTxt.setText(amount);
        }
    }

    /**
     * 付款方式和合计金额
     */
    public void setTotalAmount(OrderHdr hdr) {
        amountFreightPt = hdr.AmountFreightPt;
        amountOts1Pt = hdr.AmountOts1Pt;
        amountShfPt = hdr.AmountShfPt;
        amountOts3Pt = hdr.AmountOts3Pt;
        // The total is shown in whole units, so "258.6" gives "258". The four codes are what
        // getOrderHdrInput sends back.
        amountHJFreightEdit.setText(String.valueOf((int) Double.parseDouble(hdr.TotalAmount)));
    }

    /**
     * 修改运单：填入查到的运单，运费和费用不允许修改，开单超过5小时不能保存
     */
    public void setOrderContent(YuwinOrderHdr orderHdr) {
        long mRcvTime = 0;
        try {
            // If RcvTime does not match this pattern, mRcvTime stays 0, the elapsed time comes out
            // far over five hours, and saving is disabled.
            mRcvTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(orderHdr.RcvTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Example: a waybill received 4 hours ago gives 14400 seconds, which is within 18000, so
        // saving stays enabled; 6 hours gives 21600 and disables it.
        saveBtn.setEnabled((new Date().getTime() - mRcvTime) / 1000 <= 5 * 60 * 60);

        mOrderId = orderHdr.OrderId;
        mPreOrderId = CommonUtil.charDefaultEmpty(orderHdr.PreOrderId);
        orderNoText.setText(orderHdr.OrderNo);
        contractNoText.setText(orderHdr.ContractNo);
        // 有目的部门时运达网点是目的部门，原运达部门是中转
        if (TextUtils.isEmpty(orderHdr.DestDeptName) || orderHdr.DestDeptName.equals("0")) {
            discDeptText.setText(orderHdr.DiscDeptName);
            midwayDeptNameTxt.setText(orderHdr.MidwayDeptName);
        } else {
            discDeptText.setText(orderHdr.DestDeptName);
            midwayDeptNameTxt.setText(orderHdr.DiscDeptName);
        }
        shipperText.setText(orderHdr.Shipper);
        shipperMobileText.setText(orderHdr.ShipperMobile);
        shipperIdCardTxt.setText(orderHdr.ShipperIdcard);
        consigneeText.setText(orderHdr.Consignee);
        consigneeMobileText.setText(orderHdr.ConsigneeMobile);
        consigneeAddressText.setText(CommonUtil.charDefaultEmpty(orderHdr.ConsigneeAddr));
        orderInputUser.setText(orderHdr.OrderSales);
        if (!TextUtils.isEmpty(orderHdr.ItemList)) {
            // 第一条货物：品名^包装^件数^体积^重量
            String[] its = orderHdr.ItemList.split("\\!")[0].trim().split("\\^", -1);
            // Splitting with -1 keeps empty trailing fields, so "tea^3纸^3^^" still gives five
            // entries. The quantity at index 2 is not used; the boxes are rebuilt from the package
            // text instead.
            itemDescText.setText(its[0]);
            setPreItemQty(its[1]);
            ItemCBM.setText(its[3]);
            ItemKGText.setText(its[4]);
        }
        // Types 1, 2 and 4 put the whole freight into one box. Type 6 splits it across all three
        // boxes and shows zero as empty.
        if (orderHdr.AmountFreightPt == 1) {
            amountTFTxt.setText(orderHdr.AmountFreight);
        } else if (orderHdr.AmountFreightPt == 2) {
            amountXFTxt.setText(orderHdr.AmountFreight);
        } else if (orderHdr.AmountFreightPt == 4) {
            amountHDFTxt.setText(orderHdr.AmountFreight);
        } else if (orderHdr.AmountFreightPt == 6) {
            amountTFTxt.setText(orderHdr.AmountTf == 0 ? "" : orderHdr.AmountTf + "");
            amountXFTxt.setText(orderHdr.AmountXf == 0 ? "" : orderHdr.AmountXf + "");
            amountHDFTxt.setText(orderHdr.AmountHdf == 0 ? "" : orderHdr.AmountHdf + "");
        }
        amountBxfTxt.setText(orderHdr.AmountBxf);
        amountBxfRateTxt.setText(orderHdr.AmountBxfRate);
        amountBzfTxt.setText(orderHdr.AmountBzf);
        amountShfTxt.setText(orderHdr.AmountOts1);
        amountTransferText.setText(orderHdr.AmountTransfer);
        amountOts2Text.setText(orderHdr.AmountOts2);
        amountCodText.setText(orderHdr.AmountCod);
        amountYongjinText.setText(orderHdr.AmountYj);
        // Max keeps the spinner at index 0 when the stored type is 0.
        amountYongjinSpn.setSelection(Math.max(orderHdr.AmountYjPt - 1, 0));
        yjNameTxt.setText(orderHdr.AmountYjPic);
        yjTelTxt.setText(orderHdr.AmountYjPhone);
        yjCardIdTxt.setText(orderHdr.AmountYjAccount);
        amountAlloc1Txt.setText(orderHdr.AmountAlloc1 + "");
        amountAlloc2Txt.setText(orderHdr.AmountAlloc2 + "");
        orderPrintNo.setText(orderHdr.LabelPrintNo);
        isForHdChk.setChecked(orderHdr.IsForhd > 0);
        HdModeSpin.setSelection(orderHdr.HdMode);
        isForDeliveryCheBoX.setChecked(orderHdr.IsForDelivery > 0);
        IsSpecialChk.setChecked("1".equals(orderHdr.IsSpeical));
        IsRapidChk.setChecked("1".equals(orderHdr.IsRapid));
        orderRemarkText.setText(orderHdr.OrderRemark);

        // All fee fields, the destination and the shipper are locked once filled. Their watchers
        // have already fired from the setText calls above, so the totals are computed before
        // locking.
        EditText[] amounts = {amountTFTxt, amountXFTxt, amountHDFTxt, amountBxfTxt, amountBxfRateTxt, amountBzfTxt, amountShfTxt,
                amountTransferText, amountOts2Text, amountCodText, amountYongjinText, discDeptText, shipperText};
        for (EditText amount : amounts) {
            amount.setEnabled(false);
        }
        amountYongjinSpn.setEnabled(false);
        isForDeliveryCheBoX.setEnabled(false);
        IsSpecialChk.setEnabled(false);
        mWithinRangeSpn.setEnabled(false);
    }

    /**
     * 预订单转运单：填入预订单，运费按预订单的付款方式(1 提付、2 现付、3 回单付)
     */
    public void setPreOrderInfo(PreOrder preOrderInfo) {
        mPreOrderId = preOrderInfo.PreOrderId;
        contractNoText.setText(preOrderInfo.ContractNo);
        amountCodText.setText(preOrderInfo.AmountCod);
        shipperText.setText(preOrderInfo.Shipper);
        shipperMobileText.setText(preOrderInfo.ShipperMobile);
        consigneeText.setText(preOrderInfo.Consignee);
        consigneeMobileText.setText(preOrderInfo.ConsigneeMobile);
        // Setting the destination runs the department lookup through its watcher.
        discDeptText.setText(preOrderInfo.DiscDeptName);
        itemDescText.setText(preOrderInfo.ItemDesc);
        setPreItemQty(preOrderInfo.ItemPkg);
        ItemKGText.setText(preOrderInfo.TotalKgs);
        ItemCBM.setText(preOrderInfo.TotalCbm);
        // Pre-order type "3" fills the return-receipt box, which type 4 fills when a waybill is
        // edited.
        if ("1".equals(preOrderInfo.AmountFreightPt)) {
            amountTFTxt.setText(preOrderInfo.AmountFreight);
        } else if ("2".equals(preOrderInfo.AmountFreightPt)) {
            amountXFTxt.setText(preOrderInfo.AmountFreight);
        } else if ("3".equals(preOrderInfo.AmountFreightPt)) {
            amountHDFTxt.setText(preOrderInfo.AmountFreight);
        }
        amountBxfTxt.setText(preOrderInfo.AmountBxf);
        amountBzfTxt.setText(preOrderInfo.AmountBzf);
        amountShfTxt.setText(preOrderInfo.AmountShf);
        isForDeliveryCheBoX.setChecked("1".equals(preOrderInfo.IsForDelivery));
        isForHdChk.setChecked("1".equals(preOrderInfo.IsForHd));
        orderRemarkText.setText(preOrderInfo.OrderRemark);
    }

    /**
     * 包装文字如 "3纸2袋1其他" 分到四个件数框
     */
    private void setPreItemQty(String pkgStr) {
        if (TextUtils.isEmpty(pkgStr)) {
            return;
        }
        EditText[] pkgTexts = {itemPkgZText, itemPkgDText, itemPkgTText, itemPkgQTText};
        String[] pkgNames = {"纸", "袋", "桶", "其他"};
        // Each name is searched in what is left after the previous match, and a name that is
        // missing leaves its box empty. Example: "3纸2袋1其他": 纸 gives "3" with "2袋1其他" left, 袋 gives
        // "2" with "1其他" left, 桶 is absent, and 其他 gives "1".
        for (int i = 0; i < pkgNames.length; i++) {
            pkgTexts[i].setText("");
            if (pkgStr.contains(pkgNames[i])) {
                int index = pkgStr.indexOf(pkgNames[i]);
                pkgTexts[i].setText(pkgStr.substring(0, index));
                pkgStr = pkgStr.substring(index + pkgNames[i].length());
            }
        }
    }

    /**
     * 打印刚保存的运单和标签，标签数取orderPrintNo
     */
    private void Print() {
        FilterOrderHdr filt = new FilterOrderHdr();
        filt.isPrintOrder = isPrintOrder;
        filt.isPrintLabel = isPrintLabel;
        filt.orderNo = printOrderNo;
        // Labels end at the count shown, for example 20 when there are 45 pieces.
        filt.endLabel = Integer.parseInt(CommonUtil.formatTextValue(orderPrintNo.getText().toString()));
        // Only the constructor is called with the filter; the reference is kept in mprintOrder.
        mprintOrder = new PrintOrder(context, filt);
    }

    /**
     * 清空录入内容，准备录入下一单。勾选多单代收时保留合同号和发货人，勾选多个发货人时保留发货人
     */
    private void clearAllContentText() {
        // With multi-order COD ticked, the contract, member and shipper are all kept. With only
        // multi-shipper ticked, the shipper name, phone and ID are kept but the contract and
        // member are dropped.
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
        // Clearing these fires their watchers, so destination info, item parts, label count and
        // totals are reset as well.
        EditText[] texts = {orderNoText, discDeptText, finalDeptNameTxt, midwayDeptNameTxt, consigneeText, consigneeMobileText,
                consigneeAddressText, itemDescText, itemPkgZText, itemPkgDText, itemPkgTText, itemPkgQTText, ItemKGText, ItemCBM,
                ItemFreight, standardFreightTxt, amountCodText, amountTFTxt, amountXFTxt, amountYJTxt, amountKFTxt, amountHDFTxt,
                amountBxfTxt, amountBzfTxt, amountShfTxt, amountTransferText, amountOts2Text, amountYongjinText, amountAlloc1Txt,
                amountAlloc2Txt, yjNameTxt, yjTelTxt, yjCardIdTxt, orderRemarkText};
        for (EditText text : texts) {
            text.setText("");
        }
        // Unticking delivery fires the shared delivery-fee listener once more.
        isForDeliveryCheBoX.setChecked(false);
        isForHdChk.setChecked(false);
        IsSpecialChk.setChecked(false);
        IsRapidChk.setChecked(false);
        standfrigent = "9";
        mOrderId = null;
        mPreOrderId = "";
        // A converted pre-order turns into a plain new waybill; editing mode 1 stays as it is.
        if (mOperatorType == 2) {
            mOperatorType = 0;
        }
    }
}
