/*
 * Wraps Android and Java network calls made for the "com.mobvista" package so that each one first
 * passes NetworkBridge.isNetworkEnabled for that package. When the check passes, the real call
 * runs; the connecting calls also time it and report the start time and URL to
 * NetworkBridge.monitorRequest, and response streams, request URLs and WebView HTML go to
 * CreativeInfoManager. When it fails, status lookups return null or false, connection and stream
 * calls throw IOException, and WebView loads are silently skipped. Every method is static and
 * holds no state, and each begins with a debug log line naming its own signature.
 */
package com.safedk.android.internal.partials;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.ReflectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/*
 * Entry point to control access to all of the Network related APIs
 */
public class MobvistaNetworkBridge {

	/**
	 * When the network is disabled this returns null, which callers already see from
	 * getActiveNetworkInfo when there is no active network, so they need no separate denied case.
	 */
	public static NetworkInfo connectivityManagerGetActiveNetworkInfo(final ConnectivityManager connectivityManager)
	{
		Logger.d("MobvistaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobvistaNetworkBridge;->connectivityManagerGetActiveNetworkInfo(Landroid/net/ConnectivityManager;)Landroid/net/NetworkInfo;");
        if(NetworkBridge.isNetworkEnabled("com.mobvista")) {
			return connectivityManager.getActiveNetworkInfo();
        }

        else {
			return null;
        }
	}

	public static NetworkInfo connectivityManagerGetNetworkInfo(ConnectivityManager manager, int networkType){
		Logger.d("MobvistaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobvistaNetworkBridge;->connectivityManagerGetNetworkInfo(Landroid/net/ConnectivityManager;I)Landroid/net/NetworkInfo;");

		if(NetworkBridge.isNetworkEnabled("com.mobvista")) {
			return manager.getNetworkInfo(networkType);
		}
		else {
			return null;
		}
	}

	/**
	 * networkInfo is dereferenced only on the enabled path, so a null argument while disabled
	 * returns false instead of throwing.
	 */
	public static boolean networkInfoIsAvailable(NetworkInfo networkInfo){
		Logger.d("MobvistaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobvistaNetworkBridge;->networkInfoIsAvailable(Landroid/net/NetworkInfo;)Z");

		if (NetworkBridge.isNetworkEnabled("com.mobvista")) {
			return networkInfo.isAvailable();
		}
		else {
			return false;
		}
	}

	public static boolean networkInfoIsConnectedOrConnecting(NetworkInfo networkInfo) {
		Logger.d("MobvistaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobvistaNetworkBridge;->networkInfoIsConnectedOrConnecting(Landroid/net/NetworkInfo;)Z");

		if (NetworkBridge.isNetworkEnabled("com.mobvista")) {
			return networkInfo.isConnectedOrConnecting();
		}
		else {
			return false;
		}
	}

	/**
	 * Denial is an IOException, the same type openConnection itself declares, so a caller's
	 * existing failure handling also covers a blocked request.
	 */
	public static URLConnection urlOpenConnection(URL url) throws IOException {
		Logger.d("MobvistaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobvistaNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");

		if (NetworkBridge.isNetworkEnabled("com.mobvista")) {
			return url.openConnection();
		}
		else {
			throw new IOException("Network access denied.");
		}
	}

	public static void urlConnectionConnect(URLConnection urlConnection) throws IOException {
		Logger.d("MobvistaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobvistaNetworkBridge;->urlConnectionConnect(Ljava/net/URLConnection;)V");

		if (NetworkBridge.isNetworkEnabled("com.mobvista")) {
			// The start time is taken before connect so the reported interval covers the connect
			// call. monitorRequest runs only if connect returns normally; if connect throws, the
			// exception propagates and nothing is reported.
			long startTime = System.currentTimeMillis();
			urlConnection.connect();
			NetworkBridge.monitorRequest("com.mobvista", startTime, urlConnection.getURL().toString());
			return;
		}
		else {
			throw new IOException("Network access denied.");
		}
	}

