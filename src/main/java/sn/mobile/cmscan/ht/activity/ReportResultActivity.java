/*
 * Lets the user pick departments and a date range, runs a report search, and drills into the
 * orders behind a result row. The menu tag from ReportActivity drives the presenter, which
 * supplies the title and decides which department field is fixed to the user's own department.
 * Department fields are filled either by typing or by picking in SortModelActivity, whose result
 * comes back through onActivityResult, and the date fields open a date dialog when they gain
 * focus. The search button hands control to the presenter, getResultParameter packs the form into
 * a query, and showRecyclerView displays the totals.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.adapter.ReportResultListViewAdapter;
import sn.mobile.cmscan.ht.cache.SharedPreferenceEmployee;
import sn.mobile.cmscan.ht.entity.Employee;
import sn.mobile.cmscan.ht.entity.ReportOrderTotal;
import sn.mobile.cmscan.ht.entity.SortModel;
import sn.mobile.cmscan.ht.presenter.ReportResultPresenter;
import sn.mobile.cmscan.ht.presenter.parameter.ReportParameter;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DateUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.LogUtils;

/**
 * 报表统计
 */
public class ReportResultActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Request codes for SortModelActivity; they only need to differ so that onActivityResult can
     * tell which department field the picked name belongs to.
     */
    private static final int REQUEST_BILL = 11;      //开单请求
    private static final int REQUEST_DISC = 12;      //到货请求

    private EditText mStartDateEdtTxt;                  //起始日期
    private EditText mEndDateEdtTxt;                    //结束日期
    private AutoCompleteTextView mBillDeptNameAutoTv;   //开单营业部
    private AutoCompleteTextView mDiscDeptNameAutoTv;  //到货营业部
    private ImageView mBillDeptIv;         //开单
    private ImageView mDiscDeptIv;        //到货
    private Button mSerachBtn;             //搜索
    private ListView mListView;            //统计列表
    private ReportResultListViewAdapter mAdapter;
    private ReportResultPresenter mReportResultPresenter;
    /**
     * Report code passed by ReportActivity as "menu_tag"; it is also stamped onto a tapped total
     * as its reportType.
     */
    private String mMenuTag;              //主菜单的Tag

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The tag is read before the presenter exists and before initView asks the presenter for
        // the title, so getMenuTag already returns it by then.
        mMenuTag = getIntent().getStringExtra("menu_tag");
        mReportResultPresenter = new ReportResultPresenter(this);
        setContentView(R.layout.activity_report_result);
        initView();
        initViewDate();
        initEvent();
    }

    public String getMenuTag() {
        return mMenuTag;
    }

    private void initView() {
        mBillDeptNameAutoTv = (AutoCompleteTextView) findViewById(R.id.reportReceive_billDeptNameAutoTv);
        mDiscDeptNameAutoTv = (AutoCompleteTextView) findViewById(R.id.reportReceive_discDeptNameAutoTv);
        mBillDeptIv = (ImageView) findViewById(R.id.reportReceive_billDeptIv);
        mDiscDeptIv = (ImageView) findViewById(R.id.reportReceive_discDeptIv);
        mStartDateEdtTxt = (EditText) findViewById(R.id.reportReceive_statDateEdtTxt);
        mEndDateEdtTxt = (EditText) findViewById(R.id.reportReceive_endDateEdtTxt);
        mSerachBtn = (Button) findViewById(R.id.reportReceive_searchBtn);
        mListView = (ListView) findViewById(R.id.reportReceive_listView);
        TextView reportTitle = (TextView) findViewById(R.id.report_result_title);
        reportTitle.setText(mReportResultPresenter.getTitle());
        mAdapter = new ReportResultListViewAdapter(new ArrayList<ReportOrderTotal>(), this);
        mListView.setAdapter(mAdapter);
    }

    private void initViewDate() {
        Employee employee = SharedPreferenceEmployee.getInstance().getEmployee(this);
        // When getViewContent is true, the arrival department is locked to the user's own
        // department and its picker icon is hidden; otherwise the billing department is locked the
        // same way.
        if (mReportResultPresenter.getViewContent()) {  //按到货营业部查看
            mDiscDeptNameAutoTv.setText(employee.DeptName);
            mDiscDeptNameAutoTv.setEnabled(false);
            mDiscDeptIv.setVisibility(View.GONE);

        } else {                  //按开单营业部查看
            mBillDeptNameAutoTv.setText(employee.DeptName);
            mBillDeptNameAutoTv.setEnabled(false);
            mBillDeptIv.setVisibility(View.GONE);
        }

        //判断在哪里登录的用户为总部管理员
        if(employee.EmpCode.equals("LYP") || employee.EmpCode.equals("XYJ") || employee.EmpCode.equals("DNWL")){
            mDiscDeptNameAutoTv.setText("");
            mDiscDeptNameAutoTv.setEnabled(true);
            mDiscDeptIv.setVisibility(View.VISIBLE);

            mBillDeptNameAutoTv.setText("");
            mBillDeptNameAutoTv.setEnabled(true);
            mBillDeptIv.setVisibility(View.VISIBLE);
        }

        // Both dates default to today, giving a one-day range until the user changes them.
        mStartDateEdtTxt.setText(DateUtil.getCurrentDate());
        mEndDateEdtTxt.setText(DateUtil.getCurrentDate());
    }

    private void initEvent() {
        mBillDeptIv.setOnClickListener(this);
        mDiscDeptIv.setOnClickListener(this);
        mStartDateEdtTxt.setOnFocusChangeListener(this);
        mEndDateEdtTxt.setOnFocusChangeListener(this);
        mSerachBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the header return here, before getItem is ever called.
                if (position == 0) { //头布局
                    return;
                }
                //查看单据
                ReportOrderTotal reportOrderTotal = (ReportOrderTotal) mAdapter.getItem(position);
                // Setting start and end to the row's orderDate narrows the order list to that
                // single day, whatever range was searched.
                reportOrderTotal.startDate = reportOrderTotal.orderDate;
                reportOrderTotal.endDate = reportOrderTotal.orderDate;
                // reportType carries the menu tag so that ReportOrderListActivity can pass it on
                // in its query parameter.
                reportOrderTotal.reportType = mMenuTag;

                LogUtils.e("setOnItemClickListener","position :" +position+ " mMenuTag: " + mMenuTag);
                Bundle barag = new Bundle();
                // The key is the class name, which is the key ReportOrderListActivity reads back.
                barag.putSerializable(ReportOrderTotal.class.getName(), reportOrderTotal);
                Intent intent = new Intent(ReportResultActivity.this, ReportOrderListActivity.class);
                intent.putExtras(barag);
                startActivity(intent);
            }
        });
    }

    /**
     * 统计结果
     *
     * @param list
     */
    public void showRecyclerView(List<ReportOrderTotal> list) {
        mAdapter.refuseDate(list);
    }

    /**
     * 查询
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reportReceive_billDeptIv:   //开单营业部
                // Both pickers open SortModelActivity, and only the request code differs, which
                // decides the field that the result fills.
                startActivityForResult(new Intent(ReportResultActivity.this, SortModelActivity.class), REQUEST_BILL);
                break;
            case R.id.reportReceive_discDeptIv:
                startActivityForResult(new Intent(ReportResultActivity.this, SortModelActivity.class), REQUEST_DISC);
                break;

            case R.id.reportReceive_searchBtn:    //搜索
                // Searching is delegated to the presenter, which can read the form values through
                // getResultParameter.
                mReportResultPresenter.LoadingDate();
                break;
        }
    }

    /**
     * 焦点改变 点击时间输入框弹出时间选择Dialog
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.reportReceive_statDateEdtTxt:    //起始时间
                // The dialog opens only when a date field gains focus; tapping a field that
                // already has focus raises no new focus event.
                if (hasFocus) {
                    DialogUtil.showDateDialog(this, mStartDateEdtTxt);
                }
                break;
            case R.id.reportReceive_endDateEdtTxt:     //结束时间
                if (hasFocus) {
                    DialogUtil.showDateDialog(this, mEndDateEdtTxt);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored and leave the field as it was; a result with any other
        // request code is also ignored.
        if (resultCode == RESULT_OK) {             //返回
            // The picked department name comes back under the SortModel class name key.
            String deptName = CommonUtil.judgmentTxtValue(data.getExtras().getString(SortModel.class.getName()));
            switch (requestCode) {
                case REQUEST_BILL:
                    mBillDeptNameAutoTv.setText(deptName);
                    break;

                case REQUEST_DISC:
                    mDiscDeptNameAutoTv.setText(deptName);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public ReportParameter.ReportResultParameter getResultParameter() {
        ReportParameter reportParameter = new ReportParameter();
        ReportParameter.ReportResultParameter resultParameter = reportParameter.new ReportResultParameter();
        Employee employee = SharedPreferenceEmployee.getInstance().getEmployee(this);
        // Department names are upper-cased with the default locale before querying, so "abc" is
        // sent as "ABC"; dates are sent as the text shown in the fields.
        resultParameter.BillDeptName = mBillDeptNameAutoTv.getText().toString().toUpperCase();
        resultParameter.DiscDeptName = mDiscDeptNameAutoTv.getText().toString().toUpperCase();
        resultParameter.StartDate = mStartDateEdtTxt.getText().toString();
        resultParameter.EndDate = mEndDateEdtTxt.getText().toString();
        // CurrentDeptName always comes from the stored employee, even when the admin codes have
        // unlocked both department fields.
        resultParameter.CurrentDeptName = employee.DeptName;
        return resultParameter;
    }
}
