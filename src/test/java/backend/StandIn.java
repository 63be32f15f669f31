/*
 * A JUnit rule that starts a BackendServer and routes the JVM's plain HTTP traffic to it through
 * the proxy system properties, then undoes both afterwards.
 */
package backend;

import org.junit.rules.ExternalResource;

/**
 * The backend stand-in for one test class: started on a free port with the app's proxy setting
 * pointed at it, stopped and the setting cleared after the class.
 */
public class StandIn extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the server pick a free port, so port() is read only after start.
        server = new BackendServer(0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }
}
