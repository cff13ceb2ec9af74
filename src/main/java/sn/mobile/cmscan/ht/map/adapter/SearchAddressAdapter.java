/*
 * Binds the keyword-search results that LocationUtil keeps in searchAddresses to popup rows,
 * writing each POI's name and address into the two text views of item_search_address.
 */
package sn.mobile.cmscan.ht.map.adapter;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.map.adapter.base.BaseViewHolder;
import sn.mobile.cmscan.ht.map.adapter.base.MyBaseAdapter;

public class SearchAddressAdapter extends MyBaseAdapter<PoiInfo> {

    public SearchAddressAdapter(Context context, int layoutResId, List<PoiInfo> list) {
        super(context, layoutResId, list);
    }

    /**
     * Fills one row from one PoiInfo; the row layout must contain both text view ids used here.
     */
    @Override
    public void setConvert(BaseViewHolder holder, PoiInfo item) {
        holder.setTextView(R.id.item_address_name_tv, item.name);
        holder.setTextView(R.id.item_address_detail_tv, item.address);
    }

}
