package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.Menu;

//报表菜单GridView的Adapter，每格显示菜单图标和名称
public class ReportMentAdapter extends BaseAdapter {

    private List<Menu> mList;
    private Context mContext;

    public ReportMentAdapter(List<Menu> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
            viewHold = new ViewHold();
            viewHold.mMenuIv = (ImageView) convertView.findViewById(R.id.item_menu_menuIv);
            viewHold.mMenuNameTv = (TextView) convertView.findViewById(R.id.item_menu_menuNameTv);
            convertView.setTag(viewHold);
        } else
            viewHold = (ViewHold) convertView.getTag();
        Menu menu = mList.get(position);
        viewHold.mMenuIv.setImageResource(menu.img);
        viewHold.mMenuNameTv.setText(menu.menuName);
        return convertView;
    }

    private class ViewHold {
        ImageView mMenuIv;
        TextView mMenuNameTv;
    }
}
