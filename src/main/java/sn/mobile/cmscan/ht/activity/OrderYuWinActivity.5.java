package sn.mobile.cmscan.ht.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import sn.mobile.cmscan.ht.entity.Customer;
import sn.mobile.cmscan.ht.entity.YuwinOrderHdr;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.presenter.OrderYuWinPresenter;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.PhonesAdapter;

public class OrderYuWinActivity extends Adapter_Activity {

    Context context = this;

    private EditText shipperIdCardTxt, amountTFTxt, amountXFTxt, amountHDFTxt, amountKFTxt, amountYJTxt, preOrderIdTxt, shipperText, shipperMobileText, consigneeText, consigneeMobileText,
            consigneeAddressText, finalDeptNameTxt, midwayDeptNameTxt,amountAlloc1Txt, amountAlloc2Txt,
            itemPkgZText, itemPkgDText, itemPkgTText, itemPkgQTText, itemDescText, ItemKGText, ItemCBM, amountBxfTxt, amountBxfRateTxt, amountBzfTxt,
            amountYongjinText, amountShfTxt, orderPrintNo,yjCardIdTxt,yjNameTxt,yjTelTxt;
    private AutoCompleteTextView discDeptText;
    private Spinner amountBzfSpinner, HdModeSpin, amountYongjinSpn,mWithinRangeSpn;
    private EditText orderInputUser, orderNoText, contractNoText,
            amountOts2Text, amountCodText,
            orderRemarkText;
    private EditText amountTransferText;
    private CheckBox isForDeliveryCheBoX;
    private CheckBox IsSpecialChk,IsRapidChk;
    private CheckBox isForHdChk;
    private Button saveBtn;
    private String mURL, mShipper;
    String mBillDeptName = null;
    private String mPrintTotalQty = null,mPrintQty = null,mOrderId = null;
    private String mPreOrderId;
    private String mConsigneeDistance;
    private String mConsigneeXLong;
    private String mConsigneeYLati;

