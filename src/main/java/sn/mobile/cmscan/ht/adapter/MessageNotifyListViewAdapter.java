/*
 * Lists message notifications with their content, send time and a read-status label whose text and
 * color come from the IsRead flag. Callers replace the whole list through refuseDate, which
 * redraws the rows.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.MessageList;

//消息通知列表Adapter
public class MessageNotifyListViewAdapter extends BaseAdapter {
	private List<MessageList> mDate;
	private Context mContext;

	public MessageNotifyListViewAdapter(List<MessageList> date, Context context) {
		this.mDate = date;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mDate == null ? 0 : mDate.size();
	}

	@Override
	public Object getItem(int position) {
		return mDate == null ? null : mDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.message_list_item,
					null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// mDate is not null here: getCount returns 0 for null, so the list never asks for a row in
		// that case.
		MessageList data = mDate.get(position);
		mHolder.title.setText(data.MsgContext);
		mHolder.time.setText(data.SendTime);
		// Only the exact string "0" counts as unread. Any other value, such as "1", shows as read
		// in gray.
		if (data.IsRead.equals("0")) {
			mHolder.staus.setText("未读");
			mHolder.staus.setTextColor(mContext.getResources().getColor(
					R.color.item_staus_red));
		} else {
			mHolder.staus.setText("已读");
			mHolder.staus.setTextColor(mContext.getResources().getColor(
					R.color.item_staus_gray));
		}

		return convertView;
	}

	// 刷新数据
	public void refuseDate(List<MessageList> mData) {
		// The given list is used as is; notifyDataSetChanged makes the list call getCount and
		// getView again.
		this.mDate = mData;
		this.notifyDataSetChanged();
	}

	private class ViewHolder {

		private TextView title;
		private TextView time;
		private TextView staus;

		public ViewHolder(View view) {
			initHolderView(view);
		}

		/**
		 * Looks up the three label views once per inflated row, so recycled rows skip
		 * findViewById.
		 */
		private void initHolderView(View view) {
			this.title = (TextView) view.findViewById(R.id.item_tet_title);
			this.time = (TextView) view.findViewById(R.id.item_tet_time);
			this.staus = (TextView) view.findViewById(R.id.item_tet_staus);
		}

	}
}
