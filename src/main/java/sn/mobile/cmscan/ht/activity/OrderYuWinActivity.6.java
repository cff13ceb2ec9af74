package sn.mobile.cmscan.ht.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import sn.mobile.cmscan.ht.entity.AllocRate;
import sn.mobile.cmscan.ht.entity.Customer;
import sn.mobile.cmscan.ht.entity.DeptMidInfo;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.presenter.OrderYuWinPresenter;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.RegexUtil;
import sn.mobile.cmscan.ht.util.ToastUtils;

public class OrderYuWinActivity extends Adapter_Activity {

    private String mURL, mDiscIsNeedMidway, mDiscDeptName, mDiscDeptMode, mDiscDeptType, printTotalFreight, mShipper;

    Context context = this;
    String mDeptName = null;
    String mDeptType = null;
    String mDeptMode = null;

    private Button saveBtn;
    private CheckBox orderNoChk, isForDeliveryCheBoX;
    private EditText amountCodText, orderNoText, shipperMobileText, shipperText, shipperIdCardTxt, ItemKGText, ItemCBM,
            itemLastText, itemDescText, consigneeText, consigneeMobileText, standardFreightTxt, amountBxfRateTxt,
            amountTFTxt, amountXFTxt, amountHDFTxt, amountShfTxt, contractNoText, amountYongjinText;
    private Spinner amountBzfSpinner;
    private AutoCompleteTextView discDeptText;

    private int printTotalFreightHJ, mBillIsForBidden, discIsForBidden;
    private double lAmountShf;
    int YJFAmountFieight;
    private Customer mCustomer;

    private OrderYuWinPresenter mPresenter;

    private double minAmountShf;

    private double maxAmountShf;

