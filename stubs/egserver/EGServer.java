package egserver;

/**
 * SKELETON (to be written): stand-in for the SDK's account/pay server.
 */
public class EGServer {
    private int port;

    public static EGServer start(int port) {
        EGServer s = new EGServer();
        s.port = port;
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public void reset() {
    }

    public void stop() {
    }
}
