// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import java.nio.charset.StandardCharsets;

/** An HTTP reply as raw handlers give it: status, content type and body bytes. */
public class Reply {
    public static final String JSON = "application/json; charset=utf-8";
    public static final String TEXT = "text/plain; charset=utf-8";

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(String text) {
        return new Reply(200, JSON, text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String text) {
        return new Reply(status, TEXT, text.getBytes(StandardCharsets.UTF_8));
    }
}
