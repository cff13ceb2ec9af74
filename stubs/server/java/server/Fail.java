// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

/**
 * Thrown by a handler to answer with a failure the app checks for. MobileHT_EP replies
 * {"IsSuccess":false,"ExecuteData":null,"InnerMessage":message}; a MobileHT/Services reply
 * becomes [{"ErrorInfo":message,"SqlExecute":""}].
 */
public class Fail extends RuntimeException {
    public Fail(String message) {
        super(message);
    }
}
