// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** Settings and messages: data versions, push messages, error reports, the app's update file. */
public class SettingsEndpoints {
    /**
     * The server's folder: MobileHT/MobileApk/<name> serves the file <folder>/MobileApk/<name>
     * when one is placed there.
     */
    public static File folder = new File(System.getProperty("server.folder", "stubs/server"));

    public static void register(Routes r, final Store s) {
        // CheckNewVersion/{ParamId}/无: [{ParamId, ParamValue}] of that parameter, or []
        r.service("VersionService/CheckNewVersion", c -> {
            JsonObject p = s.find("params", "ParamId", c.seg(0));
            return p == null ? Routes.EMPTY : "[" + Routes.json(p) + "]";
        });
        // The department's messages, newest first.
        r.ep("OrderService/GetJpushMsg", p -> {
            List<JsonObject> rows = s.findAll("messages", "DeptId", Store.str(p, "DeptId"));
            Collections.reverse(rows);
            return Store.array(rows);
        });
        r.ep("OrderService/JpushMsgEdit", p -> editMessage(s, p));
        r.ep("PublicService/SystemExceptionIns", p -> {
            JsonObject row = p.deepCopy();
            row.addProperty("InsTime", Store.now());
            s.table("systemExceptions").add(row);
            return "";
        });
        r.raw("MobileHT/MobileApk/", c -> {
            File f = new File(new File(folder, "MobileApk"), c.seg(0));
            if (c.seg(0).isEmpty() || c.seg(0).contains("..") || !f.isFile()) {
                return Reply.text(404, "文件不存在");
            }
            return new Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
        });
    }

    /**
     * EditType "1": the first unread message of that order (and department and text, when given)
     * becomes read. Otherwise a new unread message for the department.
     */
    private static Object editMessage(Store s, JsonObject p) {
        if (Store.str(p, "EditType").equals("1")) {
            for (JsonObject m : s.findAll("messages", "OrderNo", Store.str(p, "OrderNo"))) {
                if (Store.str(m, "IsRead").equals("0") && matches(m, p, "DeptId") && matches(m, p, "MsgContext")) {
                    m.addProperty("IsRead", "1");
                    m.addProperty("ReadTime", Store.now());
                    return "";
                }
            }
            throw new Fail("未找到未读消息");
        }
        if (Store.str(p, "DeptId").isEmpty() || Store.str(p, "MsgContext").isEmpty()) {
            throw new Fail("部门或消息内容为空");
        }
        s.table("messages").add(Store.row("DeptId", Store.str(p, "DeptId"), "DeptName", Store.str(p, "DeptName"),
                "IsRead", "0", "MsgContext", Store.str(p, "MsgContext"), "OrderNo", Store.str(p, "OrderNo"),
                "SendTime", Store.now(), "InsUser", Store.str(p, "InsUser")));
        return "";
    }

    private static boolean matches(JsonObject row, JsonObject p, String field) {
        return Store.str(p, field).isEmpty() || Store.str(p, field).equals(Store.str(row, field));
    }
}
