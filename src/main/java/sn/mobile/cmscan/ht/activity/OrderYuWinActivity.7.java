package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import sn.mobile.cmscan.ht.entity.AllocRate;
import sn.mobile.cmscan.ht.entity.BasePrice;
import sn.mobile.cmscan.ht.entity.Customer;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.entity.PreOrder;
import sn.mobile.cmscan.ht.entity.ShipperInfo;
import sn.mobile.cmscan.ht.entity.UserInfo;
import sn.mobile.cmscan.ht.method.CustOrderHttpRequest;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DateUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;

public class OrderYuWinActivity extends Adapter_Activity {

    Context context = this;

    String mDeptName = null;

    String mEmpCode = null;

    String mEmpName = null;

    String mDeptType = null;

    String mDeptMode = null;

    int mOperatorType;
    private EditText yjTelTxt, yjNameTxt, yjCardIdTxt;
    private String mDiscDeptName;

    private String mURL;

    private EditText contractNoText;
    private EditText amountCodText;
    private EditText orderNoText;
    private EditText amountAlloc2Txt;
    private EditText amountTFTxt;
    private EditText amountXFTxt;
    private EditText amountHDFTxt;
    private EditText amountBxfTxt;
    private EditText amountShfTxt;
    private EditText amountBxfRateTxt;
    private EditText amountBzfTxt;
    private AutoCompleteTextView discDeptText;
    private EditText midwayDeptNameTxt;
    private EditText itemDescText;
    private EditText itemPkgZText;
    private EditText itemPkgDText;
    private EditText itemPkgTText;
    private EditText itemPkgQTText;
    private EditText ItemKGText;
    private EditText ItemCBM;
    private CheckBox isForDeliveryCheBoX;
    private CheckBox isForHdChk;
    private EditText shipperText;
    private Spinner mWithinRangeSpn;
    private String mConsigneeDistance;
    private String mConsigneeXLong;
    private String mConsigneeYLati;
    private EditText consigneeText;
    private EditText consigneeMobileText;
    private EditText consigneeAddressText;
    private EditText shipperMobileText;
    private EditText shipperIdCardTxt;
    private EditText orderRemarkText;
    private String mDiscIsNeedMidway;
    private EditText standardFreightTxt;
    private CheckBox IsSpecialChk;
    private CheckBox IsRapidChk;
    private String mPreOrderId;
    private EditText preOrderIdTxt;
    private String standfrigent;
    private boolean haveGetBzfRate;
    private int mCalculation;
    private int mDeptCalculation;

    private boolean mDeptCalculationType;
    private String mBankAccount;
    private String mManagePic;
    private String mManagePicMobile;
    private boolean isYongJinExist;

    private String printItemQty;

    private final Handler getAmountShfHandler;


