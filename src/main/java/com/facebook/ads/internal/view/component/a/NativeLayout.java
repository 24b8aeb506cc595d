package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.adapters.ColorScheme;
import com.facebook.ads.internal.h.EventManager;
import com.facebook.ads.internal.k.ViewUtils;
import com.facebook.ads.internal.view.CtaClick;
import com.facebook.ads.internal.view.component.CtaButton;
import com.facebook.ads.internal.view.component.TextContainer;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

// Manages text and CTA button creation for the overlay view.
public abstract class NativeLayout extends RelativeLayout {
    /**
     * Both stay 0 unless the static initializer runs with the SDK enabled. Every margin and size
     * in subclasses derives from them.
     */
    static int margin = 0;
    static int adChoicesSize = 0;

    /**
     * Both fields stay null when construction ran with the SDK disabled. Read them through the
     * getters.
     */
    private CtaButton ctaButton;
    private TextContainer textContainer;

    static {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/b;-><clinit>()V");
        // The sizes are computed once at class load. If the SDK is disabled then, they keep 0 for
        // the life of the class.
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/component/a/b;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/facebook/ads/internal/view/component/a/b;-><clinit>()V");
        }
    }

    /**
     * isTwoLineCTA is passed through to the text container (TextContainer).
     */
    NativeLayout(
            Context context,
            EventManager adDataModel,
            CtaClick.Listener impressionListener,
            ColorScheme colorScheme,
            boolean isTwoLineCTA) {
        // As in the subclass, the argument helpers run before RelativeLayout's constructor; the
        // flag they return controls construction.
        this(context, adDataModel, impressionListener, colorScheme, isTwoLineCTA, logInit(), startInitMeasure());
        // This runs after the private constructor returns, including its early return when
        // disabled.
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/component/a/b;-><init>(Landroid/content/Context;Lcom/facebook/ads/internal/h/f;Lcom/facebook/ads/internal/view/d$a;Lcom/facebook/ads/internal/adapters/i;Z)V");
    }

    private NativeLayout(
            Context context,
            EventManager adDataModel,
            CtaClick.Listener impressionListener,
            ColorScheme colorScheme,
            boolean isTwoLineCTA,
            StartTimeStats stats,
            boolean sdkEnabled) {
        // Nothing is added as a child here. Subclasses place and add the button and text container
        // themselves.
        super(context);
        // When disabled, ctaButton and textContainer stay null. The getters then hand back generated placeholders
        // instead.
        if (!sdkEnabled) {
            return;
        }

        // The order matters. ctaButton is built first using the overridable isCtaOverMedia(), then textContainer is built
        // using isTextOverMedia(). Because a subclass constructor has not run yet, overrides here must not
        // depend on subclass fields.
        ctaButton = new CtaButton(context, true, isCtaOverMedia(), colorScheme, adDataModel, impressionListener);
        // The id lets subclasses anchor rules to the button, as CardLayout does with ABOVE.
        ViewUtils.generateId(ctaButton);
        // isTwoLineCTA becomes the title's two-line flag, and the title is always bold.
        textContainer = new TextContainer(getContext(), colorScheme, isTwoLineCTA, true, isTextOverMedia());
        ViewUtils.generateId(textContainer);
    }

    // Logs the constructor call before the superclass constructor runs.
    private static StartTimeStats logInit() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/b;-><init>(Landroid/content/Context;Lcom/facebook/ads/internal/h/f;Lcom/facebook/ads/internal/view/d$a;Lcom/facebook/ads/internal/adapters/i;Z)V");
        return StartTimeStats.getInstance();
    }

    // Logs again and starts the measurement if the SDK is enabled.
    private static boolean startInitMeasure() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/b;-><init>(Landroid/content/Context;Lcom/facebook/ads/internal/h/f;Lcom/facebook/ads/internal/view/d$a;Lcom/facebook/ads/internal/adapters/i;Z)V");
        // The result decides whether the private constructor builds any children.
        return DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/component/a/b;-><init>(Landroid/content/Context;Lcom/facebook/ads/internal/h/f;Lcom/facebook/ads/internal/view/d$a;Lcom/facebook/ads/internal/adapters/i;Z)V");
    }

    static void initStatics() {
        // The int cast truncates. If ViewUtils.DENSITY is 2.0, margin becomes 32 and adChoicesSize becomes 56; if it is 1.5, margin
        // becomes 24 and adChoicesSize becomes 42.
        margin = (int) (16 * ViewUtils.DENSITY);
        adChoicesSize = (int) (28 * ViewUtils.DENSITY);
    }

    /**
     * This is a no-op when the SDK is disabled. Otherwise it fills the text container and the CTA
     * button.
     */
    public void setAdContent(String title, String subtitle, String ctaButtonText, String advertiserName,
            String adStoryContentLink, double aspectRatio) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/b;->a(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;D)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/component/a/b;->a(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;D)V");
        setAdContentUnmeasured(title, subtitle, ctaButtonText, advertiserName,
                adStoryContentLink, aspectRatio);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/component/a/b;->a(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;D)V");
    }

    /**
     * Subclasses answer whether the sponsored line should be suppressed.
     */
    public abstract boolean suppressesSponsored();

    /**
     * This is called from the constructor, so an override runs before its own class's constructor
     * body.
     */
    protected boolean isTextOverMedia() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/b;->b()Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/component/a/b;->b()Z");
        boolean result = isTextOverMediaUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/component/a/b;->b()Z");
        return result;
    }

    /**
     * Like isTextOverMedia, an override runs from the constructor before its subclass is
     * initialized.
     */
    protected boolean isCtaOverMedia() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/b;->c()Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/component/a/b;->c()Z");
        boolean result = isCtaOverMediaUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/component/a/b;->c()Z");
        return result;
    }

    CtaButton getCtaButton() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/b;->getCtaButton()Lcom/facebook/ads/internal/view/component/a;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // When disabled, this returns a generated placeholder rather than the field, so
            // callers get a non-field object.
            return (CtaButton) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/component/CtaButton;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/component/a/b;->getCtaButton()Lcom/facebook/ads/internal/view/component/a;");
        CtaButton ctaButton = getCtaButtonUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/component/a/b;->getCtaButton()Lcom/facebook/ads/internal/view/component/a;");
        return ctaButton;
    }

    TextContainer getTextContainer() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/b;->getTextContainer()Lcom/facebook/ads/internal/view/component/h;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // This follows the same placeholder rule as getCtaButton.
            return (TextContainer) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/component/TextContainer;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/component/a/b;->getTextContainer()Lcom/facebook/ads/internal/view/component/h;");
        TextContainer textContainer = getTextContainerUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/component/a/b;->getTextContainer()Lcom/facebook/ads/internal/view/component/h;");
        return textContainer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * This requires construction with the SDK enabled; otherwise textContainer and ctaButton are
     * null.
     */
    public void setAdContentUnmeasured(String title, String subtitle, String ctaButtonText,
            String advertiserName, String adStoryContentLink, double aspectRatio) {
        // Sponsored shows only when suppressesSponsored() is false and the aspect ratio lies strictly between 0 and
        // 1. A ratio of 0.75 shows it; 1.0 and negative ratios do not.
        boolean shouldShowSponsored = !suppressesSponsored() && aspectRatio > 0 && aspectRatio < 1;
        // The third argument is always false here.
        textContainer.setTexts(title, subtitle, false, shouldShowSponsored);
        // A fresh empty map is passed on every call.
        ctaButton.setCallToAction(ctaButtonText, advertiserName, adStoryContentLink, new HashMap<String, String>());
    }

    /**
     * The base default is true, so text is colored for display over the media unless a subclass
     * overrides it.
     */
    protected boolean isTextOverMediaUnmeasured() {
        return true;
    }

    protected boolean isCtaOverMediaUnmeasured() {
        return true;
    }

    /**
     * This returns the field directly, which is null if construction ran disabled.
     */
    CtaButton getCtaButtonUnmeasured() {
        return ctaButton;
    }

    TextContainer getTextContainerUnmeasured() {
        return textContainer;
    }
}
