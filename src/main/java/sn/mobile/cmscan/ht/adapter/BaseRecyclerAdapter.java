/*
 * Base for RecyclerView adapters: each row inflates the subclass's getLayoutId into a
 * BaseViewHold, binding goes to bindData with the row position, and the row count is the size of
 * mList, which subclasses fill.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over mList: subclasses give the row layout and bind a row by position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHold> {

    protected Context mContext;
    /**
     * Starts empty, so getItemCount returns zero before any data is added.
     */
    protected List<T> mList = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Callback shape for a tap and a long press on a row, passing the row view and its position.
     */
    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    @Override
    public BaseViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row take the parent's layout
        // params, and RecyclerView attaches the row itself.
        return new BaseViewHold(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHold holder, int position) {
        bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    protected abstract void bindData(BaseViewHold holder, int position);

    protected abstract int getLayoutId();
}
