/*
 * Loads two things for one order through one presenter: its header summary and its photos.
 * onCreateView binds the views, then requests the header and then the photo list. setViewOrder
 * fills the sender, receiver and item sections, and showListView fills the list. getOrderNo and
 * getOrderTracking both read the number that setOrderNo stored in the arguments, so setOrderNo
 * must come first.
 */
package sn.mobile.cmscan.ht.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.adapter.PhotoListAdapter;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.entity.PhotoOrder;
import sn.mobile.cmscan.ht.presenter.PhotoListFragmentPresenter;
import sn.mobile.cmscan.ht.presenter.parameter.OrderParameter;
import sn.mobile.cmscan.ht.util.DialogUtil;

/**
 * Shows the sender, receiver and item summary above a list of an order's photos. Each screen makes
 * its own fragment; the order number travels in the fragment's arguments.
 */
public class OrderPhotoFragment extends Fragment {

    private static PhotoListFragmentPresenter mOrderTracePresenter;
    private static OrderPhotoFragment mInstance;
    private ListView mListView;

    private TextView mShipperNameTv;
    private TextView mShipperMobileTv;
    private TextView mConsigneeNameTv;
    private TextView mConsigneeMobileTv;
    private TextView mItemDescTv;
    private TextView mItemPkgTv;

    /**
     * Created with this fragment at construction time, before its views exist, and kept for the
     * fragment's whole life.
     */
    private PhotoListFragmentPresenter mPresenter = new PhotoListFragmentPresenter(this);
    private LinearLayout mShipperLayout;
    private LinearLayout mConsigneeLayout;
    private LinearLayout mItemLayout;

    /**
     * Creates a new fragment on each call, so every screen holds its own instance.
     */
    public static OrderPhotoFragment getInstance(){
        return new OrderPhotoFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_photo, container, false);
        initView(view);
        // Views are bound first so that results have somewhere to go. Both requests are made again
        // whenever the view is recreated.
        mPresenter.getOrderMessage();
        mPresenter.getPhotoOrderList();

        return view;
    }

    private void initView(View view) {
        mShipperNameTv = (TextView) view.findViewById(R.id.fragment_photoList_shipperNameTv);
        mShipperMobileTv = (TextView) view.findViewById(R.id.fragment_photoList_shipperMobileTv);
        mConsigneeNameTv = (TextView) view.findViewById(R.id.fragment_photoList_consigneeNameTv);
        mConsigneeMobileTv = (TextView) view.findViewById(R.id.fragment_photoList_consigneeMobileTv);
        mItemDescTv = (TextView) view.findViewById(R.id.fragment_photoList_itemDescTv);
        mItemPkgTv = (TextView) view.findViewById(R.id.fragment_photoList_itemPkgTv);

        mListView = (ListView) view.findViewById(R.id.fragment_photoList_listview);


        mShipperLayout = (LinearLayout) view.findViewById(R.id.fragment_photoList_shipperLayout);
        mConsigneeLayout = (LinearLayout) view.findViewById(R.id.fragment_photoList_consigneeLayout);
        mItemLayout = (LinearLayout) view.findViewById(R.id.fragment_photoList_itemLayout);

    }

    /**
     * Puts the number under the "OrderNo" key. Call it before the fragment is added, because
     * arguments cannot be replaced once the fragment is active.
     */
    public void setOrderNo(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("OrderNo", orderNo);
        setArguments(bundle);
    }

    /**
     * Reads the order number of the arguments at call time. A fresh request object is built on
     * each call.
     */
    public OrderParameter.GetOrderTrackingParameter getOrderTracking() {
        OrderParameter parameter = new OrderParameter();
        OrderParameter.GetOrderTrackingParameter parameterGet = parameter.new GetOrderTrackingParameter();
        // With no arguments set, getArguments() is null and this line throws NullPointerException.
        parameterGet.OrderNo = getArguments().getString("OrderNo");
        return parameterGet;
    }


    public void setErrorDialog(String errorMsg) {
        DialogUtil.showErrorAlertDialog(getActivity(), "错误提示", errorMsg);
    }

    /**
     * Returns the bare number without building a request object, for callers that need only the
     * string. It has the same precondition that setOrderNo ran first.
     */
    public String getOrderNo() {
        return getArguments().getString("OrderNo");
    }

    /**
     * Copies the input into a new ArrayList, so a null input becomes an empty list and the adapter
     * holds a list of its own. For example, null shows zero rows, and later changes to the
     * caller's list do not reach the adapter. Each call replaces the previous adapter with a new
     * one.
     */
    public void showListView(List<PhotoOrder> photoOrders) {
        List<PhotoOrder> photoOrderList = new ArrayList<>();
        if (photoOrders != null){
            photoOrderList.addAll(photoOrders);
        }
        PhotoListAdapter photoListAdapter = new PhotoListAdapter(getActivity(), photoOrderList);
        mListView.setAdapter(photoListAdapter);
    }

    /**
     * Sets the three summary sections VISIBLE before filling their text, so they show once a
     * header arrives, whatever visibility the layout gave them. The views must already be bound by
     * onCreateView.
     */
    public void setViewOrder(OrderHdr orderHdr) {

        mShipperLayout.setVisibility(View.VISIBLE);
        mConsigneeLayout.setVisibility(View.VISIBLE);
        mItemLayout.setVisibility(View.VISIBLE);

        mShipperNameTv.setText(orderHdr.Shipper);
        mShipperMobileTv.setText(orderHdr.ShipperMobile);
        mConsigneeNameTv.setText(orderHdr.Consignee);
        mConsigneeMobileTv.setText(orderHdr.ConsigneeMobile);
        mItemDescTv.setText(orderHdr.ItemDesc);
        mItemPkgTv.setText(orderHdr.ItemPkg);
    }
}
