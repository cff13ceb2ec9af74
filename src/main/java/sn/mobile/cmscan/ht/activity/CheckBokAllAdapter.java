/*
 * Supplies list rows for orders held as string-keyed maps and tracks which rows the user has
 * ticked. getView inflates a fresh row on each call and copies the map values into its text views.
 * It colours the freight type and amount red when the type text equals 现付, and binds the row's
 * checkbox to the state map by position.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sn.mobile.cmscan.ht.entity.OrderFormInfo;

public class CheckBokAllAdapter extends BaseAdapter {
	List<OrderFormInfo> listPerson;
	Context context;
	ArrayList<HashMap<String, Object>> listData;
	List<Boolean> mChecked;
	/**
	 * Ticked rows keyed by position. initDate seeds false for each index, a tick stores true and
	 * an untick removes the key, so the true entries mark the checked positions.
	 */
	HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	HashMap<Integer, View> map = new HashMap<Integer, View>();

	public CheckBokAllAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.listData = list;
		initDate();
	}

	private void initDate() {
		for (int i = 0; i < listData.size(); i++) {
			state.put(i, false);
		}

	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve both as ids and as state keys, so ticks stay with an index if listData
		// is reordered. Rows added after construction have no seeded entry and show as unticked.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckBokAllAdapter.ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.voyage_confirm_list_item, null);
		holder.OrderStatus = (TextView) view
				.findViewById(R.id.CustOrderItem_orderStatus);
		// Each value read from the row map is cast to String, so the maps must hold a String or
		// null under these keys, or a ClassCastException follows.
		holder.OrderStatus.setText((String) listData.get(position).get(
				"OrderStatus"));

		holder.DiscDeptName = (TextView) view
				.findViewById(R.id.CustOrderItem_discDeptNameTv);
		holder.DiscDeptName.setText((String) listData.get(position).get(
				"DiscDeptName"));

		holder.Consignee = (TextView) view
				.findViewById(R.id.CustOrderItem_consigneeTv);
		holder.Consignee.setText((String) listData.get(position).get(
				"Consignee"));

		holder.itemName = (TextView) view
				.findViewById(R.id.CustOrderItem_itemNameTv);
		holder.itemName.setText((String) listData.get(position).get("ItemDesc"));

		holder.AmountFreightType = (TextView) view
				.findViewById(R.id.CustOrderItem_amountFreightTypeTv);
		holder.AmountFreightType.setText((String) listData.get(position).get(
				"AmountFreightPt"));

		holder.AmountFreight = (TextView) view
				.findViewById(R.id.CustOrderItem_amountFreightTv);
		holder.AmountFreight.setText((String) listData.get(position).get(
				"AmountFreight"));

		if (holder.AmountFreightType.getText().toString().equals("现付")) {
			holder.AmountFreightType.setTextColor(context.getResources()
					.getColor(R.color.red));
			holder.AmountFreight.setTextColor(context.getResources().getColor(
					R.color.red));
		}

		holder.AmountSHF = (TextView) view
				.findViewById(R.id.CustOrderItem_amountSHFTv);
		holder.AmountSHF.setText((String) listData.get(position).get(
				"AmountShf"));

		holder.TotalQty = (TextView) view
				.findViewById(R.id.CustOrderItem_TotalQty);
		holder.TotalQty.setText((String) listData.get(position).get("TotalQty"));

		holder.OrderNo = (TextView) view
				.findViewById(R.id.CustOrderItem_OrderNo);
		holder.OrderNo.setText((String) listData.get(position).get("OrderNo"));

		holder.OrderNoChk = (CheckBox) view
				.findViewById(R.id.CustOrderItem_orderChkTv);
		// The listener is attached before setChecked, so restoring a tick fires it and writes true
		// again, leaving the map unchanged.
		holder.OrderNoChk
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							state.put(position, isChecked);
						} else {
							state.remove(position);
						}
					}
				});
		// Boolean.TRUE.equals treats a removed or absent key as unticked, so no null is ever
		// unboxed here.
		holder.OrderNoChk.setChecked(Boolean.TRUE.equals(state.get(position)));

		return view;
	}

	public static class ViewHolder {
		LayoutInflater mInflater;
		TextView OrderStatus;
		TextView DiscDeptName;
		TextView Consignee;
		TextView itemName;
		TextView AmountFreightType;
		TextView AmountFreight;
		TextView AmountSHF;
		TextView TotalQty;
		TextView OrderNo;
		CheckBox OrderNoChk;
	}

}
