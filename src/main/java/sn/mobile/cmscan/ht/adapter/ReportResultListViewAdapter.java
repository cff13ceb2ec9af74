/*
 * Binds a list of ReportOrderTotal rows to a ListView, with one item_report_result row per entry.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag, so the eleven
 * findViewById lookups run only when a row is first inflated. Row 0 is drawn as the grand total
 * (总合计) with an empty date. Every other row shows its billDeptName-->discDeptName route and order
 * date, and all rows then show the same count and amount fields. refuseDate swaps the whole list
 * and redraws.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.ReportOrderTotal;

/**
 * 报表结果适配器
 */
public class ReportResultListViewAdapter extends BaseAdapter {


    /**
     * Backing list, held by reference rather than copied; it may be null, in which case getCount
     * reports zero rows.
     */
    private List<ReportOrderTotal> mDate;
    private Context mContext;

    public ReportResultListViewAdapter(List<ReportOrderTotal> mDate, Context mContext){
        this.mDate = mDate;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mDate ==null ? 0 : mDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mDate ==null ? null : mDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a particular
        // ReportOrderTotal once refuseDate swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder mHolder;
        // A null view means there is no recycled row, so one is inflated and its holder is cached
        // in the tag; otherwise the tag already holds the holder made for that row.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_report_result, null);
            mHolder = new ViewHolder(view);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        final ReportOrderTotal reportOrderTotal = mDate.get(position);
        // The first element is shown as the summary row whatever its own name and date fields
        // hold, so callers must put the grand total at index 0. Both branches set both text views
        // because a recycled row may last have shown the other kind.
        if(position == 0){
            mHolder.tranLine.setText("总合计");
            mHolder.orderDate.setText("");
        }else{
            mHolder.tranLine.setText(reportOrderTotal.billDeptName+"-->"+reportOrderTotal.discDeptName);
            mHolder.orderDate.setText(reportOrderTotal.orderDate);
        }
        // These values are written on every row, including the total row, so a recycled view never
        // keeps another row's numbers.
        mHolder.orderCount.setText(String.valueOf((reportOrderTotal.orderCount)));
        mHolder.totalAmountFreight.setText(String.valueOf((reportOrderTotal.totalAmount)));
        mHolder.amountCod.setText(String.valueOf((reportOrderTotal.totalAmountCod)));
        mHolder.amountDff.setText(String.valueOf((reportOrderTotal.totalAmountDff)));
        mHolder.amountShf.setText(String.valueOf((reportOrderTotal.totalAmountShf)));
        mHolder.amountBzf.setText(String.valueOf((reportOrderTotal.totalAmountBzf)));
        mHolder.totalQty.setText(String.valueOf((reportOrderTotal.totalQty)));
        mHolder.totalAmounntXf.setText(String.valueOf((reportOrderTotal.totalAmountXf)));
        // allTotalAmounntXf is filled from the field TotalAmountXf (capital T), which is a
        // different field from the totalAmountXf used on the line above.
        mHolder.allTotalAmounntXf.setText(String.valueOf((reportOrderTotal.TotalAmountXf)));

        return view;
    }

    /**
     * Replaces the list reference (null allowed) and calls notifyDataSetChanged so the ListView
     * re-reads getCount and redraws.
     */
    public void refuseDate(List<ReportOrderTotal> date){
        this.mDate = date;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's text views so the lookups run once per inflated row.
     */
    private class ViewHolder{

        private TextView tranLine, orderDate,orderCount, totalAmountFreight, amountCod,
                amountDff, amountShf,amountBzf,totalQty,totalAmounntXf,allTotalAmounntXf;

        public ViewHolder(View view) {
            initHolderView(view);
        }

        private void initHolderView(View view) {
            tranLine = view.findViewById(R.id.item_report_result_transLineTv);
            orderDate = view.findViewById(R.id.item_report_result_orderDateTv);
            orderCount = view.findViewById(R.id.item_report_result_orderCountTv);
            totalAmountFreight = view.findViewById(R.id.item_report_result_totalAmountFreightTv);
            amountCod = view.findViewById(R.id.item_report_result_amountCodTv);
            amountDff = view.findViewById(R.id.item_report_result_amountDffTv);
            amountShf = view.findViewById(R.id.item_report_result_amountShfTv);
            amountBzf = view.findViewById(R.id.item_report_result_amountBzfTv);
            totalQty= view.findViewById(R.id.item_report_result_totalQtyTv);
            totalAmounntXf= view.findViewById(R.id.item_report_result_totalAmountXfTv);
            allTotalAmounntXf= view.findViewById(R.id.item_report_result_allTotalAmountXfTv);

        }

    }
}
