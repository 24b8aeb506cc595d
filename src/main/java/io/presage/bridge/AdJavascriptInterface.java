/*
 * Exposes an ad to JavaScript running in an Android WebView, where each method marked
 * @JavascriptInterface can be called from page script. Most of these methods pass straight through
 * to the NewAd given at construction. sendVideoTrack posts a tracking event to the network
 * manager's "videotracking" endpoint. getUrl reads a URL or a cached file through UrlLoader on a
 * new thread and waits for it. Both of these return the string of a JsonMap holding "status" and
 * "value" entries, so script can tell success from error.
 */
package io.presage.bridge;

import android.webkit.JavascriptInterface;

import com.safedk.android.internal.partials.OguryFilesBridge;

import lib.json.tree.JsonSerializer;
import lib.json.tree.JsonMap;

import http.HttpResponse;
import http.HttpHeaders;

import io.presage.ads.NewAd;
import io.presage.core.PresageCore;
import io.presage.model.Parameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdJavascriptInterface {
    private NewAd ad;

    public AdJavascriptInterface(NewAd ad) {
        this.ad = ad;
    }

    @JavascriptInterface
    public void onFormatEvent(String event) {
        this.ad.onFormatEvent(event);
    }

    @JavascriptInterface
    public void onFormatError(String event, String msg) {
        this.ad.onFormatError(event, msg);
    }

    @JavascriptInterface
    public String getAd() {
        return this.ad.getJsonAd();
    }

    @JavascriptInterface
    public String getId() {
        return this.ad.getId();
    }

    @JavascriptInterface
    public String getLinkUrl() {
        return this.ad.getLinkUrl();
    }

    @JavascriptInterface
    public String getCampaignId() {
        return this.ad.getCampaignId();
    }

    @JavascriptInterface
    public String getClientTrackerPattern() {
        return this.ad.getClientTrackerPattern();
    }

    @JavascriptInterface
    public String getAdvertiserId() {
        return this.ad.getAdvertiser().getId();
    }

    @JavascriptInterface
    public String getAdvertiserName() {
        return this.ad.getAdvertiser().getName();
    }

    @JavascriptInterface
    public String get(String key) {
        Parameter parameter = this.ad.getOverridedParameter(key);
        return new JsonSerializer().serialize(parameter);
    }

    @JavascriptInterface
    public void execute(String action) {
        this.ad.onExecuteAction(action);
    }

    @JavascriptInterface
    public String sendVideoTrack(String event) {
        JsonMap result = new JsonMap();
        JSONObject content = new JSONObject();
        // The event fields go under a "content" key added to the base request body; the rest of
        // that body comes from the request defaults.
        JSONObject jsonBase = PresageCore.getInstance().getNetworkManager().getRequestDefaults().getBaseBody();
        try {
            content.put("event", event);
            content.put("campaign_id", this.ad.getCampaignId());
            content.put("advert_id", this.ad.getId());
            content.put("advertiser_id", this.ad.getAdvertiser().getId());
            content.put("id", this.ad.getAdUnitId());
            jsonBase.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHeaders headers = PresageCore.getInstance().getNetworkManager().getRequestDefaults().getHeaders();
        // The core's current request context is handed to the network manager on every call, right
        // before the send.
        PresageCore.getInstance().getNetworkManager().setRequestContext(PresageCore.getInstance().getRequestContext());
        PresageCore.getInstance().getNetworkManager().sendRequest(PresageCore.getInstance().getNetworkManager().getEndpointUrl("videotracking"), headers, 1, jsonBase.toString(), null, null);
        // The status is "ok" whenever sendRequest returns without throwing; nothing from the
        // response is read here.
        result.put("status", "ok");
        result.put("value", "");
        return result.toString();
    }

    @JavascriptInterface
    public String getUrl(String url, long timeout) {
        JsonMap result = new JsonMap();
        FutureTask<String> futureTask = new FutureTask<String>(new UrlLoader(url));
        // Loading runs on its own thread while this call blocks in get for at most timeout
        // milliseconds.
        new Thread(futureTask).start();
        try {
            // A timeout of 0 or less throws TimeoutException unless the load has already finished.
            // For a malformed URL, load returns null, so the status is "ok" with a null value.
            String rep = futureTask.get(timeout, TimeUnit.MILLISECONDS);
            result.put("status", "ok");
            result.put("value", rep);
        } catch (InterruptedException e) {
            result.put("status", "error");
            result.put("value", e.toString());
            e.printStackTrace();
        } catch (ExecutionException e) {
            result.put("status", "error");
            result.put("value", e.toString());
            e.printStackTrace();
        } catch (TimeoutException e) {
            result.put("status", "error");
            result.put("value", e.toString());
            e.printStackTrace();
        }
        return result.toString();
    }

    private static class UrlLoader implements Callable<String> {
        private String url;

        UrlLoader(String url) {
            this.url = url;
        }

        // Reads a local file of the app's cache folder or fetches the URL over the network; returns
        // null for a malformed URL and throws when the read fails
        public String load() throws Exception {
            String result = null;
            URL fileUrl = null;
            try {
                fileUrl = new URL(this.url);
                result = "";
            } catch (MalformedURLException e) {
                return result;
            }
            BufferedReader in = null;
            try {
                // A file URL is read only from inside the app cache folder; every other protocol
                // goes to the network manager.
                if(fileUrl.getProtocol().equals("file")){
                    // Canonical form resolves ".." and symbolic links before the check: with a
                    // cache folder of /data/app/cache, "/data/app/cache/../x" becomes
                    // "/data/app/x" and is rejected.
                    File file = new File(fileUrl.getPath()).getCanonicalFile();
                    // The appended separator keeps a sibling such as /data/app/cache2/f from
                    // matching /data/app/cache. The cache folder itself also fails, since its path
                    // has no trailing separator.
                    if (!file.getPath().startsWith(PresageCore.getInstance().getRequestContext().getCacheDir().getCanonicalPath() + File.separator)) {
                        throw new FileNotFoundException(fileUrl.getPath() + " is outside the cache folder");
                    }
                    in = new BufferedReader(OguryFilesBridge.fileReaderCtor(file.getPath()));
                }else {
                    HttpResponse response = PresageCore.getInstance().getNetworkManager().executeRequest(this.url, new HttpHeaders.Builder().add("Content-Type", "text/xml").build(), 0, "");
                    in = new BufferedReader(new InputStreamReader(response.getBody().getInputStream()));
                }
                // Lines are joined with no separator, so a body of "a\nb" comes back as "ab".
                while (true) {
                    String line = in.readLine();
                    if (line == null) {
                        break;
                    }
                    result = result.concat(line);
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception closeError) {
                    }
                }
                throw e;
            } catch (Throwable throwable) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception closeError) {
                    }
                }
                throw throwable;
            }
            return result;
        }

        @Override
        public String call() throws Exception {
            return load();
        }
    }
}
