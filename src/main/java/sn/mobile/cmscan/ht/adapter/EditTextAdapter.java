/*
 * Lists SortModel names in a popup. Tapping a row copies that name into the given TextView, clears
 * AppApplication.mIsEnable and dismisses the popup.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.SortModel;
import sn.mobile.cmscan.ht.util.AppApplication;

//个性列表
public class EditTextAdapter extends BaseAdapter {
	private Context mContext;
	private List<SortModel> mList;
	/**
	 * Receives the chosen name; the caller owns it, as it does the popup.
	 */
	private TextView mTextView;
	private PopupWindow mPopupWindow;

	public EditTextAdapter(Context context, List<SortModel> list,
			TextView textView, PopupWindow popupWindow) {
		this.mContext = context;
		this.mList = list;
		mTextView = textView;
		mPopupWindow = popupWindow;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the popup shows no rows.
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolderEditText holder;
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row layout params from the list
			// without adding the row to it.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_listview_edittext, parent, false);
			holder = new ViewHolderEditText();
			holder.mContent = (TextView) convertView
					.findViewById(R.id.item_listview_edittext_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderEditText) convertView.getTag();
		}
		final SortModel sortModel = mList.get(position);

		holder.mContent.setText(sortModel.name);

		final boolean[] isShowContent = new boolean[1];
		// Set on every bind, not only on inflate, so a recycled row selects the model it now shows
		// and not the one it was created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppApplication.mIsEnable = false;
				mTextView.setText(sortModel.name);
				isShowContent[0] = true;
				mPopupWindow.dismiss();
			}
		});

		if (isShowContent[0]) {
			mPopupWindow.dismiss();
		}

		return convertView;
	}

	// 自己维护listView效果
	private class ViewHolderEditText {
		TextView mContent;
	}
}
