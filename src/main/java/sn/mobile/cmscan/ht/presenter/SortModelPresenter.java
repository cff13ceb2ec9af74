/*
 * Connects SortModelActivity to a SortFilterPresenter built on the activity's context and sends
 * the resulting department list to showListView. Each call, whether for the full list or a
 * filtered one, reads the departments from the database again through
 * getSortModelListOfDepartment.
 */
package sn.mobile.cmscan.ht.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import sn.mobile.cmscan.ht.activity.SortModelActivity;
import sn.mobile.cmscan.ht.entity.SortModel;

/**
 * Presenter for the department picker. It loads all departments from the database or filters
 * them.
 */
public class SortModelPresenter {
    private final String TAG = SortModelPresenter.class.getName();
    private SortModelActivity mActivity;
    private Context mContext;

    private SortFilterPresenter mSortFilterPresenter;

    public SortModelPresenter(SortModelActivity activity) {
        this.mActivity = activity;
        this.mContext = mActivity.getContext();
        this.mSortFilterPresenter = new SortFilterPresenter(mContext);
    }

    //获取全部部门列表
    public void getSortAllList() {
        List<SortModel> list = mSortFilterPresenter.getSortModelListOfDepartment();
        mActivity.showListView(list);
    }
    //过滤查询
    public void getSortFilterList(){
        // The filter text is upper-cased before matching, and getFilterString must not return
        // null. An empty filter falls back to the full list.
        String sortString = mActivity.getFilterString().toUpperCase();
        if (TextUtils.isEmpty(sortString)) {
            getSortAllList();
            return;
        }
        // The full department list is rebuilt on every filter call and then narrowed and re-sorted
        // by getSortModelList.
        List<SortModel> filterDateList = mSortFilterPresenter.getSortModelList(sortString,mSortFilterPresenter.getSortModelListOfDepartment());
        mActivity.showListView(filterDateList);
    }





}
