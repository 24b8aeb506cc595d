package com.obsadex.cache;

import android.content.Context;

import com.obsadex.cache2.ComponentCache;
import com.mobvista.msdk.base.common.RequestValues;
import com.mobvista.msdk.base.common.net.RequestParams;
import com.mobvista.msdk.base.common.e.Task;

import java.util.List;

/**
 * 上报 clever 参数的请求
 */
public final class CleverReporter extends BaseRequest {
	String pageId;
	String version;
	List<String> userList;
	String keywords;
	String filter;
	RequestParams request = new RequestParams();
	private ReportTask reportTask = new ReportTask(this);

	public CleverReporter(Context context) {
		super(context);
	}

	public final void setCallback(TimedCallback callback) {
		this.listener = callback;
	}

	/**
	 * Stores the arguments in fields before queuing reportTask, because ReportTask reads them from
	 * this reporter when it runs, not from parameters.
	 */
	public final void execute(String pageId, String version,
			List<String> userList, String keywords, String filter) {
		this.pageId = pageId;
		this.version = version;
		this.userList = userList;
		this.keywords = keywords;
		this.filter = filter;
		ComponentCache.getInstance(context).getSender()
				.send(reportTask, new Task.StateListener() {
					@Override
					public final void onStateChanged(int state) {
						// Only this status posts maxRetry to mainHandler, and only while both
						// context and mainHandler are non-null.
						if (state == Task.State.FAILED) {
							if (CleverReporter.this.context != null
									&& CleverReporter.this.mainHandler != null) {
								CleverReporter.this.mainHandler
										.sendEmptyMessage(maxRetry);
							}
						}
					}
				});
	}

	@Override
	protected final void populateParams(RequestParams request) {
		super.populateParams(request);
		request.add("is_clever", RequestValues.IS_CLEVER);
	}
	
}
