// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The replacement of the app's back-end server, on 127.0.0.1. Handlers run one at a time (under
 * the store's lock), so they need no locking of their own.
 */
public class StubServer {
    private final HttpServer mServer;
    private final ExecutorService mPool;
    private final Store mStore;
    private final Routes mRoutes = new Routes();

    /** Each area adds its endpoints here, one line each. */
    static void register(Routes r, Store s) {
        LoginEndpoints.register(r, s);
        MainMenuEndpoints.register(r, s);
        OrderEndpoints.register(r, s);
        OrderEditEndpoints.register(r, s);
        WaybillEndpoints.register(r, s);
        NewWaybillEndpoints.register(r, s);
        CustOrderEndpoints.register(r, s);
        ReportEndpoints.register(r, s);
        SettingsEndpoints.register(r, s);
        PhotoEndpoints.register(r, s);
        VoyageEndpoints.register(r, s);
    }

    private StubServer(int port, Store store) throws IOException {
        mStore = store;
        register(mRoutes, store);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mPool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "StubServer");
                t.setDaemon(true);
                return t;
            }
        });
        mServer.setExecutor(mPool);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts on that port (0 = a free one) with the seed from the class path. */
    public static StubServer start(int port) {
        return start(port, Store.fromClassPath());
    }

    public static StubServer start(int port, Store store) {
        try {
            return new StubServer(port, store);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** What the app keeps as AppApplication.IP; AppApplication.URL is this + "MobileHT". */
    public String getRoot() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store getStore() {
        return mStore;
    }

    public void stop() {
        mServer.stop(0);
        mPool.shutdownNow();
    }

    /** Arguments: port (default 2012), seed file (default seed.json on the class path). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2012;
        Store store = args.length > 1 ? Store.fromFile(args[1]) : Store.fromClassPath();
        StubServer server = start(port, store);
        System.out.println("StubServer: " + server.getRoot());
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            List<String> parts = split(ex.getRequestURI().getRawPath());
            synchronized (mStore) {
                reply = dispatch(ex.getRequestMethod(), parts, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e.getMessage()));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
        }
        ex.close();
    }

    private Reply dispatch(String verb, List<String> parts, byte[] body) throws Exception {
        String path = join(parts, 0, parts.size());
        String rawPath = mRoutes.rawPath(path);
        if (rawPath != null) {
            // the parts below the registered path
            List<String> rest = new ArrayList<>();
            int skip = rawPath.split("/").length;
            for (String s : parts) {
                if (skip == 0) {
                    rest.add(s);
                } else if (!s.isEmpty()) {
                    skip--;
                }
            }
            try {
                return mRoutes.raw(rawPath).handle(new Call(verb, path, rest, body));
            } catch (Fail f) {
                return Reply.text(500, f.getMessage());
            }
        }
        int svc = 0;
        while (svc < parts.size() && !parts.get(svc).toLowerCase().endsWith(".svc")) {
            svc++;
        }
        int m = svc + 1;
        while (m < parts.size() && parts.get(m).isEmpty()) {
            m++;
        }
        if (m < parts.size()) {
            String prefix = join(parts, 0, svc);
            String name = parts.get(svc);
            String key = name.substring(0, name.length() - 4) + "/" + parts.get(m);
            Call call = new Call(verb, path, parts.subList(m + 1, parts.size()), body);
            if (prefix.equalsIgnoreCase("MobileHT/Services")) {
                Routes.ServiceHandler h = mRoutes.service(key);
                if (h != null) {
                    try {
                        return Reply.json(h.handle(call));
                    } catch (Fail f) {
                        return Reply.json(Routes.errorInfo(f.getMessage()));
                    }
                }
            } else if (prefix.equalsIgnoreCase("MobileHT_EP/Implement")) {
                Routes.EpHandler h = mRoutes.ep(key);
                if (h != null) {
                    return Reply.json(Routes.json(ep(h, call)));
                }
            }
        }
        System.err.println("StubServer: no route " + verb + " /" + path);
        return Reply.text(404, "no route: /" + path);
    }

    /** The MobileHT_EP envelope around what the handler gives. */
    private static JsonObject ep(Routes.EpHandler h, Call call) throws Exception {
        JsonObject body = call.obj();
        JsonElement p = body.get("parameter");
        JsonObject parameter = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
        JsonObject o = new JsonObject();
        try {
            Object data = h.handle(parameter);
            o.addProperty("IsSuccess", true);
            o.add("ExecuteData", Routes.GSON.toJsonTree(data));
            o.addProperty("InnerMessage", "");
        } catch (Fail f) {
            o.addProperty("IsSuccess", false);
            o.add("ExecuteData", null);
            o.addProperty("InnerMessage", f.getMessage());
        }
        return o;
    }

    /** Path segments, percent-decoded as UTF-8; the leading "/" gives no segment. */
    static List<String> split(String rawPath) {
        List<String> parts = new ArrayList<>();
        String p = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        for (String s : p.split("/", -1)) {
            parts.add(decode(s));
        }
        return parts;
    }

    /** The non-empty parts from..to joined by "/". */
    private static String join(List<String> parts, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (String s : parts.subList(from, to)) {
            if (!s.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "/").append(s);
            }
        }
        return sb.toString();
    }

    /**
     * Percent-decoding to UTF-8. A raw non-ASCII byte that the JDK read as a Latin-1 char is
     * taken as that byte; "+" stays "+".
     */
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); ) {
            int c = s.codePointAt(i);
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 3;
                continue;
            }
            if (c < 0x100) {
                b.write(c);
            } else {
                byte[] u = new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8);
                b.write(u, 0, u.length);
            }
            i += Character.charCount(c);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }
}
