package sn.mobile.cmscan.ht.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import sn.mobile.cmscan.ht.R;
import sn.mobile.cmscan.ht.entity.BasePrice;
import sn.mobile.cmscan.ht.entity.DeptInfo;
import sn.mobile.cmscan.ht.map.activity.LocationActivity;
import sn.mobile.cmscan.ht.presenter.OrderYuWinPresenter;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;
import sn.mobile.cmscan.ht.sqlite.ShipperInfoDB;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.ToastUtils;

/**
 * This screen derives the fees and totals from the entered fields. Slow lookups run on worker
 * threads that post their results back through the final handlers.
 */
public class OrderYuWinActivity extends Adapter_Activity {

    Context context = this;
    private Button shipperInfoBtn,saveBtn;
    private CheckBox orderNoChk,orderPrintChk,orderPrint,isForDeliveryCheBoX,IsSpecialChk,isForHdChk;
    private EditText orderNoText,shipperText,shipperMobileText,shipperIdCardTxt,consigneeMobileText,contractNoText;
    private EditText amountShfTxt,amountTransferText,amountBzfTxt,itemDescText,itemPkgZText,itemPkgDText;
    private EditText itemPkgTText,itemPkgQTText,itemLastText,amountCodText,itemMidText,finalDeptNameTxt;
    private EditText midwayDeptNameTxt,amountTFTxt,amountXFTxt,amountHDFTxt,amountBxfTxt,amountYongjinText;
    private EditText amountOts2Text,ItemKGText,ItemCBM,amountHJFreightEdit,amountBxfRateTxt,orderPrintNo;
    private AutoCompleteTextView discDeptText;
    private Spinner mWithinRangeSpn,itemDescSpinner,amountBzfSpinner,HdModeSpin,amountYongjinSpn;
    private OrderYuWinPresenter mPresenter;
    String mDeptName = null;
    private int printTotalfreightType;
    private ShipperInfoDB shipperInfoDB;
    private DeptInfoAccess deptInfoAccess;
    int totalFieightYF,totalCountQty,mOperatorType;
    public String[] mitemDescNameStrings;
    public String[] mitemDepNameStrings;
    private String mDiscDeptType, mDiscIsNeedMidway, mDiscDeptName,mDiscDeptMode,orderPrintString;
    private double deptAmountShfRate,deptMaxAmountShf,deptMinAmountShf;
    private int amountShfPt,amountOts1Pt,amountOts3Pt,totalAmountTf,totalAmountXf,totalAmountHdf,discIsForBidden;
    private Boolean isSuccess;
    private boolean isSave;
    private String standfrigent;
    private String printTotalFreight,printItemPkg,printItemQty;
    String totalFreightTF,totalFreightXF,totalFreightHDF;
    String itemCbm,itemKg;
    private int printTotalFreightHJ;
    private boolean haveGetBzfRate,mDeptCalculationType;
    private String mPrintTotalQty;
    private final Handler handler;
    int YJFAmountFieight;
    private final Handler contractNohandler;
    private final Handler getAllocRateHandler;
    private final Handler shipperYjPtHandler;
    private final Handler basePriceHandler;
    private double minAmountShf;
    private double maxAmountShf;
    private final Handler getAmountShfHandler;

