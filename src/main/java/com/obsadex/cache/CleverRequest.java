package com.obsadex.cache;

import android.content.Context;

import com.mobvista.msdk.base.common.net.l;

public final class CleverRequest extends com.mobvista.msdk.base.common.net.a_2 {

	/**
	 * Stores the callback in a_5 after the superclass constructor has run.
	 */
	public CleverRequest(Context context, com.mobvista.msdk.base.common.e.b callback) {
		super(context);
		this.a_5 = callback;
	}

	@Override
	protected final void a(l request) {
	}

}
