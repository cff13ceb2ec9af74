/*
 * Fetches the summary rows of one report type and shows them with a totals row at the top. The
 * report type comes from the menu tag read from ReportResultActivity at construction. LoadingDate
 * validates the date range, takes its endpoint from getUrl, and on success reformats each row's
 * date. It then sums the numeric fields into a new ReportOrderTotal that is placed first in the
 * list. getTitle and getViewContent switch on the same tag to choose the screen title and whether
 * a part of the view is shown.
 */
package sn.mobile.cmscan.ht.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.List;

import org.xutils.x;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.activity.ReportResultActivity;
import sn.mobile.cmscan.ht.entity.ReportOrderTotal;
import sn.mobile.cmscan.ht.network.Config;
import sn.mobile.cmscan.ht.network.FastJsonUtils;
import sn.mobile.cmscan.ht.network.NetWorkUtil;
import sn.mobile.cmscan.ht.network.Parameter;
import sn.mobile.cmscan.ht.presenter.parameter.ReportParameter;
import sn.mobile.cmscan.ht.util.DateUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.ToastUtils;

public class ReportResultPresenter {

    private ReportResultActivity mReportResultActivity;

    private Context mContext;
    /**
     * Read only once, in the constructor, so the activity must know its tag before the presenter
     * is created. A null tag makes every switch below throw.
     */
    private String mMenuTag;//判断是哪个fragment的数据跳转过来的

    public ReportResultPresenter(ReportResultActivity reportResultActivity){
        this.mReportResultActivity = reportResultActivity;
        this.mContext = reportResultActivity;
        this.mMenuTag = reportResultActivity.getMenuTag();
    }

    /**
     * 加载数据
     */
    public void LoadingDate(){
        ReportParameter.ReportResultParameter parameter = mReportResultActivity.getResultParameter();
        if (!checkReportParameter(parameter)) return;
        DialogUtil.createDialog("温馨提示","正在查询...",mContext);
        // 获取url
        String url = getUrl();
        NetWorkUtil.init(url,new Parameter<>(parameter));
        NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String response) {
                List<ReportOrderTotal> orderReportList = FastJsonUtils.parseToList(response, ReportOrderTotal.class);
                DialogUtil.dismissDialog();
                ReportOrderTotal orderTotal = new ReportOrderTotal();
                // The totals row is built only for a non-null, non-empty list. Otherwise the else
                // branch runs.
                if (orderReportList != null && orderReportList.size() != 0) {
                    for (ReportOrderTotal orderReport : orderReportList){
                        orderReport.orderDate = DateUtil.formatDate(orderReport.orderDate);
                        // Each row's totalAmountXf is overwritten with its freight value before
                        // summing, so the total's totalAmountXf is the sum of
                        // totalAmountFreightXf. For example, freights of 10 and 15 give 25.
                        orderReport.totalAmountXf = orderReport.totalAmountFreightXf;
                        // Sums start from the initial field values of the new ReportOrderTotal;
                        // for example, rows with orderCount 3 and 5 add 8 to it.
                        orderTotal.orderCount += orderReport.orderCount;
                        orderTotal.totalAmount += orderReport.totalAmount;
                        orderTotal.totalAmountCod += orderReport.totalAmountCod;
                        orderTotal.totalAmountDff += orderReport.totalAmountDff;
                        orderTotal.totalAmountShf += orderReport.totalAmountShf;
                        orderTotal.totalAmountBzf += orderReport.totalAmountBzf;
                        orderTotal.totalQty += orderReport.totalQty;
                        orderTotal.totalAmountXf += orderReport.totalAmountXf;
                        // TotalAmountXf, with a capital T, is a separate field and is summed as
                        // received, without the freight copy.
                        orderTotal.TotalAmountXf += orderReport.TotalAmountXf;
                    }
                    // Inserted at index 0, so the totals row comes first and the list holds one
                    // more item than the response. No date is assigned to this row here.
                    orderReportList.add(0,orderTotal);
                    mReportResultActivity.showRecyclerView(orderReportList);
                } else {
                    // For a null or empty result a toast appears and the view is emptied, as onError
                    // does.
                    ToastUtils.showToast("暂无数据！");
                    mReportResultActivity.showRecyclerView(null);
                }
            }

            @Override
            public void onError(String error) {
                DialogUtil.dismissDialog();
                ToastUtils.showToast(error);
                // A failed request also clears the list, by passing null, just as the empty-result
                // branch does.
                mReportResultActivity.showRecyclerView(null);
            }
        });
    }


    /**
     * 获取URL
     * @return
     */
    public String getUrl(){
        String url ="" ;
        // Maps the tag to a summary endpoint in Config.Url. "report_stock", "report_transport" and
        // any unknown tag leave the empty string.
        switch (mMenuTag){
            case "report_receive"://收货
                url = Config.Url.GetReceiptReport;
                break;
            case "report_delivery"://已提
                url = Config.Url.GetHasBeenReport;
                break;
            case "report_arrival"://到货
                url = Config.Url.GetTheArrivalReport;
                break;
            case "report_un_delivery"://未提
                url = Config.Url.GetNotMentionReport;
                break;
            case "report_stock"://库存
                break;
            case "report_transport"://在途
                break;
        }
        return url;
    }

    /**
     * 获取title
     * Resources类帮助我们获取xml中的值(常量值除外)，
     * 该类的实例化对象我们可以通过getContext().getResources()获得。
     * @return
     */
    public String getTitle(){
        // Titles are resolved through the xUtils application context, not through mContext. An
        // unknown tag gives an empty title.
        Resources resources = x.app().getResources();
        String title = "";
        switch (mMenuTag){
            case "report_receive"://收货
                title += resources.getString(R.string.report_receive);
                break;
            case "report_delivery"://已提
                title += resources.getString(R.string.report_delivery);
                break;
            case "report_arrival"://到货
                title += resources.getString(R.string.report_arrival);
                break;
            case "report_un_delivery"://未提
                title += resources.getString(R.string.report_un_transport);
                break;
            case "report_stock"://库存
                title += resources.getString(R.string.report_stock);
                break;
            case "report_transport"://在途
                title += resources.getString(R.string.report_transport);
                break;
        }
        return title;
    }

    /**
     * 判断menuCode,然后做出相应的判断view的内容是是否显示
     * true:显示   false:不显示
     * @return
     */
    public boolean getViewContent(){
        // Only "report_receive" and unknown tags give false; the other five codes give true.
        boolean isShow = false;
        switch (mMenuTag) {
            case "report_receive"://收货
                break;
            case "report_delivery"://已提
                isShow = true;
                break;
            case "report_arrival"://到货
                isShow = true;
                break;
            case "report_un_delivery"://未提
                isShow = true;
                break;
            case "report_stock"://库存
                isShow = true;
                break;
            case "report_transport"://在途
                isShow = true;
                break;
        }
        return isShow;
    }

    private boolean checkReportParameter(ReportParameter.ReportResultParameter parameter){
        // The start date is checked before the end date, so only the first missing one is
        // reported. The two dates are not compared with each other.
        if (TextUtils.isEmpty(parameter.StartDate)){
            ToastUtils.showToast("请输入起始日期");
            return false;
        }
        if (TextUtils.isEmpty(parameter.EndDate)){
            ToastUtils.showToast("请输入截止日期");
            return false;
        }
        return true;
    }
}
