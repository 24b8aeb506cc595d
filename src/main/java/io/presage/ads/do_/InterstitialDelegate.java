package io.presage.ads.do_;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import http.HttpResponse;

import io.presage.actions.ActionException;
import io.presage.ads.NewAd;
import io.presage.ads.PresageInterstitial.PresageInterstitialCallback;
import io.presage.bridge.AdJavascriptInterface;
import io.presage.core.NetworkManager;
import io.presage.core.PresageCore;
import io.presage.long_.ManagedViewContainer;
import io.presage.long_.ManagedWebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interstitial's work: asks the ad server for the unit's ads, precaches their formats and shows
 * one full screen over the activity, its format in a web view with the JavaScript bridge.
 */
public class InterstitialDelegate implements NewAd.Listener {
    /** onAdError codes: the ad server or a format could not be reached, the format failed, an action is unknown. */
    public static final int ERROR_NETWORK = 0;
    public static final int ERROR_FORMAT = 1;
    public static final int ERROR_ACTION = 2;

    private static final String FORMAT_VIEW = "format";

    private final Context context;
    private final String adUnitId;
    /**
     * Views may only be touched on the main thread, so bridge calls are posted here. The network
     * callbacks also run there, so loaded is only ever touched on one thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Precached ads and their formats' pages, oldest first. */
    private final Map<NewAd, String> loaded = new LinkedHashMap<>();
    private PresageInterstitialCallback callback;
    private ManagedViewContainer container;

    public InterstitialDelegate(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        // This must run before any request, because requests read their key and server address
        // through the shared context.
        PresageCore.getInstance().init(context);
    }

    public void setCallback(PresageInterstitialCallback callback) {
        this.callback = callback;
    }

    /** Asks whether the unit has an ad to serve, without loading one. */
    public void adToServe() {
        // The server is sent a count of 1, but precaching min(0, n) ads fetches no format.
        request(0);
    }

    public void load() {
        load(1);
    }

    public void load(int adsToPrecache) {
        request(adsToPrecache);
    }

    public boolean canShow() {
        // False while an ad is shown: there is only one container at a time, and a shown ad has
        // already left loaded.
        return container == null && !loaded.isEmpty();
    }

    public void show() {
        if (!canShow()) {
            return;
        }
        // The oldest precached ad comes first, and removing it means each ad is shown at most
        // once.
        NewAd ad = loaded.keySet().iterator().next();
        String page = loaded.remove(ad);
        ad.setListener(this);
        // show() needs an Activity context; any other context fails this cast.
        Activity activity = (Activity) context;
        container = new ManagedViewContainer(activity);
        container.setBackgroundColor(Color.BLACK);
        // Focus lets the container receive key events, so the back key closes the ad.
        container.setFocusableInTouchMode(true);
        container.setOnBackListener(this::close);
        ManagedWebView format = new ManagedWebView(activity, FORMAT_VIEW);
        format.addJavascriptInterface(new AdJavascriptInterface(ad), "Presage");
        // This is captured so that a late page-finished hides this container's bar even after the
        // field is cleared or replaced.
        ManagedViewContainer shown = container;
        format.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                shown.hideProgressBar();
            }
        });
        container.addManagedView(format);
        container.showProgressBar();
        // The base is the format's address, so relative links resolve there. The page was
        // precached, so nothing is fetched at show time.
        format.loadDataWithBaseURL(ad.getFormatUrl(), page, "text/html", "UTF-8", null);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(container,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.requestFocus();
        if (callback != null) {
            callback.onAdDisplayed();
        }
    }

    public void destroy() {
        // The callback is cleared first, so the close below reports no onAdClosed.
        callback = null;
        close();
        loaded.clear();
    }

    private void close() {
        if (container == null) {
            return;
        }
        ((ViewGroup) container.getParent()).removeView(container);
        ((WebView) container.getManagedView(FORMAT_VIEW)).destroy();
        // The field is cleared before onAdClosed, so canShow() can already be true inside the
        // callback.
        container = null;
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    private void request(int adsToPrecache) {
        NetworkManager network = PresageCore.getInstance().getNetworkManager();
        NetworkManager.RequestDefaults defaults = network.getRequestDefaults();
        JSONObject body = defaults.getBaseBody();
        try {
            // For example, load(3) asks for 3 ads; if 2 come back, 2 formats are fetched and
            // onAdLoaded fires up to twice.
            body.put("content", new JSONObject().put("id", adUnitId).put("count", Math.max(adsToPrecache, 1)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        network.sendRequest(network.getEndpointUrl("ads"), defaults.getHeaders(), 1, body.toString(),
                response -> onAds(response, adsToPrecache), this::onNetworkError);
    }

    private void onAds(HttpResponse response, int adsToPrecache) {
        JSONArray ads;
        try {
            ads = new JSONObject(read(response)).getJSONArray("ads");
        } catch (IOException | JSONException e) {
            onNetworkError(e);
            return;
        }
        // Availability is reported as soon as the list arrives, before any format is fetched.
        if (callback != null) {
            if (ads.length() == 0) {
                callback.onAdNotAvailable();
            } else {
                callback.onAdAvailable();
            }
        }
        NetworkManager network = PresageCore.getInstance().getNetworkManager();
        for (int i = 0; i < Math.min(adsToPrecache, ads.length()); i++) {
            NewAd ad = new NewAd(ads.optJSONObject(i), adUnitId);
            // This is a GET with no body. Each failure reports one ERROR_NETWORK, while the other
            // formats still load.
            network.sendRequest(ad.getFormatUrl(), network.getRequestDefaults().getHeaders(), 0, null, format -> {
                try {
                    loaded.put(ad, read(format));
                } catch (IOException e) {
                    onNetworkError(e);
                    return;
                }
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }, this::onNetworkError);
        }
    }

    /**
     * The exception itself is not passed on; callers see only the code.
     */
    private void onNetworkError(Exception e) {
        if (callback != null) {
            callback.onAdError(ERROR_NETWORK);
        }
    }

    private static String read(HttpResponse response) throws IOException {
        try (InputStream in = response.getBody().getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // The format calls these on the web view's JavaScript thread.

    @Override
    public void onFormatEvent(NewAd ad, String event) {
        // Other events are ignored.
        if ("close".equals(event)) {
            main.post(this::close);
        }
    }

    @Override
    public void onFormatError(NewAd ad, String event, String msg) {
        main.post(() -> {
            if (callback != null) {
                callback.onAdError(ERROR_FORMAT);
            }
        });
    }

    @Override
    public void onExecuteAction(NewAd ad, String action) {
        main.post(() -> {
            try {
                execute(ad, action);
            } catch (ActionException e) {
                if (callback != null) {
                    callback.onAdError(ERROR_ACTION);
                }
            }
        });
    }

    private void execute(NewAd ad, String action) throws ActionException {
        // The format cannot leave its web view: opening the ad's link is asked of the SDK.
        if ("open_link".equals(action)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLinkUrl())));
        } else {
            throw new ActionException("Unknown action " + action);
        }
    }
}
