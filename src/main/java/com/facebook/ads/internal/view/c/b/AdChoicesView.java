package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.internal.k.Icon;
import com.facebook.ads.internal.k.IconBitmaps;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Wraps a single AdChoicesLabel view; all behaviour lives in AdChoicesLabel, this class only builds and hosts it.
 */
public class AdChoicesView extends LayoutPlugin {
    private AdChoicesLabel a_5;

    public AdChoicesView(Context context, String clickUrl, String informationUrl, float[] corners) {
        super(context);
        // The constructor entry is logged twice: once for the call, once for the initialization step.
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[F)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[F)V");
        // When the SDK is disabled the label is never created, so a_5 stays null and the container
        // has no children.
        if (DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[F)V")) {
            this.a_5 = new AdChoicesLabel(context, "AdChoices", clickUrl, corners, informationUrl);
            // A freshly constructed object is never null, so this check always passes.
            if (this.a_5 != null) {
                addView(this.a_5);
            }
        }
        // stopMeasure runs whether or not measuring was started, so it must stay outside the if.
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[F)V");
    }

    /**
     * With the SDK disabled the view reports 0x0 and takes no space in its parent.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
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
        private DisplayMetrics d;
        /**
         * True while the label is expanded; set before the expand animation starts and cleared by
         * the delayed collapse task.
         */
        private boolean g = false;
        private ImageView e;
        private TextView f;
        private String a_4;
        private String b;
        private String c;

