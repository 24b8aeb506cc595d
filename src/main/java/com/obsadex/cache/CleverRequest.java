package com.obsadex.cache;

import android.content.Context;

import com.mobvista.msdk.base.common.net.RequestParams;
import com.mobvista.msdk.base.common.e.TaskExecutor;
import com.mobvista.msdk.base.common.net.ServerRequest;

public final class CleverRequest extends ServerRequest {

	/**
	 * Stores the executor in taskExecutor after the superclass constructor has run.
	 */
	public CleverRequest(Context context, TaskExecutor executor) {
		super(context);
		this.taskExecutor = executor;
	}

	@Override
	protected final void addOwnParams(RequestParams request) {
	}

}
