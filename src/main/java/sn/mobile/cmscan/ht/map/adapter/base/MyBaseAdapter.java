/*
 * Turns a list into rows of one layout: getView inflates the layout only when no recycled view is
 * given, keeps a BaseViewHolder in the view's tag, and hands the holder and the item at that
 * position to setConvert.
 */
package sn.mobile.cmscan.ht.map.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter with one row layout; subclasses bind each item in setConvert. The list is shared
 * with the caller, who changes it and calls notifyDataSetChanged.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    private Context mContext;
    private int mLayoutResId;
    private List<T> mList;

    public MyBaseAdapter(Context context, int layoutResId, List<T> list) {
        this.mContext = context;
        this.mLayoutResId = layoutResId;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are not called for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
            // The holder is made once per inflated view and is found again through getTag when the
            // view is recycled.
            holder = new BaseViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (BaseViewHolder) convertView.getTag();
        // setConvert must set every view it uses, since a recycled view still carries the previous
        // item's values.
        setConvert(holder, getItem(position));
        return convertView;
    }

    public abstract void setConvert(BaseViewHolder holder, T item);
}