        /**
         * corners must hold at least four values in dp, one per corner, or indexing throws.
         */
        public AdChoicesLabel(Context context, String dialogTitle, String dialogUrl, float[] corners, String dialogInfoUrl) {
            super(context);
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[FLjava/lang/String;)V");
            StartTimeStats instance = StartTimeStats.getInstance();
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[FLjava/lang/String;)V");
            if (DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/a$a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[FLjava/lang/String;)V")) {
                this.a_4 = dialogTitle;
                this.b = dialogUrl;
                this.c = dialogInfoUrl;
                this.d = context.getResources().getDisplayMetrics();

                GradientDrawable backgroundDrawable = new GradientDrawable();
                // Opaque black, made translucent by the alpha of 178 out of 255, about 70%
                // opacity.
                backgroundDrawable.setColor(-16777216);
                backgroundDrawable.setAlpha(178);
                // Each dp radius is repeated as an x/y pair in the order the drawable expects; for
                // example, at density 2.0 a corner of 8 becomes 16px on both axes.
                backgroundDrawable.setCornerRadii(new float[]{(corners[0] * this.d.density), (corners[0] * this.d.density), (corners[1] * this.d.density), (corners[1] * this.d.density), (corners[2] * this.d.density), (corners[2] * this.d.density), (corners[3] * this.d.density), (corners[3] * this.d.density)});
                // setBackground exists only from API 16; older releases need the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    setBackground(backgroundDrawable);
                } else {
                    setBackgroundDrawable(backgroundDrawable);
                }
                // The touch listener is attached before the children exist; it reads only fields,
                // so this order is harmless.
                a();

                // The icon is added before the label so the label, drawn later, sits over the icon
                // area when it grows.
                b();
                c();

                // Keeps a tappable size of at least 20x18dp even before anything is measured, e.g.
                // 40x36px at density 2.0.
                setMinimumWidth(Math.round(20.0f * this.d.density));
                setMinimumHeight(Math.round(18.0f * this.d.density));
            }
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[FLjava/lang/String;)V");
        }

        private void a() {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->a()V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->a()V");
            // A touch is handled only on ACTION_DOWN; see the listener for the expanded and
            // collapsed branches.
            setOnTouchListener(new a$a_2$1(this));
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->a()V");
        }

        private void b() {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->b()V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->b()V");
            Context context = getContext();
            this.e = new ImageView(context);
            this.e.setImageBitmap(IconBitmaps.a(context, Icon.e));

            if (e != null) {
                addView(e);
            }
            // The icon is 16dp square, vertically centred, with a 4dp left margin, so it ends at
            // 20dp, where the label margin starts.
            LayoutParams iconLayoutParams = new LayoutParams(Math.round(16.0f * d.density), Math.round(16.0f * d.density));
            iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Rule 15 is CENTER_VERTICAL; -1 is TRUE.
            iconLayoutParams.addRule(15, -1);
            iconLayoutParams.setMargins(Math.round(4.0f * d.density), Math.round(2.0f * d.density), Math.round(2.0f * d.density), Math.round(2.0f * d.density));
            this.e.setLayoutParams(iconLayoutParams);
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->b()V");
        }

        private void c() {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->c()V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->c()V");
            this.f = new TextView(getContext());
            if (f != null) {
                addView(f);
            }
            LayoutParams labelLayoutParams = new LayoutParams(-2, -2);
            // Width starts at zero so the label is hidden until the expand animation widens it.
            labelLayoutParams.width = 0;
            // The 20dp margin places the text just right of the icon.
            labelLayoutParams.leftMargin = (int) (20.0f * this.d.density);
            labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            labelLayoutParams.addRule(15, -1);
            this.f.setLayoutParams(labelLayoutParams);
            this.f.setSingleLine();
            this.f.setText(this.a_4);
            this.f.setTextSize(10.0f);
            // Text size is in sp; the colour is an opaque light grey.
            this.f.setTextColor(-4341303);
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->c()V");
        }

        /**
         * Starts the expand animation: the pill grows by the text width plus 4dp of padding over
         * 300ms.
         */
        private void d() {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->d()V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->d()V");
            Paint textPaint = new Paint();
            textPaint.setTextSize(this.f.getTextSize());
            // Measuring with a Paint of the same size gives the pixel width the label needs, e.g.
            // 60px of text at density 2.0 gives 68.
            int labelWidth = Math.round(textPaint.measureText(this.a_4) + (4.0f * this.d.density));
            int startWidth = getWidth();
            int endWidth = startWidth + labelWidth;
            // The expanded flag is set before animating so a second tap during the slide already
            // goes to the URL.
            this.g = true;
            Animation animation = new a$a_2$2(this, startWidth, endWidth);
            animation.setAnimationListener(new a$a_2$3(this, endWidth, startWidth));
            animation.setDuration(300);
            // fillAfter keeps the widened state once the animation ends instead of snapping back.
            animation.setFillAfter(true);
            startAnimation(animation);
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->d()V");
        }

        // Accessors used by the touch listener and the animation classes.
        static boolean access$6900(AdChoicesLabel label) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->a(Lcom/facebook/ads/internal/view/c/b/a$a;)Z");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return false;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->a(Lcom/facebook/ads/internal/view/c/b/a$a;)Z");
            boolean expanded = label.g;
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->a(Lcom/facebook/ads/internal/view/c/b/a$a;)Z");
            return expanded;
        }

        static boolean access$7000(AdChoicesLabel label, boolean expanded) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->a(Lcom/facebook/ads/internal/view/c/b/a$a;Z)Z");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return false;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->a(Lcom/facebook/ads/internal/view/c/b/a$a;Z)Z");
            label.g = expanded;
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->a(Lcom/facebook/ads/internal/view/c/b/a$a;Z)Z");
            return expanded;
        }

        static String access$7100(AdChoicesLabel label) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->b(Lcom/facebook/ads/internal/view/c/b/a$a;)Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                // With the SDK disabled this returns a placeholder object rather than the stored
                // URL.
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->b(Lcom/facebook/ads/internal/view/c/b/a$a;)Ljava/lang/String;");
            String url = label.b;
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->b(Lcom/facebook/ads/internal/view/c/b/a$a;)Ljava/lang/String;");
            return url;
        }

        static String access$7200(AdChoicesLabel label) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->c(Lcom/facebook/ads/internal/view/c/b/a$a;)Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->c(Lcom/facebook/ads/internal/view/c/b/a$a;)Ljava/lang/String;");
            String infoUrl = label.c;
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->c(Lcom/facebook/ads/internal/view/c/b/a$a;)Ljava/lang/String;");
            return infoUrl;
        }

        static void access$7300(AdChoicesLabel label) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->d(Lcom/facebook/ads/internal/view/c/b/a$a;)V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->d(Lcom/facebook/ads/internal/view/c/b/a$a;)V");
            label.d();
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/a$a;->d(Lcom/facebook/ads/internal/view/c/b/a$a;)V");
        }

        static TextView access$7400(AdChoicesLabel label) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/a$a;->e(Lcom/facebook/ads/internal/view/c/b/a$a;)Landroid/widget/TextView;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                // With the SDK disabled a throwaway TextView is returned, so animations resize it
                // instead of the real label.
                return new TextView(SafeDK.getInstance().getApplicationContext());
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/a$a;->e(Lcom/facebook/ads/internal/view/c/b/a$a;)Landroid/widget/TextView;");
            TextView textView = label.f;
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
    }
}
