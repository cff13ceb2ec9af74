/*
 * Loads the detail rows of one report for ReportOrderListActivity. The activity supplies a
 * parameter object, and an empty EndDate stops the request with a toast. getUrl picks the endpoint
 * from the parameter's reportType. NetWorkUtil is then given that URL and the wrapped parameter
 * before the request starts. The response is parsed into ReportOrderList items and passed to the
 * activity's RecyclerView.
 */
package sn.mobile.cmscan.ht.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import sn.mobile.cmscan.ht.activity.ReportOrderListActivity;
import sn.mobile.cmscan.ht.entity.ReportOrderList;
import sn.mobile.cmscan.ht.network.Config;
import sn.mobile.cmscan.ht.network.FastJsonUtils;
import sn.mobile.cmscan.ht.network.NetWorkUtil;
import sn.mobile.cmscan.ht.network.Parameter;
import sn.mobile.cmscan.ht.presenter.parameter.ReportParameter;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.ToastUtils;

public class ReportOrderListPresenter {
    private final String TAG = ReportOrderListPresenter.class.getName();

    private ReportOrderListActivity mReportOrderListActivity;
    private Context mContext;

    public ReportOrderListPresenter(ReportOrderListActivity reportOrderListActivity){
        this.mReportOrderListActivity = reportOrderListActivity;
        // The activity also serves as the Context for the loading dialog.
        this.mContext = reportOrderListActivity;
    }

    /**
     * 获取报表详情
     */
    public void getReportOrderList(){
        ReportParameter.ReportOrderListParameter parameter = mReportOrderListActivity.getReportOrderListParameter();
        if (!checkReportOrderListParameter(parameter)) return;
        DialogUtil.createDialog("温馨提示","正在查询...",mContext);
        // NetWorkUtil.init is called with the URL and the wrapped parameter immediately before
        // getDateFroBase starts the request. ReportResultPresenter uses the same pairing.
        NetWorkUtil.init(getUrl(parameter),new Parameter<>(parameter));
        NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String response) {
                // The dialog is dismissed before parsing. The list from FastJsonUtils goes to the
                // activity without any empty check.
                DialogUtil.dismissDialog();
                List<ReportOrderList> orderReport = FastJsonUtils.parseToList(response, ReportOrderList.class);
                mReportOrderListActivity.showRecyclerView(orderReport);
            }

            @Override
            public void onError(String error) {
                DialogUtil.dismissDialog();
                ToastUtils.showToast(error);
            }
        });
    }

    /**
     * 获取url
     * @param parameter
     * @return
     */
    public String getUrl(ReportParameter.ReportOrderListParameter parameter){
        String url = "";
        // Maps the report codes used by the menu to the detail endpoints in Config.Url; for
        // example, "report_stock" gives GetInventoryReportDetails. A code that assigns nothing,
        // including "report_transport", returns the empty string. A null reportType makes the
        // switch throw.
        switch (parameter.reportType) {
            case "report_receive"://收货
                url = Config.Url.GetReceiptReportDetails;
                break;
            case "report_delivery"://已提
                url = Config.Url.GetHasBeenReportDetails;
                break;
            case "report_arrival"://到货
                url = Config.Url.GetTheArrivalReportDetails;
                break;
            case "report_un_delivery"://未提
                url = Config.Url.GetNotMentionReportDetails;
                break;
            case "report_stock"://库存
                url = Config.Url.GetInventoryReportDetails;
                break;
            case "report_transport"://在途
                break;
        }
        return url;
    }

    private boolean checkReportOrderListParameter(ReportParameter.ReportOrderListParameter parameter) {
        // Only EndDate is required here; StartDate is not checked.
        if (TextUtils.isEmpty(parameter.EndDate)){
            ToastUtils.showToast("截止日期不能为空");
            return false;
        }
        return true;
    }
}
