package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.internal.k.Icon;
import com.facebook.ads.internal.k.IconBitmaps;
import com.facebook.ads.internal.k.LinkOpenMode;
import com.facebook.ads.internal.k.LinkOpener;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Wraps a single AdChoicesLabel view; all behaviour lives in AdChoicesLabel, this class only builds and hosts it.
 */
public class AdChoicesView extends LayoutPlugin {
    /**
     * The only child. This class keeps no other use of it after adding it.
     */
    private AdChoicesLabel label;

    /**
     * Note the argument order: AdChoicesLabel takes the corners before the information URL, while
     * this constructor takes them last.
     */
    public AdChoicesView(Context context, String clickUrl, String informationUrl, float[] corners) {
        super(context);
        // The constructor entry is logged twice: once for the call, once for the initialization step.
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[F)V");
        // Fetched before the check so that stopMeasure below can use it on both paths.
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[F)V");
        // When the SDK is disabled the label is never created, so label stays null and the container
        // has no children.
        if (DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[F)V")) {
            // The label text is fixed as "AdChoices". clickUrl is what an expanded tap opens, and
            // informationUrl is passed along with it.
            this.label = new AdChoicesLabel(context, "AdChoices", clickUrl, corners, informationUrl);
            // A freshly constructed object is never null, so this check always passes.
            if (this.label != null) {
                addView(this.label);
            }
        }
        // stopMeasure runs whether or not measuring was started, so it must stay outside the if.
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[F)V");
    }

    /**
     * With the SDK disabled the view reports 0x0 and takes no space in its parent.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The check runs on every measure pass, so a change in the SDK's state shows at the next
        // layout.
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    /**
     * A rounded, translucent black pill holding a 16dp icon; tapping it first slides out a text
     * label, and a second tap while expanded opens the click URL.
     */
    public static class AdChoicesLabel extends RelativeLayout {
        /**
         * Null until the constructor's enabled block runs. Every dp conversion in this class reads
         * it.
         */
        private DisplayMetrics displayMetrics;
        /**
         * True while the label is expanded; set before the expand animation starts and cleared by
         * the delayed collapse task.
         */
        private boolean expanded = false;
        private ImageView iconView;
        private TextView textView;
        private String text;
        private String clickUrl;
        private String infoUrl;

        /**
         * corners must hold at least four values in dp, one per corner, or indexing throws.
         */
        public AdChoicesLabel(Context context, String dialogTitle, String dialogUrl, float[] corners, String dialogInfoUrl) {
            super(context);
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[FLjava/lang/String;)V");
            StartTimeStats instance = StartTimeStats.getInstance();
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[FLjava/lang/String;)V");
            // With the SDK disabled, nothing in this block runs: text, URLs and displayMetrics
            // stay null, and the view gets no background, children, listener or minimum size.
            if (DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/a$a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[FLjava/lang/String;)V")) {
                this.text = dialogTitle;
                this.clickUrl = dialogUrl;
                this.infoUrl = dialogInfoUrl;
                // Taken from the context's resources rather than ViewUtils' system metrics, so dp
                // values follow this context's density.
                this.displayMetrics = context.getResources().getDisplayMetrics();

                GradientDrawable backgroundDrawable = new GradientDrawable();
                // Opaque black, made translucent by the alpha of 178 out of 255, about 70%
                // opacity.
                backgroundDrawable.setColor(Color.BLACK);
                backgroundDrawable.setAlpha(178);
                // Each dp radius is repeated as an x/y pair in the order the drawable expects; for
                // example, at density 2.0 a corner of 8 becomes 16px on both axes.
                backgroundDrawable.setCornerRadii(new float[]{(corners[0] * this.displayMetrics.density), (corners[0] * this.displayMetrics.density), (corners[1] * this.displayMetrics.density), (corners[1] * this.displayMetrics.density), (corners[2] * this.displayMetrics.density), (corners[2] * this.displayMetrics.density), (corners[3] * this.displayMetrics.density), (corners[3] * this.displayMetrics.density)});
                // setBackground exists only from API 16; older releases need the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setBackground(backgroundDrawable);
                } else {
                    setBackgroundDrawable(backgroundDrawable);
                }
                // The touch listener is attached before the children exist; it reads only fields,
                // so this order is harmless.
                setUpTouchListener();

                // The icon is added before the label so the label, drawn later, sits over the icon
                // area when it grows.
                addIcon();
                addTextView();

                // Keeps a tappable size of at least 20x18dp even before anything is measured, e.g.
                // 40x36px at density 2.0.
                setMinimumWidth(Math.round(20.0f * this.displayMetrics.density));
                setMinimumHeight(Math.round(18.0f * this.displayMetrics.density));
            }
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[FLjava/lang/String;)V");
        }

