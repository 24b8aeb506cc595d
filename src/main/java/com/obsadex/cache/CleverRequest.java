package com.obsadex.cache;

import android.content.Context;

import com.mobvista.msdk.base.common.net.RequestParams;

public final class CleverRequest extends com.mobvista.msdk.base.common.net.ServerRequest {

	/**
	 * Stores the callback in a_5 after the superclass constructor has run.
	 */
	public CleverRequest(Context context, com.mobvista.msdk.base.common.e.TaskExecutor callback) {
		super(context);
		this.a_5 = callback;
	}

	@Override
	protected final void a(RequestParams request) {
	}

}
