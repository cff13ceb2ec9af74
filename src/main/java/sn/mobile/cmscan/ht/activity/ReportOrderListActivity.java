/*
 * Lists the orders behind one row of a report summary and opens an order's detail when that order
 * is tapped. The ReportOrderTotal passed in by ReportResultActivity is read first, then the list
 * view and its adapter are set up, and only then is the presenter asked to load the list.
 * getReportOrderListParameter turns that total plus the stored employee's department into the
 * query, and showRecyclerView pushes the results into the adapter.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import sn.mobile.cmscan.ht.adapter.ReportOrderListListViewAdapter;
import sn.mobile.cmscan.ht.cache.SharedPreferenceEmployee;
import sn.mobile.cmscan.ht.entity.Employee;
import sn.mobile.cmscan.ht.entity.ReportOrderList;
import sn.mobile.cmscan.ht.entity.ReportOrderTotal;
import sn.mobile.cmscan.ht.presenter.ReportOrderListPresenter;
import sn.mobile.cmscan.ht.presenter.parameter.ReportParameter;

public class ReportOrderListActivity extends Activity {
    private ReportOrderListListViewAdapter mAdapter;      //列表数据源
    private ListView mListView;                     //列表
    private ReportOrderListPresenter mPresenter;
    private ReportOrderTotal mReportOrderTotal;           //点击列表的实体类数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_report_order_list);
        mPresenter = new ReportOrderListPresenter(this);
        // The total must be read before getReportOrderList runs, because
        // getReportOrderListParameter reads mReportOrderTotal; likewise initView creates mAdapter,
        // which showRecyclerView needs.
        initIntentData();
        initView();
        initEvent();
        mPresenter.getReportOrderList();
    }

    private void initIntentData() {
        // Requires the launching intent to carry a ReportOrderTotal keyed by its class name, which
        // is how ReportResultActivity puts it.
        mReportOrderTotal = (ReportOrderTotal) getIntent().getExtras().getSerializable(ReportOrderTotal.class.getName());
    }


    private void initView() {
        mListView = (ListView) findViewById(R.id.reportOrderList_listView);
        // The list starts empty, and rows arrive later through showRecyclerView.
        mAdapter = new ReportOrderListListViewAdapter(new ArrayList<ReportOrderList>(), this);
        mListView.setAdapter(mAdapter);
    }

    private void initEvent() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the order number travels on to OrderDetailActivity, under the key
                // "OrderNo".
                String rollViewList_listView_OrderNo = ((ReportOrderList) mAdapter.getItem(position)).orderNo;

                Intent intent = new Intent(ReportOrderListActivity.this, OrderDetailActivity.class);
                intent.putExtra("OrderNo",rollViewList_listView_OrderNo);
                startActivity(intent);
            }
        });
    }

    public ReportParameter.ReportOrderListParameter getReportOrderListParameter() {
        ReportParameter reportParameter = new ReportParameter();
        // ReportOrderListParameter is an inner class, so it has to be created through a
        // ReportParameter instance.
        ReportParameter.ReportOrderListParameter listParameter = reportParameter.new ReportOrderListParameter();
        Employee employee = SharedPreferenceEmployee.getInstance().getEmployee(x.app());
        listParameter.BillDeptName = mReportOrderTotal.billDeptName;
        listParameter.DiscDeptName = mReportOrderTotal.discDeptName;
        listParameter.StartDate = mReportOrderTotal.startDate;
        listParameter.EndDate = mReportOrderTotal.endDate;
        // Departments, dates and report type come from the tapped total, while the current
        // department comes from the employee saved in preferences.
        listParameter.CurrentDeptName = employee.DeptName;
        listParameter.reportType = mReportOrderTotal.reportType;
        return listParameter;
    }

    public void showRecyclerView(List<ReportOrderList> list) {
        mAdapter.refuseDate(list);
    }

    public Context getContext() {
        return this;
    }

}
