/*
 * Collects order search criteria from text fields, two date pickers and a status spinner into a
 * CusInfo, then starts CustOrderConfirmList with it as a Serializable extra under CusInfo's class
 * name. Blank text fields go through CommonUtil.charDefaultEmpty with fallback values. The list
 * screen joins those values into a "/"-separated request path and uses the status to decide which
 * actions it allows. The department name comes from saved login preferences.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import sn.mobile.cmscan.ht.entity.CusInfo;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;

/**
 * @Description:订单确认查询
 */
public class CustOrderConfirmSearch extends Adapter_Activity implements View.OnClickListener {
    private Context context = this;
    /**
     * Fallback passed for blank text fields; the list screen sends these values as path segments,
     * so each one is a non-empty word rather than an empty string.
     */
    private static final String DEFAULT_CHAR_NO = "无";
    private static final String DEFAULT_CHAR_ZERO = "0";
    private String mDeptId;
    private String mDeptName;
    /**
     * Never changed on this screen, so every search sends "0" for isNeedMidway.
     */
    private String mIsNeedMidway = "0";

    private EditText shipperEdtTxt;// 发货人
    private EditText shipperMobileEdtTxt;// 发货人手机
    private AutoCompleteTextView discDeptNameEdtTxt;// 转换网点
    private EditText beginDateEdtTxt;// 开始日期
    private EditText endDateEdtTxt;// 结束日期
    private EditText preOrderIdEdtTxt;// 订单号
    private Spinner orderStatusSpn;// 订单状态

    private DeptInfoAccess deptInfoAccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voyage_confirm_search);
        deptInfoAccess = new DeptInfoAccess(context);
        getUserInfo();
        initView();
        initAdapter();
        initListener();
    }

    private void getUserInfo() {
        SharedPreferences preferencesInfo = getSharedPreferences("UserLoginInfo", MODE_PRIVATE);
        mDeptId = preferencesInfo.getString("DeptId", null);
        mDeptName = preferencesInfo.getString("DeptName", null);
    }

    private void initView() {
        discDeptNameEdtTxt = (AutoCompleteTextView) findViewById(R.id.custSearch_discDeptNameEdtTxt);
        preOrderIdEdtTxt = (EditText) findViewById(R.id.custSearch_preOrderIdEdtTxt);
        shipperEdtTxt = (EditText) findViewById(R.id.custSearch_shipperEdtTxt);
        shipperMobileEdtTxt = (EditText) findViewById(R.id.custSearch_shipperMobileEdtTxt);
        beginDateEdtTxt = (EditText) findViewById(R.id.custSearch_beginDateEdtTxt);
        endDateEdtTxt = (EditText) findViewById(R.id.custSearch_endDateEdtTxt);
        orderStatusSpn = (Spinner) findViewById(R.id.custSearch_orderStatusSpn);

        // Only the search button is wired here; the two date fields get their click listeners in
        // initListener.
        findViewById(R.id.custSearch_searchBtn).setOnClickListener(this);
    }

    private void initAdapter() {
        // The order of entries in this array matters: the selected position itself is sent as
        // orderStatus.
        String[] orderStatusArray = getResources().getStringArray(R.array.pre_order_status);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                orderStatusArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderStatusSpn.setAdapter(adapter);
    }

    private void initListener() {
        beginDateEdtTxt.setOnClickListener(this);
        endDateEdtTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custSearch_beginDateEdtTxt:
                // Opens a date dialog bound to the tapped field; the chosen text is later read
                // back by getCusInfo.
                DialogUtil.showDateDialog(context, beginDateEdtTxt);
                break;
            case R.id.custSearch_endDateEdtTxt:
                DialogUtil.showDateDialog(context, endDateEdtTxt);
                break;
            case R.id.custSearch_searchBtn:
                // This screen is not finished, so the user can come back and change the criteria.
                CusInfo cusInfo = getCusInfo();
                Intent intent = new Intent(CustOrderConfirmSearch.this, CustOrderConfirmList.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(CusInfo.class.getName(), cusInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }

    private CusInfo getCusInfo() {
        CusInfo cusInfo = new CusInfo();
        // Every free-text field goes through the same fallback helper, so each value matches the
        // others in the list screen's request path.
        cusInfo.shipper = CommonUtil.charDefaultEmpty(shipperEdtTxt.getText().toString(), DEFAULT_CHAR_NO);
        cusInfo.shipperMobile = CommonUtil.charDefaultEmpty(shipperMobileEdtTxt.getText().toString(), DEFAULT_CHAR_NO);
        cusInfo.discDeptName = CommonUtil.charDefaultEmpty(discDeptNameEdtTxt.getText().toString(), DEFAULT_CHAR_NO);
        cusInfo.beginDate = CommonUtil.charDefaultEmpty(beginDateEdtTxt.getText().toString(), DEFAULT_CHAR_NO);
        cusInfo.endDate = CommonUtil.charDefaultEmpty(endDateEdtTxt.getText().toString(), DEFAULT_CHAR_NO);
        cusInfo.preOrderId = CommonUtil.charDefaultEmpty(preOrderIdEdtTxt.getText().toString(), DEFAULT_CHAR_NO);
        // Uses the logged-in department name from preferences as the billing department, not a
        // field on the form.
        cusInfo.billDeptName = CommonUtil.charDefaultEmpty(mDeptName, DEFAULT_CHAR_NO);
        cusInfo.isNeedMidway = CommonUtil.charDefaultEmpty(mIsNeedMidway, DEFAULT_CHAR_ZERO);
        // The spinner index is sent as a string; for example, the first entry gives "0" (print
        // blocked on the list screen) and the second gives "1" (convert and edit blocked).
        cusInfo.orderStatus = String.valueOf(orderStatusSpn.getSelectedItemPosition());
        return cusInfo;
    }
}
