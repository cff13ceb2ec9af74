/*
 * Row holder for BaseRecyclerAdapter that finds each view again by id in the row on every call and
 * casts it, so the id must name a TextView or an ImageView as used.
 */
package sn.mobile.cmscan.ht.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of BaseRecyclerAdapter; sets the row's views by id.
 */
public class BaseViewHold extends RecyclerView.ViewHolder {

    public BaseViewHold(View itemView) {
        super(itemView);
    }

    public void setText(int viewId, String text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) itemView.findViewById(viewId)).setImageResource(resId);
    }
}
