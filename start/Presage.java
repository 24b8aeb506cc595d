// Presage's interstitial against the ad server stand-in: run with mvn -q test -Pstart -Dtest=Presage.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import io.presage.ads.PresageInterstitial;
import io.voodoo.paper2.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.PresageServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Presage {
    /**
     * A field rather than a local, so the anonymous callback can set it.
     */
    private boolean loaded;

    @Test
    public void interstitial() throws Exception {
        // The stand-in listens where the manifest's io.presage.ServerUrl points.
        PresageServer server = new PresageServer(8084);
        try {
            // The ad is given this activity; its window's decor view is what the screenshot
            // captures.
            Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            PresageInterstitial ad = new PresageInterstitial(game);
            ad.setPresageInterstitialCallback(new PresageInterstitial.PresageInterstitialCallback() {
                public void onAdAvailable() { System.out.println("onAdAvailable"); }
                public void onAdClosed() { System.out.println("onAdClosed"); }
                public void onAdDisplayed() { System.out.println("onAdDisplayed"); }
                public void onAdError(int code) { System.out.println("onAdError " + code); }
                public void onAdLoaded() { System.out.println("onAdLoaded"); loaded = true; }
                public void onAdNotAvailable() { System.out.println("onAdNotAvailable"); }
            });
            ad.load();
            // Only onAdLoaded ends the wait early; after 10 s show is called regardless.
            for (long end = System.currentTimeMillis() + 10000; !loaded && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("canShow " + ad.canShow());
            ad.show();
            shadowOf(Looper.getMainLooper()).idle();

            View root = game.getWindow().getDecorView();
            Screenshot.write(root, "target/presage.png");
            // Only the release of Back is sent, then canShow is read again.
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            System.out.println("canShow " + ad.canShow());
            for (server.StubServer.Request request : server.requests) {
                System.out.println("server got " + request.method + " " + request.path);
            }
        } finally {
            // Stopped in finally, so a failed run doesn't leave port 8084 bound for the next one.
            server.stop();
        }
    }
}
