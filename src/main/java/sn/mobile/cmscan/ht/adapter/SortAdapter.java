/*
 * Shows names grouped by first letter: for each row, setConvert asks getPositionForSection where
 * the row's letter first occurs and shows the letter header only when that position holds this
 * very row.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.SortModel;
import sn.mobile.cmscan.ht.map.adapter.base.BaseViewHolder;
import sn.mobile.cmscan.ht.map.adapter.base.MyBaseAdapter;

/**
 * Letter-sorted names. The first row of each letter shows that letter above the name.
 */
public class SortAdapter extends MyBaseAdapter<SortModel> {

    public SortAdapter(Context context, List<SortModel> list) {
        super(context, R.layout.item_listview_sort, list);
    }

    @Override
    public void setConvert(BaseViewHolder holder, SortModel sortModel) {
        // Compared by reference: for Alice, Amy, Bob, the letter A first occurs at 0, which holds
        // Alice, so Amy gets no header. Each bind scans the list from the start, and sortLetters
        // must have at least one character.
        boolean first = getItem(getPositionForSection(sortModel.sortLetters.charAt(0))) == sortModel;
        holder.getView(R.id.item_listview_sort_titleTv).setVisibility(first ? View.VISIBLE : View.GONE);
        holder.setTextView(R.id.item_listview_sort_titleTv, sortModel.sortLetters);
        holder.setTextView(R.id.item_listview_sort_contentTv, sortModel.name);
    }

    /**
     * 字母第一次出现的位置，没有该字母时返回-1
     */
    public int getPositionForSection(int section) {
        // The scan stops at the first match, so the result is the lowest index holding that
        // letter.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).sortLetters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
