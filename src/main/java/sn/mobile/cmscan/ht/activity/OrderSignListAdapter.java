package sn.mobile.cmscan.ht.activity;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of signed order numbers; the one just signed is shown in red.
 */
public class OrderSignListAdapter extends OrderLoadingListAdapter {

	public OrderSignListAdapter(Context context,
			ArrayList<HashMap<String, Object>> list, String orderNo) {
		super(context, list, orderNo, R.layout.voyage_fjk_sign_list_item, R.id.sign_fjk_detail_orderNoTv);
	}
}
