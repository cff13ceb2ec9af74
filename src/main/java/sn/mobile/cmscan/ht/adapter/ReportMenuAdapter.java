/*
 * Binds report menu entries to the shared item_menu layout of a recycler list, choosing each row's
 * icon and Chinese title from the entry's menuCode. The data list and the holder helpers come from
 * BaseRecyclerAdapter, so this class only supplies the per-row binding and the layout id. The six
 * public constants are the values callers put in Menu.menuCode to pick a report type.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.Menu;

public class ReportMenuAdapter extends BaseRecyclerAdapter<Menu> {

    public static final String REPORT_RECEIVE = "report_receive";          //收货
    public static final String REPORT_ARRIVAL = "report_arrival";       //到货
    public static final String REPORT_STOCK = "report_stock";          //库存
    public static final String REPORT_DELIVERY = "report_delivery";     //已提
    public static final String REPORT_TRANSPORT = "report_transport";      //在途
    public static final String REPORT_UN_DELIVERY = "report_un_delivery";      //未提

    public ReportMenuAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(BaseViewHold holder, int position) {
        // A switch on a String compares with equals, so menuCode must match a constant exactly and
        // must not be null, because a null value throws NullPointerException. A code matching no
        // case leaves the icon and title as they were.
        switch (mList.get(position).menuCode) {
            case REPORT_RECEIVE:            //收货
                holder.setImageResource(R.id.item_menu_menuIv, R.drawable.report_receive);
                // Each title is the matching report name followed by "statistics", for example
                // "receiving statistics" here.
                holder.setText(R.id.item_menu_menuNameTv, "收货统计");
                break;
            case REPORT_ARRIVAL:            //到货
                holder.setImageResource(R.id.item_menu_menuIv, R.drawable.report_arrival);
                holder.setText(R.id.item_menu_menuNameTv, "到货统计");
                break;
            case REPORT_STOCK:              //库存
                holder.setImageResource(R.id.item_menu_menuIv, R.drawable.report_stock);
                holder.setText(R.id.item_menu_menuNameTv, "库存统计");
                break;
            case REPORT_DELIVERY:           //已提
                holder.setImageResource(R.id.item_menu_menuIv, R.drawable.report_delivery);
                holder.setText(R.id.item_menu_menuNameTv, "已提统计");
                break;
            case REPORT_TRANSPORT:          //在途
                holder.setImageResource(R.id.item_menu_menuIv, R.drawable.report_transport);
                holder.setText(R.id.item_menu_menuNameTv, "在途统计");
                break;
            case REPORT_UN_DELIVERY:        //未提
                holder.setImageResource(R.id.item_menu_menuIv, R.drawable.report_un_delivery);
                holder.setText(R.id.item_menu_menuNameTv, "未提统计");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout is used for every row, whichever menu code it carries.
        return R.layout.item_menu;
    }
}
