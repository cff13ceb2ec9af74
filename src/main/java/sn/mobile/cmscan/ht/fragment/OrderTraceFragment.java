/*
 * Fetches and lists the tracking events of one order. onCreateView binds the list and asks the
 * presenter for the events. initData puts a given list into a new adapter. getOrderTracking builds
 * the request from the number that setOrderNo stored in the arguments.
 */
package sn.mobile.cmscan.ht.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.adapter.TraceAdapter;
import sn.mobile.cmscan.ht.entity.Event;
import sn.mobile.cmscan.ht.presenter.OrderTracePresenter;
import sn.mobile.cmscan.ht.presenter.parameter.OrderParameter;
import sn.mobile.cmscan.ht.util.DialogUtil;

/**
 * Lists an order's tracking events. Each screen makes its own fragment; the order number travels in
 * the fragment's arguments.
 */
public class OrderTraceFragment extends Fragment {

    private static OrderTraceFragment mInstance;
    private OrderTracePresenter mOrderTracePresenter = new OrderTracePresenter(this);
    private ListView mListViewTrace;

    /**
     * Creates a new fragment for each screen.
     */
    public static OrderTraceFragment getInstance(){
        return new OrderTraceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_trace, container, false);
        mListViewTrace = (ListView) view.findViewById(R.id.list_view_orderTrace);
        // The request starts only after the list view is bound, so initData has a list to fill. It
        // runs again each time the view is recreated.
        mOrderTracePresenter.getOrderTraceList();

        return view;
    }

    public void initData(List<Event> events) {
        // The application context is reached through getActivity(), so the fragment must be
        // attached when this runs. The events list goes to the adapter as given, with no null
        // check.
        TraceAdapter traceAdapter = new TraceAdapter(events, getActivity().getApplicationContext());
        mListViewTrace.setAdapter(traceAdapter);
    }

    public void setOrderNo(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("OrderNo", orderNo);
        setArguments(bundle);
    }

    public OrderParameter.GetOrderTrackingParameter getOrderTracking() {
        OrderParameter parameter = new OrderParameter();
        OrderParameter.GetOrderTrackingParameter parameterGet = parameter.new GetOrderTrackingParameter();
        // With no arguments set, getArguments() is null and this line throws NullPointerException.
        // A missing key leaves OrderNo null.
        parameterGet.OrderNo = getArguments().getString("OrderNo");
        return parameterGet;
    }


    public void setErrorDialog(String errorMsg) {
        DialogUtil.showErrorAlertDialog(getActivity(), "错误提示", errorMsg);
    }
}
