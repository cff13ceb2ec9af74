/*
 * Fills the report menu grid through MyBaseAdapter, one item_menu cell per Menu.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.Menu;
import sn.mobile.cmscan.ht.map.adapter.base.BaseViewHolder;
import sn.mobile.cmscan.ht.map.adapter.base.MyBaseAdapter;

//报表菜单GridView的Adapter，每格显示菜单图标和名称
public class ReportMentAdapter extends MyBaseAdapter<Menu> {

    public ReportMentAdapter(List<Menu> list, Context context) {
        super(context, R.layout.item_menu, list);
    }

    @Override
    public void setConvert(BaseViewHolder holder, Menu menu) {
        // menu.img is used as a drawable resource id and menuName as the label; both are set on
        // each bind so a recycled cell shows the current item.
        holder.getImageView(R.id.item_menu_menuIv).setImageResource(menu.img);
        holder.setTextView(R.id.item_menu_menuNameTv, menu.menuName);
    }
}
