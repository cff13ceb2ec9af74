package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.SortModel;

/**
 * Letter-sorted names. The first row of each letter shows that letter above the name.
 */
public class SortAdapter extends BaseAdapter {

    private Context mContext;
    private List<SortModel> mList;

    public SortAdapter(Context context, List<SortModel> list) {
        this.mContext = context;
        this.mList = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_sort, parent, false);
            viewHold = new ViewHold();
            viewHold.mTitleTv = (TextView) convertView.findViewById(R.id.item_listview_sort_titleTv);
            viewHold.mContentTv = (TextView) convertView.findViewById(R.id.item_listview_sort_contentTv);
            convertView.setTag(viewHold);
        } else
            viewHold = (ViewHold) convertView.getTag();
        SortModel sortModel = mList.get(position);
        if (position == getPositionForSection(sortModel.sortLetters.charAt(0))) {
            viewHold.mTitleTv.setVisibility(View.VISIBLE);
            viewHold.mTitleTv.setText(sortModel.sortLetters);
        } else {
            viewHold.mTitleTv.setVisibility(View.GONE);
        }
        viewHold.mContentTv.setText(sortModel.name);
        return convertView;
    }

    /**
     * 字母第一次出现的位置，没有该字母时返回-1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (mList.get(i).sortLetters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    private class ViewHold {
        TextView mTitleTv;
        TextView mContentTv;
    }
}
