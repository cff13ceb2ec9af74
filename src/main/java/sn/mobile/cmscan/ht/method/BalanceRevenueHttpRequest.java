package sn.mobile.cmscan.ht.method;

import org.json.JSONArray;
import org.json.JSONException;

import sn.mobile.cmscan.ht.http.WebHttpRequest;

/**
 * Client for the balance revenue service. Each call builds url + BASE_URL + methodName and expects
 * the reply to be a JSON array.
 */
public class BalanceRevenueHttpRequest extends WebHttpRequest {
	/** 請求路徑 */
	private static final String BASE_URL = "/Services/BalanceRevenueService.svc/";

    /**
     * 查詢帳面資料上傳
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray getGetNotPaidOrderRequest(String url, String methodName)
            throws JSONException, Exception {
        // This is plain concatenation. If url ends in "/", the path gets a double slash.
        // methodName is not escaped here.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        // A reply that is not a JSON array, such as a JSON object, throws JSONException to the
        // caller.
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 資料上傳
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameters Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray orderPaidEditRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // objectName is passed to postRequest unchanged as the body. No JSON is built here.
        String requestURL = url + BASE_URL + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
}
