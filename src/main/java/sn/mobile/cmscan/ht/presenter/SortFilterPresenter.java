/*
 * Builds department entries for a picker from the DeptInfo table, filters them by name or pinyin
 * text, and sorts them with PinyinComparator. showTextListView shows a given list in a PopupWindow
 * dropped under an EditText. The popup and its ListView are kept in fields. Each showTextListView
 * call recreates both and hands the popup, the EditText and a copy of the list to EditTextAdapter.
 */
package sn.mobile.cmscan.ht.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sn.mobile.cmscan.ht.adapter.EditTextAdapter;
import sn.mobile.cmscan.ht.entity.DeptInfo;
import sn.mobile.cmscan.ht.entity.SortModel;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.pinyin.PinyinComparator;

public class SortFilterPresenter {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private ListView mListView;

    public SortFilterPresenter(Context context){
        this.mContext = context;
    }

    /**
     * 部门过滤
     * @param filterStr
     * @return
     */
    public List<SortModel> getSortModelList(String filterStr,List<SortModel> sortModelList){
        // A model is kept when CommonUtil.containsAll matches filterStr against either its name or
        // its pinyin. The input list is left as it was, and the result is sorted again.
        List<SortModel> filterList = new ArrayList<>();
        for (SortModel model : sortModelList){
            if (CommonUtil.containsAll(model.name,filterStr) || CommonUtil.containsAll(model.pinYin,filterStr)){
                filterList.add(model);
            }
        }
        Collections.sort(filterList,new PinyinComparator());
        return filterList;
    }

    /**
     * 显示部门列表
     * @param editText
     * @param sortModels
     */
    public void showTextListView(EditText editText,List<SortModel> sortModels){
        // setPopupWindow replaces any popup that is showing, and it runs before the adapter is
        // attached, so mListView is the list inside the current popup.
        setPopupWindow(editText);
        List<SortModel> list = new ArrayList<>();
        // The models are copied into a new list for the adapter. A null argument gives an empty
        // popup.
        if (sortModels != null) list.addAll(sortModels);
        EditTextAdapter editTextAdapter = new EditTextAdapter(mContext,list,editText,mPopupWindow);
        mListView.setAdapter(editTextAdapter);
    }

    /**
     * 获取部门列表
     * @return
     */
    public List<SortModel> getSortModelListOfDepartment(){
        DeptInfoAccess deptInfoAccess = new DeptInfoAccess(mContext);
        List<DeptInfo> departments = deptInfoAccess.queryAll();
        List<SortModel> sortModels = new ArrayList<>();
        for (DeptInfo department : departments) {
            SortModel sortModel = new SortModel();
            sortModel.name = department.DeptName;
            sortModel.pinYin = department.DeptQryChar;
            // The section letter is the first character of DeptQryChar, upper-cased. "bjb" gives
            // "B", while "1ab" fails the A–Z match below and becomes "#". A null or empty
            // DeptQryChar makes this line throw.
            sortModel.sortLetters = (department.DeptQryChar.substring(0, 1)).toUpperCase();
            if (!sortModel.sortLetters.matches("[A-Z]")) {
                sortModel.sortLetters = "#";
            }
            sortModels.add(sortModel);
        }
        // Sorted once here, so callers of getSortModelList pass in a list that is already ordered.
        Collections.sort(sortModels, new PinyinComparator());
        return sortModels;
    }

    //显示ListView弹窗
    private void setPopupWindow(EditText editText) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = new PopupWindow(mContext);
        mListView = new ListView(mContext);
        // The width copies the EditText's current width, which is 0 if the EditText has not been
        // laid out yet. The height is a fixed 400 pixels.
        mPopupWindow.setWidth(editText.getWidth());
        mPopupWindow.setHeight(400);
        mPopupWindow.setContentView(mListView);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.showAsDropDown(editText,0,0);
        mListView.setDividerHeight(2);

        mListView.setBackgroundColor(Color.WHITE);
        mListView.setVerticalScrollBarEnabled(false);

    }
}
