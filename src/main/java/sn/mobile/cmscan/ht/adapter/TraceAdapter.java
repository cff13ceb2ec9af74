/*
 * Draws a shipment tracking timeline in a ListView, where each Event becomes a row with its
 * content, its time, a state icon and connector lines above and below. getView inflates
 * item_listview_trace_item only when no recycled row is passed in, and keeps the looked-up views
 * in a Holder tag. The row style is chosen first from the event's IsHead flag and then from
 * whether it is the last entry. So a head row keeps its top line hidden and its red styling even
 * when it is also the last row.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.Event;

public class TraceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Event> traceLists; 
	private Context mContext;



	public TraceAdapter(List<Event> lists,Context context) {
		this.traceLists = lists;
		this.mContext=context;
		// The inflater is built once from the constructor's context and reused for every row.
		inflater =LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return traceLists==null?0:traceLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount this has no null check; getView reaches it only for positions that
		// getCount counted.
		return traceLists.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the parent's layout params without
			// adding the row; the ListView attaches it itself.
			convertView = inflater.inflate(R.layout.item_listview_trace_item,parent, false);

			holder = new Holder();

			holder.mUpLineView = convertView.findViewById(R.id.item_listview_trace_v_up_line);
			holder.mStateImgView = (ImageView) convertView.findViewById(R.id.item_listview_trace_img_state);
			holder.mTraceInfoTV =(TextView) convertView.findViewById(R.id.item_listview_trace_tv_trace_info);
			holder.mTraceTimeTV =(TextView) convertView.findViewById(R.id.item_listview_trace_tv_trace_time);
			holder.mDownLineView = convertView.findViewById(R.id.item_listview_trace_v_down_line);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

	    Event traceInfo =(Event)getItem(position);
		holder.mTraceInfoTV.setText(traceInfo.EventContent);
		holder.mTraceTimeTV.setText(traceInfo.EventTime);

		// Every branch sets all five styling properties because a recycled row carries the
		// previous row's colours, size and visibility. Example with three events, none of them
		// head: rows 0 and 1 take the last branch, and row 2 (size 3 == 2 + 1) hides its down
		// line.
		if (traceLists.get(position).IsHead) {
			//第一条需要特殊处理
			holder.mUpLineView.setVisibility(View.GONE);
			holder.mStateImgView.setImageResource(R.drawable.attention);
			// Head event: no line above, the attention icon, and red text with the content at
			// 18sp.
			holder.mTraceInfoTV.setTextColor(Color.parseColor("#EB4C4C"));
			holder.mTraceInfoTV.setTextSize(18);
			holder.mTraceTimeTV.setTextColor(Color.parseColor("#EB4C4C"));
			holder.mDownLineView.setVisibility(View.VISIBLE);
		}else if(traceLists.size() == position + 1){
			//最后一个
			holder.mUpLineView.setVisibility(View.VISIBLE);
			holder.mStateImgView.setImageResource(R.drawable.complted);
			holder.mTraceInfoTV.setTextColor(Color.parseColor("#ff000000"));
			holder.mTraceInfoTV.setTextSize(16);
			holder.mTraceTimeTV.setTextColor(Color.parseColor("#ff000000"));
			holder.mDownLineView.setVisibility(View.GONE);
		} else {
			holder.mUpLineView.setVisibility(View.VISIBLE);
			holder.mStateImgView.setImageResource(R.drawable.complted);
			holder.mTraceInfoTV.setTextColor(Color.parseColor("#ff000000"));
			holder.mTraceInfoTV.setTextSize(16);
			holder.mTraceTimeTV.setTextColor(Color.parseColor("#ff000000"));
			holder.mDownLineView.setVisibility(View.VISIBLE);	
		}
		return convertView;
	}

    /**
     * View cache stored as the row's tag; its fields are filled once, at inflation.
     */
    private class Holder {
	 View mUpLineView;
	 ImageView mStateImgView;
	 TextView mTraceInfoTV;
	 TextView mTraceTimeTV;
	 View mDownLineView;
	}
}
