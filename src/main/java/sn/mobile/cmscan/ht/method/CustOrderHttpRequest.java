package sn.mobile.cmscan.ht.method;

import org.json.JSONArray;
import org.json.JSONException;

import sn.mobile.cmscan.ht.http.WebHttpRequest;

/**
 * Client for the customer order service. Every method shares BASE_URL_CUST and differs only in GET
 * versus POST and in how the reply is used.
 */
public class CustOrderHttpRequest extends WebHttpRequest {
	/** 請求路徑 */
	private final static String BASE_URL_CUST = "/Services/CustOrderService.svc/";

    /**
     * cust user login
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray custLoginRequest(String url, String methodName)
            throws JSONException, Exception {
        // Example: a methodName of "M?id=7" gives url + "/Services/CustOrderService.svc/M?id=7".
        // Query values are not encoded here, so callers must encode them.
        String requestURL = url + BASE_URL_CUST + methodName;
        String str = getRequest(requestURL);
        // Throws JSONException unless the reply text is a JSON array.
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 新增用戶
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameters Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray custRegisterRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // POST. objectName is the request body and is passed through unchanged.
        String requestURL = url + BASE_URL_CUST + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 編輯用戶
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameters Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray custUserUpdRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // The URL is built the same way as in custRegisterRequest, so only methodName selects the
        // update.
        String requestURL = url + BASE_URL_CUST + methodName;
        String str = postRequest(requestURL, objectName);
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
    public JSONArray createWebOrderInsRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // POST. The data to upload travels in objectName, not in the URL.
        String requestURL = url + BASE_URL_CUST + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 資料編輯
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameters Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray createWebOrderUpdRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        String requestURL = url + BASE_URL_CUST + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 獲取訂單資料
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameters Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray postOrderHdrListRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // This is a fetch but goes out as POST, so its filter travels in objectName rather than in
        // methodName.
        String requestURL = url + BASE_URL_CUST + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 獲取貨主編號
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray getCreateWebOrderListRequest(String url, String methodName)
            throws JSONException, Exception {
        // GET. Any filter has to be appended to methodName, because there is no body.
        String requestURL = url + BASE_URL_CUST + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 獲取訂單編號
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray getCreateWebOrderRequest(String url, String methodName)
            throws JSONException, Exception {
        // GET. The result is parsed as a JSON array just like the list calls.
        String requestURL = url + BASE_URL_CUST + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 查詢用戶
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray queryCreateWebOrderListRequest(String url, String methodName)
            throws JSONException, Exception {
        // GET. Query values come from methodName only.
        String requestURL = url + BASE_URL_CUST + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 刪除訂單
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameters Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray formCustOrderRemoveRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // Same method name as TabletPcHttpRequest.formCustOrderRemoveRequest, but under
        // CustOrderService, so the two reach different services.
        String requestURL = url + BASE_URL_CUST + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

}
