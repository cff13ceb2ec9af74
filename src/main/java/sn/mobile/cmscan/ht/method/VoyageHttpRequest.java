package sn.mobile.cmscan.ht.method;

import org.json.JSONArray;

import sn.mobile.cmscan.ht.http.WebHttpRequest;

/**
 * Client for the voyage service. The methods declare only Exception, which also covers a
 * JSONException from parsing.
 */
public class VoyageHttpRequest extends WebHttpRequest {
	/** 請求路徑 */
	private static final String BASE_URL = "/Services/VoyageService.svc/";

	/**
	 * 貨主上傳
	 * @param url
	 * @param methodName Service Name
	 * @param objectName Parameters Name
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONArray voyageHdrRequest(String url, String methodName, String objectName)
			throws Exception {
		// Example: a methodName of "M" gives url + "/Services/VoyageService.svc/M". methodName is
		// not encoded here.
		String requestURL = url + BASE_URL + methodName;
		// Most calls here POST even for lookups, so their filters travel in objectName, not the
		// URL.
		String str = postRequest(requestURL, objectName);
		JSONArray jsonArray;
		// A reply that is not a JSON array throws JSONException.
		jsonArray = new JSONArray(str);
		return jsonArray;
	}

	/**
	 * 刪除訂單
	 * @param url
	 * @param methodName Service Name
	 * @param objectName Parameters Name
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONArray removeVoyageOrderRequest(String url, String methodName, String objectName)
			throws Exception {
		String requestURL = url + BASE_URL + methodName;
		// Delete goes out as POST. The keys to remove travel in objectName.
		String str = postRequest(requestURL, objectName);
		JSONArray jsonArray;
		jsonArray = new JSONArray(str);
		return jsonArray;
	}

	/**
	 * 刪除貨主資料
	 * @param url
	 * @param methodName Service Name
	 * @param objectName Parameters Name
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONArray removeVoyageHdrRequest(String url, String methodName, String objectName)
			throws Exception {
		String requestURL = url + BASE_URL + methodName;
		// Same URL scheme as removeVoyageOrderRequest. Only methodName picks which record type is
		// removed.
		String str = postRequest(requestURL, objectName);
		JSONArray jsonArray;
		jsonArray = new JSONArray(str);
		return jsonArray;
	}
	/**
	 * 查詢個人貨主資料
	 * @param url
	 * @param methodName Service Name
	 * @param objectName Parameters Name
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONArray voyageContractingRequest(String url, String methodName, String objectName)
			throws Exception {
		String requestURL = url + BASE_URL + methodName;
		// A lookup sent as POST. The filter is in objectName.
		String str = postRequest(requestURL, objectName);
		JSONArray jsonArray;
		jsonArray = new JSONArray(str);
		return jsonArray;
	}
	/**
	 * 車牌號查詢
	 * @param url
	 * @param methodName Service Name
	 * @param objectName Parameters Name
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONArray truckMobileRequest(String url, String methodName, String objectName)
			throws Exception {
		String requestURL = url + BASE_URL + methodName;
		// The plate lookup is a POST. The plate value goes in objectName, not in the URL.
		String str = postRequest(requestURL, objectName);
		JSONArray jsonArray;
		jsonArray = new JSONArray(str);
		return jsonArray;
	}
	/**
	 * 帶出司機
	 * @param url
	 * @param methodName Service Name
	 * @param objectName Parameters Name
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONArray driverMobileRequest(String url, String methodName, String objectName)
			throws Exception {
		String requestURL = url + BASE_URL + methodName;
		// POST. The lookup key is in objectName, and the reply is a JSON array.
		String str = postRequest(requestURL, objectName);
		JSONArray jsonArray;
		jsonArray = new JSONArray(str);
		return jsonArray;
	}
	/**
	 * 帶部門名稱
	 * @param url
	 * @param methodName Service Name
	 * @param objectName Parameters Name
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONArray deptNameRequest(String url, String methodName, String objectName)
			throws Exception {
		String requestURL = url + BASE_URL + methodName;
		// POST variant. OrderHdrHttpRequest.deptNameRequest is a GET on another service.
		String str = postRequest(requestURL, objectName);
		JSONArray jsonArray;
		jsonArray = new JSONArray(str);
		return jsonArray;
	}

	/**
	 * 獲取部門資料
	 * @param url
	 * @param methodName Service Name
	 * @param objectName Parameters Name
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONArray deptInfoRequest(String url, String methodName, String objectName)
			throws Exception {
		String requestURL = url + BASE_URL + methodName;
		// POST. objectName is passed unchanged as the body.
		String str = postRequest(requestURL, objectName);
		JSONArray jsonArray;
		jsonArray = new JSONArray(str);
		return jsonArray;
	}

	/**
	 * 用戶貨主編號
	 * @param url
	 * @param methodName Service Name
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONArray getVoyageRequest(String url, String methodName)
			throws Exception {
		String requestURL = url + BASE_URL + methodName;
		// One of only two GET calls here. Any parameter must be appended to methodName.
		String str = getRequest(requestURL);
		JSONArray jsonArray;
		jsonArray = new JSONArray(str);
		return jsonArray;
	}

	/**
	 * 獲取訂單號
	 * @param url
	 * @param methodName Service Name
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONArray getOrderNoByVoyageIdRequest(String url, String methodName)
			throws Exception {
		String requestURL = url + BASE_URL + methodName;
		// GET. The voyage id has to be part of methodName.
		String str = getRequest(requestURL);
		JSONArray jsonArray;
		jsonArray = new JSONArray(str);
		return jsonArray;
	}
}
