/*
 * Shows a grid of report menu entries and opens the report screen for the tapped one. initDate
 * turns a fixed list of menu codes into Menu items with a label and icon, hands them to
 * ReportMentAdapter and wires the grid's click listener. openActivity then starts
 * ReportResultActivity with the tapped item's code as the "menu_tag" extra. mMenu is shared
 * between building the grid and handling clicks, so a click position is looked up in the same list
 * the adapter was given.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.adapter.ReportMentAdapter;
import sn.mobile.cmscan.ht.entity.Menu;

public class ReportActivity extends FragmentActivity {

    private GridView mGridView;
    /**
     * Menu items in grid order, filled once in initDate and read by the click listener to map a
     * tapped position back to its menu code.
     */
    private ArrayList<Menu> mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_report);
        initDate();
    }

    private void initDate() {
         // Only codes listed here become grid items, and their order here sets the grid order; the
         // switch below also handles report_un_delivery, report_stock and report_transport, but
         // those appear only if they are added to this list.
         List<String> menuList = new ArrayList<String>();
        menuList.add("report_receive");
        menuList.add("report_arrival");
        menuList.add("report_delivery");

        mMenu = new ArrayList<Menu>();

        for (int i = 0; i < menuList.size(); i++) {
            Menu menu = new Menu();
            // A code with no matching case adds nothing, so mMenu can end up shorter than
            // menuList.
            switch (menuList.get(i)) {
                case "report_receive":
                    menu.menuCode = "report_receive";
                    menu.menuName = "收货统计";
                    menu.img = R.drawable.report_receive;
                    mMenu.add(menu);
                    break;
                case "report_arrival":
                    menu.menuCode = "report_arrival";
                    menu.menuName = "到货统计";
                    menu.img = R.drawable.report_arrival;
                    mMenu.add(menu);
                    break;
                case "report_delivery":
                    menu.menuCode = "report_delivery";
                    menu.menuName = "已提统计";
                    menu.img = R.drawable.report_delivery;
                    mMenu.add(menu);
                    break;
                case "report_un_delivery":
                    menu.menuCode = "report_un_delivery";
                    menu.menuName = "未提统计";
                    menu.img = R.drawable.report_un_delivery;
                    mMenu.add(menu);
                    break;
                case "report_stock":
                    menu.menuCode = "report_stock";
                    menu.menuName = "库存统计";
                    menu.img = R.drawable.report_stock;
                    mMenu.add(menu);
                    break;
                case "report_transport":
                    menu.menuCode = "report_transport";
                    menu.menuName = "在途统计";
                    menu.img = R.drawable.report_transport;
                    mMenu.add(menu);
                    break;
            }
        }
        mGridView = (GridView) findViewById(R.id.report_menu_gridView);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // A transparent selector hides the grid's default pressed and selected highlight.
        mGridView.setSelector(colorDrawable);
        //报表的适配器
        ReportMentAdapter mentAdapter = new ReportMentAdapter(mMenu, ReportActivity.this);
        mGridView.setAdapter(mentAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mMenu directly, which holds as long as the adapter shows
                // mMenu in list order.
                openActivity(mMenu.get(position).menuCode);
            }
        });
    }

    /**
     * Every known tag leads to ReportResultActivity with the tag itself under "menu_tag", which
     * ReportResultActivity reads in onCreate to decide which report it shows.
     */
    public void openActivity(String tag) {
        Intent intent = new Intent();
        switch (tag) {
            case "report_receive":
                intent.setClass(this, ReportResultActivity.class);
                intent.putExtra("menu_tag", tag);
                break;
            case "report_arrival":
                intent.setClass(this, ReportResultActivity.class);
                intent.putExtra("menu_tag", tag);
                break;
            case "report_delivery":
                intent.setClass(this, ReportResultActivity.class);
                intent.putExtra("menu_tag", tag);
                break;
            case "report_un_delivery":
                intent.setClass(this, ReportResultActivity.class);
                intent.putExtra("menu_tag", tag);
                break;
            case "report_stock":
                intent.setClass(this, ReportResultActivity.class);
                intent.putExtra("menu_tag", tag);
                break;
            case "report_transport":
                intent.setClass(this, ReportResultActivity.class);
                intent.putExtra("menu_tag", tag);
                break;
        }
        startActivity(intent);
    }
}
