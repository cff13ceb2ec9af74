/*
 * List adapter for editable order rows: each row is a map whose String values fill nine labels,
 * plus a check box whose state is kept per position. getView inflates a new row on every call,
 * binds the fields, then restores the check box from the state map, which holds an entry only for
 * checked positions.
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

/**
 * 订单编辑适配器
 */
public class OrderHdrEditAdapter extends BaseAdapter {
    //声明一个上下文
    Context context;
    //列表数据
    ArrayList<HashMap<String, Object>> mListData;

    /**
     * The list is kept by reference, so the caller's later changes to it appear the next time
     * getView runs.
     */
    public OrderHdrEditAdapter(Context context, ArrayList<HashMap<String, Object>> mListData) {
        this.context = context;
        this.mListData = mListData;
    }

    //声明一个hashmap封装chekbox的选框状态
    HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_hdr_edit_list_item, null);
        //订单号
        TextView orderNoTv = (TextView) view.findViewById(R.id.order_edit_list_item_orderNoTv);
        // Each value is cast to String: a missing key gives null, and a non-String value throws
        // ClassCastException.
        orderNoTv.setText((String) mListData.get(position).get("OrderNo"));
        //订单状态
        TextView orderStatusTv = (TextView) view.findViewById(R.id.order_edit_list_item_orderStatusTv);
        orderStatusTv.setText((String) mListData.get(position).get("OrderStatus"));
        //目的网点
        TextView discDeptNameTv = (TextView) view.findViewById(R.id.order_edit_list_item_discDeptNameTv);
        discDeptNameTv.setText((String) mListData.get(position).get("DiscDeptName"));
        //物品名称
        TextView itemNameTv = (TextView) view.findViewById(R.id.order_edit_list_item_itemNameTv);
        itemNameTv.setText((String) mListData.get(position).get("ItemName"));
        //数量
        TextView totalQtyTv = (TextView) view.findViewById(R.id.order_edit_list_item_totalQtyTv);
        totalQtyTv.setText((String) mListData.get(position).get("TotalQty"));
        //运费金额
        TextView amountFreightTv = (TextView) view.findViewById(R.id.order_edit_list_item_amountFreightTv);
        amountFreightTv.setText((String) mListData.get(position).get("AmountFreight"));
        //合同号
        TextView contractNoTv = (TextView) view.findViewById(R.id.order_edit_list_item_contractNoTv);
        contractNoTv.setText((String) mListData.get(position).get("ContractNo"));
        //代收金额
        TextView amountCodTv = (TextView) view.findViewById(R.id.order_edit_list_item_amountCodTv);
        amountCodTv.setText((String) mListData.get(position).get("AmountCod"));
        //订单备注
        TextView orderRemarkTv = (TextView) view.findViewById(R.id.order_edit_list_item_orderRemarkTv);
        orderRemarkTv.setText((String) mListData.get(position).get("OrderRemark"));
        CheckBox operator = (CheckBox) view.findViewById(R.id.order_edit_list_item_operatorChk);

        // The listener is attached before setChecked, so restoring true fires it and stores the
        // same entry again, leaving the map unchanged.
        operator.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (true == isChecked) {
                    state.put(position, isChecked);
                } else {
                    state.remove(position);
                }
            }
        });
        // A position with no entry counts as unchecked.
        operator.setChecked(state.get(position) == null ? false : true);
        return view;
    }
}
