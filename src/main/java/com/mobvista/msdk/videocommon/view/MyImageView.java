/*
 * Times and logs construction and drawing of an image view, and collapses the view when the
 * "com.mobvista" SDK is switched off. Each public constructor delegates to a private one that
 * calls the matching super constructor, logs, and starts a measurement; the public constructor
 * then stops that measurement under the same key. onMeasure reports a zero size while the SDK is
 * disabled. onDraw falls back to a plain, untimed draw in that case; otherwise it times
 * drawSafely, which swallows exceptions from the parent draw.
 */
package com.mobvista.msdk.videocommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.mobvista.msdk.widget.MVImageView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyImageView extends MVImageView {

	/**
	 * The StartTimeStats parameter is not read; it only gives the private constructors signatures
	 * distinct from the public ones, so this(...) can reach them.
	 */
	private MyImageView(Context context, AttributeSet attrs, int defStyle, StartTimeStats stats) {
		super(context, attrs, defStyle);
		Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
		DexBridge.startMeasureIfSDKEnabled("com.mobvista|Lcom/mobvista/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
	}

	private MyImageView(Context context, AttributeSet attrs, StartTimeStats stats) {
		super(context, attrs);
		Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
		DexBridge.startMeasureIfSDKEnabled("com.mobvista|Lcom/mobvista/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
	}

	private MyImageView(Context context, StartTimeStats stats) {
		super(context);
		Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;)V");
		DexBridge.startMeasureIfSDKEnabled("com.mobvista|Lcom/mobvista/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;)V");
	}

	/**
	 * The measurement started in the private constructor is stopped here, so both sides must use
	 * the identical method key string or the pair will not match.
	 */
	public MyImageView(Context context) {
		this(context, StartTimeStats.getInstance());
		Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/mobvista/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;)V");
	}

	public MyImageView(Context context, AttributeSet attrs) {
		this(context, attrs, StartTimeStats.getInstance());
		Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/mobvista/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
	  this(context, attrs, defStyle, StartTimeStats.getInstance());
	  Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
	  StartTimeStats.getInstance().stopMeasure("Lcom/mobvista/msdk/videocommon/view/MyImageView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A 0x0 measured size makes the view take no space in its layout while the SDK is
		// disabled, and the parent measure is skipped entirely.
		if (!DexBridge.isSDKEnabled("com.mobvista")) {
			setMeasuredDimension(0, 0);
			return;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/videocommon/view/MyImageView;->onDraw(Landroid/graphics/Canvas;)V");
		// The disabled path draws without timing and without the exception guard in drawSafely.
		if (!DexBridge.isSDKEnabled("com.mobvista")) {
			super.onDraw(canvas);
			return;
		}

		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/videocommon/view/MyImageView;->onDraw(Landroid/graphics/Canvas;)V");
		drawSafely(canvas);
		instance.stopMeasure("Lcom/mobvista/msdk/videocommon/view/MyImageView;->onDraw(Landroid/graphics/Canvas;)V");
	}
	
	/**
	 * Any Exception from the parent draw is logged and dropped, so a failed frame leaves this
	 * image undrawn instead of ending the draw pass; an override that does not call super loses
	 * this guard.
	 */
	protected void drawSafely(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			Log.e("", "MyImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
		}
	}
}
