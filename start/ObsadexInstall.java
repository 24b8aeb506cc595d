// obsadex against the Mobvista stand-in server on the shipped address (127.0.0.1:8082): a
// PACKAGE_ADDED broadcast and a download report, then what the server received.
// Run with mvn -q test -Pstart -Dtest=ObsadexInstall.
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obsadex.report.ReportAlphabData;
import com.obsadex.report.ReportTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MobvistaServer;

@RunWith(RobolectricTestRunner.class)
public class ObsadexInstall {
    @Test
    public void start() throws Exception {
        MobvistaServer server = new MobvistaServer(8082);
        Application app = RuntimeEnvironment.getApplication();
        // The package: URI carries the added package's name, as the system's own broadcast does.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newgame")));
        ReportAlphabData data = new ReportAlphabData();
        data.setFromPkg("com.example.newgame");
        data.setTitle("New Game");
        data.setUrl("https://example.com/newgame.apk");
        ReportTool.report(app, data);
        // Waits up to 120 rounds of 25 ms, about 3 s, for /openapi/ad; the sleep after gives later
        // requests another 0.5 s.
        for (int i = 0; i < 120 && server.requests.stream().noneMatch(r -> r.path.equals("/openapi/ad")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        Thread.sleep(500);
        for (MobvistaServer.Request r : server.requests) {
            System.out.println("server got " + r.method + " " + r.path + " " + MobvistaServer.params(r));
        }
        server.stop();
    }
}
