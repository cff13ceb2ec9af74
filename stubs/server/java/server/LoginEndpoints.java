// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonObject;

import java.util.List;

/** Sign-in: network probe, login, device registration, logout notice, update button. */
public class LoginEndpoints {

    public static void register(Routes r, final Store s) {
        r.service("LoginService/GetNetworkStatus", c -> "[{\"Status\":true}]");
        // LoginPage/{NAME upper}/{pwd}/{pwd}/{imei}/{model}
        r.service("LoginService/LoginPage", c -> login(s, c.seg(0), c.seg(1)));
        r.service("LoginService/PostUserEmpReg", c -> power(s, c.obj()));
        r.service("VersionService/SetUserEmpReg", c -> addRegistration(s, c.obj()));
        // ExitApp/{EmpCode}/{device}/{model}
        r.service("LoginService/ExitApp", c -> {
            s.table("exits").add(Store.row("EmpCode", c.seg(0), "Device", c.seg(1), "Model", c.seg(2),
                    "ExitTime", Store.now()));
            return Routes.EMPTY;
        });
        r.ep("PublicService/ShowUpAppBtn", p -> showUpAppBtn(s, p));
    }

    /** The employee whose EmpCode is that name, in any case; null if none. */
    static JsonObject employee(Store s, String name) {
        List<JsonObject> rows = s.table("employees");
        synchronized (rows) {
            for (JsonObject e : rows) {
                if (Store.str(e, "EmpCode").equalsIgnoreCase(name)) {
                    return e;
                }
            }
        }
        return null;
    }

    /** [UserInfo] without the server's own fields, or [] for an unknown user or wrong password. */
    private static String login(Store s, String name, String password) {
        JsonObject e = employee(s, name);
        if (e == null || !Store.str(e, "Password").equals(password)) {
            return Routes.EMPTY;
        }
        JsonObject user = e.deepCopy();
        user.remove("Password");
        user.remove("Menus");
        user.addProperty("ErrorInfo", "");
        return "[" + Routes.json(user) + "]";
    }

    /** [PowerInfo] of this machine and employee: Active "0" without an authorised registration. */
    private static String power(Store s, JsonObject body) {
        String machine = Store.str(body, "machineName");
        String empName = Store.str(body, "empName");
        JsonObject reg = registration(s, machine, empName);
        JsonObject e = s.find("employees", "EmpName", empName);
        JsonObject p = Store.row(
                "Active", reg == null ? "0" : Store.str(reg, "Active"),
                "EmpCode", e == null ? "" : Store.str(e, "EmpCode"),
                "EmpName", empName,
                "MachineName", machine,
                "DeptName", e == null ? "" : Store.str(e, "DeptName"));
        return "[" + Routes.json(p) + "]";
    }

    /** Registrations keep the app's keys (machinename, epame...) plus Active and InsTime. */
    private static JsonObject registration(Store s, String machine, String empName) {
        for (JsonObject reg : s.findAll("registrations", "machinename", machine)) {
            if (Store.str(reg, "epame").equals(empName)) {
                return reg;
            }
        }
        return null;
    }

    /** Stores the request; powerAuth "1" authorises at once. A new request replaces the old. */
    private static String addRegistration(Store s, JsonObject body) {
        String machine = Store.str(body, "machinename");
        String empName = Store.str(body, "epame");
        if (machine.isEmpty() || empName.isEmpty()) {
            return Routes.errorInfo("设备号或员工姓名为空");
        }
        s.table("registrations").remove(registration(s, machine, empName));
        JsonObject reg = body.deepCopy();
        reg.addProperty("Active", Store.str(body, "powerAuth").equals("1") ? "1" : "0");
        reg.addProperty("InsTime", Store.now());
        s.table("registrations").add(reg);
        return Routes.EMPTY;
    }

    /** Succeeds when the employee's Version is above the app's AppVersino. */
    private static Object showUpAppBtn(Store s, JsonObject p) {
        JsonObject e = employee(s, Store.str(p, "EmpCode"));
        if (e == null) {
            throw new Fail("用户不存在");
        }
        String version = Store.str(e, "Version");
        int app;
        try {
            app = Integer.parseInt(Store.str(p, "AppVersino"));
        } catch (NumberFormatException ex) {
            throw new Fail("版本号不正确");
        }
        if (app >= Integer.parseInt(version)) {
            throw new Fail("已是最新版本");
        }
        return version;
    }
}
