/*
 * Base for the SDK's HTTP calls. execute builds a GET URL from getUrl plus a query that buildQuery
 * assembles from params after addCommonParams has filled it, then enqueues the call on OkHttp with
 * a ResponseCallback. The callback parses the reply through the subclass's parseResponse and
 * reports through notifySuccess or notifyError. Those two hand the listener call to
 * TGSDK.runAtUIThread. Subclasses change the host and the parameters by overriding getUrl and
 * addCommonParams.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.TGSDK;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public abstract class BaseRequest {
	/**
	 * When no listener is set, both notify methods do nothing, so results are dropped.
	 */
	public RequestListener listener = null;
	public Object tag;
	/**
	 * The map lives as long as the request, and addCommonParams runs again on every execute. put
	 * overwrites keys of the same name, but keys are never removed, so a second execute still
	 * sends the earlier keys.
	 */
	protected Map<String, String> params = new HashMap<String, String>();
	protected OkHttpClient client = new OkHttpClient();
	
	protected final void notifySuccess(final Map<String, String> root) {
		if (listener != null) {
			TGSDK.getInstance().runAtUIThread(new SuccessNotifyTask(this, root));
		}
	}

	protected final void notifyError(String error) {
		if (listener != null) {
			TGSDK.getInstance().runAtUIThread(new ErrorNotifyTask(this, error));
		}
	}

	public void execute() {
		try {
			final String daUrl = getUrl();
			if (daUrl == null) {
				notifyError("Test Site not ready");
				return;
			}

			String testSite = daUrl;

			if (!testSite.substring(0, 4).equalsIgnoreCase("http")) {
				testSite = "http://" + testSite;
			}

			String urlString = "";
			// A URL already ending in "?", as the default getUrl returns, takes the query
			// directly. For example, "host/api_open.php?" becomes
			// "host/api_open.php?appid=1&platform=android"; any other URL gets a "?" inserted
			// first.
			if (testSite.substring(testSite.length() - 1).equalsIgnoreCase("?")) {
				urlString = testSite + buildQuery();
			} else {
				urlString = testSite + "?" + buildQuery();
			}
			final URL url = new URL(urlString);
			
			final Request request = new Request.Builder().
				url(url).
				addHeader("User-Agent","TGSDK").
				addHeader("Content-Type","application/json").
				addHeader("Accept","application/json").
				build();
			
			client.newCall(request).enqueue(new ResponseCallback(this));
		} catch (MalformedURLException ex) {
			if (listener != null) {
				notifyError(ex.getLocalizedMessage());
			}
		}
	}

	private String buildQuery() {
		addCommonParams();
		String results = "";
		if (params.size() > 0) {
			Set<Map.Entry<String, String>> allElements = params.entrySet();
			for (Map.Entry<String, String> entr : allElements) {
				if (results.length() > 0) {
					results += "&";
				}
				// Pairs are joined raw as key=value with "&", in HashMap iteration order, so the
				// order is not fixed. String concatenation writes a null value as "null".
				results += entr.getKey() + "=" + entr.getValue();
			}
		}
		return results;
	}

	protected String getUrl() {
		String testSite = ServerHosts.getOpenApiHost();
		// A null host makes execute report "Test Site not ready" instead of sending anything.
		return testSite == null ? null : ( testSite + "/api_open.php?");
	}

	protected void addCommonParams(){
		// Each identity value is read from the TGSDK singleton at the moment the query is built,
		// not when the request is created.
		params.put("appid", TGSDK.getInstance().appId);
		params.put("publisherid",TGSDK.getInstance().publisherId);
		params.put("version", "1.3.9.0.13");
		params.put("platform", "android");
		params.put("deviceid", TGSDK.getInstance().androidId);
		params.put("channelid",TGSDK.getInstance().channelId);
	}

	protected abstract Map<String,String> parseResponse(final JSONObject root);

}
