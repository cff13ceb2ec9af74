/*
 * Subclasses implement only onItemClick, because long clicks default to doing nothing here.
 */
package sn.mobile.cmscan.ht.adapter;

import android.view.View;

public abstract class MyRecycleItemClickListener implements BaseRecyclerAdapter.OnRecyclerItemClickListener {



    @Override
    public abstract void onItemClick(View view, int position);

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