	public static InputStream urlConnectionGetInputStream(URLConnection urlConnection) throws IOException {
		Logger.d("MobvistaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobvistaNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");

		if (NetworkBridge.isNetworkEnabled("com.mobvista")) {
			long startTime = System.currentTimeMillis();
			boolean connected = (Boolean) ReflectionUtils.getFieldValue(urlConnection, "connected");
			String urlStr = urlConnection.getURL().toString();
			// The headers are read before the stream is obtained, then passed to handleResponse
			// together with it.
			Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
			// The caller gets the stream returned by CreativeInfoManager.handleResponse, not the raw
			// connection stream, and the response headers are read first and passed along with it.
			InputStream inputStream = CreativeInfoManager.handleResponse("com.mobvista", urlStr, urlConnection.getInputStream(), headerFields);
			// The reported interval runs from before the headers were read until handleResponse
			// returned, so it includes that handling as well as the network time.
			NetworkBridge.monitorRequest("com.mobvista", startTime, urlStr);
			return inputStream;
		}
		else {
			throw new IOException("Network access denied.");
		}
	}

	public static int httpUrlConnectionGetResponseCode(HttpURLConnection httpConnection) throws IOException {
		Logger.d("MobvistaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobvistaNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
		if (NetworkBridge.isNetworkEnabled("com.mobvista")) {
			int responseCode;
			long startTime = System.currentTimeMillis();
			boolean connected = (Boolean)ReflectionUtils.getFieldValue(httpConnection, "connected");
			// getResponseCode performs the request, so monitorRequest and handleRequestUrl run
			// only after it succeeds; a failed request throws and is neither monitored nor passed
			// on.
			responseCode = httpConnection.getResponseCode();
			String urlStr = httpConnection.getURL().toString();
			NetworkBridge.monitorRequest("com.mobvista", startTime, urlStr);
			CreativeInfoManager.handleRequestUrl("com.mobvista", urlStr);
			return responseCode;


		}
		else {
			throw new IOException("Network access denied.");
		}
	}

	/**
	 * With the network disabled the load is dropped without an exception, so the WebView keeps
	 * whatever it was showing and the caller cannot tell.
	 */
	public static void webviewLoadUrl(WebView webView, String url)
	{
		Logger.d("MobvistaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobvistaNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");

		if (NetworkBridge.isNetworkEnabled("com.mobvista")) {
			NetworkBridge.logWebviewLoadURLRequest(webView, url);
			webView.loadUrl(url);
		}
	}

	/**
	 * Same gating as the two-argument overload, with the extra header map forwarded unchanged to
	 * loadUrl.
	 */
	public static void webviewLoadUrl(WebView webView, String url, Map<String, String> map)
	{
		Logger.d("MobvistaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobvistaNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;Ljava/util/Map;)V");

		if (NetworkBridge.isNetworkEnabled("com.mobvista")) {
			NetworkBridge.logWebviewLoadURLRequest(webView, url);
			webView.loadUrl(url, map);
		}
	}

	public static void webviewLoadDataWithBaseURL(WebView webView, String baseUrl, String str, String mimeType, String encoding, String historyUrl)
	{
		Logger.d("MobvistaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobvistaNetworkBridge;->webviewLoadDataWithBaseURL(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");

		if (NetworkBridge.isNetworkEnabled("com.mobvista")) {
			// The HTML is handed to CreativeInfoManager before it is loaded, using
			// webView.toString() as the key for this view.
			CreativeInfoManager.handleWebViewHtml(str, webView.toString(), "com.mobvista");
			webView.loadDataWithBaseURL(baseUrl, str, mimeType, encoding, historyUrl);
		}
	}

	/**
	 * Unlike the load methods this callback is not gated; the page-finished event is logged
	 * whatever the network setting.
	 */
	public static void webViewOnPageFinished(WebView webView, String url) {
		Logger.d("MobvistaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobvistaNetworkBridge;->webViewOnPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
		NetworkBridge.logWebviewPageFinished(webView, url, "com.mobvista");
	}

	public static HttpResponse httpClientExecute(HttpClient httpClient, HttpUriRequest httpUriRequest) throws IOException {
		Logger.d("MobvistaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobvistaNetworkBridge;->httpClientExecute(Lorg/apache/http/client/HttpClient;Lorg/apache/http/client/methods/HttpUriRequest;)Lorg/apache/http/HttpResponse;");
		if (NetworkBridge.isNetworkEnabled("com.mobvista")) {
			// The URL is read before execute so it is at hand for the report once the response
			// arrives.
			String urlStr = httpUriRequest.getURI().toString();
			long startTime = System.currentTimeMillis();
			HttpResponse httpResponse = httpClient.execute(httpUriRequest);
			NetworkBridge.monitorRequest("com.mobvista", startTime, urlStr);
			return httpResponse;
		}
		// Reached only when the network is disabled, since the enabled branch always returns or
		// throws from execute.
		throw new IOException("Network access denied");
	}

}