    /**
     * This wires every listener on the screen. It must run after all view fields are bound,
     * because every listener dereferences them.
     */
    private void initListener() {
        shipperInfoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OrderYuWinActivity.this, ShipperInfoSetActivity.class);
                OrderYuWinActivity.this.startActivity(intent);
            }
        });
        orderNoChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // Checking this box disables manual order-number entry and forces both print boxes
                // on. Unchecking it only re-enables entry and leaves the print boxes as they are.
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

                if (mitemDescNameStrings.length > 0) {
                    String itemDesc = parent.getItemAtPosition(arg2).toString();
                    // When mOperatorType is 1, the typed description is kept and spinner picks are
                    // ignored.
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
                    // A special order skips the quantity-based fee. Otherwise, when the quantity
                    // rule applies, the map and range checks are bypassed.
                    if (!IsSpecialChk.isChecked() && mPresenter.getEditShfByQty()) {
                        if (computeAmountShfByCount()) {
                            DialogUtil.createDialog("温馨提示", "送货费计算中...", context);
                            new GetAmountShfThread(getAmountShfHandler).start();
                            return;
                        }
                    }
                   double itemWeight = Double.valueOf(CommonUtil.judgmentCostValue(ItemKGText.getText().toString()));
                    // Only when the presenter allows the map for this weight does the map open,
                    // centred on the destination department. Request code 100 identifies its
                    // result.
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
                        // Without the map, the fee is fetched only if checkAmountShf passes.
                        // Otherwise the fee and its bounds reset to zero.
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
                    amountShfTxt.setText("0");
                    minAmountShf = 0;
                    maxAmountShf = 0;
                }

            }

        });
        mWithinRangeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A failed range check zeroes the fee even when delivery is unchecked. A passed
                // check recomputes only when delivery is checked.
                if (!checkAmountShf()) {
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
                // Toggling the special flag recomputes the delivery fee without calling
                // checkAmountShf.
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
                // Validation gates the whole save. The commission info is set before the flags,
                // and isSave then freezes the insurance recompute in the shared watcher. The base
                // price fetch runs first, and its handler continues the save.
                if (CheckData()) {
                    setYongJInInfo();
                    isSuccess = true;
                    isSave = true;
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
                if (orderPrint.isChecked()) {
                    // The print flag is kept as the string "1" or "0".
                    orderPrintString = "1";
                } else {
                    orderPrintString = "0";
                }
            }
        });
        final TextWatcher o = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher is shared by four fields, so the department lookup runs whenever
                // any of them changes, as long as the destination text is not empty.
                if (discDeptText.getText().length() > 0) {
                    GetDeptInfo(discDeptText.getText().toString());// 目的网点变更或者删除之后触发验证
                    String discDeptTxt = discDeptText.getText().toString();
                    // The database lookup needs at least two characters of destination text.
                    if (discDeptText.length() >= 2) {
                        Cursor deptInfoCur = deptInfoAccess.select(discDeptTxt);
                        if (deptInfoCur != null && deptInfoCur.getCount() > 0) {
                            mitemDepNameStrings = new String[deptInfoCur.getCount()];
                            // When several departments match, the values from the last row win.
                            while (deptInfoCur.moveToNext()) {
                                mDiscDeptType = deptInfoCur.getString(5);
                                mDiscIsNeedMidway = deptInfoCur.getString(7);
                                mDiscDeptName = deptInfoCur.getString(8);
                                mDiscDeptMode = deptInfoCur.getString(9);
                                deptMaxAmountShf = Double.parseDouble(setDefaultCost(deptInfoCur.getString(10)));
                                deptMinAmountShf = Double.parseDouble(setDefaultCost(deptInfoCur.getString(11)));
                                deptAmountShfRate = Double.parseDouble(setDefaultCost(deptInfoCur.getString(12)));
                                discIsForBidden = Integer.parseInt(setDefaultCost(deptInfoCur.getString(14)));
                            }
                            midwayDeptNameTxt.setText(mDiscDeptName);
                        }
                    }
                } else {
                    finalDeptNameTxt.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String orderNoTxt = orderNoText.getText().toString();
                // The insurance fee is only recomputed once the rate has been fetched, and never
                // after save has started. This keeps the value from changing while the save is in
                // flight.
                if (haveGetBzfRate && !isSave) {
                    String amountBxfRate = amountBxfRateTxt.getText().toString();
                    double amountBxfRateNum = Double.parseDouble(TextUtils.isEmpty(amountBxfRate) ? "0" : amountBxfRate.replaceAll(" ", ""));
                    double amountBxfNum = Double.parseDouble(!TextUtils.isEmpty(amountBxfTxt.getText().toString().trim())?amountBxfTxt.getText().toString():"0");
                   String ItemPkgZText = itemPkgZText.getText().toString().trim();
                   String ItemPkgDText = itemPkgDText.getText().toString().trim();
                   String ItemPkgTText = itemPkgTText.getText().toString().trim();
                   String ItemPkgQTText = itemPkgQTText.getText().toString().trim();
                    // Prefixing "0" lets an empty field parse as 0, while "12" becomes "012" and
                    // still parses as 12. Text that is not digits throws NumberFormatException.
                    int zengquantity = Integer.valueOf("0"+ItemPkgZText).intValue();
                    int danquantity = Integer.valueOf("0"+ItemPkgDText).intValue();
                    int dianquantity = Integer.valueOf("0"+ItemPkgTText).intValue();
                    int qitaquantity = Integer.valueOf("0"+ItemPkgQTText).intValue();
                    int sumquantity = zengquantity+danquantity+dianquantity+qitaquantity;
                    // The same prefix turns ".5" into "0.5" and "" into "0".
                    double ItemKG = Double.valueOf("0"+ItemKGText.getText().toString().trim());
                    double MaxInsuranceFee = 100000d;
                    // The insurance cap depends on piece count and weight. A single piece under
                    // 100 kg is capped at 5000. A single piece over 100 kg is capped at weight ×
                    // 100, so 150 kg gives 15000. Every other case is capped at 100000.
                    if (sumquantity==1&&ItemKG<100){
                        MaxInsuranceFee = 5000d;
                    }else if (sumquantity==1&&ItemKG>100){//自定义单位保价上限 = 重量*100
                        MaxInsuranceFee =ItemKG*100;
                    }else {
                        MaxInsuranceFee = 100000d;
                    }
                    // Writing the capped value back fires this watcher again. The rerun stops
                    // because the capped value equals the cap and does not exceed it.
                    if (amountBxfNum > MaxInsuranceFee) {

                        ToastUtils.showToast(OrderYuWinActivity.this, "保价费超过最高标准");
                        String maxFeeStr = String.valueOf(MaxInsuranceFee);
                        // This drops the trailing ".0" that String.valueOf gives a whole double,
                        // so 15000.0 is shown as "15000".
                        maxFeeStr = maxFeeStr.contains(".0") ? maxFeeStr.replace(".0", "") : maxFeeStr;
                        amountBxfTxt.setText(maxFeeStr);
                        amountBxfNum = MaxInsuranceFee;
                    }
                    if (amountBxfNum > 100000) {

                        ToastUtils.showToast(OrderYuWinActivity.this, "单票保价费不允许超过10万");
                        amountBxfTxt.setText(100000.0 + "");
                        amountBxfNum = 100000;

                    }
                    // The rate is applied per thousand and the fee is rounded up to a whole unit.
                    // For example, an insured value of 5000 at a rate of 2.5 gives 5000 × 2.5 ×
                    // 0.001 = 12.5, which is stored as 13.
                    double bxfValue = Math.ceil(amountBxfNum * amountBxfRateNum * 0.001);

                    amountBzfTxt.setText(String.valueOf((int) bxfValue));
                }
                // The last four characters of the order number fill itemMidText, so "12345678"
                // gives "5678". A number of four characters or fewer clears it. selectAll lets the
                // next keystroke replace the text.
                if (orderNoTxt.length() > 4) {
                    itemMidText.setText(orderNoTxt.substring(orderNoTxt.length() - 4,
                            orderNoTxt.length()));
                    itemMidText.selectAll();
                } else {
                    itemMidText.setText("");
                }


            }
        };
        orderNoText.addTextChangedListener(o);
        discDeptText.addTextChangedListener(o);
        amountBxfTxt.addTextChangedListener(o);
        amountBxfRateTxt.addTextChangedListener(o);
        final View.OnFocusChangeListener o1 = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String shipperMobileTxt = shipperMobileText.getText().toString();
                String discDeptTxt = discDeptText.getText().toString();
                String consigneeMobileTxt = consigneeMobileText.getText().toString();
                // When the shipper mobile loses focus while empty, the commission spinner is
                // re-enabled and the method returns before the switch. When it holds a number,
                // local and remote shipper details plus the commission split are loaded.
                if (v.getId() == R.id.YW_Edit_shipperMobileTxt && !hasFocus) {
                    if (shipperMobileTxt == null || shipperMobileTxt.equals("")) {
                        amountYongjinSpn.setEnabled(true);
                        return;
                    } else {
                        getShipperInfo(shipperMobileTxt);
                        Log.e("TAG"," shipperMobileText  ");
                        new ShipperYjPtThread(shipperYjPtHandler).start();
                        mPresenter.getShipperInfo(shipperMobileTxt, mDeptName);
                    }
                }
                switch (v.getId()) {
                    case R.id.YW_Edit_shipperMobileTxt:
                        if (!hasFocus) {

                            mPresenter.getAmountBzfRate();
                            mPresenter.getShipperOpenMapInfo(mDeptName, shipperMobileTxt, discDeptTxt, consigneeMobileTxt);
                        }
                        break;
                    case R.id.YW_Edit_consigneeMobileTxt:
                        if (!hasFocus) {
                            mPresenter.getShipperOpenMapInfo(mDeptName, shipperMobileTxt, discDeptTxt, consigneeMobileTxt);
                        }
                        break;
                    case R.id.YW_Edit_itemKG:
                    case R.id.YW_Edit_itemCBM:
                    case R.id.YW_Edit_itemDisc1Txt:
                    case R.id.YW_Edit_Z_itemQty1Txt:
                    case R.id.YW_Edit_D_itemQty1Txt:
                    case R.id.YW_Edit_T_itemQty1Txt:
                    case R.id.YW_Edit_QT_itemQty1Txt:
                        // Leaving any weight, volume, description or piece field refetches the
                        // insurance rate and the base price. Only the description field also
                        // recalculates commission.
                        if (!hasFocus) {

                            // 执行获取基准价格操作
                            mPresenter.getAmountBzfRate();
                            new BasePriceThread(basePriceHandler).start();
                            if (v.getId() == R.id.YW_Edit_itemDisc1Txt) {
                                editAmountYongJin();
                            }
                        }
                        break;
                    default:
                        break;
                }

            }

            private void getShipperInfo(String shipperMobileTxt) {
                String shipperName = shipperInfoDB.selectByMobile(shipperMobileTxt).ShipperName;
                String shipperIdCard = shipperInfoDB.selectByMobile(shipperMobileTxt).ShipperIdCard;
                // Nothing is filled unless the local record has both a name and an ID card number.
                if (TextUtils.isEmpty(shipperName) || TextUtils.isEmpty(shipperIdCard)) return;
                shipperIdCardTxt.setText(shipperIdCard);
                // A contract number that is present keeps the shipper name from being overwritten
                // here, because the contract lookup supplies it.
                if (!TextUtils.isEmpty(contractNoText.getText().toString().trim()) && !TextUtils.isEmpty(contractNoText.getText().toString().trim()))
                    return;
                shipperText.setText(shipperName);
            }
        };
        consigneeMobileText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mPresenter.getConsigneeInfo(consigneeMobileText.getText().toString().trim(), mDeptName);
                }
            }
        });
        discDeptText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mPresenter.getDiscDeptInfo(discDeptText.getText().toString().trim());
                    mPresenter.getShipperOpenMapInfo(mDeptName, shipperMobileText.getText().toString().trim()
                            , discDeptText.getText().toString().trim(), consigneeMobileText.getText().toString().trim());
                    new ShipperYjPtThread(shipperYjPtHandler).start();
                }
            }
        });

        itemDescText.setOnFocusChangeListener(o1);
        shipperMobileText.setOnFocusChangeListener(o1);
        ItemKGText.setOnFocusChangeListener(o1);
        ItemCBM.setOnFocusChangeListener(o1);
        itemPkgZText.setOnFocusChangeListener(o1);
        itemPkgDText.setOnFocusChangeListener(o1);
        itemPkgTText.setOnFocusChangeListener(o1);
        itemPkgQTText.setOnFocusChangeListener(o1);
        contractNoText.setOnFocusChangeListener(new View.OnFocusChangeListener() { // 合同号码失去焦点触发事件

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String contractNo;
                    contractNo = contractNoText.getText().toString();
                    // Clearing the contract number also clears the shipper name and mobile and
                    // makes the name editable again.
                    if (TextUtils.isEmpty(contractNo)) {
                        shipperText.setText("");
                        shipperMobileText.setText("");
                        shipperText.setEnabled(true);
                        return;
                    }
                    if (contractNo.length() > 0) {
                        new contractNoProgressThread(contractNohandler).start();
                    }
                }
            }
        });

        TextWatcher o2 = new TextWatcher() {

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
                // The print label joins each filled count with its package word, so 3 and 2 in the
                // first two fields give "3纸2袋" and a count of 5.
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
                // A total of zero clears the quantity field but leaves the print count as it was.
                if (itemQty != 0) {
                    printItemQty = "" + itemQty;
                    totalCountQty = itemQty;
                    itemLastText.setText(printItemQty);
                    // When the piece count exceeds mPrintTotalQty, the print count is fixed at 20.
                    // Otherwise it equals the piece count.
                    if (itemQty > Integer.valueOf(mPrintTotalQty)) {
                        orderPrintNo.setText("20");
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

        itemPkgZText.addTextChangedListener(o2);
        itemPkgDText.addTextChangedListener(o2);
        itemPkgTText.addTextChangedListener(o2);
        itemPkgQTText.addTextChangedListener(o2);
        TextWatcher o3 = new TextWatcher() {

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

                String shipperFeeTxt = amountShfTxt.getText().toString();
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

                // The freight fields must hold whole numbers. A decimal entry makes
                // Integer.parseInt throw.
                int totalFreightTF = Integer.parseInt(totalFreightTFTxt);
                int totalFreightAF = Integer.parseInt(totalFreightAFTxt);
                int totalFreightHD = Integer.parseInt(totalFreightHDTxt);


                // With one payment type filled, the later checks overwrite the earlier ones, so
                // return-receipt (4) wins over cash (2), which wins over on-pickup (1).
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
                // A rejected combination returns before the grand total is updated, so the shown
                // total keeps its previous value.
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
                // Any two payment types above zero switch the split to mixed (6). The freight
                // becomes the sum of all three, and the delivery fee and other split flags are set
                // to mixed. For example, on-pickup 30 plus cash 20 gives type 6, freight 50 and
                // amountOts1Pt 2.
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
                if (yongjinTxt.equals("") || yongjinTxt == null) {
                    yongjinTxt = "0";
                }
                YJFAmountFieight = Integer.parseInt(yongjinTxt);
                printTotalFreight = totalFieightYF + "";
                // 总价格金额计算
                double amountBzf = 0;
                double amountShf = 0;
                int amountTransfer = 0;
                int yongjin = 0;

                if (!(amountBzfStr != "0" && amountBzfStr.length() > 0))
                    amountBzfStr = "0";
                if (!(shipperFeeTxt != "0" && shipperFeeTxt.length() > 0))
                    shipperFeeTxt = "0";
                if (!(amountTransferTxt != "0" && amountTransferTxt.length() > 0))
                    amountTransferTxt = "0";
                if (!(amountOts2Txt != "0" && amountOts2Txt.length() > 0))
                    amountOts2Txt = "0";
                amountBzf = Double.parseDouble(amountBzfStr);
                amountShf = Double.parseDouble(shipperFeeTxt);
                amountTransfer = Integer.parseInt(amountTransferTxt);
                yongjin = Integer.parseInt(amountOts2Txt);
                // The grand total is freight + insurance + delivery + transfer + amountOts2Text,
                // truncated to an int. For example, 50 + 13 + 20.5 + 0 + 5 gives 88. The amount in
                // amountYongjinText is only stored in YJFAmountFieight and is not added here.
                printTotalFreightHJ = (int) (totalFieightYF + amountBzf + amountShf + amountTransfer + yongjin);
                amountHJFreightEdit.setText(printTotalFreightHJ + "");
                itemCbm = ItemCBM.getText().toString();
                itemKg = ItemKGText.getText().toString();
            }

        };
        amountTFTxt.addTextChangedListener(o3);
        amountXFTxt.addTextChangedListener(o3);
        amountHDFTxt.addTextChangedListener(o3);
        amountShfTxt.addTextChangedListener(o3);
        amountTransferText.addTextChangedListener(o3);
        amountBzfTxt.addTextChangedListener(o3);
        amountYongjinText.addTextChangedListener(o3);
        // Android calls every onTextChanged before any afterTextChanged. So when the destination
        // changes, the department mode is refreshed by the first watcher before this one checks
        // it.
        discDeptText.addTextChangedListener(o3);
        // The COD amount is not part of the total. Editing it only triggers a recompute.
        amountCodText.addTextChangedListener(o3);
        amountOts2Text.addTextChangedListener(o3);
        amountTFTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Leaving a freight field fetches the allocation rate only when getIsAllocRate
                    // allows it. The progress dialog is shown just for that case.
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
                    // The allocation rate is fetched only when getIsAllocRate allows it, but the
                    // commission info is refreshed on every blur.
                    if (getIsAllocRate()) {
                        DialogUtil.createDialog("系统提示", "数据计算中...", context);
                        new GetAllocRateThread(getAllocRateHandler).start();
                    }
                    setYongJInInfo();
                }

            }
        });
        amountBzfSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String amountBzfPts = mPresenter.getAmountBzfPt(amountBzfSpinner.getSelectedItem().toString());
                // Choosing the return-receipt option for insurance without return-receipt freight
                // only shows a warning. The selection itself stays.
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
     * This thread runs the base price fetch off the UI thread. It posts what = 1 with the
     * BasePrice, or what = -1 with a message string. The handler has to check what before casting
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
                    msg.what = -1;
                    msg.obj = "获取基准价格失败";
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = basePrice;
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = -1;
                msg.obj = "网络错误,连接失败,请重试";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * This thread fetches the allocation rate in the background and also stores it in allocRate. A
     * failure posts what = -1 with an empty string.
     */
    private class GetAllocRateThread extends Thread {
        private final Handler handler;

        public GetAllocRateThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                allocRate = GetAllocRate2();
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = allocRate;
                handler.sendMessage(msg);

            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = -1;
                msg.obj = "";
                handler.sendMessage(msg);
            }
        }
    }


}
