package com.obsadex.cache;

import android.text.TextUtils;

import com.obsadex.net.Codec;
import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.base.common.e.Task;
import com.mobvista.msdk.base.common.net.RequestParams;
import com.mobvista.msdk.base.common.ServerPaths;
import com.mobvista.msdk.base.utils.Base64Util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReportTask extends Task {
	final CleverReporter reporter;

	ReportTask(CleverReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public final void run() {
		try {
			final String pageId = reporter.pageId;
			final String version = reporter.version;
			final List<String> userList = reporter.userList;
			final String keywords = reporter.keywords;
			final String filter = reporter.filter;
			// Null or empty version and page id become "", so "p" and "v" are always present as
			// strings.
			String safeVersion = TextUtils.isEmpty(version) ? "" : version;
			String safePageId = TextUtils.isEmpty(pageId) ? "" : pageId;
			JSONArray array = new JSONArray();
			JSONObject jsonObjectData = new JSONObject();
			try {
				jsonObjectData.put("p", safePageId);
				jsonObjectData.put("v", safeVersion);
				JSONArray users = new JSONArray();
				// A null user list still yields an empty "ul" array.
				if (userList == null || userList.size() < 0) {
				} else {
					for (int i = 0; i < userList.size(); i++) {
						users.put(userList.get(i));
					}
				}
				jsonObjectData.put("ul", users);
				jsonObjectData.put("kw", keywords);
				jsonObjectData.put("fl", filter);
			} catch (Throwable e) {
				if (MobVistaConstans.DEBUG) {
					e.printStackTrace();
				}
			}
			array.put(jsonObjectData);
			String encoded = Base64Util.encode(array.toString());
			// A new request replaces the previous one on each run, so parameters from an earlier
			// report are not carried over.
			reporter.request = new RequestParams();
			if (reporter.request != null && reporter.context != null) {
				reporter.request.add("clever", encoded);
			}
			reporter.populateParams(reporter.request);
		} catch (Throwable e) {
			if (MobVistaConstans.DEBUG) {
				e.printStackTrace();
			}
		}
		// Runs even if the block above threw; a null request gives an empty "p".
		String encodedParams = reporter.request != null ? Codec.encode(reporter.request
				.toQuery()) : "";
		reporter.extraParams = new RequestParams();
		reporter.extraParams.add("p", encodedParams);
		new CleverRequest(reporter.context, com.obsadex.cache2.ComponentCache.getInstance(reporter.context).getLazyHolder().get()).request(ServerPaths.reportUrl, reporter.extraParams, reporter.listener);
	}

	@Override
	public final void onEnded() {
	}

}
