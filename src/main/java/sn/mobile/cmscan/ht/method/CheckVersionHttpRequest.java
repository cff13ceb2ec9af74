package sn.mobile.cmscan.ht.method;

import org.json.JSONArray;
import org.json.JSONException;

import sn.mobile.cmscan.ht.http.WebHttpRequest;

/**
 * Client for the version service. It uses the same url + BASE_URL + methodName scheme as the other
 * request classes.
 */
public class CheckVersionHttpRequest extends WebHttpRequest {
    /** 請求路徑 */
    private static final String BASE_URL = "/Services/VersionService.svc/";
    /**
     * 版本更新
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray checkVersionRequest(String url, String methodName)
            throws JSONException, Exception {
        // Example: a methodName of "M?a=1" gives url + "/Services/VersionService.svc/M?a=1". A GET
        // has no body, so every parameter must be inside methodName.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * set fms user
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameters Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray setUserEmpRegRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        String requestURL = url + BASE_URL + methodName;
        // objectName is sent as the POST body. The reply must still parse as a JSON array, or
        // JSONException is thrown.
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
}