    /**
     * Checks run in order and stop at the first failure with a toast. Arrival station, then
     * shipper, then at least one of the three freight fields must be non-zero. Only an empty field
     * or the exact text "0" counts as missing, so "0.00" passes.
     */
    private Boolean getIsAllocRate() {

        String discDeptName = discDeptText.getText().toString();

        if (discDeptName.equals("") || discDeptName == null) {
            Toast.makeText(context, "请输入到达站！", Toast.LENGTH_SHORT).show();
            return false;
        }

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
        if (txtAmountTF.equals("0") && txtAmountXF.equals("0") && txtAmounthdf.equals("0")) {
            Toast.makeText(context, "请输入一种运费方式", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private String[] deptNameArray;
    private DeptInfoAccess deptInfoAccess;

    private OrderYuWinPresenter mPresenter;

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

    /**
     * The response should hold one order. If several entries come back, each one overwrites the
     * last, so the final entry is returned. Returns null when there is no array or parsing throws.
     */
    private YuwinOrderHdr getYuwinOrderHdr(String truckNo) {
        OrderHdrHttpRequest request = new OrderHdrHttpRequest();
        String httpArg = "GetOrderDataYuwin/" + truckNo;
        YuwinOrderHdr orderHdr = null;
        try {
            JSONArray jsonArray = request.getYuwinOrderRequest(mURL, httpArg);
            if (jsonArray == null) {
                Toast.makeText(this, "未查询到任何运单！", Toast.LENGTH_SHORT).show();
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

    public void setPrintConfig(String mPrintTotalQty, String mPrintQty) {
        this.mPrintTotalQty = mPrintTotalQty;
        this.mPrintQty = mPrintQty;
    }

    private YuwinOrderHdr getOrderNoHdr() {
        OrderHdrHttpRequest request = new OrderHdrHttpRequest();
        // The path argument is the fixed text "无" rather than a caller value. As above, the last
        // array entry wins and null means nothing usable came back.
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

        // If RcvTime cannot be parsed, mRcvTime stays 0, the elapsed time is huge and saving is
        // disabled.
        long mMesNowTime = new Date().getTime();
        long mRcvTime=0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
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

        // An empty or "0" DestDeptName means the discharge station is the arrival station.
        // Otherwise DestDeptName becomes the arrival station, DiscDeptName moves to the midway
        // field, and the final field keeps its previous text.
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
            // as description^package^count^weight^volume. Fewer than five fields throws
            // ArrayIndexOutOfBounds.
            String[] itemLists = itemList.split("\\!");

            String[] its = itemLists[0].trim().split("\\^");

            itemDescText.setText(its[0]);

            // An exact package name puts the count in its own field. A name that only contains a
            // package word, like "3纸2袋", is split by FillItemPkg. Anything else counts as "other".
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

            ItemKGText.setText(its[3]);
            ItemCBM.setText(its[4]);
        }

        amountAlloc1Txt.setText(orderHdr.AmountAlloc1 + "");
        amountAlloc2Txt.setText(orderHdr.AmountAlloc2 + "");

        shipperText.setText(orderHdr.Shipper);
        shipperMobileText.setText(orderHdr.ShipperMobile);
        consigneeText.setText(orderHdr.Consignee);
        consigneeMobileText.setText(orderHdr.ConsigneeMobile);
        consigneeAddressText.setText(TextUtils.isEmpty(orderHdr.ConsigneeAddr) ? "" : orderHdr.ConsigneeAddr);
         mConsigneeDistance = orderHdr.ConsigneeDistance;

        // AmountFreightPt chooses the single field that receives AmountFreight, and a value of "0"
        // leaves that field blank. Type 6 spreads the separate Xf, Tf and Hdf amounts instead. Any
        // other type fills no freight field.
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

        // Once a fetched order is loaded, charges, arrival station, shipper and range are
        // read-only. The remaining fields stay editable.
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

        if (!"0".equals(orderHdr.AmountBxf)) {
            amountBxfTxt.setText(orderHdr.AmountBxf);
        }
        if (!"0".equals(orderHdr.AmountBzf)) {
            amountBzfTxt.setText(orderHdr.AmountBzf);
        }
        amountBxfRateTxt.setText(orderHdr.AmountBxfRate);
        amountBzfSpinner.setEnabled(false);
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
        // AmountYjPt is 1-based and spinner positions are 0-based, so a value of 1 selects the
        // first entry.
        amountYongjinSpn.setSelection(orderHdr.AmountYjPt - 1);
        amountCodText.setText(orderHdr.AmountCod);
        orderPrintNo.setText(orderHdr.LabelPrintNo);
        if (orderHdr.IsForhd > 0) {
            isForHdChk.setChecked(true);
        } else {
            isForHdChk.setChecked(false);
        }
        // HdMode is used directly as the spinner position.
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

        // Only the exact text "1" checks these boxes.
        IsSpecialChk.setChecked(orderHdr.IsSpeical.equals("1"));
        IsRapidChk.setChecked(orderHdr.IsRapid.equals("1"));

        // This replaces the distance set earlier, turning null or empty into "".
        mConsigneeDistance = TextUtils.isEmpty(orderHdr.ConsigneeDistance) ? "" : orderHdr.ConsigneeDistance;
        mConsigneeXLong = TextUtils.isEmpty(orderHdr.ConsigneeXLong) ? "" : orderHdr.ConsigneeXLong;
        mConsigneeYLati = TextUtils.isEmpty(orderHdr.ConsigneeYLati) ? "" : orderHdr.ConsigneeYLati;
        mPresenter.getDiscDeptInfo(orderHdr.DiscDeptName);

    }

    /**
     * Needs at least six "^" fields in the first entry and reads weight and volume from indexes 4
     * and 5. This is one position later than in setOrderContent.
     */
    private void FillItemList(String itemList) {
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

    /**
     * Fields are cleared first so counts from a previous order never remain. A null or empty input
     * leaves all four blank.
     */
    private void FillItemPkg(String itemPkgs) {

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

        // Each match takes the text before its marker as the count, then drops everything up to
        // and including the marker. Example: "3纸2袋1其他" gives 3 paper, 2 bag, 1 other. The markers
        // must appear in the order 纸, 袋, 桶, 其他. In "2袋3纸" the paper count becomes "2袋3".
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
        // The lookup key is upper-cased before querying.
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
                // Suggestions read name-city-province-shortId from cursor columns 3, 2, 1 and 5.
                deptNameArray[row++] = deptName + "-" + cityCode + "-" + provName + "-" + deptShortId;
            }
            db.close();
            PhonesAdapter<String> adapter = new PhonesAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, deptNameArray);
            discDeptText.setAdapter(adapter);
            // A threshold of 1 shows suggestions after the first typed character. When the query
            // finds no rows, the previous adapter stays in place.
            discDeptText.setThreshold(1);
        }
    }

    /**
     * Uses only the first array element. Returns null when no array comes back, and any request or
     * parse exception propagates to the caller.
     */
    private Customer getCustInfo(String mContractNo) throws Exception {
        OrderHdrHttpRequest request = new OrderHdrHttpRequest();
        String httpArg = "ValidateContractNo/" + mContractNo;

        JSONArray jsonArray = request.getCustRequest(mURL, httpArg);
        if (jsonArray != null) {
            JSONObject object = jsonArray.getJSONObject(0);
            Gson gson = new Gson();
            return gson.fromJson(object.toString(), Customer.class);
        }
        return null;
    }

}
