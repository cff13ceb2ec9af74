/*
 * Displays the full detail of one order, loaded through a presenter. onCreateView inflates the
 * layout, binds every TextView in initView, and only then asks the presenter for the order.
 * getOrderNo turns the stored order number into the request object, setContentView copies a loaded
 * Order into the views, and setErrorDialog reports a failure. The order of calls matters:
 * setOrderNo must run before the fragment is added, and setContentView only works after
 * onCreateView has bound the views.
 */
package sn.mobile.cmscan.ht.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.Order;
import sn.mobile.cmscan.ht.presenter.OrderMessagePresenter;
import sn.mobile.cmscan.ht.presenter.parameter.OrderParameter;
import sn.mobile.cmscan.ht.util.DialogUtil;

/**
 * Shows one order's details. Each screen makes its own fragment; the order number travels in the
 * fragment's arguments, so a second detail screen shows its own order.
 */
public class OrderMessageFragment extends Fragment {

    /**
     * Built during field initialization, with this fragment, before any view exists. The same
     * presenter serves the fragment's whole life, while the views are bound again on each
     * onCreateView.
     */
    private OrderMessagePresenter mOrderMessagePresenter = new OrderMessagePresenter(this);

    private TextView mOrderNoTv;
    private TextView mShipperDestTv;
    private TextView mConsigneeDestTv;
    private TextView mContractNoTv;
    private TextView mBillDeptNameTv;
    private TextView mDiscDeptNameTv;
    private TextView mShipperTv;
    private TextView mShipperMobileTv;
    private TextView mConsigneeTv;
    private TextView mConsigneeMobileTv;
    private TextView mConsigneeAddrTv;
    private TextView mItemNameTv;
    private TextView mItemDescTv;
    private TextView mItemQtyTv;
    private TextView mRemarkTv;
    private TextView mCustomerTv;
    private TextView mBankNameTv;
    private TextView mBankAccountTv;
    private TextView mAmountCodTv;
    private TextView mAmountFreightTv;
    private TextView mAmountFreightPtTv;
    private TextView mAmountSxfTv;
    private TextView mAmountSxfPtTv;
    private TextView mAmountShfTv;
    private TextView mAmountShfPtTv;
    private TextView mAmountBzfTv;
    private TextView mAmountBzfPtTv;
    private TextView mIsForHdTv;
    private TextView mHdModePtTv;
    private TextView mCreateDeptNameTv;
    private TextView mCurrentDeptNameTv;
    private TextView mOrderDateTv;
    private TextView mVoyageLoadingTimeTv;
    private TextView mPickUpTimeTv;
    private TextView mPickUpRemarkTv;
    private TextView mSendMoneyTimeTv;
    private TextView mSendMoneyRemarkTv;
    private TextView mReturnsTimeTv;
    private TextView mReturnsRemarkTv;
    private TextView mReportLossTimeTv;
    private TextView mReportLossRemarkTv;
    private TextView mTotalRevTv;


    /**
     * Creates a new fragment on each call, so every screen has its own.
     */
    public static OrderMessageFragment getInstance(){
        return new OrderMessageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would attach it here as well, and that second attach
        // fails.
        View view = inflater.inflate(R.layout.fragment_order_message, container, false);
        initView(view);
        // Views are bound before the load is requested, so a result written back through
        // setContentView finds them ready. The request is made again every time the view is
        // recreated.
        mOrderMessagePresenter.getOrderMessage();
        return view;
    }

