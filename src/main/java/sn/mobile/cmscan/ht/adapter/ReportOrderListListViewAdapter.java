/*
 * Serves the same item_report_order_list rows as ReportOrderListAdapter, but for a classic
 * ListView, and it holds its own list instead of using BaseRecyclerAdapter. getView reuses rows
 * through a ViewHolder kept in the view tag. refuseDate swaps in a new list and asks the ListView
 * to redraw.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.ReportOrderList;

public class ReportOrderListListViewAdapter extends BaseAdapter {

    private List<ReportOrderList> mDate;
    private Context mContext;

    public ReportOrderListListViewAdapter(List<ReportOrderList> mDate, Context mContext) {
        this.mDate = mDate;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not called until a list is supplied.
        return mDate == null ? 0 : mDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mDate == null ? null : mDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null root leaves the row unattached; the ListView attaches it
            // itself after getView returns.
            convertView = View.inflate(mContext, R.layout.item_report_order_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ReportOrderList reportOrderList = mDate.get(position);
        viewHolder.num.setText(String.valueOf(position + 1));
        viewHolder.tranLine.setText(reportOrderList.billDeptName + "-->" + reportOrderList.discDeptName);
        viewHolder.ordeNo.setText(String.valueOf(reportOrderList.orderNo));
        // Unlike the recycler version, no int cast is applied here, so any fractional part of
        // amountDff is shown.
        viewHolder.amountDff.setText(String.valueOf(reportOrderList.amountDff));

        return convertView;
    }

    /**
     * The caller's list reference is kept as given rather than copied, and passing null empties
     * the view through getCount; notifyDataSetChanged makes the ListView call getView again for
     * the visible rows.
     */
    public void refuseDate(List<ReportOrderList> date) {
        this.mDate = date;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView num;
        private TextView ordeNo;
        private TextView tranLine;
        private TextView amountDff;

        public ViewHolder(View view) {
            // The four TextViews are found once when the row is inflated, so later binds skip the
            // findViewById lookups.
            initHolderView(view);
        }

        private void initHolderView(View view) {
            num = (TextView) view.findViewById(R.id.item_report_order_list_noTv);
            ordeNo = (TextView) view.findViewById(R.id.item_report_order_list_orderNoTv);
            tranLine = (TextView) view.findViewById(R.id.item_report_order_list_transLineTv);
            amountDff = (TextView) view.findViewById(R.id.item_report_order_list_amountDffTv);
        }
    }
}
