/*
 * Loads a single order for the order message fragment and shows it. getOrderMessage takes the
 * request body from the fragment and calls GetOrderSingle. It parses the reply into an OrderInfo,
 * converts that to an Order through PrintInfoUtil.getPrintOrder and hands the result to the
 * fragment. A request error is shown as a toast, and the fragment's content is left unchanged.
 */
package sn.mobile.cmscan.ht.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import sn.mobile.cmscan.ht.entity.Order;
import sn.mobile.cmscan.ht.entity.OrderInfo;
import sn.mobile.cmscan.ht.fragment.OrderMessageFragment;
import sn.mobile.cmscan.ht.network.Config;
import sn.mobile.cmscan.ht.network.FastJsonUtils;
import sn.mobile.cmscan.ht.network.NetWorkUtil;
import sn.mobile.cmscan.ht.network.Parameter;
import sn.mobile.cmscan.ht.presenter.parameter.OrderParameter;
import sn.mobile.cmscan.ht.util.PrintInfoUtil;
import sn.mobile.cmscan.ht.util.ToastUtils;

public class OrderMessagePresenter {

    private OrderMessageFragment mOrderMessageFragment;
    private Context mContext;

    /**
     * The cast throws ClassCastException unless the fragment is an OrderMessageFragment.
     * getActivity() is read once, at construction, so mContext is null if the fragment is not
     * attached at that moment.
     */
    public OrderMessagePresenter(Fragment context) {
        mOrderMessageFragment = (OrderMessageFragment) context;
        mContext = mOrderMessageFragment.getActivity();
    }

    public void getOrderMessage() {
        // The fragment supplies the order number parameter, so it must be ready before this call.
        OrderParameter.GetOrderSingleParameter parameter = mOrderMessageFragment.getOrderNo();
        Parameter mParameter = new Parameter();
        mParameter.parameter = parameter;
        NetWorkUtil.init(Config.GetOrderSingle, mParameter);
        NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String result) {
                // The parsed OrderInfo goes straight to getPrintOrder, with no null check here.
                OrderInfo orderInfo = FastJsonUtils.parseToObject(result, OrderInfo.class);
                Order order = PrintInfoUtil.getPrintOrder(orderInfo);
                mOrderMessageFragment.setContentView(order);

            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });
    }


    private Order checkOrder(Order order) {
        Order orderNew = new Order();
        orderNew.pickUpTime = checkString(order.pickUpTime);
        orderNew.pickUpRemark = checkString(order.pickUpRemark);
        orderNew.sendMoneyTime = checkString(order.sendMoneyTime);
        orderNew.sendMoneyRemark = checkString(order.sendMoneyRemark);
        orderNew.returnsTime = checkString(order.returnsTime);
        orderNew.returnsRemark = checkString(order.returnsRemark);
        orderNew.reportLossTime = checkString(order.reportLossTime);
        orderNew.reportLossRemark = checkString(order.reportLossRemark);
        return orderNew;
    }

    private String checkString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "无";
        } else {
            return time;
        }
    }


}
