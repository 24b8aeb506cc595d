package com.obsadex.cache;

import android.content.Context;

import com.mobvista.msdk.base.common.net.RequestParams;

public final class CleverRequest extends com.mobvista.msdk.base.common.net.ServerRequest {

	/**
	 * Stores the executor in taskExecutor after the superclass constructor has run.
	 */
	public CleverRequest(Context context, com.mobvista.msdk.base.common.e.TaskExecutor executor) {
		super(context);
		this.taskExecutor = executor;
	}

	@Override
	protected final void addOwnParams(RequestParams request) {
	}

}
