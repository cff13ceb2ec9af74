package sn.mobile.cmscan.ht.method;

import org.json.JSONArray;
import org.json.JSONException;

import sn.mobile.cmscan.ht.http.WebHttpRequest;

/**
 * Client for the voyage sign service. Sign calls are POST. The lookup is GET.
 */
public class VoyageSignHttpRequest extends WebHttpRequest {
    /** 請求路徑 */
    private static final String BASE_URL = "/Services/VoyageSignService.svc/";
    /**
     * 資料表頭上傳
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameters Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray voyageHdrSignRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // POST. objectName is sent unchanged, and the reply must be a JSON array.
        String requestURL = url + BASE_URL + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 單筆簽收
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameters Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray voyageSignOneOrderNoRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // Single-order sign. The order data travels in objectName.
        String requestURL = url + BASE_URL + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

    /**
     * FJK 單筆簽收
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameters Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray voyageFJKSignOneOrderNoRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // Same URL scheme as voyageSignOneOrderNoRequest. Only methodName selects this variant.
        String requestURL = url + BASE_URL + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

    /**
     * 航次獲取
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray VoyageHdrRequest(String url, String methodName)
            throws JSONException, Exception {
        // GET, unlike the sign calls, so parameters must be in methodName. A non-array reply
        // throws JSONException.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

}
