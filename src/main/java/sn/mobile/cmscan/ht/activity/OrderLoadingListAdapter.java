/*
 * Shows one row per map in the list, with each row's "OrderNo" value in a single TextView. The row
 * whose number equals the one given at construction gets the red colour resource and every other
 * row is made transparent. The public constructor uses the order-number layout and text view. The
 * package-private constructor lets a subclass supply its own layout and text view id. getView
 * inflates that layout only when no recycled view is passed in.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of order numbers (key "OrderNo"). The row whose number equals the given one ("" = none)
 * is shown in red, the colour the screen also gives a tapped row.
 */
public class OrderLoadingListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mListData;
	/**
	 * Compared with equals, so a null value, or a number no row has, highlights no row.
	 */
	private String mOrderNo;
	private int mLayoutId;
	private int mOrderNoTvId;

	public OrderLoadingListAdapter(Context context,
			ArrayList<HashMap<String, Object>> list, String orderNo) {
		this(context, list, orderNo, R.layout.orderno_listview, R.id.orderNoItem);
	}

	OrderLoadingListAdapter(Context context, ArrayList<HashMap<String, Object>> list,
			String orderNo, int layoutId, int orderNoTvId) {
		this.mContext = context;
		this.mListData = list;
		this.mOrderNo = orderNo;
		this.mLayoutId = layoutId;
		this.mOrderNoTvId = orderNoTvId;
	}

	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return mListData == null ? 0 : mListData.size();
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
		}
		String orderNo = (String) mListData.get(position).get("OrderNo");
		TextView orderNoTv = (TextView) convertView.findViewById(mOrderNoTvId);
		orderNoTv.setText(orderNo);
		// Non-matching rows are set back to transparent because a recycled view may still be red
		// from the position it showed before.
		if (orderNo != null && orderNo.equals(mOrderNo)) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.red));
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}
}
