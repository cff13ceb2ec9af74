package sn.mobile.cmscan.ht.method;

import org.json.JSONArray;
import org.json.JSONException;

import sn.mobile.cmscan.ht.http.WebHttpRequest;
import sn.mobile.cmscan.ht.util.AppApplication;

/**
 * Client for the order header service. Lookups are GET with parameters in methodName. Edits,
 * deletes and confirmations are POST with objectName as the body.
 */
public class OrderHdrHttpRequest extends WebHttpRequest {
	/** 請求路徑 */
	private static final String BASE_URL = "/Services/OrderHdrService.svc/";

    /**
     * 獲取訂單編號
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray orderNoSearchRequest(String url, String methodName)
            throws JSONException, Exception {
        // Example: a methodName of "M?no=5" gives url + "/Services/OrderHdrService.svc/M?no=5".
        // Values are not encoded here.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        // A reply that is not a JSON array throws JSONException.
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

    public JSONArray getInputOrderHdrRequest(String url, String methodName)
            throws JSONException, Exception {
        // Same GET-and-parse steps as orderNoSearchRequest. Only methodName differs.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

	public JSONArray getCustomerRequest(String url, String methodName)
			throws JSONException, Exception {
		// GET. Customer filters must already be in methodName.
		String requestURL = url + BASE_URL + methodName;
		String str = getRequest(requestURL);
		JSONArray jsonArray = new JSONArray(str);
		return jsonArray;
	}

    /**
     * 訂單查詢
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray orderNoSearchByOrderNoRequest(String url, String methodName)
            throws JSONException, Exception {
        // Same base path as orderNoSearchRequest. The order number has to be part of methodName.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

    /**
     * 獲取貨主訂單資料
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray queryOrderHdrListRequest(String url, String methodName)
            throws JSONException, Exception {
        // GET. The list comes back as a JSON array, one element per entry the service returns.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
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
    public JSONArray orderHdrEditRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // POST. objectName is sent unchanged as the body.
        String requestURL = url + BASE_URL + methodName;
        String str = postRequest(requestURL, objectName);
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
    public JSONArray orderHdrDelRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // Delete goes out as POST. The key to remove travels in objectName.
        String requestURL = url + BASE_URL + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

    /**
     * 獲取部門名稱
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray deptNameRequest(String url, String methodName)
            throws JSONException, Exception {
        // GET. VoyageHttpRequest has a POST deptNameRequest on a different service.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 查詢貨主編號
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray getCustRequest(String url, String methodName)
            throws JSONException, Exception {
        String requestURL = url + BASE_URL + methodName;
        // GET. Query values ride in methodName.
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 檢查合約編輯
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray validateContractNoRequest(String url, String methodName)
            throws JSONException, Exception {
        // The validation result also comes back as a JSON array. A non-array reply throws.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * Yuwin 資料編輯
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameters Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray orderHdrYuwinEditRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // POST. objectName is the body, and the reply is parsed as a JSON array.
        String requestURL = url + BASE_URL + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 獲取Yuwin 訂單資料
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray getYuwinOrderHdrRequest(String url, String methodName)
            throws JSONException, Exception {
        // GET. Parameters must be appended to methodName.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 獲取訂單列印資料
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray getOrderLblPrintRequest(String url, String methodName)
            throws JSONException, Exception {
        // GET. Print data is returned as a JSON array like every other call here.
        String requestURL = url + BASE_URL + methodName;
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
    public JSONArray getOrderHdrWebRequest(String url, String methodName)
            throws JSONException, Exception {
        // Same GET pattern. Only methodName selects this call on the order header service.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 確認訂單
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray confirmOrderRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // objectName is posted as the request body, even though the Javadoc lists no such
        // parameter.
        String requestURL = url + BASE_URL + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
	/**
	 * Yuwin 資料編輯
	 * @param methodName  Service Name
	 * @param Param  Parameters Name
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONArray orderHdrEditsRequest(String methodName, String Param)
			throws JSONException, Exception {
		String requestURL = AppApplication.getUrl() + BASE_URL + methodName;
		String str = postRequest(requestURL, Param);
		JSONArray jsonArray = null;

		jsonArray = new JSONArray(str);

		return jsonArray;
	}

    public JSONArray getOrderNoReport(String url, String methodName)
            throws JSONException, Exception {
        // GET. Report parameters go in methodName, and the reply must be a JSON array.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

    public JSONArray getYuwinOrderRequest(String url, String methodName)
            throws JSONException, Exception {
        // Same GET pattern as getYuwinOrderHdrRequest. Only methodName differs.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
}