    /**
     * Pressing OK makes saveBtn clickable again, so the button comes back only after this dialog
     * is dismissed.
     */
    private void ShowErrorDialog(String message) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("提示");
        dlg.setMessage(message);
        dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveBtn.setClickable(true);
            }
        });
        dlg.create().show();
    }

    /**
     * Runs the checks in order and stops at the first failure with a message, returning false. It
     * returns true only when every rule passes. mDeptName and mDiscDeptMode must be set before
     * calling.
     */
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
            // A machine-printed order (box ticked) needs no order number; otherwise one is
            // required.
            if (orderNo.length() <= 0) {
                Toast.makeText(context, "不是机打单请输入单号!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // 3.检查发货人身份证
        String received = shipperIdCardTxt.getText().toString();
        // The ID card is optional and validated only when something is entered.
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
            // Accepted lengths are 7, 8, 11 or 12. An 11-digit value must start with 1 and a
            // 12-digit value with 0, e.g. 13812345678 or 021123456789.
            if (shipperMobile.length() != 7 && shipperMobile.length() != 8 && shipperMobile.length() != 11 && shipperMobile.length() != 12) {
                Toast.makeText(this, "发货人手机位数不对，请检查发货人手机", Toast.LENGTH_SHORT).show();
                return false;
            }

            if(shipperMobile.length() == 12){
                if(!shipperMobile.startsWith("0")){
                    Toast.makeText(this, "发货人电话号码，请检查收货人手机", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            if(shipperMobile.length() == 11){
                if(!shipperMobile.startsWith("1")){
                    Toast.makeText(this, "发货人手机号码，请检查收货人手机", Toast.LENGTH_SHORT).show();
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
        // An empty field or the text "0" leaves the commission at 0.
        if (!strYongJing.equals("0") && strYongJing.length() > 0) {
            iYongJinFee = Integer.parseInt(strYongJing);
        }
        // This only shows a dialog and does not return, so a commission above printTotalFreightHJ
        // still lets the remaining checks run and can end in true.
        if (iYongJinFee > printTotalFreightHJ) {
            CommonUtil.ShowErrorDialog(this, "货源费大于运费，请重新输入货源费或者运费！");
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

        // The three amounts are parsed as whole numbers; empty fields were set to "0" just above
        // so they count as zero.
        iAmountTF = Integer.parseInt(strAmountTF);
        iAmountXF = Integer.parseInt(strAmountXF);
        iAmountHDF = Integer.parseInt(strAmountHDF);
        // Payment-mix rules depend on mDiscDeptMode, which must be non-null here. Mode "1" allows
        // the receipt amount only on its own. Mode "2" rejects pickup plus receipt but allows cash
        // plus receipt. Any other mode skips the mix check.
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

        // At least one of the three amounts must be positive.
        if (iAmountTF <= 0 && iAmountXF <= 0 && iAmountHDF <= 0) {
            Toast.makeText(context, "运费必须要大于0", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 15.送货费是否小于预设值
        String strAmountSHF = amountShfTxt.getText().toString();

        // The preset minimum lAmountShf is enforced only when delivery is ticked and the
        // destination mode is "2".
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

        // These checks run only when a customer is attached. With a contract number, a positive
        // collection amount is required, and the shipper text must equal CustomerName exactly.
        if (mCustomer != null) {
            if (!TextUtils.isEmpty(contractNo)) {
                //合同号不为空时,代收款不能为空
                if (TextUtils.isEmpty(strAmountCOD)) {
                    Toast.makeText(context, "必须输入代收款", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    int amountCod = Integer.parseInt(strAmountCOD);
                    if (amountCod <= 0) {
                        Toast.makeText(context, "代收款金额必须大于1", Toast.LENGTH_SHORT).show();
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
        // The rate must lie between 1 and 5 inclusive, so 5 passes and 0.5 or 5.5 fail.
        if (bxfRate < 1 || bxfRate > 5) {
            ToastUtils.showToast("保价费比率范围必须是1～5！");
            return false;
        }

        String amountBzfPtValue = mPresenter.getAmountBzfPt(amountBzfSpinner.getSelectedItem().toString());
        // When the selected entry maps to "3", the receipt amount iAmountHDF must be nonzero.
        if ("3".equals(amountBzfPtValue) && (iAmountHDF == 0)) {
            ToastUtils.showToast("运费为回单付时保价费才可以选择回单付！");
            return false;
        }
        String strShfAmount = amountShfTxt.getText().toString();
        strShfAmount = CommonUtil.formatContent(strShfAmount, "0");
        double shfAmount = Double.parseDouble(strShfAmount);
        // 送货费不得小于预设最小值,不得大于预设的最大值
        if (shfAmount > 0) {
            // Both bounds apply only while maxAmountShf is positive, so the minimum is also
            // ignored when no maximum is set. A fee of 0 skips both, e.g. min 10, max 50: 0 and 30
            // pass, 5 and 60 fail.
            if (shfAmount > maxAmountShf && maxAmountShf > 0) {
                Toast.makeText(context, "送货费不能大于最大金额" + maxAmountShf, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (shfAmount < minAmountShf && maxAmountShf > 0) {
                Toast.makeText(context, "送货费不能小于最小金额" + minAmountShf, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if ("京广鞋城".equals(mDeptName)) {
            String nameOfGoods = itemDescText.getText().toString().trim();
            if (!TextUtils.isEmpty(nameOfGoods) && nameOfGoods.contains("鞋")) {
                //品名含鞋字时,佣金不得大于最大佣金
                String strGetAmountYJ = amountYongjinText.getText().toString().trim();
                int yongJinFee = 0;
                if (!TextUtils.isEmpty(strGetAmountYJ)) {
                    yongJinFee = Integer.valueOf(strGetAmountYJ);
                }
                // The commission may not exceed getTotalQty() read as an int, e.g. 20 allows at
                // most 20. An empty commission counts as 0.
                int totalQty = Integer.valueOf(getTotalQty());
                if (yongJinFee > totalQty) {
                    Toast.makeText(context, "佣金金额不能大于最大佣金" + totalQty + "元", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        String strGetAmountYJ = amountYongjinText.getText().toString().trim();
        if (!TextUtils.isEmpty(strGetAmountYJ)) {
            // This cap applies only when the current department, shipper name, shipper mobile,
            // destination type and mode "1" all match these exact values. The cap is ten times
            // getTotalQty(), e.g. 20 gives a limit of 200.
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
        // Only the last object in the returned array is kept. An empty array, a null array or any
        // exception gives null, so callers must handle null.
        OrderHdrHttpRequest mOrderHdrHttpRequest = new OrderHdrHttpRequest();
        String method = "getDeptData/" + deptCode;
        DeptMidInfo entity = null;
        try {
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
        // mDiscDeptName is filled from the input field when empty, and that value stays in the
        // field for later calls. The fields are joined into one path, and any null field becomes
        // the text "null" in it. A null response shows a message and returns null. An empty array
        // also returns null, and otherwise the last element wins.
        AllocRate allocRate = null;
        OrderHdrHttpRequest mOrderHdrHttpRequest = new OrderHdrHttpRequest();
        if (TextUtils.isEmpty(mDiscDeptName)) {
            mDiscDeptName = discDeptText.getText().toString().trim();//运达部门选择名
        }
        // 前后段查询
        String method = "GetAllocRate/" + mDeptName + "/" +
                mDeptType + "/" + mDeptMode + "/" + mDiscDeptName + "/" + mDiscDeptType + "/"
                + mDiscDeptMode + "/" + mDiscIsNeedMidway + "/" + mShipper + "/" + printTotalFreight + "/" + YJFAmountFieight;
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

}
