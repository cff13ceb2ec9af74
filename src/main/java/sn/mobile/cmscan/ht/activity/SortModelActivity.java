/*
 * Shows a list of names with a letter side bar and a filter box, and returns the tapped name to
 * the caller. SortModelPresenter is made with this activity and is asked for the full list on
 * every onStart, and for a filtered list on every change to the filter text. The filter text, the
 * current list and the context are exposed through public getters. showListView replaces the list
 * and adapter each time it is called. A tap puts the name in the result extras under SortModel's
 * class name and closes the screen.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.adapter.SortAdapter;
import sn.mobile.cmscan.ht.entity.SortModel;
import sn.mobile.cmscan.ht.presenter.SortModelPresenter;
import sn.mobile.cmscan.ht.view.ClearEditText;
import sn.mobile.cmscan.ht.view.SideBar;

public class SortModelActivity extends Activity implements SideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener {
    private SideBar mSideBar;       // 字母索引
    private ListView mSortLv;       // 展示列表
    private List<SortModel> mSortModelList; // 列表展示模型
    private ClearEditText mClearEditText;   // 过滤编辑
    private String mFilterString;   // 过滤字符串
    private SortAdapter mSortAdapter;   // 列表适配器
    private SortModelPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_model);
        initView();
        initEvent();
        // Created after initEvent, which is fine because the text watcher only calls it once the
        // user types, after onCreate returns.
        mPresenter = new SortModelPresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each return to the foreground, so the full list is reloaded and any filtered
        // view is replaced.
        mPresenter.getSortAllList();
    }

    private void initEvent() {
        mSideBar.setOnTouchingLetterChangedListener(this);
        mSortLv.setOnItemClickListener(this);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored before the presenter call so the filter request can read the new text
                // through getFilterString.
                mFilterString = s.toString();
                mPresenter.getSortFilterList();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        mSideBar = (SideBar) findViewById(R.id.sortModel_sideBar);
        TextView textView = (TextView) findViewById(R.id.sortModel_dialogTv);
        mSideBar.setTextView(textView);
        mSortLv = (ListView) findViewById(R.id.sortModel_sortLv);
        mClearEditText = (ClearEditText) findViewById(R.id.sortModel_clearEdtTxt);
    }

    public void showListView(List<SortModel> sortModelList) {
        // Copies into a new list, so a null input gives an empty list instead of a failure, and
        // the adapter does not share the caller's list.
        mSortModelList = new ArrayList<>();
        if (sortModelList != null) {
            mSortModelList.addAll(sortModelList);
        }
        mSortAdapter = new SortAdapter(this, mSortModelList);
        mSortLv.setAdapter(mSortAdapter);
    }

    public String getFilterString() {
        return mFilterString;
    }

    public List<SortModel> getSortModelList() {
        return mSortModelList;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int position = mSortAdapter.getPositionForSection(s.charAt(0));
        // -1 means no entry for that letter; the list is left where it is rather than jumping.
        if (position != -1) {
            mSortLv.setSelection(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes mSortModelList, the same list the current adapter was built over, so positions
        // match the rows shown.
        String name = mSortModelList.get(position).name;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(SortModel.class.getName(), name);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    public Context getContext() {
        return this;
    }
}
