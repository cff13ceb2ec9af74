/*
 * Binds ReportOrderTotal summaries into a recycler list of report results, with one text column
 * per total. The first item is always drawn as the grand-total row with no date, so callers must
 * place the overall totals at index 0. Later items show their department route and order date, and
 * every row, including the first, shows the same count and amount columns.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.ReportOrderTotal;

public class ReportResultAdapter extends BaseRecyclerAdapter<ReportOrderTotal> {

    public ReportResultAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(BaseViewHold holder, int position) {
        ReportOrderTotal entity = mList.get(position);
        // Position 0 is labeled "总合计" (grand total) whatever its route fields hold.
        if (position == 0) {
            holder.setText(R.id.item_report_result_transLineTv, "总合计");
            // The date is blanked explicitly because a recycled view could otherwise keep a date
            // from another row.
            holder.setText(R.id.item_report_result_orderDateTv, "");
        } else {
            holder.setText(R.id.item_report_result_transLineTv, entity.billDeptName + "-->" + entity.discDeptName);
            holder.setText(R.id.item_report_result_orderDateTv, entity.orderDate);
        }
        // These totals are printed with String.valueOf, without rounding or formatting.
        holder.setText(R.id.item_report_result_orderCountTv, String.valueOf(entity.orderCount));
        holder.setText(R.id.item_report_result_totalAmountFreightTv, String.valueOf(entity.totalAmount));
        holder.setText(R.id.item_report_result_amountCodTv, String.valueOf(entity.totalAmountCod));
        holder.setText(R.id.item_report_result_amountDffTv, String.valueOf(entity.totalAmountDff));
        holder.setText(R.id.item_report_result_amountShfTv, String.valueOf(entity.totalAmountShf));
        holder.setText(R.id.item_report_result_amountBzfTv, String.valueOf(entity.totalAmountBzf));
        holder.setText(R.id.item_report_result_totalQtyTv, String.valueOf(entity.totalQty));
        holder.setText(R.id.item_report_result_totalAmountXfTv, String.valueOf(entity.totalAmountXf));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_report_result;
    }
}