    private AllocRate GetAllocRate2() throws Exception {

        String allocRateInfo = "";

        OrderHdrHttpRequest orderHdrhttpRequest = new OrderHdrHttpRequest();


        // This is filled only while still empty. Later edits to the destination field do not
        // replace it; the request below reads the field directly.
        if (TextUtils.isEmpty(mDiscDeptName)) {
            mDiscDeptName = discDeptText.getText().toString()
                    .trim();
        }

        String discDeptName = discDeptText.getText().toString()
                .trim();


        String orderNo = CommonUtil.formatTextValue(orderNoText.getText().toString()
                .trim());


        String vol = CommonUtil.formatTextValue(ItemCBM.getText().toString().trim());

        String wet = CommonUtil.formatTextValue(ItemKGText.getText().toString().trim());


        String isSpecial = this.IsSpecialChk.isChecked() ? "1" : "0";

        String isRapid = this.IsRapidChk.isChecked() ? "1" : "0";


        String shipper = shipperText.getText().toString();
        String shipperMobile = shipperMobileText.getText().toString();

        // An empty description is sent as "无" so that this segment is never blank.
        String ItemDesc = TextUtils.isEmpty(itemDescText.getText().toString()) ? "无" : itemDescText.getText().toString();

        // The server reads these segments by position, so the order must not change. Adding or
        // removing one shifts every later value.
        allocRateInfo = "GetAllocRate2/" + orderNo + "/"
                + mEmpName + "/" + mDeptName + "/"
                + discDeptName + "/" + mOperatorType + "/" +
                DateUtil.GetNowDate() + "/" + getTotalAmountFreight() + "/" + vol + "/" + wet + "/" + isSpecial + "/" + isRapid + "/"
                + getTotalQty() + "/" + shipper + "/" + shipperMobile + "/" + mEmpCode + "/" + ItemDesc;

        JSONArray rutesArray = orderHdrhttpRequest.getYuwinOrderRequest(mURL,
                allocRateInfo);
        if (rutesArray == null) {
            Toast.makeText(OrderYuWinActivity.this, "未能获取前后段的值！"
                    , Toast.LENGTH_SHORT).show();
            return null;
        }

        AllocRate allocRate = null;

        // Only the last row of the response is kept. An empty array returns null without a toast;
        // a null array returns null after the toast.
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
        // Back with operator type 1 saves the type under "Operator" in the "OrderYuWinActivity"
        // preferences, then opens the edit list. commit() writes synchronously, so the value is
        // stored before the next screen starts.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOperatorType == 1) {
                Intent intent = new Intent(OrderYuWinActivity.this,
                        OrderHdrEditListActivity.class);
                SharedPreferences columnsShared = this.getSharedPreferences(
                        "OrderYuWinActivity", 0);
                SharedPreferences.Editor editor = columnsShared.edit();
                editor.putInt("Operator", mOperatorType);

                editor.commit();
                startActivity(intent);
            } else {
                Intent intent = new Intent(OrderYuWinActivity.this,
                        MainMenuActivity.class);
                intent.putExtra("mActivity", "OrderYuWinActivity");
                startActivity(intent);
            }

