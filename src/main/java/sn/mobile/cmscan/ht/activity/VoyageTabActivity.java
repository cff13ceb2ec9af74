package sn.mobile.cmscan.ht.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;


public class VoyageTabActivity extends TabActivity {
	protected static final String TAG = "VoyageTabActivity";
	/**
	 * Static so child tab activities can switch tabs through setTab; only one instance is held at
	 * a time.
	 */
	public static TabHost tabHost;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);           //不要标题
		setContentView(R.layout.voyage_loading);// 制装车层
		initTabHost();
		initTab();

	}
	private void initTab()
	{
		// 通过Intent判断跳转层
		int mIntentType = getIntent().getIntExtra("IsEdit", 0);
		// Any non-zero "IsEdit" extra opens the second tab; a missing extra keeps the first.
		if (mIntentType != 0) {
			this.setTab(1);// 切换到运单装车层
		}

	}
	// 切换装车信息TabHost
	public static void setTab(int p) {
		// Does nothing before initTabHost has run or after the tab screen is destroyed, while
		// tabHost is null. Index 0 is voyage info, 1 is order loading, in the order added.
		if (tabHost != null) {
			tabHost.setCurrentTab(p);
		}
	}

	private void initTabHost() {
		this.tabHost = getTabHost();

		TabHost.TabSpec ts1 = null;
		TabHost.TabSpec ts2 = null;
		/* 车次信息Activity */
		Intent AC_VoyageInfo = new Intent(VoyageTabActivity.this,VoyageInfoActivity.class);
		ts1 = this.tabHost.newTabSpec("tab1").setIndicator(createView("车次信息", Color.GRAY)).setContent(AC_VoyageInfo);
		this.tabHost.addTab(ts1);

		/* 运单装车Activity */
		Intent AC_PackageLoading = new Intent(VoyageTabActivity.this,OrderLoadingActivity.class);
		ts2 = this.tabHost.newTabSpec("tab2").setIndicator(createView("运单装车", Color.LTGRAY)).setContent(AC_PackageLoading);
		this.tabHost.addTab(ts2);

		setTab(0);// 切换到车次信息层
	}

	private TextView createView(String title, int color) {
		TextView tv = new TextView(this);
		tv.setText(title);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setTextSize(30);
		tv.setPadding(10, 5, 10, 5);
		tv.setBackgroundColor(color);
		// Height and padding are in pixels, while setTextSize(30) is in scaled sp.
		tv.setHeight(85);
		return tv;
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		if (tabHost == getTabHost()) {
			tabHost = null;
		}
		super.onDestroy();
	}
}
