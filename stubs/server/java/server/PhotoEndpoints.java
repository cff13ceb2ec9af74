// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Photos and exception reports: uploaded files (kept by name, served under UpImage/Picture/),
 * the photos recorded against orders (table "photos"), the orders' freight and payment change
 * applications (table "amountChanges": OrderNo, FreightName 运费变更/货款变更, IsApply, IsAudit) and
 * the exception reports (table "errorReports"; each adds a trace event to its order).
 */
public class PhotoEndpoints {

    /** The change kinds GetAmountChangeInfo answers for, in the order the app reads them. */
    private static final String[] CHANGES = {"运费变更", "货款变更"};

    public static void register(Routes r, final Store s) {
        final Map<String, byte[]> files = new HashMap<>();
        // uploadImage, uploadImageException: the raw file; {"d":[{"ImgName":"Picture:<name>"}]}
        Routes.RawHandler upload = c -> {
            if (c.body.length == 0) {
                throw new Fail("空文件");
            }
            String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_" + s.nextId("ImgName") + ".jpg";
            files.put(name, c.body);
            JsonArray d = new JsonArray();
            d.add(Store.row("ImgName", "Picture:" + name));
            JsonObject o = new JsonObject();
            o.add("d", d);
            return Reply.json(Routes.json(o));
        };
        r.raw("UpImage/Implement/UploadService.svc/uploadImage", upload);
        r.raw("UpImage/Implement/UploadService.svc/uploadImageException", upload);
        // UpImage/Picture/<name>: the stored file
        r.raw("UpImage/Picture/", c -> {
            byte[] file = files.get(c.seg(0));
            return file == null ? Reply.text(404, "no file") : new Reply(200, "image/jpeg", file);
        });

        // OrderImgIns: a photo of an order, as the app posts it; "[]" or [{"ErrorInfo":...}]
        r.service("ImageService/OrderImgIns", c -> {
            JsonObject photo = c.obj();
            if (Orders.find(s, Store.str(photo, "OrderNo")) == null) {
                throw new Fail("运单号不存在");
            }
            if (!files.containsKey(Store.str(photo, "ImgName"))) {
                throw new Fail("图片未上传");
            }
            photo.addProperty("ImsTime", Store.now());
            s.table("photos").add(photo);
            return Routes.EMPTY;
        });
        // GetOrderImgList/{no}/{deptId}/0: the order's photos
        r.service("ImageService/GetOrderImgList", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : s.findAll("photos", "OrderNo", c.seg(0))) {
                a.add(Store.row("InsUser", Store.str(p, "InsUser"), "ImgName", Store.str(p, "ImgName"),
                        "ImgType", Integer.parseInt(Store.str(p, "ImgType")), "ImgTypeName", Store.str(p, "ImgTypeName"),
                        "ImsTime", Store.str(p, "ImsTime"), "ImgAddr", Store.str(p, "ImgAddr"), "Remark", Store.str(p, "Remark")));
            }
            return Routes.json(a);
        });

        // GetAmountChangeInfo {OrderNo}: the order's freight and payment change applications
        r.ep("OrderService/GetAmountChangeInfo", p -> {
            JsonArray a = new JsonArray();
            for (String name : CHANGES) {
                JsonObject change = null;
                for (JsonObject row : s.findAll("amountChanges", "OrderNo", Store.str(p, "OrderNo"))) {
                    if (Store.str(row, "FreightName").equals(name)) {
                        change = row;
                    }
                }
                a.add(Store.row("FreightName", name, "IsApply", change == null ? 0 : Integer.parseInt(Store.str(change, "IsApply")),
                        "IsAudit", change == null ? 0 : Integer.parseInt(Store.str(change, "IsAudit"))));
            }
            return a;
        });

        // OrderErrorEdit, HdOrderErrorEdit: the exception report, kept with its type name
        r.ep("UploadService/OrderErrorEdit", p -> report(s, p, "0"));
        r.ep("UploadService/HdOrderErrorEdit", p -> report(s, p, "1"));
    }

    private static Object report(Store s, JsonObject p, String isHd) {
        String orderNo = Store.str(p, "OrderNo");
        if (Orders.find(s, orderNo) == null) {
            throw new Fail("运单号" + orderNo + "不存在");
        }
        JsonObject type = null;
        for (JsonObject t : s.findAll("errorTypes", "IsHd", isHd)) {
            if (Store.str(t, "ErrorType").equals(Store.str(p, "ErrorType"))) {
                type = t;
            }
        }
        if (type == null) {
            throw new Fail("差错类型不存在");
        }
        JsonObject report = p.deepCopy();
        report.addProperty("ErrorId", String.valueOf(s.nextId("ErrorId")));
        report.addProperty("IsHd", isHd);
        report.addProperty("ErrorTypeName", Store.str(type, "ErrorTypeName"));
        s.table("errorReports").add(report);
        String content = Store.str(p, "RegdContent");
        Orders.event(s, orderNo, Store.str(p, "RegdDeptName") + (isHd.equals("1") ? " 回单差错：" : " 异常报告：")
                + Store.str(type, "ErrorTypeName") + (content.isEmpty() ? "" : "，" + content));
        return Store.str(report, "ErrorId");
    }
}
