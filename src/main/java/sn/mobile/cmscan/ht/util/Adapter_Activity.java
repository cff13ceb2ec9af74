package sn.mobile.cmscan.ht.util;

import android.app.Activity;

/**
 * Base of the app's screens. The screens use only the Activity API through it.
 */
public class Adapter_Activity extends Activity {
}
