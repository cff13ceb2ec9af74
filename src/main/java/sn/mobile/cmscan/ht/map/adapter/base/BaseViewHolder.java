/*
 * Holder kept in the tag of each MyBaseAdapter row view. Every call finds the view again by id
 * inside that row, and the typed helpers cast the result, so the id must name a TextView or an
 * ImageView.
 */
package sn.mobile.cmscan.ht.map.adapter.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of one MyBaseAdapter row; sets the row's views by id.
 */
public class BaseViewHolder {

    private View mConvertView;

    public BaseViewHolder(View convertView) {
        this.mConvertView = convertView;
    }

    public void setTextView(int viewId, String text) {
        ((TextView) mConvertView.findViewById(viewId)).setText(text);
    }

    public View getView(int viewId) {
        return mConvertView.findViewById(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) mConvertView.findViewById(viewId);
    }
}
