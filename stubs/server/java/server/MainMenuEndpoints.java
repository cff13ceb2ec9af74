// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** Main menu: menus, department data and its version, trucks and drivers, unread count. */
public class MainMenuEndpoints {

    public static void register(Routes r, final Store s) {
        // getMenuListByEmpId/{EmpId}
        r.service("LoginService/getMenuListByEmpId", c -> Routes.json(menus(s, c.seg(0))));
        // GetDeptVersion/{DeptName}: the one data version, for a known department
        r.service("VersionService/GetDeptVersion", c -> s.find("departments", "DeptName", c.seg(0)) == null
                ? Routes.EMPTY
                : "[" + Routes.json(Store.row("ParamId", "DEPT_VERSION", "ParamValue", s.param("DEPT_VERSION"))) + "]");
        // GetDeptData/CHINA: all; GetDeptData/{DeptNo, DeptName or DeptQryChar}: that one
        r.service("OrderHdrService/GetDeptData", c -> Routes.json(departments(s, c.seg(0))));
        r.ep("PublicService/GetTruckDBVersion", p -> s.param("TRUCK_VERSION"));
        r.ep("PublicService/GetTruckDriverList", p ->
                Store.array(s.findAll("trucks", "DeptName", Store.str(p, "DeptName"))));
        // The department's unread messages (IsRead "0"), as text.
        r.ep("OrderService/GetJpushMsgCount", p -> {
            int n = 0;
            for (JsonObject m : s.findAll("messages", "DeptId", Store.str(p, "DeptId"))) {
                if (Store.str(m, "IsRead").equals("0")) {
                    n++;
                }
            }
            return String.valueOf(n);
        });
    }

    /** The menus named by the employee's Menus, in that order: FunctionCode, FunctionName, imgUrl, img. */
    private static JsonArray menus(Store s, String empId) {
        JsonArray a = new JsonArray();
        JsonObject e = s.find("employees", "EmpId", empId);
        if (e != null && e.has("Menus")) {
            for (JsonElement code : e.getAsJsonArray("Menus")) {
                JsonObject m = s.find("menus", "FunctionCode", code.getAsString());
                if (m != null) {
                    a.add(m.deepCopy());
                }
            }
        }
        return a;
    }

    private static JsonArray departments(Store s, String key) {
        List<JsonObject> rows = s.table("departments");
        if (key.equals("CHINA")) {
            return Store.array(rows);
        }
        JsonArray a = new JsonArray();
        synchronized (rows) {
            for (JsonObject d : rows) {
                if (key.equals(Store.str(d, "DeptNo")) || key.equals(Store.str(d, "DeptName"))
                        || key.equalsIgnoreCase(Store.str(d, "DeptQryChar"))) {
                    a.add(d.deepCopy());
                }
            }
        }
        return a;
    }
}
