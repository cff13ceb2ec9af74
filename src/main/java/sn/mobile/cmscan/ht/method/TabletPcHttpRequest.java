package sn.mobile.cmscan.ht.method;

import org.json.JSONArray;
import org.json.JSONException;

import sn.mobile.cmscan.ht.http.WebHttpRequest;

/**
 * Client for the PreToOrder service. Several method names match OrderHdrHttpRequest, but every
 * path here goes under PreToOrderService.
 */
public class TabletPcHttpRequest extends WebHttpRequest {
	/** 請求路徑 */
	private static final String BASE_URL = "/Services/PreToOrderService.svc/";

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
        // Same name as OrderHdrHttpRequest.orderNoSearchRequest, but this one reaches
        // PreToOrderService.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        // A reply that is not a JSON array throws JSONException.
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
        // GET. The order number must be part of methodName.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 新增訂單
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameter Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray tabletPcInsertRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // POST. The new order travels in objectName, passed unchanged.
        String requestURL = url + BASE_URL + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 更新訂單
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameter Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray tabletPcUpdateRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // POST. Built the same way as tabletPcInsertRequest, so methodName alone picks insert or
        // update.
        String requestURL = url + BASE_URL + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 用戶編號
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray getOrderDataRequest(String url, String methodName)
            throws JSONException, Exception {
        // GET. Parameters ride in methodName.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 獲取用戶編號
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray getOrderInfoListRequest(String url, String methodName)
            throws JSONException, Exception {
        // GET. The list is returned as a JSON array.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 查詢貨主/訂單編號
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray getFormOrderInfoListRequest(String url, String methodName)
            throws JSONException, Exception {
        // GET. The query values must already be in methodName.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 組合訂單
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray getFormOrderInfoDataRequest(String url, String methodName)
            throws JSONException, Exception {
        // GET. methodName carries the keys of the orders to combine.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 資料上傳
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameter Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray formOrderToOrderRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // POST. The data to upload is objectName.
        String requestURL = url + BASE_URL + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }
    /**
     * 刪除訂單
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameter Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray formCustOrderRemoveRequest(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // Same method name as CustOrderHttpRequest.formCustOrderRemoveRequest, but under
        // PreToOrderService.
        String requestURL = url + BASE_URL + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

    /**
     * 獲取訂單資料
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray getTabletOrderHdrRequest(String url, String methodName)
            throws JSONException, Exception {
        // GET. Parameters in methodName. Parsed as a JSON array.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

}
