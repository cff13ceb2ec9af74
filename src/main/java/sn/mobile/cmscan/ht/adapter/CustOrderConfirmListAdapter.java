/*
 * Shows customer orders awaiting confirmation as list rows, each with a checkbox whose state is
 * kept per position in mHashMap. The constructor sets every position to false, getView reads the
 * map to set each checkbox, and each checkbox listener writes changes back. Callers read the
 * selection through getIsCheck or replace the whole map through setIsCheck.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.OrderFormInfo;

//客户订单确认界面Adapter
public class CustOrderConfirmListAdapter extends BaseAdapter{
	public Context context;
	public LayoutInflater inflater;
    public List<OrderFormInfo> list;
    /**
     * Maps row position to checked state, so the keys follow the list's order, not any order id.
     */
    private HashMap<Integer, Boolean> mHashMap;
    
    /**
     * Holds whichever holder getView used last and is reassigned on every call.
     */
    private ViewHolder viewHolder;
    public CustOrderConfirmListAdapter(Context context, List<OrderFormInfo> list){
    	this.list = list;
    	this.inflater = LayoutInflater.from(context);
    	
    	mHashMap = new HashMap<Integer, Boolean>();
    	// Needs list assigned first, because getCount reads list.size(). For example, with 3
    	// orders the map becomes {0=false, 1=false, 2=false}.
    	this.setChecked();
    }

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View customerView, ViewGroup viewGroup) {
		if(customerView == null){
			customerView = inflater.inflate(R.layout.cust_order_confirm_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.selectCbx = (CheckBox)customerView.findViewById(R.id.custOrderConfirm_selectCbx);
			viewHolder.PreOrderId = (TextView)customerView.findViewById(R.id.custOrderConfirm_preOrderId);
			viewHolder.PreDate = (TextView)customerView.findViewById(R.id.custOrderConfirm_preDate);
			viewHolder.DiscDeptName = (TextView)customerView.findViewById(R.id.custOrderConfirm_discDeptName);
			viewHolder.ItemDesc = (TextView)customerView.findViewById(R.id.custOrderConfirm_itemDesc);
			viewHolder.ItemQty = (TextView)customerView.findViewById(R.id.custOrderConfirm_itemQty);
			viewHolder.AmountFreight = (TextView)customerView.findViewById(R.id.custOrderConfirm_amountFreight);
			viewHolder.OrderRemark = (TextView)customerView.findViewById(R.id.custOrderConfirm_orderRemark);
			
			customerView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)customerView.getTag();
		}
		final OrderFormInfo tempData = (OrderFormInfo)getItem(position);
		viewHolder.PreOrderId.setText(tempData.PreOrderId);
		viewHolder.PreDate.setText(tempData.PreDate);
		viewHolder.DiscDeptName.setText(tempData.DiscDeptName);
		viewHolder.ItemDesc.setText(tempData.ItemDesc);
		// The quantity view shows TotalQty.
		viewHolder.ItemQty.setText(tempData.TotalQty);
		viewHolder.AmountFreight.setText(tempData.AmountFreight);
		viewHolder.OrderRemark.setText(tempData.OrderRemark);
		
		//勾选
		viewHolder.selectCbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mHashMap.put(position, isChecked);
			}
		});
		// Expects an entry for this position, which setChecked puts in at construction.
		viewHolder.selectCbx.setChecked(getIsCheck().get(position));
		
		return customerView;
	}
	public HashMap<Integer, Boolean> getIsCheck(){
		return mHashMap;
	}
	/**
	 * Replaces the map that getView and later checkbox changes use; rows already on screen change
	 * only when they are bound again.
	 */
	public void setIsCheck(HashMap<Integer, Boolean> mHashMap){
		this.mHashMap = mHashMap;
	}
	/**
	 * 创建一个map集合,并赋初值为false
	 */
	public void setChecked(){
		// Puts keys 0 to getCount()-1 and overwrites any existing entry with false.
		for (int i = 0; i < this.getCount(); i++) {
			getIsCheck().put(i, false);
		}
	}
	private class ViewHolder{
		public CheckBox selectCbx;
		public TextView PreOrderId;
		public TextView PreDate;
		public TextView DiscDeptName;//分销网点
		public TextView ItemDesc;//货品名称
		public TextView ItemQty;//货品件数
		public TextView AmountFreight;//费用
		public TextView OrderRemark;//备注
	}
}
