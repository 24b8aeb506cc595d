package com.facebook.ads.internal.view.c.c;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.MediaController;

import com.facebook.ads.VideoStartReason;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.IOException;

/**
 * A TextureView that plays a single Uri with MediaPlayer and registers itself for every player and
 * texture callback. The state field holds what is reported, targetState holds what was last
 * requested, and savedState decides whether surface or focus return resumes playback. Each public
 * method checks DexBridge.isSDKEnabled, returns a fixed default when the SDK is disabled, and
 * otherwise times the matching Unmeasured method with StartTimeStats. Every Unmeasured method must
 * keep working without that wrapper.
 */
@TargetApi(14)
public class MediaPlayerVideoView extends TextureView implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener,
        MediaPlayer.OnSeekCompleteListener, PlayerView {

    /**
     * logTag is assigned only by initStatics. initStatics runs only if the SDK was enabled when
     * the class loaded, so otherwise the tag stays null.
     */
    private static String logTag;
    @Nullable
    private MediaPlayer mediaPlayer;
    /**
     * Created from the first available texture and released when the texture is destroyed. A null
     * value means the next available callback builds a new one.
     */
    private Surface surface;
    /**
     * Reported state. Change it only through setVideoState, so the listener is told about every
     * change.
     */
    private PlayerState state = PlayerState.a;
    /**
     * What callers last asked for. onPrepared reads it to decide whether to start once preparation
     * finishes.
     */
    private PlayerState targetState = PlayerState.a;
    /**
     * PlayerState.e here marks a pause that must stick. Any other value lets surface or focus
     * return call start again.
     */
    private PlayerState savedState = PlayerState.a;
    private PlayerListener listener;
    private long initialBufferTime;
    private Uri uri;
    /**
     * Pending position in milliseconds. Only values above 0 are applied by start and onPrepared,
     * so 0 or a negative value means no pending seek.
     */
    private int seekPosition = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Stored as given and sent unchanged to both channels. It defaults to 1 and is applied
     * whenever a prepared player exists.
     */
    private float requestedVolume = 1;
    private boolean fullScreen = false;
    /**
     * retriesLeft is only decremented in the shown code, never restored. The three retries cover
     * the whole life of the view, not each video or each setup.
     */
    private int retriesLeft = 3;
    private boolean backgroundPlaybackEnabled = false;
    private View controlsAnchorView;
    /**
     * Media controls act through the view's own methods, so state tracking and saved positions
     * stay consistent. The buffer percentage is always reported as 0.
     */
    private MediaController.MediaPlayerControl mediaPlayerControl = new MediaController.MediaPlayerControl() {

        @Override
        public boolean canPause() {
            // The controls always offer pause and seeking. Requests made before preparation are
            // stored by the view methods instead of reaching the player.
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            // With no player, the controls receive session id 0.
            return MediaPlayerVideoView.mediaPlayerOf(MediaPlayerVideoView.this) != null ? MediaPlayerVideoView.mediaPlayerOf(MediaPlayerVideoView.this).getAudioSessionId() : 0;
        }

        @Override
        public int getBufferPercentage() {
            return 0;
        }

        @Override
        public int getCurrentPosition() {
            return MediaPlayerVideoView.this.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return MediaPlayerVideoView.this.getDuration();
        }

        @Override
        public boolean isPlaying() {
            // Reads the player's own flag rather than the view state, so buffering still counts as
            // playing if the player says so.
            return MediaPlayerVideoView.mediaPlayerOf(MediaPlayerVideoView.this) != null && MediaPlayerVideoView.mediaPlayerOf(MediaPlayerVideoView.this).isPlaying();
        }

        @Override
        public void pause() {
            // The controls' pause is marked as requested, so it is not auto-resumed when the
            // surface or focus returns.
            MediaPlayerVideoView.this.pause(true);
        }

        @Override
        public void seekTo(int pos) {
            // Goes through the view so that a seek before preparation is stored instead of
            // reaching the player.
            MediaPlayerVideoView.this.seekTo(pos);
        }

        @Override
        public void start() {
            // The controls always start with USER_STARTED. A retry or resume that follows reuses
            // that reason.
            MediaPlayerVideoView.this.start(VideoStartReason.USER_STARTED);
        }
    };
    /**
     * Position from before the last seek, reported with the target in onSeekComplete.
     */
    private int seekStartPosition = 0;
    private MediaController mediaController;
    private boolean controlsDisabled = false;
    /**
     * Kept so that automatic restarts (retry after an error, resume on surface or focus return,
     * start after preparation) report the reason of the original start.
     */
    private VideoStartReason startReason = VideoStartReason.NOT_STARTED;

    static {
        // The static state is set only when the SDK is enabled at class load. A later enable does
        // not run initStatics again.
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;-><clinit>()V");
        }
    }

    /**
     * Each public constructor starts a measurement inside the delegated call and stops it once
     * construction is done. Both parts must stay paired.
     */
    public MediaPlayerVideoView(Context context) {
        this(context, traceInit("Lcom/facebook/ads/internal/view/c/c/b;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;-><init>(Landroid/content/Context;)V");
    }

    public MediaPlayerVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, traceInit("Lcom/facebook/ads/internal/view/c/c/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public MediaPlayerVideoView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, traceInit("Lcom/facebook/ads/internal/view/c/c/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    @TargetApi(21)
    public MediaPlayerVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes, traceInit("Lcom/facebook/ads/internal/view/c/c/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    /**
     * Each private constructor starts its measurement inside the super call, because nothing may
     * run before super. The public constructor stops it afterward.
     */
    private MediaPlayerVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, StartTimeStats stats) {
        super(measureInit(context, "Lcom/facebook/ads/internal/view/c/c/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"),
                attrs, defStyleAttr, defStyleRes);
    }

    private MediaPlayerVideoView(Context context, AttributeSet attrs, int defStyle, StartTimeStats stats) {
        super(measureInit(context, "Lcom/facebook/ads/internal/view/c/c/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"),
                attrs, defStyle);
    }

    private MediaPlayerVideoView(Context context, AttributeSet attrs, StartTimeStats stats) {
        super(measureInit(context, "Lcom/facebook/ads/internal/view/c/c/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"),
                attrs);
    }

    private MediaPlayerVideoView(Context context, StartTimeStats stats) {
        super(measureInit(context, "Lcom/facebook/ads/internal/view/c/c/b;-><init>(Landroid/content/Context;)V"));
    }

    // Logs a constructor call before delegating to the measured constructor.
    private static StartTimeStats traceInit(String signature) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> " + signature);
        return StartTimeStats.getInstance();
    }

    // Logs the measured constructor and starts its measurement before the view is built.
    private static Context measureInit(Context context, String signature) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> " + signature);
        DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|" + signature);
        return context;
    }

    /**
     * When the SDK is disabled, a generated placeholder is returned instead of the field. Callers
     * compare it with null, so it counts as a player.
     */
    static MediaPlayer mediaPlayerOf(MediaPlayerVideoView view) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->a(Lcom/facebook/ads/internal/view/c/c/b;)Landroid/media/MediaPlayer;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (MediaPlayer) DexBridge.generateEmptyObject("Landroid/media/MediaPlayer;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->a(Lcom/facebook/ads/internal/view/c/c/b;)Landroid/media/MediaPlayer;");
        MediaPlayer player = mediaPlayerOfUnmeasured(view);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->a(Lcom/facebook/ads/internal/view/c/c/b;)Landroid/media/MediaPlayer;");
        return player;
    }

    static boolean controlsDisabledOf(MediaPlayerVideoView view) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->b(Lcom/facebook/ads/internal/view/c/c/b;)Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->b(Lcom/facebook/ads/internal/view/c/c/b;)Z");
        boolean result = controlsDisabledOfUnmeasured(view);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->b(Lcom/facebook/ads/internal/view/c/c/b;)Z");
        return result;
    }

    /**
     * When the SDK is disabled, a new MediaController is returned instead of the field.
     */
    static MediaController mediaControllerOf(MediaPlayerVideoView view) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->c(Lcom/facebook/ads/internal/view/c/c/b;)Landroid/widget/MediaController;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return new MediaController(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->c(Lcom/facebook/ads/internal/view/c/c/b;)Landroid/widget/MediaController;");
        MediaController controller = mediaControllerOfUnmeasured(view);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->c(Lcom/facebook/ads/internal/view/c/c/b;)Landroid/widget/MediaController;");
        return controller;
    }

    /**
     * These read the fields directly, with no logging or SDK check. The wrappers above depend on
     * that.
     */
    static MediaPlayer mediaPlayerOfUnmeasured(MediaPlayerVideoView view) {
        return view.mediaPlayer;
    }

    static boolean controlsDisabledOfUnmeasured(MediaPlayerVideoView view) {
        return view.controlsDisabled;
    }

    static MediaController mediaControllerOfUnmeasured(MediaPlayerVideoView view) {
        return view.mediaController;
    }

    static void initStatics() {
        logTag = MediaPlayerVideoView.class.getSimpleName();
    }

    /**
     * Does nothing when the SDK is disabled, so focus loss then leaves playback running.
     */
    public void pauseOnFocusLoss() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->a()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->a()V");
        pauseOnFocusLossUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->a()V");
    }

    /**
     * Pauses without marking the pause as requested, and does nothing while background playback is
     * enabled.
     */
    public void pauseOnFocusLossUnmeasured() {
        if (!backgroundPlaybackEnabled) {
            pause(false);
        }
    }

    /**
     * With the SDK disabled, a seek is dropped entirely, not stored.
     */
    @Override
    public void seekTo(int position) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->a(I)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->a(I)V");
        seekToUnmeasured(position);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->a(I)V");
    }

    public void seekToUnmeasured(int position) {
        // With no prepared player, the position is only stored in seekPosition and applied in onPrepared or
        // on start. With a player, only positions strictly between 0 and the duration seek. For
        // example, with a 30000 ms duration, 0 and 30000 are ignored. seekStartPosition keeps the position before
        // the seek so onSeekComplete can report it with the target.
        if (mediaPlayer == null || !isSeekable()) {
            seekPosition = position;
        } else {
            if (position < getDuration() && position > 0) {
                // Must be read before seekTo, or the reported starting point would already be the
                // target.
                seekStartPosition = getCurrentPosition();
                seekPosition = position;
                mediaPlayer.seekTo(position);
            }
        }
    }

    @Override
    public void start(VideoStartReason startReason) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->a(Lcom/facebook/ads/VideoStartReason;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->a(Lcom/facebook/ads/VideoStartReason;)V");
        startUnmeasured(startReason);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->a(Lcom/facebook/ads/VideoStartReason;)V");
    }

    public void startUnmeasured(VideoStartReason startReason) {
        targetState = PlayerState.d;
        this.startReason = startReason;
        // A start is acted on only from these states. From any other state, such as PlayerState.b while the
        // player is preparing, only targetState and startReason are recorded, and onPrepared
        // calls start(startReason) once targetState is PlayerState.d.
        if (state == PlayerState.d || state == PlayerState.c || state == PlayerState.a || state == PlayerState.e || state == PlayerState.g) {
            // With no player, a new one is built from the last URI and started later through
            // onPrepared, because targetState is now PlayerState.d.
            if (mediaPlayer == null) {
                // The stored uri is null if setup has never run. In that case setup fails inside
                // its try block and the state becomes PlayerState.h instead of starting.
                setup(uri);
            } else {
                // Apply a position saved while no player was ready, or kept by stop(), before
                // starting, so playback does not begin from 0.
                if (seekPosition > 0) {
                    // The saved value is not cleared here. A second start from PlayerState.d or
                    // PlayerState.e seeks to it again unless onPrepared or onSeekComplete has
                    // reset it.
                    mediaPlayer.seekTo(seekPosition);
                }
                mediaPlayer.start();
                // Reported only after mediaPlayer.start() returned, so a throw from the player
                // leaves the previous state in place.
                setVideoState(PlayerState.d);
            }
        }
        // Attach the surface again even when no start happened here. A player created by setup
        // only gets its surface through this call.
        if (isAvailable()) {
            onSurfaceTextureAvailable(getSurfaceTexture(), 0, 0);
        }
    }

    @Override
    public void pause(boolean savePaused) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->a(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->a(Z)V");
        pauseUnmeasured(savePaused);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->a(Z)V");
    }

    public void pauseUnmeasured(boolean savePaused) {
        // targetState is set even when nothing can be paused. A start that was waiting for
        // preparation is cancelled, because onPrepared only starts when targetState is still
        // PlayerState.d.
        targetState = PlayerState.e;
        if (mediaPlayer != null) {
            // Pause is skipped while state is PlayerState.b or PlayerState.c, because the player has not started.
            if (canPause()) {
                // Marks this pause as requested, so surface or focus return will not resume it.
                if (savePaused) {
                    savedState = PlayerState.e;
                }
                mediaPlayer.pause();
                // A completed video keeps PlayerState.g instead of being reported as paused.
                if (state != PlayerState.g) {
                    setVideoState(PlayerState.e);
                }
            }
        } else {
            // With no player there is nothing to pause, so the state falls back to PlayerState.a.
            setVideoState(PlayerState.a);
        }
    }

    @Override
    public void complete() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->b()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->b()V");
        completeUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->b()V");
    }

    /**
     * The listener sees PlayerState.g and then PlayerState.a, because stop() always ends in PlayerState.a. seekPosition is cleared after stop(),
     * since stop() stores the current position into seekPosition and a later start would otherwise resume
     * mid-video.
     */
    public void completeUnmeasured() {
        setVideoState(PlayerState.g);
        stop();
        seekPosition = 0;
    }

    @Override
    public void disableControls(boolean shouldHide) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->b(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->b(Z)V");
        disableControlsUnmeasured(shouldHide);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->b(Z)V");
    }

    /**
     * The shouldHide argument is not used. Setting controlsDisabled stops both controller creation in onPrepared
     * and the full-screen touch listener in setFullScreen.
     */
    public void disableControlsUnmeasured(boolean shouldHide) {
        if (mediaController != null) {
            mediaController.setVisibility(GONE);
        }
        controlsDisabled = true;
    }

    @Override
    public void stop() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->c()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->c()V");
        stopUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->c()V");
    }

    public void stopUnmeasured() {
        // Set before the player check, so a stop during preparation also cancels a start that
        // onPrepared would otherwise perform.
        targetState = PlayerState.a;
        if (mediaPlayer != null) {
            // Kept so that a later start(VideoStartReason) creates a new player and seeks back here. A
            // position of 0 leaves any earlier saved value in place.
            int currentPosition = mediaPlayer.getCurrentPosition();
            if (currentPosition > 0) {
                seekPosition = currentPosition;
            }
            // Stop, reset and release run in this order, and the field is nulled so that every
            // later call treats the view as having no player and a start goes through setup.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

            // A released player cannot back the controls, so they are hidden and disabled.
            if (mediaController != null) {
                mediaController.hide();
                mediaController.setEnabled(false);
            }
        }
        // Reached whether or not a player existed, so stop() on an empty view still reports
        // PlayerState.a.
        setVideoState(PlayerState.a);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean hasAudio() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->d()Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->d()Z");
        boolean result = hasAudioUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->d()Z");
        return result;
    }

    @SuppressLint("NewApi")
    public boolean hasAudioUnmeasured() {
        boolean hasAudio = false;

        // getTrackInfo needs API 16. With no player or an older API the result is false.
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
                for (MediaPlayer.TrackInfo trackInfo : trackInfos) {
                    if (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                        hasAudio = true;
                        break;
                    }
                }
            } catch (IllegalStateException e) {
                Log.e(logTag, "Couldn't retrieve video information", e);
                // Without track information an audio track is assumed
                hasAudio = true;
            }
        }

        return hasAudio;
    }

    @Override
    public void release() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->e()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->e()V");
        releaseUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->e()V");
    }

    /**
     * Unlike stop(), this keeps no position, leaves state unchanged and leaves the controller and
     * surface alone. After it, getState() can still report an earlier state while no player
     * exists.
     */
    public void releaseUnmeasured() {
        // Listeners are cleared before the reset so that no further callbacks reach this view. The
        // player is released and the field nulled, so later calls see no player.
        if (mediaPlayer != null) {
            // Detaches the output first, so the player stops drawing to a surface this view may
            // release or reuse.
            mediaPlayer.setSurface(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private boolean isSeekable() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->f()Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->f()Z");
        boolean result = isSeekableUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->f()Z");
        return result;
    }

    private boolean isSeekableUnmeasured() {
        // The player is treated as ready for seeking only in these states. In any other state
        // seekTo(int) just stores the position.
        return state == PlayerState.c || state == PlayerState.d || state == PlayerState.e || state == PlayerState.g;
    }

    private boolean canEndBuffering() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->g()Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->g()Z");
        boolean result = canEndBufferingUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->g()Z");
        return result;
    }

    private boolean canEndBufferingUnmeasured() {
        // Buffering end moves to PlayerState.d only if the player had already passed PlayerState.b and PlayerState.c, so a
        // buffering event during preparation cannot report playback.
        return state != PlayerState.b && state != PlayerState.c;
    }

    private boolean canPause() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->h()Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->h()Z");
        boolean result = canPauseUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->h()Z");
        return result;
    }

    /**
     * Same state test as the buffering check. In PlayerState.a, PlayerState.h and others, pause
     * still reaches the player if one exists.
     */
    private boolean canPauseUnmeasured() {
        return state != PlayerState.b && state != PlayerState.c;
    }

    private void setVideoState(final PlayerState newState) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->setVideoState(Lcom/facebook/ads/internal/view/c/c/d;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->setVideoState(Lcom/facebook/ads/internal/view/c/c/d;)V");
        setVideoStateUnmeasured(newState);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->setVideoState(Lcom/facebook/ads/internal/view/c/c/d;)V");
    }

    private void setVideoStateUnmeasured(final PlayerState newState) {
        // The listener is told only about real changes. Setting the same state twice is silent.
        if (newState != state) {
            // The field is updated before the listener runs, so a listener that calls getState()
            // sees the new value.
            state = newState;
            if (listener != null) {
                listener.onStateChange(newState);
            }
        }
    }

    /**
     * With the SDK disabled, position, duration, sizes and volume all read as 0.
     */
    @Override
    public int getCurrentPosition() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->getCurrentPosition()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->getCurrentPosition()I");
        int result = getCurrentPositionUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->getCurrentPosition()I");
        return result;
    }

    public int getCurrentPositionUnmeasured() {
        // With no player the position is 0, which also makes the seek range check in seekTo(int)
        // fail for every position.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->getDuration()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->getDuration()I");
        int result = getDurationUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->getDuration()I");
        return result;
    }

    public int getDurationUnmeasured() {
        // Returns 0 unless the player is in one of these states, which also makes seekTo(int) ignore
        // seeks outside them.
        return mediaPlayer != null && (getState() == PlayerState.d || getState() == PlayerState.e ||
                getState() == PlayerState.c || getState() == PlayerState.g) ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getInitialBufferTime() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->getInitialBufferTime()J");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0L;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->getInitialBufferTime()J");
        long result = getInitialBufferTimeUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->getInitialBufferTime()J");
        return result;
    }

    public long getInitialBufferTimeUnmeasured() {
        return initialBufferTime;
    }

    @Override
    public VideoStartReason getStartReason() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->getStartReason()Lcom/facebook/ads/VideoStartReason;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // With the SDK disabled, a generated placeholder is returned, never null.
            return (VideoStartReason) DexBridge.generateEmptyObject("Lcom/facebook/ads/VideoStartReason;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->getStartReason()Lcom/facebook/ads/VideoStartReason;");
        VideoStartReason reason = getStartReasonUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->getStartReason()Lcom/facebook/ads/VideoStartReason;");
        return reason;
    }

    public VideoStartReason getStartReasonUnmeasured() {
        return startReason;
    }

    @Override
    public PlayerState getState() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->getState()Lcom/facebook/ads/internal/view/c/c/d;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // The placeholder state equals none of the PlayerState constants compared against
            // elsewhere.
            return (PlayerState) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/c/c/PlayerState;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->getState()Lcom/facebook/ads/internal/view/c/c/d;");
        PlayerState state = getStateUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->getState()Lcom/facebook/ads/internal/view/c/c/d;");
        return state;
    }

    public PlayerState getStateUnmeasured() {
        return state;
    }

    public PlayerState getTargetState() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->getTargetState()Lcom/facebook/ads/internal/view/c/c/d;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (PlayerState) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/c/c/PlayerState;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->getTargetState()Lcom/facebook/ads/internal/view/c/c/d;");
        PlayerState state = getTargetStateUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->getTargetState()Lcom/facebook/ads/internal/view/c/c/d;");
        return state;
    }

    public PlayerState getTargetStateUnmeasured() {
        return targetState;
    }

    @Override
    public int getVideoHeight() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->getVideoHeight()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->getVideoHeight()I");
        int result = getVideoHeightUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->getVideoHeight()I");
        return result;
    }

    public int getVideoHeightUnmeasured() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->getVideoWidth()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->getVideoWidth()I");
        int result = getVideoWidthUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->getVideoWidth()I");
        return result;
    }

    public int getVideoWidthUnmeasured() {
        return videoWidth;
    }

    @Override
    public View getView() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->getView()Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // With the SDK disabled, a fresh detached View is returned, not this one.
            return new View(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->getView()Landroid/view/View;");
        View view = getViewUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->getView()Landroid/view/View;");
        return view;
    }

    public View getViewUnmeasured() {
        return this;
    }

    @Override
    public float getVolume() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->getVolume()F");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0.0F;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->getVolume()F");
        float result = getVolumeUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->getVolume()F");
        return result;
    }

    public float getVolumeUnmeasured() {
        return requestedVolume;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->onBufferingUpdate(Landroid/media/MediaPlayer;I)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->onBufferingUpdate(Landroid/media/MediaPlayer;I)V");
        onBufferingUpdateUnmeasured(mp, percent);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->onBufferingUpdate(Landroid/media/MediaPlayer;I)V");
    }

    /**
     * Buffer progress is not tracked, which matches the 0 reported to the controls.
     */
    public void onBufferingUpdateUnmeasured(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->onCompletion(Landroid/media/MediaPlayer;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->onCompletion(Landroid/media/MediaPlayer;)V");
        onCompletionUnmeasured(mp);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->onCompletion(Landroid/media/MediaPlayer;)V");
    }

    /**
     * The player is paused rather than stopped so it can be started again from 0. seekTo(0) never
     * seeks, because only positions above 0 seek, so the position is cleared explicitly.
     */
    public void onCompletionUnmeasured(MediaPlayer mp) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        setVideoState(PlayerState.g);
        seekTo(0);
        seekPosition = 0;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->onError(Landroid/media/MediaPlayer;II)Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->onError(Landroid/media/MediaPlayer;II)Z");
        boolean result = onErrorUnmeasured(mp, what, extra);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->onError(Landroid/media/MediaPlayer;II)Z");
        return result;
    }

    public boolean onErrorUnmeasured(MediaPlayer mp, int what, int extra) {
        // Up to retriesLeft retries, three by default, and only while the state is PlayerState.d. Each retry releases
        // the player and starts a new one with the same reason. Every other error ends in PlayerState.h with
        // the player released. Returning true tells MediaPlayer the error was handled, so
        // OnCompletion is not called.
        if (retriesLeft > 0 && getState() == PlayerState.d) {
            // Decremented before stop and start, so a retry that errors again counts against the
            // remaining retries.
            retriesLeft--;
            // stop() keeps the current position in seekPosition, so the retry resumes where the error happened.
            stop();
            // Goes through the public start, so it runs only while the SDK is enabled. With a null
            // player after stop(), it calls setup with the stored uri.
            start(startReason);
        } else {
            // The listener sees PlayerState.h and then PlayerState.a, because stop() always
            // finishes by setting PlayerState.a. After a final error, getState() reports
            // PlayerState.a, not PlayerState.h.
            setVideoState(PlayerState.h);
            stop();
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->onInfo(Landroid/media/MediaPlayer;II)Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->onInfo(Landroid/media/MediaPlayer;II)Z");
        boolean result = onInfoUnmeasured(mp, what, extra);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->onInfo(Landroid/media/MediaPlayer;II)Z");
        return result;
    }

    public boolean onInfoUnmeasured(MediaPlayer mp, int what, int extra) {
        // Info codes other than the two buffering events are ignored and leave the state
        // unchanged.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // While buffering, the state is PlayerState.f. onInfo returns false, so the platform's own
                // handling still applies.
                setVideoState(PlayerState.f);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (canEndBuffering()) {
                    setVideoState(PlayerState.d);
                }
                break;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // When disabled, the view measures to 0x0.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->onMeasure(II)V");
        onMeasureUnmeasured(widthMeasureSpec, heightMeasureSpec);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->onMeasure(II)V");
    }

    protected void onMeasureUnmeasured(int widthMeasureSpec, int heightMeasureSpec) {
        // Used when the video size is still unknown, where videoWidth or videoHeight is 0.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        // Both dimensions must be known before the aspect logic runs. Otherwise the defaults
        // computed above are used.
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int picWidth = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int picHeight = MeasureSpec.getSize(heightMeasureSpec);

            // consider Exactly case
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                width = picWidth;
                height = picHeight;

                // adjust size based on aspect ratio
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            }
            // when exactly of width only
            else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // The exact width is kept even if the derived height is larger than an EXACTLY or
                // UNSPECIFIED height limit. Only AT_MOST caps it.
                width = picWidth;
                // The height follows the ratio. For example, a width of 1000 for 1280x720 gives
                // 562, capped by an AT_MOST limit.
                height = width * videoHeight / videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > picHeight) {
                    height = picHeight;
                }
            }
            // when exactly of height only
            else if (heightSpecMode == MeasureSpec.EXACTLY) {
                height = picHeight;
                // The width follows the ratio and is capped by an AT_MOST width limit.
                width = height * videoWidth / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > picWidth) {
                    width = picWidth;
                }
            }
            // neither dimension is exact
            else {
                // The natural size is shrunk to fit each AT_MOST limit in turn, keeping the ratio.
                // The width check runs last, so it wins if both limits bind.
                width = videoWidth;
                height = videoHeight;
                // Example: a 1920x1080 video with AT_MOST limits of 1000 wide and 800 high. The
                // height check gives 800x1422 (800*1920/1080). The width check then gives 1000x562
                // (1000*1080/1920), which fits both limits.
                if (heightSpecMode == MeasureSpec.AT_MOST && height > picHeight) {
                    height = picHeight;
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > picWidth) {
                    width = picWidth;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        // Always called, because onMeasure must set a measured size before returning.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->onPrepared(Landroid/media/MediaPlayer;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->onPrepared(Landroid/media/MediaPlayer;)V");
        onPreparedUnmeasured(mp);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->onPrepared(Landroid/media/MediaPlayer;)V");
    }

    public void onPreparedUnmeasured(MediaPlayer mp) {
        // The state must leave PlayerState.b before setRequestedVolume runs below, because that method skips
        // the player in PlayerState.a and PlayerState.b and would only store the value.
        setVideoState(PlayerState.c);

        // Controls are built only in full screen and only if disableControls(boolean) has not hidden them. A
        // controller is never created after disableControls(boolean) has run.
        if (fullScreen && !controlsDisabled) {
            mediaController = new MediaController(getContext());
            // Without an explicit anchor, the controls anchor to this view.
            mediaController.setAnchorView(controlsAnchorView != null ? controlsAnchorView : this);
            mediaController.setMediaPlayer(mediaPlayerControl);
            mediaController.setEnabled(true);
        }

        // Passes through the public setter, so the stored volume reaches the player now that the
        // state is PlayerState.c.
        setRequestedVolume(requestedVolume);
        // The video size is read here too, so onMeasure has real dimensions even if no size-change
        // callback arrives.
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        // A saved seek position at or past the end of the video is dropped
        if (seekPosition > 0) {
            // A saved position equal to the duration also counts as past the end. For a 30000 ms
            // video, 30000 becomes 0.
            if (seekPosition >= mediaPlayer.getDuration()) {
                seekPosition = 0;
            }

            // The saved position is used once and then cleared, so a later start does not seek
            // again.
            mediaPlayer.seekTo(seekPosition);
            seekPosition = 0;
        }

        // Starts playback that was requested while the player was still preparing.
        if (targetState == PlayerState.d) {
            start(startReason);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->onSeekComplete(Landroid/media/MediaPlayer;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->onSeekComplete(Landroid/media/MediaPlayer;)V");
        onSeekCompleteUnmeasured(mp);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->onSeekComplete(Landroid/media/MediaPlayer;)V");
    }

    public void onSeekCompleteUnmeasured(MediaPlayer mp) {
        // seekPosition is cleared only when a listener exists. Without one, a seek target stays saved and is
        // applied on the next prepare or start.
        if (listener != null) {
            // Both values are in milliseconds, the first taken before the seek in seekTo(int).
            listener.onSeekComplete(seekStartPosition, seekPosition);
            seekPosition = 0;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->onSurfaceTextureAvailable(Landroid/graphics/SurfaceTexture;II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->onSurfaceTextureAvailable(Landroid/graphics/SurfaceTexture;II)V");
        onSurfaceTextureAvailableUnmeasured(surfaceTexture, width, height);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->onSurfaceTextureAvailable(Landroid/graphics/SurfaceTexture;II)V");
    }

    /**
     * The width and height arguments are not read, which is why start and setup call this with 0,
     * 0.
     */
    public void onSurfaceTextureAvailableUnmeasured(SurfaceTexture surfaceTexture, int width, int height) {
        // One Surface is created per SurfaceTexture and reused until the texture is destroyed.
        if (surface == null) {
            surface = new Surface(surfaceTexture);
        }
        if (mediaPlayer != null) {
            // Attached on every call. The same surface may be set again when start and setup both
            // invoke this.
            mediaPlayer.setSurface(surface);
            // Resume only when playback was paused by this view itself (surface or focus loss) and
            // not by a caller who asked to keep it paused, which is recorded as savedState == PlayerState.e.
            if (state == PlayerState.e && savedState != PlayerState.e) {
                start(startReason);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->onSurfaceTextureDestroyed(Landroid/graphics/SurfaceTexture;)Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->onSurfaceTextureDestroyed(Landroid/graphics/SurfaceTexture;)Z");
        boolean result = onSurfaceTextureDestroyedUnmeasured(surfaceTexture);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->onSurfaceTextureDestroyed(Landroid/graphics/SurfaceTexture;)Z");
        return result;
    }

    public boolean onSurfaceTextureDestroyedUnmeasured(SurfaceTexture surfaceTexture) {
        // The Surface wraps the texture that is being destroyed, so it is released here. The next
        // available callback creates a fresh one.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Remember the state to restore when the surface returns. In full screen this is always
        // PlayerState.d, so the video resumes even if it was paused before. Returning true lets the
        // TextureView release the SurfaceTexture itself.
        savedState = fullScreen ? PlayerState.d : state;
        // Pause without savePaused, so savedState keeps the value just stored and the resume check in the
        // surface and focus callbacks can still fire.
        if (state != PlayerState.e) {
            pause(false);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->onSurfaceTextureSizeChanged(Landroid/graphics/SurfaceTexture;II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->onSurfaceTextureSizeChanged(Landroid/graphics/SurfaceTexture;II)V");
        onSurfaceTextureSizeChangedUnmeasured(surfaceTexture, width, height);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->onSurfaceTextureSizeChanged(Landroid/graphics/SurfaceTexture;II)V");
    }

    /**
     * Size changes need no action, because the Surface follows its SurfaceTexture.
     */
    public void onSurfaceTextureSizeChangedUnmeasured(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->onSurfaceTextureUpdated(Landroid/graphics/SurfaceTexture;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->onSurfaceTextureUpdated(Landroid/graphics/SurfaceTexture;)V");
        onSurfaceTextureUpdatedUnmeasured(surfaceTexture);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->onSurfaceTextureUpdated(Landroid/graphics/SurfaceTexture;)V");
    }

    /**
     * Frames need no per-update work.
     */
    public void onSurfaceTextureUpdatedUnmeasured(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->onVideoSizeChanged(Landroid/media/MediaPlayer;II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->onVideoSizeChanged(Landroid/media/MediaPlayer;II)V");
        onVideoSizeChangedUnmeasured(mp, width, height);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->onVideoSizeChanged(Landroid/media/MediaPlayer;II)V");
    }

    public void onVideoSizeChangedUnmeasured(MediaPlayer mp, int width, int height) {
        // The size is read from the player, not from the width and height arguments. A 0 in either
        // dimension is still stored, so onMeasure falls back to default sizing until a non-zero
        // size arrives, even though no relayout is requested here.
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();

        if (videoWidth != 0 && videoHeight != 0) {
            requestLayout();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->onWindowFocusChanged(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // The platform focus handling still runs when the SDK is disabled. Only the playback
            // reaction is skipped.
            super.onWindowFocusChanged(hasWindowFocus);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->onWindowFocusChanged(Z)V");
        onWindowFocusChangedUnmeasured(hasWindowFocus);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->onWindowFocusChanged(Z)V");
    }

    public void onWindowFocusChangedUnmeasured(boolean hasWindowFocus) {
        // The super call runs first in both paths so normal focus handling is kept.
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus changes are ignored while the media controls are showing, since they take focus
        // themselves.
        if (mediaPlayer != null && (mediaController == null || !mediaController.isShowing())) {
            if (!hasWindowFocus) {
                // Same bookkeeping as on surface loss: in full screen, return means resume.
                savedState = fullScreen ? PlayerState.d : state;
                if (state != PlayerState.e) {
                    // pauseOnFocusLoss() does not pause when background playback is enabled.
                    pauseOnFocusLoss();
                }
            } else if (state == PlayerState.e && savedState != PlayerState.e) {
                // Resumes only a pause caused by losing focus, not one a caller asked to keep.
                start(startReason);
            }
        }
    }

    @Override
    public void setBackgroundPlaybackEnabled(boolean backgroundPlaybackEnabled) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->setBackgroundPlaybackEnabled(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->setBackgroundPlaybackEnabled(Z)V");
        setBackgroundPlaybackEnabledUnmeasured(backgroundPlaybackEnabled);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->setBackgroundPlaybackEnabled(Z)V");
    }

    public void setBackgroundPlaybackEnabledUnmeasured(boolean backgroundPlaybackEnabled) {
        // Read only when focus is lost. A change takes effect on the next focus loss.
        this.backgroundPlaybackEnabled = backgroundPlaybackEnabled;
    }

    @Override
    public void setControlsAnchorView(View view) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->setControlsAnchorView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->setControlsAnchorView(Landroid/view/View;)V");
        setControlsAnchorViewUnmeasured(view);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->setControlsAnchorView(Landroid/view/View;)V");
    }

    /**
     * Replaces any touch listener the anchor view already had.
     */
    public void setControlsAnchorViewUnmeasured(View view) {
        controlsAnchorView = view;
        // A null view fails here, after the anchor has been stored.
        view.setOnTouchListener(new AnchorTouchListener(this));
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->setFullScreen(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->setFullScreen(Z)V");
        setFullScreenUnmeasured(fullScreen);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->setFullScreen(Z)V");
    }

    public void setFullScreenUnmeasured(boolean fullScreen) {
        // The touch listener is installed only when full screen is turned on. Turning it off
        // leaves any installed listener in place.
        this.fullScreen = fullScreen;

        if (this.fullScreen && !controlsDisabled) {
            // Replaces any existing touch listener on this view
            setOnTouchListener(new PlayerTouchListener(this));
        }
    }

    @Override
    public void setRequestedVolume(float requestedVolume) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->setRequestedVolume(F)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->setRequestedVolume(F)V");
        setRequestedVolumeUnmeasured(requestedVolume);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->setRequestedVolume(F)V");
    }

    public void setRequestedVolumeUnmeasured(float requestedVolume) {
        this.requestedVolume = requestedVolume;

        // The volume is always stored. It reaches the player only once preparation is done;
        // onPrepared applies the stored value.
        if (mediaPlayer != null && state != PlayerState.b && state != PlayerState.a) {
            // Both channels get the same level, so there is no stereo balance here.
            mediaPlayer.setVolume(requestedVolume, requestedVolume);
        }
    }

    @Override
    public void setVideoMPD(@Nullable String videoMPD) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->setVideoMPD(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->setVideoMPD(Ljava/lang/String;)V");
        setVideoMPDUnmeasured(videoMPD);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->setVideoMPD(Ljava/lang/String;)V");
    }

    /**
     * The MPD string is not used by this MediaPlayer-based view.
     */
    public void setVideoMPDUnmeasured(String videoMPD) {
        // Ignored by this player.
    }

    @Override
    public void setVideoStateChangeListener(PlayerListener videoStateChangeListener) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->setVideoStateChangeListener(Lcom/facebook/ads/internal/view/c/c/e;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/b;->setVideoStateChangeListener(Lcom/facebook/ads/internal/view/c/c/e;)V");
        setVideoStateChangeListenerUnmeasured(videoStateChangeListener);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->setVideoStateChangeListener(Lcom/facebook/ads/internal/view/c/c/e;)V");
    }

    public void setVideoStateChangeListenerUnmeasured(PlayerListener videoStateChangeListener) {
        // A null listener is allowed. State changes and seek results are then recorded without
        // being reported.
        listener = videoStateChangeListener;
    }

    @Override
    public void setup(Uri uri) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/b;->setup(Landroid/net/Uri;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/b;->setup(Landroid/net/Uri;)V");
        setupUnmeasured(uri);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/b;->setup(Landroid/net/Uri;)V");
    }

    public void setupUnmeasured(Uri uri) {
        // The uri is stored before anything can fail. A later start after stop() rebuilds from it
        // even if this setup ended in PlayerState.h.
        this.uri = uri;
        final MediaPlayer player;
        // An existing player is reset and reused instead of being recreated. Its surface is
        // detached until the texture callback attaches it again.
        if (mediaPlayer != null) {
            // A MediaPlayer accepts setDataSource only in its idle state. reset() puts a reused
            // player back there, so the data source call below does not throw.
            mediaPlayer.reset();
            mediaPlayer.setSurface(null);
            player = mediaPlayer;
        } else {
            player = new MediaPlayer();
        }

        try {
            // Android's Uri returns null from getScheme() when the string has no scheme, and a
            // null uri fails here too. Either exception is caught below and ends in PlayerState.h
            // with no player.
            if (uri.getScheme().equals("asset")) {
                AssetFileDescriptor descriptor = null;
                try {
                    // An asset that cannot be opened sets PlayerState.h, but the code still goes on to
                    // configure and prepare the player.
                    descriptor = getContext().getAssets().openFd(uri.getPath().substring(1));
                    // The descriptor covers a range inside the packaged file, so the offset and
                    // length must be passed along with it.
                    final long start = descriptor.getStartOffset();
                    final long length = descriptor.getLength();
                    player.setDataSource(descriptor.getFileDescriptor(), start, length);
                } catch (SecurityException | IOException e) {
                    Log.w(logTag, "Failed to open assets " + e);
                    setVideoState(PlayerState.h);
                } finally {
                    // The descriptor is closed whether or not the data source was set.
                    if (descriptor != null) {
                        try {
                            descriptor.close();
                        } catch (IOException e) {
                            Log.w(logTag, "Unable to close" + e);
                        }
                    }
                }
            } else {
                player.setDataSource(uri.toString());
            }

            // Listeners are attached on every setup, including for a reused player, so callbacks
            // point at this view again after releaseUnmeasured cleared them.
            player.setLooping(false);
            player.setOnBufferingUpdateListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnPreparedListener(this);
            player.setOnVideoSizeChangedListener(this);
            player.setOnSeekCompleteListener(this);
            // Preparation is asynchronous. onPrepared moves the state on, applies the saved
            // position and starts playback if requested.
            player.prepareAsync();
            // The field is set only after every call above succeeded. On failure, the new or
            // reused player is released and the field cleared.
            mediaPlayer = player;
            setVideoState(PlayerState.b);
        } catch (Exception e) {
            setVideoState(PlayerState.h);
            // Both a new player and a reused one are released here, and the field is cleared. The
            // next start goes through setup again.
            player.release();
            mediaPlayer = null;
            Log.e(logTag, "Cannot prepare media player with SurfaceTexture: " + e);
        }

        // If the texture already exists, the available callback will not fire again, so the
        // surface is attached right away.
        setSurfaceTextureListener(this);
        if (isAvailable()) {
            onSurfaceTextureAvailable(getSurfaceTexture(), 0, 0);
        }
    }
}