        private void setUpTouchListener() {
            // The execution log line is written before the SDK check, so it appears even when the
            // method then returns early. The same holds for every helper below.
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->a()V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            // Measuring starts only after the check, so an early return never leaves a measurement
            // open.
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->a()V");
            // A touch is handled only on ACTION_DOWN; see the listener for the expanded and
            // collapsed branches.
            setOnTouchListener(new TouchListener(this));
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->a()V");
        }

        /**
         * Needs displayMetrics already set, which the constructor does before calling this.
         */
        private void addIcon() {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->b()V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->b()V");
            Context context = getContext();
            this.iconView = new ImageView(context);
            // IconBitmaps draws at 24dp. The 16dp layout params below shrink it, since an
            // ImageView fits its image to its bounds by default.
            this.iconView.setImageBitmap(IconBitmaps.bitmapOf(context, Icon.e));

            if (iconView != null) {
                addView(iconView);
            }
            // The icon is 16dp square, vertically centred, with a 4dp left margin, so it ends at
            // 20dp, where the label margin starts.
            LayoutParams iconLayoutParams = new LayoutParams(Math.round(16.0f * displayMetrics.density), Math.round(16.0f * displayMetrics.density));
            iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            iconLayoutParams.setMargins(Math.round(4.0f * displayMetrics.density), Math.round(2.0f * displayMetrics.density), Math.round(2.0f * displayMetrics.density), Math.round(2.0f * displayMetrics.density));
            // Replaces the default params that addView gave the icon and triggers a new layout.
            this.iconView.setLayoutParams(iconLayoutParams);
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->b()V");
        }

        /**
         * Reads text and displayMetrics, so it must run after the constructor has set both.
         */
        private void addTextView() {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->c()V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->c()V");
            this.textView = new TextView(getContext());
            if (textView != null) {
                addView(textView);
            }
            LayoutParams labelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Width starts at zero so the label is hidden until the expand animation widens it.
            labelLayoutParams.width = 0;
            // The 20dp margin places the text just right of the icon.
            labelLayoutParams.leftMargin = (int) (20.0f * this.displayMetrics.density);
            labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            labelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            this.textView.setLayoutParams(labelLayoutParams);
            // Kept to a single line so that the one-line width measured in expand() matches what
            // is drawn.
            this.textView.setSingleLine();
            this.textView.setText(this.text);
            // 10sp. getTextSize() later reports this in pixels, for example 20px at a scaled
            // density of 2.0.
            this.textView.setTextSize(10.0f);
            // Text size is in sp; the colour is an opaque light grey.
            this.textView.setTextColor(-4341303);
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->c()V");
        }

        /**
         * Starts the expand animation: the pill grows by the text width plus 4dp of padding over
         * 300ms.
         */
        private void expand() {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->d()V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->d()V");
            Paint textPaint = new Paint();
            // Only the size is copied, not the typeface, so the measured width assumes the default
            // typeface.
            textPaint.setTextSize(this.textView.getTextSize());
            // Measuring with a Paint of the same size gives the pixel width the label needs, e.g.
            // 60px of text at density 2.0 gives 68.
            int labelWidth = Math.round(textPaint.measureText(this.text) + (4.0f * this.displayMetrics.density));
            // Both widths come from the width at the moment of the tap, and the collapse later
            // returns to exactly this start width.
            int startWidth = getWidth();
            // For example, a 40px pill with a labelWidth of 68 animates to 108px.
            int endWidth = startWidth + labelWidth;
            // The expanded flag is set before animating so a second tap during the slide already
            // goes to the URL.
            this.expanded = true;
            Animation animation = new ExpandAnimation(this, startWidth, endWidth);
            // The listener stores the expanded width first because it drives the collapse back to
            // startWidth.
            animation.setAnimationListener(new ExpandListener(this, endWidth, startWidth));
            // 300ms, the same duration CollapseTask uses to shrink back.
            animation.setDuration(300);
            // fillAfter keeps the widened state once the animation ends instead of snapping back.
            animation.setFillAfter(true);
            startAnimation(animation);
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->d()V");
        }

