package sn.mobile.cmscan.ht.method;

import org.json.JSONArray;
import org.json.JSONException;

import sn.mobile.cmscan.ht.http.WebHttpRequest;

/**
 * Client for the login service. Most calls are GET with their parameters carried in methodName.
 */
public class LoginHttpRequest extends WebHttpRequest {
    /** 請求路徑 */
    private static final String BASE_URL = "/Services/LoginService.svc/";
    /**
     * user login
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray userLoginRequest(String url, String methodName)
            throws JSONException, Exception {
        // A GET has no body, so any login parameters ride in methodName and end up in the URL
        // query.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

    /**
     * get mobile number
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray getMobileNoRequest(String url, String methodName)
            throws JSONException, Exception {
        // Same URL scheme as userLoginRequest. Only methodName tells the two apart.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

    /**
     * get menu list
     * @param url
     * @param methodName  Service Name
     * @return
     * @throws Exception
     */
    public String getMenuListByEmpId(String url, String methodName)
            throws Exception {
        // Returns the raw reply text without parsing, unlike the other methods. The caller decides
        // how to read it.
        String requestURL = url + BASE_URL + methodName;
        String str = getRequest(requestURL);
        return str;
    }
    /**
     * post request
     * @param url
     * @param methodName  Service Name
     * @param objectName  Parameters Name
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public JSONArray postRequests(String url, String methodName, String objectName)
            throws JSONException, Exception {
        // Generic POST to whichever LoginService method methodName names. objectName is sent as
        // the body.
        String requestURL = url + BASE_URL + methodName;
        String str = postRequest(requestURL, objectName);
        JSONArray jsonArray = new JSONArray(str);
        return jsonArray;
    }

}