            // This screen is finished so it is not left on the back stack. Returning true consumes
            // the key.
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
        // An empty response returns null. Only the first row is used when several match.
        if (rutesArray.length() == 0) {
            return null;
        }
        JSONObject itemObject = rutesArray.getJSONObject(0);
        Gson gson = new Gson();
        return gson.fromJson(itemObject.toString(), Customer.class);
    }

    /**
     * Blank or null cost becomes "0". Any other text is returned unchanged.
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

        // The midway flag is "0" when no midway department is given. Otherwise the two slots swap:
        // with destination A and midway B, the request carries ".../B/A/...".
        if (TextUtils.isEmpty(midwayDeptToSend)) {
            midwayDeptToSend = "0";
        }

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

        // This writes "0" back into the field itself, so the default stays for later calls.
        if (TextUtils.isEmpty(printItemQty)) {
            printItemQty = "0";
        }

        String inquireSQL = "GetBasePrice5/" + mDeptName + "/"
                + discDeptNameToSend + "/" + midwayDeptToSend + "/" + ItemCBMVal
                + "/" + ItemKGTextVal + "/" + mDiscIsNeedMidway + "/" + isSpecial +
                "/" + isRapid + "/" + printItemQty + "/" + shipperMob +
                "/" + standfrigent + "/" + mEmpCode + "/" + itemDesc;

        JSONArray rutesArray = orderHdrhttpRequest.queryOrderHdrListRequest(
                mURL, inquireSQL);

        BasePrice basePrice = null;
        // The array length sets the loop count, but every pass reads row 0. An empty array returns
        // null.
        for (int i = 0; i < rutesArray.length(); i++) {
            JSONObject itemObject = rutesArray.getJSONObject(
                    0);
            Gson gson = new Gson();
            basePrice = gson.fromJson(
                    itemObject.toString(), BasePrice.class);

        }

        return basePrice;
    }


    /**
     * The base-price request only requires a destination department. All other blank inputs are
     * defaulted in getBasePrice.
     */
    private Boolean chechBasePriceReq() {
        if (TextUtils.isEmpty(discDeptText.getText().toString())) {
            return false;
        }
        return true;
    }


    private PreOrder getPreOrderInfo() throws JSONException, Exception {

        Gson preOrderGson = new Gson();

        CustOrderHttpRequest custOrderHttpRequest = new CustOrderHttpRequest();

        String preOrderSQL = "GetPreOrderInfo/" + mPreOrderId;

        JSONArray preOrderArray = custOrderHttpRequest.custLoginRequest(AppApplication.URL, preOrderSQL);

        // Returns null when the pre-order lookup yields no rows. Otherwise only the first row is
        // used.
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


        // AmountFreightPt decides which freight box gets AmountFreight: 1, 2 or 3. Any other
        // number writes nothing and leaves the boxes untouched. A null or non-numeric value makes
        // parseInt throw NumberFormatException.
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

        // Only the exact string "1" checks the box. A null flag here throws NullPointerException.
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


    /**
     * Splits a package string in the fixed order 纸, 袋, 桶, 其他, dropping each consumed prefix.
     * "3纸2袋1其他" gives 3, 2, (blank), 1. Text in another order ends up in the wrong field.
     */
    public void setPreItemQty(String pkgStr) {

        // On empty input this returns before the four fields are cleared, so the values already
        // shown stay.
        if (TextUtils.isEmpty(pkgStr)) {
            return;
        }

        this.itemPkgZText.setText("");
        this.itemPkgDText.setText("");
        this.itemPkgTText.setText("");
        this.itemPkgQTText.setText("");

        if (pkgStr != null && !pkgStr.equals("")) {
            String pkgValue = null;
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


    /**
     * The result comes only from checkBaseFreight(). Before that, the integer parses still throw
     * if a freight box holds a non-integer.
     */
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

        // The spinner position is zero-based and the request is one-based, so the first item sends
        // "1".
        String withinRange = String.valueOf(mWithinRangeSpn.getSelectedItemPosition() + 1);

        String ItemKGTextVal = ItemKGText.getText().toString();
        ItemKGTextVal = CommonUtil.formatContent(ItemKGTextVal, "0");

        String ItemCBMVal = ItemCBM.getText().toString();
        ItemCBMVal = CommonUtil.formatContent(ItemCBMVal, "0");

        // When the department rule is active, the value set from the address-picker result is
        // used. Otherwise the value from setShfCalculationRule is used.
        int deptCalculation = mDeptCalculationType ? mDeptCalculation : mCalculation;

        String rapidExpress = this.IsSpecialChk.isChecked() ? "1" : "0";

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
     * Sums the three freight boxes as integers and treats blanks as 0. For example, 100, blank and
     * 50 gives "150". A decimal such as "12.5" throws NumberFormatException.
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
     * Preconditions for the delivery-fee request. It needs a destination department, a shipper
     * mobile, a total quantity that is not "0" and a freight total that is not "0". The first
     * failure shows its toast and stops.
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
     * Adds the four package counts, e.g. 3, 2, 0 and 1 give "6". Non-integer text throws
     * NumberFormatException.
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

    /**
     * Builds a partial order header with only description, shipper mobile, weight, volume and
     * total quantity set.
     */
    public OrderHdr getOrderHdrInput() {
        OrderHdr orderHdr = new OrderHdr();
        orderHdr.ItemDesc = this.itemDescText.getText().toString();
        orderHdr.ShipperMobile = this.shipperMobileText.getText().toString();
        orderHdr.ItemKgs = this.ItemKGText.getText().toString();
        orderHdr.ItemCbm = this.ItemCBM.getText().toString();
        orderHdr.TotalQty = getTotalQty();
        return orderHdr;

    }

    /**
     * The rate and fee boxes are editable only for members. The flag records that a rate has been
     * received.
     */
    public void setAmountBzf(boolean isMember, int bzfRate) {
        amountBxfRateTxt.setEnabled(isMember);
        amountBzfTxt.setEnabled(isMember);

        this.amountBxfRateTxt.setText(String.valueOf(bzfRate));

        this.haveGetBzfRate = true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK with request code 100 is handled. It stores the chosen address, distance
        // and coordinates, then recalculates the delivery fee on a worker thread behind a progress
        // dialog.
        switch (resultCode) {
            // 集货送货费，当输入消费者地址时调用
            case Activity.RESULT_OK:
                // 100: 地址选择页面的请求码
                if (requestCode == 100) {
                    Bundle extras = data.getExtras();
                    String distance = extras.getString("Distance");
                    String addrNo = extras.getString("Address");
                    consigneeAddressText.setText(addrNo);
                    mConsigneeDistance = distance;
                    mConsigneeXLong = extras.getString("XLong");
                    mConsigneeYLati = extras.getString("YLati");


                    // The department calculation value is taken from the result only under the
                    // department rule. It defaults to 0 when the extra is absent.
                    if (mDeptCalculationType) {
                        mDeptCalculation = extras.getInt("DeptCalculation", 0);
                    }

                    DialogUtil.createDialog("温馨提示", "送货费计算中...",
                            OrderYuWinActivity.this);

                    GetAmountShfThread thread = new GetAmountShfThread(
                            getAmountShfHandler);
                    thread.start();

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

    /**
     * Fills only fields that are still blank after trimming, so user-entered values are never
     * overwritten.
     */
    public void setShipperInfo(ShipperInfo shipperInfo) {

        if (TextUtils.isEmpty(shipperText.getText().toString().trim())) {
            shipperText.setText(shipperInfo.Shipper);
        }

        if (TextUtils.isEmpty(shipperIdCardTxt.getText().toString().trim())) {

            shipperIdCardTxt.setText(shipperInfo.ShipperIdCard);
        }

    }

    /**
     * The consignee fields are filled from the ShipperInfo Shipper and ShipperAddr fields. As
     * above, only blank fields are filled.
     */
    public void setConsigneeInfo(ShipperInfo shipperInfo) {

        if (TextUtils.isEmpty(consigneeText.getText().toString().trim())) {
            consigneeText.setText(shipperInfo.Shipper);
        }

        if (TextUtils.isEmpty(consigneeAddressText.getText().toString().trim())) {
            consigneeAddressText.setText(shipperInfo.ShipperAddr);
        }

    }


    /**
     * Under the department rule, calculationVal is ignored. The value then comes from the
     * address-picker result instead.
     */
    public void setShfCalculationRule(boolean isCalculationDept, int calculationVal) {

        this.mDeptCalculationType = isCalculationDept;

        if (!mDeptCalculationType) {
            mCalculation = calculationVal;
        }
    }

    /**
     * An existing commission record takes precedence over the department-based fill. mDeptType and
     * mDeptName must be non-null here, because equals is called on them.
     */
    private void setYongJInInfo() {
        if (isYongJinExist) {
            setShipperYjInfo3();
            return;
        }
        //分理处和调度室处理
        if (mDeptType.equals("分理处")
                && !mDeptName.equals("示例调度室")) {
            setShipperYjInfo1();
        } else if (mDeptType.equals("分公司") && mDeptMode.equals("1")) {
            //分公司特殊处理
            setShipperYjInfo();
        }
    }

    // 分公司：根据已保存的业务员信息填写佣金信息，多条时让用户选择
    private void setShipperYjInfo() {
        Log.e("TAG", "佣金分公司");
        List<UserInfo> userInfos = CommonUtil.shipperYjInfo(mBankAccount, mManagePic, mManagePicMobile);

        if (userInfos == null || userInfos.size() == 0) {
            return;
        }

        // Several matches are offered in a dialog. A single match fills the three fields directly,
        // and no match leaves them unchanged.
        if (userInfos.size() > 1) {
            createDialogShipperYj(userInfos);
        } else {
            UserInfo userInfo = userInfos.get(0);
            yjTelTxt.setText(userInfo.ManagePicMobile);

            yjNameTxt.setText(userInfo.ManagePic);

            yjCardIdTxt.setText(userInfo.BankAccount);
        }


    }


}
