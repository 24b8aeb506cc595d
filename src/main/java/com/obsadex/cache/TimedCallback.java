package com.obsadex.cache;

/**
 * 记录请求开始时间的回调
 */
public abstract class TimedCallback extends JsonObjectResponseHandler {
	private long startTime;

	@Override
	public final void onStart() {
		super.onStart();
		// Taken after super.onStart() returns, so time spent there is not counted.
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public final void onProgress(int bytesWritten) {
	}

	@Override
	public final void onResult(Object result) {
	}
}
