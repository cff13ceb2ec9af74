/*
 * Supplies list rows for orders held as string-keyed maps, with amount, reference freight, weight
 * and volume columns. Checkbox state lives in two static maps shared by every instance.
 * allCheckstate drives what each box shows and can be replaced through setIsSelected, while state
 * collects only the ticked positions. The constructor seeds allCheckstate with false for each
 * index of its list, overwriting earlier values at those positions.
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

import sn.mobile.cmscan.ht.entity.Person;

public class CheckboxAdapter extends BaseAdapter {
	List<Person> listPerson;
	Context context;
	ArrayList<HashMap<String, Object>> listData;
	List<Boolean> mChecked;
	/**
	 * Being static, this map outlives any one adapter, and no constructor clears it. Ticked
	 * positions hold true and unticked ones are removed, so its key set is the ticked rows.
	 */
	static HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	/**
	 * The displayed state of each box comes from this map, and user ticks are written to it and to
	 * state. A true entry here applied by getView is also copied into state by the listener.
	 */
	static HashMap<Integer, Boolean> allCheckstate = new HashMap<Integer, Boolean>();
	HashMap<Integer, View> map = new HashMap<Integer, View>();

	public CheckboxAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.listData = list;
		initDate();
	}

	private void initDate() {
		for (int i = 0; i < listData.size(); i++) {
			// state is not touched here, so a position ticked under an earlier list stays in state
			// while its box now shows unticked. Entries above this list's last index stay in both
			// maps.
			allCheckstate.put(i, false);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckboxAdapter.ViewHolder holder = new ViewHolder();
		holder.mInflater = LayoutInflater.from(context);
		View view = holder.mInflater.inflate(R.layout.voyage_confirm_list_item,
				null);
		holder.OrderStatus = (TextView) view
				.findViewById(R.id.CustOrderItem_orderStatus);
		// Values are cast to String, so each row map must hold a String or null under these keys.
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

		holder.RefAmountFreight = (TextView) view
				.findViewById(R.id.CustOrderItem_RefamountFreightTv);
		holder.RefAmountFreight.setText((String) listData.get(position).get(
				"RefFreight"));

		// Only the type and freight amount turn red; the reference freight next to them keeps its
		// default colour.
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

		holder.AmountCod = (TextView) view
				.findViewById(R.id.CustOrderItem_amountCodeTv);
		holder.AmountCod.setText((String) listData.get(position).get(
				"AmountCod"));

		holder.TotalQty = (TextView) view
				.findViewById(R.id.CustOrderItem_TotalQty);
		holder.TotalQty.setText((String) listData.get(position).get("TotalQty"));

		holder.TotalKGS = (TextView) view
				.findViewById(R.id.CustOrderItem_TotalKGS);
		holder.TotalKGS
				.setText((String) listData.get(position).get("TotalKgs"));

		holder.TotalCBM = (TextView) view
				.findViewById(R.id.CustOrderItem_TotalCBM);
		holder.TotalCBM
				.setText((String) listData.get(position).get("TotalCbm"));

		holder.OrderNo = (TextView) view
				.findViewById(R.id.CustOrderItem_OrderNo);
		holder.OrderNo.setText((String) listData.get(position).get("OrderNo"));

		holder.OrderNoChk = (CheckBox) view
				.findViewById(R.id.CustOrderItem_orderChkTv);
		holder.OrderNoChk
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// This updates the same map that getIsSelected returns, so the displayed
						// state and state agree for every position the user toggles.
						getIsSelected().put(position, isChecked);
						if (isChecked) {
							state.put(position, isChecked);
						} else {
							state.remove(position);
						}
					}
				});
		// Unboxing get(position) throws NullPointerException when the map has no entry for this
		// position. Any map given to setIsSelected must therefore cover every position shown.
		holder.OrderNoChk.setChecked(getIsSelected().get(position));
		return view;
	}

	/**
	 * Returns the field itself, so writes through the result change what later getView calls
	 * display.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return allCheckstate;
	}

	/**
	 * Replaces the map for all instances. For example, a map holding true for positions 0 to 4
	 * makes those five rows show ticked on their next getView, and from then on they also appear
	 * in state.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		CheckboxAdapter.allCheckstate = isSelected;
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
		TextView AmountCod;
		TextView TotalQty;
		TextView TotalKGS;
		TextView TotalCBM;
		TextView OrderNo;
		TextView RefAmountFreight;
		CheckBox OrderNoChk;
	}

}
