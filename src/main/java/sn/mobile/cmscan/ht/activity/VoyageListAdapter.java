/*
 * Binds the activity's list of voyage row maps to list rows and records which rows are checked.
 * getView inflates a row, copies each map value by key into its TextView, and shows the voyage
 * type column only for the "HTDDS" user code. The package-visible state map, keyed by row
 * position, holds an entry only for checked rows; the activity reads it to find the single
 * selection for edit and delete.
 */
package sn.mobile.cmscan.ht.activity;

import android.annotation.SuppressLint;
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

public class VoyageListAdapter extends BaseAdapter {
	@SuppressLint("UseSparseArrays")
	// 是用来存储所有item的状态
	HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	Context context;
	/**
	 * The same list object that the activity clears and refills.
	 */
	ArrayList<HashMap<String, Object>> mListData;
	private String mEmpCode = null;

	public VoyageListAdapter(Context mContext,
			ArrayList<HashMap<String, Object>> mList, String empCode) {
		this.context = mContext;
		this.mListData = mList;
		this.mEmpCode = empCode;
	}

	public int getCount() {
		return this.mListData.size();
	}

	public Object getItem(int position) {
		return this.mListData.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, matching the position keys in state.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated on every call and convertView is not reused, so each checkbox
		// listener belongs to exactly this position.
		View v = inflater.inflate(R.layout.show_voyage_list_item, null);

		TextView loadEtdTv = (TextView) v
				.findViewById(R.id.show_voyage_loadEtdTv);
		loadEtdTv.setText((String) mListData.get(position).get("LoadEtd"));

		TextView discPlaceNameTv = (TextView) v
				.findViewById(R.id.show_voyage_discPlaceNameTv);
		discPlaceNameTv.setText((String) mListData.get(position).get(
				"DiscPlaceName"));

		TextView voyageIdTv = (TextView) v
				.findViewById(R.id.show_voyage_voyageIdTv);
		voyageIdTv.setText((String) mListData.get(position).get("VoyageId"));

		TextView orderCountTv = (TextView) v
				.findViewById(R.id.show_voyage_orderCountTv);
		orderCountTv
				.setText((String) mListData.get(position).get("OrderCount"));

		TextView voyageTypeTv = (TextView) v
				.findViewById(R.id.show_voyage_type_modeTv);
		voyageTypeTv.setText((String) mListData.get(position).get(
				"VoyageTypeMode"));

		if (mEmpCode.equals("HTDDS")) {
			voyageTypeTv.setVisibility(View.VISIBLE);
		} else {
			voyageTypeTv.setVisibility(View.GONE);
		}

		TextView totalKgsTv = (TextView) v
				.findViewById(R.id.show_voyage_totalKgsTv);
		totalKgsTv.setText((String) mListData.get(position).get("TotalKgs"));

		TextView driverNameTv = (TextView) v
				.findViewById(R.id.show_voyage_driverNameTv);
		driverNameTv
				.setText((String) mListData.get(position).get("DriverName"));

		TextView driverMobileTv = (TextView) v
				.findViewById(R.id.show_voyage_driverMobileTv);
		driverMobileTv.setText((String) mListData.get(position).get(
				"DriverMobile"));

		TextView truckCodeTv = (TextView) v
				.findViewById(R.id.show_voyage_truckCodeTv);
		truckCodeTv
				.setText((String) mListData.get(position).get("TruckCode"));

		TextView totalAmountTv = (TextView) v
				.findViewById(R.id.show_voyage_totalAmountTv);
		totalAmountTv.setText((String) mListData.get(position).get(
				"TotalAmount"));

		TextView prepayAmountTv = (TextView) v
				.findViewById(R.id.show_voyage_prepayAmountTv);
		prepayAmountTv.setText((String) mListData.get(position).get(
				"PrepayAmount"));

		TextView insUserTv = (TextView) v
				.findViewById(R.id.show_voyage_insUserTv);
		insUserTv.setText((String) mListData.get(position).get("InsUser"));

		TextView voyageReamrkTv = (TextView) v
				.findViewById(R.id.show_voyage_voyageReamrkTv);
		voyageReamrkTv.setText((String) mListData.get(position).get(
				"VoyageRemark"));

		TextView amountAlloc2Tv = (TextView) v
				.findViewById(R.id.show_voyage_amountAlloc2Tv);
		amountAlloc2Tv.setText((String) mListData.get(position).get(
				"AmountAlloc2"));

		CheckBox chkIsUse = (CheckBox) v
				.findViewById(R.id.show_voyage_operatorChk);

		// Set before setChecked below, so setChecked fires this listener and writes the same value
		// back: true puts the key again and false removes a key that is absent anyway.
		chkIsUse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					state.put(position, isChecked);
				} else {
					state.remove(position);
				}
			}
		});
		// Restores the check mark from state each time a row is recreated, for example when it
		// scrolls back into view.
		chkIsUse.setChecked((state.get(position) == null ? false : true));
		return v;
	}


}
