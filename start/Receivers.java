// InMobi's wifi scan and a viewability tracker update, through their receivers:
// mvn -q test -Pstart -Dtest=Receivers
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.inmobi.signals.wifi.WifiScanEntry;
import com.inmobi.signals.wifi.WifiSignalCollector;
import com.ixdenor.analytics.mobile.aol.ViewabilityTracker;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Receivers {
    /**
     * ScanResult's fields are public; only the three read below are set.
     */
    private static ScanResult result(String bssid, String ssid, int level) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.SSID = ssid;
        result.level = level;
        return result;
    }

    @Test
    public void start() {
        Context app = RuntimeEnvironment.getApplication();
        // The access points that the device sees.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                result("02:1a:11:f0:00:01", "home", -41), result("02:1a:11:f0:00:02", "office_nomap", -67),
                result("02:1a:11:f0:00:03", "library", -80)));
        WifiSignalCollector.startScan(app, entries -> {
            for (WifiScanEntry entry : entries) {
                // Long.toHexString drops leading zeros, so the printed bssid can be shorter than
                // twelve digits.
                System.out.println("wifi bssid=" + Long.toHexString(entry.bssid) + " ssid=" + entry.ssid + " level=" + entry.level);
            }
        });
        // Runs the main-thread work the scan posted, so its callback prints before the tracker
        // part.
        shadowOf(Looper.getMainLooper()).idle();

        // An ad view half out of the 320 px wide screen, tracked, then an update broadcast.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View ad = new View(activity);
        root.addView(ad, new FrameLayout.LayoutParams(200, 100));
        // The view spans 220 to 420 px, so on a 320 px wide screen 100 of its 200 px stay visible:
        // half.
        ad.setTranslationX(220);
        activity.setContentView(root);
        // Lets layout run before tracking starts.
        shadowOf(Looper.getMainLooper()).idle();
        ViewabilityTracker tracker = new ViewabilityTracker(ad);
        tracker.startTracking();
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent(ViewabilityTracker.ACTION_UPDATE).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("tracker tracking=" + tracker.isTracking() + " exposure=" + tracker.exposure + " lastUpdate=" + tracker.lastUpdateTime);
    }
}
