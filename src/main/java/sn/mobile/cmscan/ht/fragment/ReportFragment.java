/*
 * Shows a grid of report menu entries. getInstance hands out one shared fragment, created lazily
 * under a class lock. Each time its view is created, the grid is bound, a new presenter is made
 * and asked for the user's limits, and showMenu puts a list of menus into the grid.
 */
package sn.mobile.cmscan.ht.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.adapter.ReportMentAdapter;
import sn.mobile.cmscan.ht.entity.Menu;
import sn.mobile.cmscan.ht.presenter.ReportFragmentPresenter;

public class ReportFragment extends Fragment{

    private static ReportFragment mInstance;
    private String mMenuTag;
    private ReportFragmentPresenter mReportFragmentPresenter;
    private List<Menu> mMenu = new ArrayList<>();
    private GridView mGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);

        initView(view);
        initRecycleView();
        initEvent();

        // A fresh presenter is made on every onCreateView, after the grid is bound. The shared
        // fragment therefore gets a new presenter whenever its view is recreated.
        mReportFragmentPresenter = new ReportFragmentPresenter(this);
        mReportFragmentPresenter.getUserLimit();

        return view;
    }
    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists. The
     * inner check, inside the lock, stops two threads from each creating a fragment.
     */
    public static ReportFragment getInstance(){
        if (mInstance == null) {
            synchronized (ReportFragment.class) {
                if (mInstance == null) {
                    mInstance = new ReportFragment();
                }
            }
        }
        return mInstance;
    }

    private void initEvent() {
    }

    private void initView(View view) {
        mGridView = (GridView) view.findViewById(R.id.report_menu_gridView);
    }

    private void initRecycleView() {
    }

    public void showMenu(List<Menu> menu) {

        // Logs the entry count at error level under the tag TAG. A null menu list throws here,
        // before any adapter is built.
        Log.e("TAG",""+menu.size());
        ReportMentAdapter reportMentAdapter = new ReportMentAdapter(menu, getContext());
        mGridView.setAdapter(reportMentAdapter);
    }

    /**
     * Overrides Fragment.getContext to return the host activity, which is null while the fragment
     * is detached.
     */
    public Context getContext() {

        return getActivity();
    }
}
