/*
 * Loads the tracking events of an order for the trace fragment, using the request body the
 * fragment supplies and the GetOrderTracking endpoint. The fragment receives a new list of events,
 * with only the first one marked as head.
 */
package sn.mobile.cmscan.ht.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.entity.Event;
import sn.mobile.cmscan.ht.fragment.OrderTraceFragment;
import sn.mobile.cmscan.ht.network.Config;
import sn.mobile.cmscan.ht.network.FastJsonUtils;
import sn.mobile.cmscan.ht.network.NetWorkUtil;
import sn.mobile.cmscan.ht.network.Parameter;
import sn.mobile.cmscan.ht.presenter.parameter.OrderParameter;
import sn.mobile.cmscan.ht.util.ToastUtils;

public class OrderTracePresenter {

    OrderTraceFragment mOrderTraceFragment;
    Context mContext;
    private final String TAG = OrderTracePresenter.class.getName();

    /**
     * getActivity() is read once, at construction, so mContext is null if the fragment is not
     * attached then.
     */
    public OrderTracePresenter(OrderTraceFragment orderTraceFragment) {
        mOrderTraceFragment = orderTraceFragment;
        mContext = mOrderTraceFragment.getActivity();
    }

    public void getOrderTraceList() {
        OrderParameter.GetOrderTrackingParameter parameter = mOrderTraceFragment.getOrderTracking();

        Parameter mParameter = new Parameter();
        mParameter.parameter = parameter;
        NetWorkUtil.init(Config.GetOrderTracking, mParameter);
        NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String result) {
                List<Event> list = FastJsonUtils.parseToList(result, Event.class);
                // A null parse result becomes an empty list, so initData always receives a
                // non-null list, possibly empty.
                if (list == null) list = new ArrayList<>();
                // Only EventContent and EventTime are copied into new Event objects. IsHead is set
                // false and then true for index 0 alone, so 3 events give true, false, false.
                List<Event> eventList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Event event = new Event();
                    Event events = list.get(i);
                    event.IsHead = false;
                    event.EventContent = events.EventContent;
                    event.EventTime = events.EventTime;
                    if (i == 0){
                        event.IsHead = true;
                    }
                    eventList.add(event);
                }

                mOrderTraceFragment.initData(eventList);
            }

            @Override
            public void onError(String errMsg) {
                // On error the fragment is not called and its data stays as it was.
                ToastUtils.showToast(errMsg);
            }
        });
    }
}
