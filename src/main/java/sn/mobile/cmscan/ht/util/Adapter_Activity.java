package sn.mobile.cmscan.ht.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens. The screens use only the Activity API through it; it keeps them in
 * AppManager so that leaving the app closes them all.
 */
public class Adapter_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
