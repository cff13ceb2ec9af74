// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The handlers, by family. Keys are matched without regard to case, as the app spells some
 * methods both ways.
 */
public class Routes {
    /** All replies are written with this Gson: nulls kept, no HTML escaping. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** The empty array: success for most MobileHT/Services callers. */
    public static final String EMPTY = "[]";

    /** {root}MobileHT/Services/<Name>.svc/<Method>/...: returns the reply text (a JSON array). */
    public interface ServiceHandler {
        String handle(Call call) throws Exception;
    }

    /**
     * {root}MobileHT_EP/Implement/<Name>.svc/<Method>: gets the body's "parameter" object (empty
     * when missing) and returns ExecuteData (JsonElement, String, Number, List, null...).
     */
    public interface EpHandler {
        Object handle(JsonObject parameter) throws Exception;
    }

    /** Any other path (uploads, files): bytes in, reply out. */
    public interface RawHandler {
        Reply handle(Call call) throws Exception;
    }

    private final Map<String, ServiceHandler> mServices = new HashMap<>();
    private final Map<String, EpHandler> mEps = new HashMap<>();
    private final Map<String, RawHandler> mRaws = new HashMap<>();

    /** key "LoginService/LoginPage". */
    public void service(String key, ServiceHandler handler) {
        mServices.put(key.toLowerCase(), handler);
    }

    /** key "PublicService/ShowUpAppBtn". */
    public void ep(String key, EpHandler handler) {
        mEps.put(key.toLowerCase(), handler);
    }

    /**
     * path after the root, e.g. "UpImage/Implement/UploadService.svc/uploadImage"; a path ending
     * in "/" ("UpImage/Picture/") takes everything below it, the rest given as Call.segs.
     */
    public void raw(String path, RawHandler handler) {
        mRaws.put(path.toLowerCase(), handler);
    }

    ServiceHandler service(String key) {
        return mServices.get(key.toLowerCase());
    }

    EpHandler ep(String key) {
        return mEps.get(key.toLowerCase());
    }

    /** The raw path registered for this path: itself, or the longest prefix ending in "/". */
    String rawPath(String path) {
        String p = path.toLowerCase();
        if (mRaws.containsKey(p)) {
            return p;
        }
        String best = null;
        for (String k : mRaws.keySet()) {
            if (k.endsWith("/") && p.startsWith(k) && (best == null || k.length() > best.length())) {
                best = k;
            }
        }
        return best;
    }

    RawHandler raw(String rawPath) {
        return mRaws.get(rawPath);
    }

    /** JSON text of any value. */
    public static String json(Object value) {
        return GSON.toJson(value);
    }

    /** [{"ErrorInfo":text,"SqlExecute":""}]; with "" it is the "[{"ErrorInfo":""}]" success. */
    public static String errorInfo(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrorInfo", text);
        o.addProperty("SqlExecute", "");
        return "[" + json(o) + "]";
    }
}
