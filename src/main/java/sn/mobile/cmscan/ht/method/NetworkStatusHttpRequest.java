package sn.mobile.cmscan.ht.method;

import org.json.JSONArray;
import org.json.JSONException;

import sn.mobile.cmscan.ht.http.WebHttpRequest;

/**
 * Network status request. It uses getProbeRequest rather than getRequest.
 */
public class NetworkStatusHttpRequest extends WebHttpRequest {
    /** 請求路徑 */
    private static final String BASE_URL = "LoginService.svc/";
    /**
     * network status
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray getNetworkStatus(String url, String methodName)
            throws JSONException, Exception {
        // BASE_URL here is only "LoginService.svc/", so url supplies everything before it.
        // Example: url + "LoginService.svc/" + methodName.
        String requestURL = url + BASE_URL + methodName;
        String str = getProbeRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

}
