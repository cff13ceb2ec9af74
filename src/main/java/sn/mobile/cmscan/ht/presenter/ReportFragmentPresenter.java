/*
 * Builds the report menu for ReportFragment from a list of permission codes and opens
 * ReportResultActivity for the chosen entry. showMenu turns each of six known codes into a Menu
 * with a display name and a drawable, then passes the whole list to the fragment. startActivity
 * forwards the chosen code as the "menu_tag" extra. These are the same six codes that
 * ReportResultPresenter and ReportOrderListPresenter switch on to pick endpoints and titles.
 */
package sn.mobile.cmscan.ht.presenter;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.activity.ReportResultActivity;
import sn.mobile.cmscan.ht.entity.Menu;
import sn.mobile.cmscan.ht.fragment.ReportFragment;

public class ReportFragmentPresenter{

    /**
     * The fragment both supplies the Context for launching activities and receives the built menu.
     */
    private ReportFragment mReportFragment;

    /**
     * fragment界面的menu
     */
    private List<Menu> mMenu;

    public ReportFragmentPresenter(ReportFragment reportFragment){
        this.mReportFragment = reportFragment;
    }

    /**
     * 获取用户限制
     */
    public void getUserLimit(){
        // The six permission codes that showMenu recognises, listed in the order the menu would
        // show them.
        List<String> limits = new ArrayList<>();
        limits.add("report_receive");
        limits.add("report_delivery");
        limits.add("report_arrival");
        limits.add("report_un_delivery");
        limits.add("report_stock");
        limits.add("report_transport");
    }


    /**
     * 显示menu
     * @param limits
     */
    public void showMenu(List<String> limits){
        // A fresh list is built on every call, so calling this again replaces the menu instead of
        // appending to it.
        mMenu = new ArrayList<>();
        //遍历用户权限  判断权限所对应的activity
        for (int i= 0;i<limits.size();i++) {
            // A Menu is created for every entry but is added to the list only inside a matching
            // case.
            Menu menu = new Menu();
            switch (limits.get(i)) {
                case "report_receive"://收货
                    menu.menuCode = "report_receive";
                    menu.menuName = "收货统计";
                    menu.img = R.drawable.report_receive;
                    mMenu.add(menu);
                    break;
                case "report_delivery"://已提
                    menu.menuCode = "report_delivery";
                    menu.menuName = "已提统计";
                    menu.img = R.drawable.report_delivery;
                    mMenu.add(menu);
                    break;
                case "report_arrival"://到货
                    menu.menuCode = "report_arrival";
                    menu.menuName = "到货统计";
                    menu.img = R.drawable.report_arrival;
                    mMenu.add(menu);
                    break;
                case "report_un_delivery"://未提
                    menu.menuCode = "report_un_delivery";
                    menu.menuName = "未提统计";
                    menu.img = R.drawable.report_un_delivery;
                    mMenu.add(menu);
                    break;
                case "report_stock"://库存
                    menu.menuCode = "report_stock";
                    menu.menuName = "库存统计";
                    menu.img = R.drawable.report_stock;
                    mMenu.add(menu);
                    break;
                case "report_transport"://在途
                    menu.menuCode = "report_transport";
                    menu.menuName = "在途统计";
                    menu.img = R.drawable.report_transport;
                    mMenu.add(menu);
                    break;
            }
        }
        // The fragment receives the list even when no code matched and it is empty.
        mReportFragment.showMenu(mMenu);
    }

    /**
     * 通过menu的code值判断所对应的activity
     * @param menuCode
     */
    public void startActivity(String menuCode){
        Intent intent = new Intent();
        // All six cases set the same target class and the same extra. A null menuCode makes the
        // String switch throw a NullPointerException.
        switch (menuCode){
            case "report_receive"://收货
                intent.setClass(mReportFragment.getContext(), ReportResultActivity.class);
                intent.putExtra("menu_tag",menuCode);
                break;
            case "report_delivery"://已提
                intent.setClass(mReportFragment.getContext(), ReportResultActivity.class);
                intent.putExtra("menu_tag",menuCode);
                break;
            case "report_arrival"://到货
                intent.setClass(mReportFragment.getContext(), ReportResultActivity.class);
                intent.putExtra("menu_tag",menuCode);
                break;
            case "report_un_delivery"://未提
                intent.setClass(mReportFragment.getContext(), ReportResultActivity.class);
                intent.putExtra("menu_tag",menuCode);
                break;
            case "report_stock"://库存
                intent.setClass(mReportFragment.getContext(), ReportResultActivity.class);
                intent.putExtra("menu_tag",menuCode);
                break;
            case "report_transport"://在途
                intent.setClass(mReportFragment.getContext(), ReportResultActivity.class);
                intent.putExtra("menu_tag",menuCode);
                break;
        }
        // The activity is launched from the fragment's context with whatever the switch put into
        // the intent.
        mReportFragment.getContext().startActivity(intent);
    }


}
