/*
 * Posts an exception JSON string to the SystemExceptionIns service on the host in
 * AppApplication.IP. Each call starts a new background thread, so the caller never waits on the
 * network. Exceptions from the request stay on that thread, where they are only printed and
 * logged. The callback argument is not invoked in the shown code.
 */
package sn.mobile.cmscan.ht.log;

import android.util.Log;

import sn.mobile.cmscan.ht.http.WebHttpRequest;
import sn.mobile.cmscan.ht.util.AppApplication;

public class UploadAction {
    private final String TAG = UploadAction.class.getName();

    public void postException(final String jsonString, final Callback callback) {
        // The address is built on every call, so a change to AppApplication.IP takes effect on the
        // next post.
        final String webAddress = AppApplication.IP + "MobileHT/Services/EmployeeService.svc/SystemExceptionIns";
        Thread thread = new Thread() {
            @Override
            public void run() {
                WebHttpRequest request = new WebHttpRequest();
                try {
                    // Runs off the main thread, where Android forbids network access.
                    request.postRequest(webAddress, jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "---------exception");
                }
            }
        };
        thread.start();
    }
}
