/*
 * Hosts the order search as two tabs, the criteria screen OrderHdrEditQueryActivity and the
 * results screen OrderHdrEditListActivity, each started from its own intent. The host is kept in a
 * static field so setTab can switch tabs from elsewhere while this activity exists. The activity
 * finishes itself whenever it stops and clears the static field when destroyed.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

public class OrderHdrEditTabActivity extends TabActivity {
    public static final String TAG = "OrderHdrEditTabActivity";
    /**
     * Set in initTabHost and cleared in onDestroy; null whenever no instance is alive.
     */
    public static TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_hdr_edit_tab);
        initTabHost();
    }

    /**
     * Does nothing while no tab host is set.
     */
    public static void setTab(int index) {
        if (tabHost != null) {
            tabHost.setCurrentTab(index);
        }
    }

    /**
     * 初始化tab
     */
    private void initTabHost() {
        tabHost = getTabHost();
        // 查询条件 intent
        Intent condIntent = new Intent(this, OrderHdrEditQueryActivity.class);
        TabHost.TabSpec condSpec = tabHost.newTabSpec("tab1")
                .setIndicator(createView("查询条件", Color.GRAY))
                .setContent(condIntent);
        tabHost.addTab(condSpec);

        // 查询结果 intent
        Intent resultintent = new Intent(this, OrderHdrEditListActivity.class);
        TabHost.TabSpec resultSpec = tabHost.newTabSpec("tab2")
                .setIndicator(createView("查询结果", Color.LTGRAY))
                .setContent(resultintent);
        tabHost.addTab(resultSpec);

        // 设置初始化状态
        setTab(0);
    }

    /**
     * 创建带背景色的标签视图
     */
    private TextView createView(String item, int background) {
        // Tab label of centred text at size 20 on a solid background, 50 pixels high; the first
        // tab uses gray and the second light gray.
        TextView textView = new TextView(this);
        textView.setText(item);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(20);
        textView.setPadding(10, 10, 10, 2);
        textView.setBackgroundColor(background);
        textView.setHeight(50);
        return textView;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means that leaving this screen drops it rather than keeping it in the
        // back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The static host is cleared only if it still belongs to this instance, so a newer
        // instance's host is not wiped.
        if (tabHost == getTabHost()) {
            tabHost = null;
        }
        super.onDestroy();
    }
}
