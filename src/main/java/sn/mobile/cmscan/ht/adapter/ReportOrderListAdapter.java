/*
 * Binds ReportOrderList rows in a recycler list, showing a one-based row number, the order number,
 * the route from the billing department to the destination department, and the amountDff value.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.ReportOrderList;

public class ReportOrderListAdapter extends BaseRecyclerAdapter<ReportOrderList> {

    public ReportOrderListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(BaseViewHold holder, int position) {
        ReportOrderList entity = mList.get(position);
        // The row number is the position plus one, so position 0 shows as "1".
        holder.setText(R.id.item_report_order_list_noTv, String.valueOf(position + 1));
        holder.setText(R.id.item_report_order_list_orderNoTv, entity.orderNo);
        holder.setText(R.id.item_report_order_list_transLineTv, entity.billDeptName + "-->" + entity.discDeptName);
        // The int cast drops any fractional part toward zero, so a value of 12.9 is shown as "12".
        holder.setText(R.id.item_report_order_list_amountDffTv, String.valueOf((int) entity.amountDff));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_report_order_list;
    }
}
