// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** One request as a MobileHT/Services or raw handler sees it. */
public class Call {
    /** GET or POST. */
    public final String verb;
    /** Decoded path after the root, empty segments dropped, without the query. */
    public final String path;
    /**
     * Decoded segments after the method name (MobileHT/Services) or after the registered path
     * (raw). Empty segments are kept as "".
     */
    public final List<String> segs;
    public final byte[] body;

    public Call(String verb, String path, List<String> segs, byte[] body) {
        this.verb = verb;
        this.path = path;
        this.segs = segs;
        this.body = body;
    }

    /** Segment i as sent, or "" when there is none. */
    public String seg(int i) {
        return i < segs.size() ? segs.get(i) : "";
    }

    /** Segment i with the app's placeholders "无" and "空" read as "". */
    public String arg(int i) {
        String s = seg(i);
        return s.equals("无") || s.equals("空") ? "" : s;
    }

    /** The body as UTF-8 text. */
    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body parsed as JSON; JsonNull when it is empty or no JSON. */
    public JsonElement json() {
        try {
            JsonElement e = JsonParser.parseString(text());
            return e == null ? JsonNull.INSTANCE : e;
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    /** The body as a JSON object, or an empty object. */
    public JsonObject obj() {
        JsonElement e = json();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