    /**
     * The first three ids use the item_listview_order_title prefix rather than orderMessage. The
     * inflated layout must still contain views with those ids, or findViewById returns null and
     * setContentView fails on them.
     */
    private void initView(View view) {
        mOrderNoTv = (TextView) view.findViewById(R.id.item_listview_order_title_orderNoTv);
        mShipperDestTv = (TextView) view.findViewById(R.id.item_listview_order_title_shipperDestTv);
        mConsigneeDestTv = (TextView) view.findViewById(R.id.item_listview_order_title_consigneeDestTv);

        mContractNoTv = (TextView) view.findViewById(R.id.orderMessage_contractNoTv);
        mBillDeptNameTv = (TextView) view.findViewById(R.id.orderMessage_billDeptNameTv);
        mDiscDeptNameTv = (TextView) view.findViewById(R.id.orderMessage_discDeptNameTv);
        mShipperTv = (TextView) view.findViewById(R.id.orderMessage_shipperTv);
        mShipperMobileTv = (TextView) view.findViewById(R.id.orderMessage_shipperMobileTv);
        mConsigneeTv = (TextView) view.findViewById(R.id.orderMessage_consigneeTv);
        mConsigneeMobileTv = (TextView) view.findViewById(R.id.orderMessage_consigneeMobileTv);
        mConsigneeAddrTv = (TextView) view.findViewById(R.id.orderMessage_consigneeAddrTv);
        mItemNameTv = (TextView) view.findViewById(R.id.orderMessage_itemNameTv);
        mItemDescTv = (TextView) view.findViewById(R.id.orderMessage_itemDescTv);
        mItemQtyTv = (TextView) view.findViewById(R.id.orderMessage_itemQtyTv);
        mRemarkTv = (TextView) view.findViewById(R.id.orderMessage_remarkTv);
        mCustomerTv = (TextView) view.findViewById(R.id.orderMessage_customerTv);
        mBankNameTv = (TextView) view.findViewById(R.id.orderMessage_bankNameTv);
        mBankAccountTv = (TextView) view.findViewById(R.id.orderMessage_bankAccountTv);
        mAmountCodTv = (TextView) view.findViewById(R.id.orderMessage_amountCodTv);
        mAmountFreightTv = (TextView) view.findViewById(R.id.orderMessage_amountFreightTv);
        mAmountFreightPtTv = (TextView) view.findViewById(R.id.orderMessage_amountFreightPtTv);
        mAmountSxfTv = (TextView) view.findViewById(R.id.orderMessage_amountSxfTv);
        mAmountSxfPtTv = (TextView) view.findViewById(R.id.orderMessage_amountSxfPtTv);
        mAmountShfTv = (TextView) view.findViewById(R.id.orderMessage_amountShfTv);
        mAmountShfPtTv = (TextView) view.findViewById(R.id.orderMessage_amountShfPtTv);
        mAmountBzfTv = (TextView) view.findViewById(R.id.orderMessage_amountBzfTv);
        mAmountBzfPtTv = (TextView) view.findViewById(R.id.orderMessage_amountBzfPtTv);
        mIsForHdTv = (TextView) view.findViewById(R.id.orderMessage_isForHdTv);
        mHdModePtTv = (TextView) view.findViewById(R.id.orderMessage_hdModePtTv);
        mCreateDeptNameTv = (TextView) view.findViewById(R.id.orderMessage_createDeptNameTv);
        mCurrentDeptNameTv = (TextView) view.findViewById(R.id.orderMessage_currentDeptNameTv);
        mOrderDateTv = (TextView) view.findViewById(R.id.orderMessage_orderDateTv);
        mVoyageLoadingTimeTv = (TextView) view.findViewById(R.id.orderMessage_voyageLoadingTimeTv);
        mPickUpTimeTv = (TextView) view.findViewById(R.id.orderMessage_pickUpTimeTv);
        mPickUpRemarkTv = (TextView) view.findViewById(R.id.orderMessage_pickUpRemarkTv);
        mSendMoneyTimeTv = (TextView) view.findViewById(R.id.orderMessage_sendMoneyTimeTv);
        mSendMoneyRemarkTv = (TextView) view.findViewById(R.id.orderMessage_sendMoneyRemarkTv);
        mReturnsTimeTv = (TextView) view.findViewById(R.id.orderMessage_returnsTimeTv);
        mReturnsRemarkTv = (TextView) view.findViewById(R.id.orderMessage_returnsRemarkTv);
        mReportLossTimeTv = (TextView) view.findViewById(R.id.orderMessage_reportLossTimeTv);
        mReportLossRemarkTv = (TextView) view.findViewById(R.id.orderMessage_reportLossRemarkTv);
        mTotalRevTv = (TextView) view.findViewById(R.id.orderMessage_totalRevTv);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stores the number under the "OrderNo" key, which getOrderNo reads back. This must run before
     * the fragment is added, since a fragment's arguments cannot be replaced once it is active.
     */
    public void setOrderNo(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("OrderNo", orderNo);
        setArguments(bundle);
    }

    /**
     * Builds a new request object on each call from the order number of the arguments.
     * GetOrderSingleParameter is an inner class, so it needs an OrderParameter instance to be
     * created.
     */
    public OrderParameter.GetOrderSingleParameter getOrderNo() {
        OrderParameter parameter = new OrderParameter();
        OrderParameter.GetOrderSingleParameter parameterGet = parameter.new GetOrderSingleParameter();
        // getArguments() returns null if setOrderNo was never called, and this line then throws
        // NullPointerException. A bundle without the key gives a null OrderNo instead.
        parameterGet.OrderNo = getArguments().getString("OrderNo");
        return parameterGet;
    }

    /**
     * Copies one Order into the bound views, so it must only run after onCreateView. Some views
     * share a source: the title's shipper and consignee lines show the bill and disc department
     * names, and the create-department view repeats billDeptName. The customer view shows bankPic,
     * and the quantity view shows totalQty.
     */
    public void setContentView(Order order) {
        mOrderNoTv.setText(order.orderNo);
        mShipperDestTv.setText(order.billDeptName);
        mConsigneeDestTv.setText(order.discDeptName);

        mContractNoTv.setText(order.contractNo);
        mBillDeptNameTv.setText(order.billDeptName);
        mDiscDeptNameTv.setText(order.discDeptName);
        mShipperTv.setText(order.shipper);
        mShipperMobileTv.setText(order.shipperMobile);
        mConsigneeTv.setText(order.consignee);
        mConsigneeMobileTv.setText(order.consigneeMobile);
        mConsigneeAddrTv.setText(order.consigneeAddr);
        mItemNameTv.setText(order.itemName);
        mItemDescTv.setText(order.itemDesc);
        mItemQtyTv.setText(order.totalQty);
        mRemarkTv.setText(order.orderRemark);
        mCustomerTv.setText(order.bankPic);
        mBankNameTv.setText(order.bankName);
        mBankAccountTv.setText(order.bankAccount);
        mAmountCodTv.setText(order.amountCod);
        mAmountFreightTv.setText(order.amountFreight);
        mAmountFreightPtTv.setText(order.amountFreightPtPrint);
        mAmountShfTv.setText(order.amountShf);
        mAmountShfPtTv.setText(order.amountShfPtPrint);
        mAmountBzfTv.setText(order.amountBzf);
        mAmountBzfPtTv.setText(order.amountBzfPtPrint);
        mIsForHdTv.setText(order.isForHd);
        mHdModePtTv.setText(order.hdModePrint);
        mCreateDeptNameTv.setText(order.billDeptName);
        mCurrentDeptNameTv.setText(order.currentDeptName);
        mOrderDateTv.setText(order.orderDate);
        mVoyageLoadingTimeTv.setText(order.loadTime);
        mPickUpTimeTv.setText(order.shpTime);
        mPickUpRemarkTv.setText(order.pickUpRemark);
        mSendMoneyTimeTv.setText(order.codToTime);
        mTotalRevTv.setText(order.totalRev);
    }

    /**
     * The dialog is built on getActivity(), so the fragment must still be attached when an error
     * is reported. The title text is fixed; only the message varies.
     */
    public void setErrorDialog(String errorMsg) {
        DialogUtil.showErrorAlertDialog(getActivity(), "错误提示", errorMsg);
    }

}
