// The app's start sends SafeDK's active-device report to the SafeDK server stand-in on port 8081
// (the manifest's com.safedk.ServerUrl): mvn -q test -Pstart -Dtest=SafeDKReport
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SafeDKServer;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SafeDKReport {
    private static SafeDKServer server;

    /**
     * Runs before the app is started for the test, so the report sent at start finds port 8081
     * already listening.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new SafeDKServer(8081);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // Robolectric has started the app (SafeDKApplication), whose SafeDK start runs the report.
        for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
            // Up to 100 waits of 50 ms, 5 s in all, ending at the first request; if none arrives,
            // nothing is printed.
            Thread.sleep(50);
        }
        for (StubServer.Request request : server.requests) {
            System.out.println(request.method + " " + request.path + " " + request.body);
        }
    }
}
