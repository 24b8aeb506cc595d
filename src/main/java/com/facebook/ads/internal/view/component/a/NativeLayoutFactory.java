package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;

import com.facebook.ads.internal.adapters.ColorScheme;
import com.facebook.ads.internal.h.EventManager;
import com.facebook.ads.internal.k.ViewUtils;
import com.facebook.ads.internal.view.CtaClick;
import com.facebook.ads.internal.view.c.b.ProgressBarPlugin;
import com.facebook.ads.internal.view.component.CtaButton;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Factory for creating the appropriate elements to render the CTA overlay.
 *
 * It decides between an overlay on the media view image or a layout beneath it,
 * depending on orientation and screen real estate.
 */
public class NativeLayoutFactory {
    /**
     * Holds the screen height and width captured at class load. They are not refreshed afterwards,
     * for example on rotation.
     */
    private static int screenHeight = 0;
    private static int screenWidth = 0;

    static {
        // This logs on every class load, even when the SDK is disabled.
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/c;-><clinit>()V");
        // When the SDK is disabled, initStatics never runs and both screen sizes stay 0. The
        // overlay decision then rests only on the offset, the padding and the margins.
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/component/a/c;-><clinit>()V");
            // The measurement covers only initStatics. startMeasure and stopMeasure share the same
            // descriptor string so the two pair up.
            initStatics();
            instance.stopMeasure("Lcom/facebook/ads/internal/view/component/a/c;-><clinit>()V");
        }
    }

    // Screen height left for the media after the offset and the space taken by the CTA views.
    private static int roomForMedia(int mediaViewOffset) {
        // This is the vertical space the CTA layout needs beneath the media.
        final int padding = ViewUtils.dpToPx(16)
                + 2 * CtaButton.HEIGHT
                + 2 * CardLayout.margin;

        // This can go negative when the offset is large, which forces the overlay. For example, a
        // height of 1920, an offset of 200 and padding of 300 leave 1420.
        return screenHeight - mediaViewOffset - padding;
    }

    /**
     * @return the overlay view, or the layout shown beneath the media
     */
    public static NativeLayout create(
            Context context,
            EventManager adDataModel,
            CtaClick.Listener impressionListener,
            View mediaView,
            ColorScheme primaryColorScheme,
            ColorScheme secondaryColorScheme,
            int adChoicesOffset,
            int orientation,
            int mediaWidth,
            int mediaHeight) {
        // Passing null for the progress bar skips the color step below. Passing null for AdChoices
        // means no AdChoices view is placed.
        return create(
                context,
                adDataModel,
                impressionListener,
                mediaView,
                primaryColorScheme,
                secondaryColorScheme,
                adChoicesOffset,
                orientation,
                mediaWidth,
                mediaHeight,
                null,
                null);
    }

    /**
     * @return the overlay view, or the layout shown beneath the media
     */
    public static NativeLayout create(
            Context context,
            EventManager adDataModel,
            CtaClick.Listener impressionListener,
            View mediaView,
            ColorScheme primaryColorScheme,
            ColorScheme secondaryColorScheme,
            int adChoicesOffset,
            int orientation,
            int mediaWidth,
            int mediaHeight,
            @Nullable ProgressBarPlugin progressBar,
            @Nullable View adChoicesView) {
        // Pick the primary or secondary color scheme by orientation.
        ColorScheme colorScheme = (orientation == Configuration.ORIENTATION_PORTRAIT)
                ? primaryColorScheme : secondaryColorScheme;

        // The same decision drives both the progress bar color and which layout class is built.
        boolean shouldUseOverlay = shouldUseOverlay(orientation, mediaWidth, mediaHeight, adChoicesOffset);

        // Semitransparent current color.
        if (progressBar != null) {
            // Alpha 0x80 makes the scheme color roughly half transparent.
            progressBar.setProgressBarColor(
                    ColorUtils.setAlphaComponent(colorScheme.getAccentColor(shouldUseOverlay), 0x80));
        }

        // Only the overlay receives the orientation flag. The beneath layout instead receives
        // whether the media is narrower than square.
        return shouldUseOverlay
                ? new OverlayLayout(context, adDataModel, impressionListener, mediaView,
                progressBar, adChoicesView, adChoicesOffset, colorScheme,
                orientation == Configuration.ORIENTATION_LANDSCAPE)
                : new CardLayout(context, adDataModel, impressionListener, mediaView,
                progressBar, adChoicesView, isNarrowerThanSquare(mediaWidth, mediaHeight), colorScheme);
    }

    /** True when the media is narrower than square. */
    private static boolean isNarrowerThanSquare(int mediaWidth, int mediaHeight) {
        // A ratio of 0.9 or above counts as square or wider.
        final double minAspectRatio = 0.9; // slightly less than square.
        // A height of 0 or less yields -1, which is below 0.9, so such media counts as narrow.
        final float aspectRatio = aspectRatioOf(mediaWidth, mediaHeight);

        // The float ratio is widened to double before this comparison, so 9:10 media gives
        // 0.89999998 and still counts as narrower than square.
        return aspectRatio < minAspectRatio;
    }

    /** True when the media, scaled to the screen width, is taller than the space left for it. */
    private static boolean isMediaTallerThanRoom(int mediaWidth, int mediaHeight, int mediaViewOffset) {
        // This compares the room left for the media with the media height scaled to the screen
        // width.
        return roomForMedia(mediaViewOffset) < scaledMediaHeight(mediaWidth, mediaHeight);
    }

    /**
     * @return true in landscape, or when the media leaves no room for the layout beneath it.
     */
    private static boolean shouldUseOverlay(int orientation, int mediaWidth, int mediaHeight,
            int mediaViewOffset) {
        // Landscape always uses the overlay, whatever the media size.
        return orientation == Configuration.ORIENTATION_LANDSCAPE
                || isMediaTallerThanRoom(mediaWidth, mediaHeight, mediaViewOffset);
    }

    /**
     * The cast truncates, so 584.99 becomes 584. A zero width with a positive height makes the
     * ratio 0. If the screen is wider than the margins, the division then gives Infinity and the
     * cast clamps it to Integer.MAX_VALUE, so the overlay is chosen.
     */
    private static int scaledMediaHeight(int mediaWidth, int mediaHeight) {
        // This is the media height after scaling to the screen width minus margins. With a width
        // of 1080, 2 * margin = 40 and 16:9 media, 1040 / 1.777 gives about 585. A non-positive
        // height makes the ratio -1 and the result negative, so the overlay is never chosen by
        // this test.
        return (int) ((screenWidth - 2 * CardLayout.margin) / aspectRatioOf(mediaWidth, mediaHeight));
    }

    // Width to height ratio, or -1 when the height is not positive.
    private static float aspectRatioOf(int mediaWidth, int mediaHeight) {
        // The -1 return guards against division by zero.
        return (mediaHeight > 0) ? (float) mediaWidth / (float) mediaHeight : -1;
    }

    /**
     * This is package-private. Calling it again re-reads ViewUtils.DISPLAY_METRICS into both
     * fields.
     */
    static void initStatics() {
        // These values are read only when the SDK is enabled at class load; otherwise both stay 0.
        screenHeight = ViewUtils.DISPLAY_METRICS.heightPixels;
        screenWidth = ViewUtils.DISPLAY_METRICS.widthPixels;
    }
}