        // Accessors used by the touch listener and the animation classes.
        static boolean isExpanded(AdChoicesLabel label) {
            // With the SDK disabled this reports false, so a tap takes the expand branch, where
            // startExpand then does nothing.
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->a(Lcom/facebook/ads/internal/view/c/b/a$a;)Z");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return false;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->a(Lcom/facebook/ads/internal/view/c/b/a$a;)Z");
            boolean expanded = label.expanded;
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->a(Lcom/facebook/ads/internal/view/c/b/a$a;)Z");
            return expanded;
        }

        static boolean setExpanded(AdChoicesLabel label, boolean expanded) {
            // Returns the value passed in, not the old one. With the SDK disabled, the field is
            // left unchanged and false is returned.
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->a(Lcom/facebook/ads/internal/view/c/b/a$a;Z)Z");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return false;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->a(Lcom/facebook/ads/internal/view/c/b/a$a;Z)Z");
            label.expanded = expanded;
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->a(Lcom/facebook/ads/internal/view/c/b/a$a;Z)Z");
            return expanded;
        }

        static String clickUrlOf(AdChoicesLabel label) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->b(Lcom/facebook/ads/internal/view/c/b/a$a;)Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                // With the SDK disabled this returns a placeholder object rather than the stored
                // URL.
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->b(Lcom/facebook/ads/internal/view/c/b/a$a;)Ljava/lang/String;");
            String url = label.clickUrl;
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->b(Lcom/facebook/ads/internal/view/c/b/a$a;)Ljava/lang/String;");
            return url;
        }

        static String infoUrlOf(AdChoicesLabel label) {
            // Follows the same disabled-SDK rule as clickUrlOf.
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->c(Lcom/facebook/ads/internal/view/c/b/a$a;)Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->c(Lcom/facebook/ads/internal/view/c/b/a$a;)Ljava/lang/String;");
            String infoUrl = label.infoUrl;
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->c(Lcom/facebook/ads/internal/view/c/b/a$a;)Ljava/lang/String;");
            return infoUrl;
        }

        static void startExpand(AdChoicesLabel label) {
            // The static entry used by the touch listener; it does nothing while the SDK is
            // disabled.
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->d(Lcom/facebook/ads/internal/view/c/b/a$a;)V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->d(Lcom/facebook/ads/internal/view/c/b/a$a;)V");
            label.expand();
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->d(Lcom/facebook/ads/internal/view/c/b/a$a;)V");
        }

        static TextView textViewOf(AdChoicesLabel label) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->e(Lcom/facebook/ads/internal/view/c/b/a$a;)Landroid/widget/TextView;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                // With the SDK disabled a throwaway TextView is returned, so animations resize it
                // instead of the real label.
                return new TextView(SafeDK.getInstance().getApplicationContext());
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->e(Lcom/facebook/ads/internal/view/c/b/a$a;)Landroid/widget/TextView;");
            TextView textView = label.textView;
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->e(Lcom/facebook/ads/internal/view/c/b/a$a;)Landroid/widget/TextView;");
            return textView;
        }

        /**
         * Same 0x0 rule as the outer view when the SDK is disabled.
         */
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (DexBridge.isSDKEnabled("com.facebook.ads")) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                setMeasuredDimension(0, 0);
            }
        }

        /**
         * Acts on the label given at construction, whatever view reports the touch.
         */
        static class TouchListener implements View.OnTouchListener {
            final AdChoicesLabel label;

            TouchListener(AdChoicesLabel label) {
                this.label = label;
            }

            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean consumed = false;
                // Only ACTION_DOWN counts; every other action returns false and is not consumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (AdChoicesLabel.isExpanded(this.label)) {
                        // An empty click URL makes the expanded tap do nothing, while the down event is
                        // still consumed.
                        if (!TextUtils.isEmpty(AdChoicesLabel.clickUrlOf(this.label))) {
                            // The info URL goes in as open's last argument, the one named
                            // clientToken.
                            LinkOpener.open(new LinkOpenMode(), this.label.getContext(), Uri.parse(AdChoicesLabel.clickUrlOf(this.label)), AdChoicesLabel.infoUrlOf(this.label));
                        }
                    } else {
                        AdChoicesLabel.startExpand(this.label);
                    }
                    // Returning true on the down event keeps the gesture on this view, so a view
                    // beneath gets no click from it.
                    consumed = true;
                }
                return consumed;
            }
        }

        /**
         * Resizes through layout params on every frame rather than scaling, so the icon and text
         * are laid out at real size.
         */
        static class ExpandAnimation extends Animation {
            final AdChoicesLabel label;
            final int startWidth;
            final int endWidth;

            /**
             * startWidth is the collapsed width and endWidth is the expanded width, both in pixels.
             */
            ExpandAnimation(AdChoicesLabel label, int startWidth, int endWidth) {
                this.label = label;
                this.startWidth = startWidth;
                this.endWidth = endWidth;
            }

            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // Linear interpolation; at interpolatedTime = 0.5 with widths 40 and 108 the result is 74.
                int width = (int) (startWidth + (endWidth - startWidth) * interpolatedTime);
                // Writes into the existing layout params, so the label must already have a parent;
                // getLayoutParams() is null otherwise.
                this.label.getLayoutParams().width = width;
                this.label.requestLayout();
                // The label always gets the extra width beyond collapsed, growing from 0 to the text
                // width.
                AdChoicesLabel.textViewOf(this.label).getLayoutParams().width = width - this.startWidth;
                AdChoicesLabel.textViewOf(this.label).requestLayout();
            }

            public boolean willChangeBounds() {
                return true;
            }
        }

        /**
         * Schedules the collapse once the expand ends and keeps the two widths that the collapse
         * animates between.
         */
        static class ExpandListener implements Animation.AnimationListener {
            final AdChoicesLabel label;
            final int expandedWidth;
            final int collapsedWidth;

            /**
             * expandedWidth is the expanded width and collapsedWidth is the collapsed width, the reverse of the order used by the
             * grow animation.
             */
            ExpandListener(AdChoicesLabel label, int expandedWidth, int collapsedWidth) {
                this.label = label;
                this.expandedWidth = expandedWidth;
                this.collapsedWidth = collapsedWidth;
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The Handler binds to the current thread's looper, the UI thread here, and collapses
                // after 3 seconds.
                new Handler().postDelayed(new CollapseTask(this), 3000);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        }

        /**
         * Runs 3 seconds after the expand ends and shrinks the pill back over 300ms, unless the
         * flag has already been cleared.
         */
        static class CollapseTask implements Runnable {
            final ExpandListener listener;

            CollapseTask(ExpandListener listener) {
                this.listener = listener;
            }

            public void run() {
                // Checking the flag makes a repeated or stale task a no-op once the view has already
                // collapsed.
                if (AdChoicesLabel.isExpanded(this.listener.label)) {
                    // The flag is cleared before shrinking so a tap during the collapse expands again
                    // instead of opening the URL.
                    AdChoicesLabel.setExpanded(this.listener.label, false);
                    // The collapse reads its widths through this task's listener, so it uses the
                    // widths captured at expand time.
                    Animation animation = new CollapseAnimation(this);
                    animation.setDuration(300);
                    // Keeps the collapsed size after the animation ends.
                    animation.setFillAfter(true);
                    this.listener.label.startAnimation(animation);
                }
            }
        }

        /**
         * The mirror of ExpandAnimation, with the same precondition that the label already has
         * layout params.
         */
        static class CollapseAnimation extends Animation {
            final CollapseTask task;

            CollapseAnimation(CollapseTask task) {
                this.task = task;
            }

            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // Runs from expandedWidth down to collapsedWidth as interpolatedTime goes from 0 to
                // 1.
                int width = (int) (task.listener.expandedWidth + (task.listener.collapsedWidth - task.listener.expandedWidth) * interpolatedTime);
                task.listener.label.getLayoutParams().width = width;
                task.listener.label.requestLayout();
                // The label width is the surplus over collapsed and reaches 0 at the end, hiding the text
                // again.
                AdChoicesLabel.textViewOf(this.task.listener.label).getLayoutParams().width = width - task.listener.collapsedWidth;
                AdChoicesLabel.textViewOf(this.task.listener.label).requestLayout();
            }

            public boolean willChangeBounds() {
                return true;
            }
        }
    }
}
