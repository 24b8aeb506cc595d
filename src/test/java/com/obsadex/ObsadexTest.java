package com.obsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.obsadex.cache.CleverReporter;
import com.obsadex.cache.TimedCallback;
import com.obsadex.redirect.RedirectResolver;
import com.obsadex.report.ReportAlphabData;
import com.obsadex.report.ReportTool;
import com.mobvista.msdk.base.entity.InstalledPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MobvistaServer;
import testing.AppSettings;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class ObsadexTest {
    MobvistaServer server;
    Application app;

    @Before
    public void start() throws Exception {
        server = new MobvistaServer(0);
        app = RuntimeEnvironment.getApplication();
        AppSettings.set("com.mobvista.msdk.ServerUrl", server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Query parameters of every request to one path, in arrival order.
     */
    List<Map<String, String>> received(String path) {
        return server.requests.stream().filter(r -> r.path.equals(path)).map(MobvistaServer::params).collect(Collectors.toList());
    }

    /**
     * Only onFailed is recorded, so an empty list means no failure was reported.
     */
    CleverReporter reporter(List<String> calls) {
        CleverReporter reporter = new CleverReporter(app);
        reporter.setCallback(new TimedCallback() {
            @Override
            public void onFailed() {
                calls.add("failed");
            }
        });
        return reporter;
    }

    @Test
    public void packageAddedRequestsCampaignsForThePackage() throws Exception {
        // App 10002 has no cached setting, so after the ad request the SDK also asks /setting.
        AppSettings.set("com.mobvista.msdk.AppId", "10002"); // no setting cached for it yet
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newgame"));
        app.sendBroadcast(added);
        Await.until(() -> received("/openapi/ad").size() == 1);
        Map<String, String> first = received("/openapi/ad").get(0);
        assertEquals("2", first.get("clever_type"));
        // The clever value is Base64 of a JSON array. A newly added package goes with an empty
        // version and clever_type 2.
        assertEquals("[{\"p\":\"com.example.newgame\",\"v\":\"\"}]", MobvistaServer.decodeBase64(first.get("clever")));
        Await.until(() -> received("/setting").size() == 1);

        // A second broadcast for the same package sends clever_update 0.
        app.sendBroadcast(added);
        Await.until(() -> received("/openapi/ad").size() == 2);
        assertEquals("0", received("/openapi/ad").get(1).get("clever_update"));
    }

    @Test
    public void packageSeenHoursAgoIsTyped1() throws Exception {
        InstalledPackage seen = new InstalledPackage();
        seen.setPackageName("com.example.oldgame");
        seen.setType(3);
        // A package of type 3 seen three hours ago (3 × 3 600 000 ms) gives clever_update 1.
        seen.setTime(System.currentTimeMillis() - 3 * 3600_000L);
        com.mobvista.msdk.base.b.InstalledPackageDao.getInstance(com.mobvista.msdk.base.b.SdkDatabase.getInstance(app)).save(seen);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.oldgame")));
        Await.until(() -> received("/openapi/ad").size() == 1);
        assertEquals("1", received("/openapi/ad").get(0).get("clever_update"));
    }

    @Test
    public void cleverReportReachesTheServerEncoded() throws Exception {
        List<String> calls = new ArrayList<>();
        // The arguments appear in the report as p, v, ul, kw and fl, in that order.
        reporter(calls).execute("page1", "2.1", List.of("u1", "u2"), "puzzle", "none");
        Await.until(() -> received("/report").size() == 1);
        Map<String, String> report = received("/report").get(0);
        assertEquals("1", report.get("is_clever"));
        assertEquals("[{\"p\":\"page1\",\"v\":\"2.1\",\"ul\":[\"u1\",\"u2\"],\"kw\":\"puzzle\",\"fl\":\"none\"}]",
                MobvistaServer.decodeBase64(report.get("clever")));
        assertEquals("10001", report.get("app_id"));
        // The body is form encoded and starts with the p field.
        assertTrue(server.requests.get(0).body.startsWith("p="));
        assertEquals(List.of(), calls);
    }

    @Test
    public void refusedReportReachesOnFailed() throws Exception {
        List<String> calls = new ArrayList<>();
        // A null package and a null url list make the report fail, which reaches onFailed.
        reporter(calls).execute(null, "2.1", null, "puzzle", "none");
        Await.until(() -> calls.size() == 1);
        assertEquals(List.of("failed"), calls);
    }

    @Test
    public void redirectChainResolvesToItsUrls() {
        List<Object> result = new ArrayList<>();
        // The chain is followed for at most 5 hops. The result lists every URL visited, the start
        // included, followed by the final status code.
        RedirectResolver resolver = new RedirectResolver(server.url() + "/redirect/start", 5);
        resolver.setCallback((chain, code) -> { result.add(chain); result.add(code); });
        resolver.resolve();
        assertEquals(List.of(List.of(server.url() + "/redirect/start", server.url() + "/redirect/store", server.url() + "/landing/app"), 200), result);
    }

    @Test
    public void responsesAreDecodedOrNull() throws Exception {
        TimedCallback callback = new TimedCallback() {
            @Override
            public void onFailed() {
            }
        };
        // parseResult decodes the server's encoding before parsing JSON. Text that does not
        // decode, or decodes to broken JSON, gives null instead of an exception.
        assertEquals("received", ((JSONObject) callback.parseResult(new StringEntity(MobvistaServer.encode("{\"msg\":\"received\"}")))).get("msg"));
        assertNull(callback.parseResult(new StringEntity("x")));
        assertNull(callback.parseResult(new StringEntity(MobvistaServer.encode("[not json"))));
    }

    @Test
    public void downloadReportAddsTheNetworkOnlyWithItsAuthority() throws Exception {
        ReportAlphabData download = new ReportAlphabData();
        download.setFromPkg("com.example.newgame");
        download.setTitle("Cut & Paste");
        download.setUrl("/files/newgame.apk");
        ReportTool.report(app, download);
        Await.until(() -> received("/report").size() == 1);
        // The network field is added only once the general data authority is set.
        AppSettings.set("com.mobvista.msdk.Authorities", "authority_general_data");
        ReportTool.report(app, download);
        Await.until(() -> received("/report").size() == 2);
        // Values are percent encoded, so " & " becomes %20%26%20 and "/" becomes %2F.
        String plain = "key=2000051&fromPkg='com.example.newgame&title=Cut%20%26%20Paste&url=%2Ffiles%2Fnewgame.apk&appId=10001";
        assertEquals(plain, received("/report").get(0).get("data"));
        assertTrue(received("/report").get(1).get("data").startsWith(plain + "&network="));
        assertEquals(app.getPackageName(), received("/report").get(1).get("package_name"));
    }
}
