package sn.mobile.cmscan.ht.method;

import org.json.JSONArray;
import org.junit.Test;

import sn.mobile.cmscan.ht.AppTest;

import static org.junit.Assert.assertEquals;

public class WebHttpRequestTest extends AppTest {

    @Test
    public void getAndPostCarryChineseTextToTheServer() throws Exception {
        String url = server.getRoot() + "MobileHT";
        CheckVersionHttpRequest version = new CheckVersionHttpRequest();
        // GET with a department name as a path segment, as MainMenuActivity sends it
        JSONArray found = version.checkVersionRequest(url, "GetDeptVersion/郑州总仓");
        assertEquals("3", found.getJSONObject(0).getString("ParamValue"));
        assertEquals(0, version.checkVersionRequest(url, "GetDeptVersion/没有的部门").length());
        // an empty value keeps its place as an empty segment
        assertEquals(0, version.checkVersionRequest(url, "GetDeptVersion//郑州总仓").length());

        // POST bodies with Chinese values: a registration, then the device check that reads it
        String machine = "PDA-1" + "864000000000001";
        version.setUserEmpRegRequest(url, "SetUserEmpReg", "{\"empId\":\"1003\",\"epame\":\"王强\",\"machinename\":\""
                + machine + "\",\"deptName\":\"洛阳分理处\",\"powerAuth\":\"1\"}");
        JSONArray power = new LoginHttpRequest().postRequests(url, "PostUserEmpReg",
                "{\"machineName\":\"" + machine + "\",\"empName\":\"王强\"}");
        assertEquals("1", power.getJSONObject(0).getString("Active"));
        assertEquals("0", new LoginHttpRequest().postRequests(url, "PostUserEmpReg",
                "{\"machineName\":\"other\",\"empName\":\"王强\"}").getJSONObject(0).getString("Active"));
    }
}
