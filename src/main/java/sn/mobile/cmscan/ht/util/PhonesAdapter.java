/*
 * ArrayAdapter whose filter keeps every item, so an auto-complete view shows its whole list
 * whatever is typed.
 */
package sn.mobile.cmscan.ht.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.Arrays;

/**
 * 下拉提示的适配器。条目已由查询按输入筛好（如 "北京-BJ-…"），所以过滤时全部保留
 */
public class PhonesAdapter<T> extends ArrayAdapter<T> {

	private final T[] mItems;

	public PhonesAdapter(Context context, int resource, T[] objects) {
		super(context, resource, Arrays.asList(objects));
		mItems = objects;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// Returns the constructor's array as is. The adapter's list is never changed, and
				// publishResults only redraws.
				results.values = mItems;
				results.count = mItems.length;
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				notifyDataSetChanged();
			}
		};
	}
}
