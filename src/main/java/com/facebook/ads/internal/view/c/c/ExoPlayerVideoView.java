package com.facebook.ads.internal.view.c.c;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.MediaController;

import com.facebook.ads.AdSettings;
import com.facebook.ads.VideoStartReason;
import com.facebook.ads.internal.k.ErrorRecord;
import com.facebook.ads.internal.k.ErrorReporter;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * TextureView that plays one URI through an ExoPlayer. It records the state it is in (state), the
 * state it was asked for (targetState) and the state saved when the surface or window focus is lost (savedState). It
 * tells the listener only when state actually changes.
 */
@TargetApi(14)
public class ExoPlayerVideoView extends TextureView implements TextureView.SurfaceTextureListener, PlayerView, ExoPlayer.EventListener,
        SimpleExoPlayer.VideoListener {
    /**
     * This stays null when the static block finds the SDK disabled at class load, because
     * initStatics then never runs.
     */
    private static String logTag = null;
    private Uri uri;
    @Nullable
    private String videoMpd;
    private PlayerListener listener;
    /**
     * The Surface is owned here. It is released on a new texture, on texture loss and on teardown,
     * and stop() keeps it.
     */
    private Surface surface;
    @Nullable
    private SimpleExoPlayer player;
    private MediaController mediaController;
    private View controlsAnchorView;
    /**
     * Start timestamp used to derive the initial buffer time initialBufferTime. While it stays 0, initialBufferTime is never
     * computed and getInitialBufferTime keeps returning 0.
     */
    private long bufferStartTime;
    private long initialBufferTime;
    /**
     * A seek position requested before the player existed. It is applied at the first ready state
     * if it lies inside the duration, then cleared to 0.
     */
    private long pendingSeekPosition;
    /**
     * Both sizes stay 0 until the player reports a size. While either one is 0, onMeasure keeps
     * the default size from the specs.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Handler() binds to the looper of the thread that constructs the view and throws if that
     * thread has none. Track-selector events are posted to it.
     */
    private Handler handler = new Handler();
    private PlayerState state = PlayerState.a;
    private PlayerState targetState = PlayerState.a;
    private PlayerState savedState = PlayerState.a;
    /**
     * Set once the state reaches PlayerState.d and cleared on ended or teardown. The ready-state branch uses
     * it to tell a resumable pause from a first-time ready.
     */
    private boolean started = false;
    /**
     * This flag is read at setup to decide on the controller, and at surface or focus loss, where
     * full screen always saves PlayerState.d.
     */
    private boolean fullScreen = false;
    /**
     * The last requested volume. It is kept even while the player cannot take it, and pushed again
     * on every ready state.
     */
    private float requestedVolume = 1.0F;
    /**
     * The playback position when a seek started, or -1 when no seek is pending. It is reported to
     * the listener once the player next buffers, and then reset.
     */
    private int seekStartPosition = -1;
    /**
     * When true, no MediaController is built and the full-screen touch listener is not installed.
     */
    private boolean controlsDisabled = false;
    /**
     * When true, pauseOnFocusLoss() no longer pauses. Losing window focus then leaves playback running.
     */
    private boolean backgroundPlaybackEnabled = false;
    /**
     * This stays NOT_STARTED until the first start(VideoStartReason). Resumes after surface or
     * focus loss reuse the last reason recorded here.
     */
    private VideoStartReason startReason = VideoStartReason.NOT_STARTED;

    static {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;-><clinit>()V");
        // When the SDK check fails at class load, neither the measurement nor initStatics runs.
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;-><clinit>()V");
        }
    }

    /**
     * Every public constructor passes through a private one with an extra StartTimeStats argument.
     * That lets a static helper run before this(...); the measure stopped here is the one started
     * inside that private constructor's super(...) call.
     */
    public ExoPlayerVideoView(Context context) {
        this(context, logConstruction("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;)V");
    }

    public ExoPlayerVideoView(Context context, AttributeSet set) {
        this(context, set, logConstruction("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public ExoPlayerVideoView(Context context, AttributeSet set, int defStyleAttr) {
        this(context, set, defStyleAttr, logConstruction("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * The four-argument View constructor exists only from API 21, so this overload and the private
     * one it reaches need that level.
     */
    @TargetApi(21)
    public ExoPlayerVideoView(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        this(context, set, defStyleAttr, defStyleRes, logConstruction("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    /**
     * The StartTimeStats argument only makes this signature unique. It is not read.
     */
    private ExoPlayerVideoView(Context context, AttributeSet set, int defStyleAttr, int defStyleRes, StartTimeStats stats) {
        super(startConstructionMeasure(context,
                "FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V",
                "com.facebook.ads|Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V"),
                set, defStyleAttr, defStyleRes);
    }

    private ExoPlayerVideoView(Context context, AttributeSet set, int defStyleAttr, StartTimeStats stats) {
        super(startConstructionMeasure(context,
                "FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V",
                "com.facebook.ads|Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"),
                set, defStyleAttr);
    }

    private ExoPlayerVideoView(Context context, AttributeSet set, StartTimeStats stats) {
        super(startConstructionMeasure(context,
                "FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.facebook.ads|Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"),
                set);
    }

    private ExoPlayerVideoView(Context context, StartTimeStats stats) {
        super(startConstructionMeasure(context,
                "FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;)V",
                "com.facebook.ads|Lcom/facebook/ads/internal/view/c/c/a;-><init>(Landroid/content/Context;)V"));
    }

    // Logs the constructor call before delegating, as no statement may precede this(...).
    private static StartTimeStats logConstruction(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    // Logs and starts the measurement before super(...); the superclass call is the same either way.
    private static Context startConstructionMeasure(Context context, String message, String measureKey) {
        Logger.d(message);
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        return context;
    }

    /**
     * Package-level accessor the anonymous listeners use to reach the player. When the SDK is disabled it
     * returns a generated empty player rather than null, so callers' null checks do not filter
     * that case.
     */
    static SimpleExoPlayer playerOf(ExoPlayerVideoView view) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->a(Lcom/facebook/ads/internal/view/c/c/a;)Lcom/google/android/exoplayer2/SimpleExoPlayer;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (SimpleExoPlayer) DexBridge.generateEmptyObject("Lcom/google/android/exoplayer2/SimpleExoPlayer;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->a(Lcom/facebook/ads/internal/view/c/c/a;)Lcom/google/android/exoplayer2/SimpleExoPlayer;");
        SimpleExoPlayer player = playerOfUnmeasured(view);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->a(Lcom/facebook/ads/internal/view/c/c/a;)Lcom/google/android/exoplayer2/SimpleExoPlayer;");
        return player;
    }

    /**
     * Same pattern for mediaController. When the SDK is disabled it returns a fresh controller bound to the
     * application context, never null.
     */
    static MediaController mediaControllerOf(ExoPlayerVideoView view) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->b(Lcom/facebook/ads/internal/view/c/c/a;)Landroid/widget/MediaController;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return new MediaController(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->b(Lcom/facebook/ads/internal/view/c/c/a;)Landroid/widget/MediaController;");
        MediaController controller = mediaControllerOfUnmeasured(view);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->b(Lcom/facebook/ads/internal/view/c/c/a;)Landroid/widget/MediaController;");
        return controller;
    }

    /**
     * When the SDK is disabled no player is built, so player stays null and every later call takes
     * its no-player branch.
     */
    private void preparePlayer() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->f()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->f()V");
        preparePlayerUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->f()V");
    }

    /**
     * When the SDK is disabled nothing is released and the state is not reset.
     */
    private void tearDown() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->g()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->g()V");
        tearDownUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->g()V");
    }

    /**
     * Unmeasured direct read of player. Callers must handle null, because player is null before setup and
     * after teardown.
     */
    static SimpleExoPlayer playerOfUnmeasured(ExoPlayerVideoView view) {
        return view.player;
    }

    /**
     * This may return null. The controller exists only after a full-screen setup with controls
     * enabled, and teardown clears it.
     */
    static MediaController mediaControllerOfUnmeasured(ExoPlayerVideoView view) {
        return view.mediaController;
    }

    /**
     * This runs only from the static block, and only when the SDK is enabled.
     */
    static void initStatics() {
        logTag = ExoPlayerVideoView.class.getSimpleName();
    }

    /**
     * Builds the player and, when needed, its controls, then prepares the source. The order
     * matters. Listeners go on before prepare so no state callback is missed. playWhenReady starts
     * false so start(VideoStartReason) decides when to play. setVideoState(PlayerState.b) runs before the
     * surface hook-up so volume is not applied in PlayerState.a or PlayerState.b.
     */
    private void preparePlayerUnmeasured() {
        // One meter feeds both the adaptive track selection and the data source factory below, so
        // bandwidth measured on downloads informs the track choice.
        DefaultBandwidthMeter meter = new DefaultBandwidthMeter();
        AdaptiveVideoTrackSelection.Factory trackSelectionFactory = new AdaptiveVideoTrackSelection.Factory(meter);
        DefaultTrackSelector selector = new DefaultTrackSelector(handler, trackSelectionFactory);
        DefaultLoadControl control = new DefaultLoadControl();
        // The field is overwritten without releasing an older player. setupUnmeasured tears down
        // first whenever a player exists, so this path expects player to be null.
        player = ExoPlayerFactory.newSimpleInstance(getContext(), selector, control);
        player.setVideoListener(this);
        player.addListener(this);
        player.setPlayWhenReady(false);
        // Controls are built only in full-screen mode and only when they are not disabled (controlsDisabled).
        // Call setFullScreen and disableControls(boolean) before setup for them to take effect.
        if (fullScreen && !controlsDisabled) {
            mediaController = new MediaController(getContext());
            // The controller anchors on the view given to setControlsAnchorView if there is one,
            // and on this view otherwise.
            mediaController.setAnchorView(controlsAnchorView == null ? this : controlsAnchorView);
            mediaController.setMediaPlayer(new MediaController.MediaPlayerControl() {
                @Override
                public int getAudioSessionId() {
                    // No audio session or buffer figure is exposed to the controller. It always
                    // sees 0 for both.
                    return 0;
                }

                @Override
                public int getBufferPercentage() {
                    return 0;
                }

                @Override
                public int getCurrentPosition() {
                    // This goes through the measured wrapper and yields 0 when no player exists.
                    return ExoPlayerVideoView.this.getCurrentPosition();
                }

                @Override
                public int getDuration() {
                    // The value may be negative while the duration is unknown. It is narrowed to
                    // int unchanged.
                    return ExoPlayerVideoView.this.getDuration();
                }

                @Override
                public boolean isPlaying() {
                    // This reports playWhenReady, so it is also true while buffering with play
                    // requested.
                    return playerOf(ExoPlayerVideoView.this) != null && playerOf(ExoPlayerVideoView.this).getPlayWhenReady();
                }

                // Pause is offered only while the controller is showing. The touch listeners also
                // toggle play only when it is already showing.
                @Override
                public boolean canPause() {
                    return playerOf(ExoPlayerVideoView.this) != null && mediaControllerOf(ExoPlayerVideoView.this) != null && mediaControllerOf(ExoPlayerVideoView.this).isShowing();
                }

                @Override
                public boolean canSeekBackward() {
                    // Seeking is always offered. Without a player, seekTo stores the position for
                    // the first ready state.
                    return true;
                }

                @Override
                public boolean canSeekForward() {
                    return true;
                }

                @Override
                public void pause() {
                    // Only playWhenReady changes here. The view state follows later through
                    // onPlayerStateChanged.
                    if (playerOf(ExoPlayerVideoView.this) != null) {
                        playerOf(ExoPlayerVideoView.this).setPlayWhenReady(false);
                    }
                }

                @Override
                public void seekTo(int position) {
                    // Controller seeks go through the view's seekTo, so they are reported to the
                    // listener at the next buffering state like any other seek.
                    ExoPlayerVideoView.this.seekTo(position);
                }

                @Override
                public void start() {
                    if (playerOf(ExoPlayerVideoView.this) != null) {
                        // This sets playWhenReady directly, so targetState, startReason and the
                        // view state are not updated here. The ready callback does not move the
                        // state to PlayerState.d while playing.
                        playerOf(ExoPlayerVideoView.this).setPlayWhenReady(true);
                    }
                }
            });
            mediaController.setEnabled(true);
        }
        // A source is prepared only when there is no non-empty MPD string, or in test mode. With a
        // non-empty MPD outside test mode the player is created but left unprepared here.
        if (videoMpd == null || videoMpd.length() <= 0 || AdSettings.isTestMode(getContext())) {
            // The user agent is built by Util.getUserAgent from the "ads" name plus app and device
            // details, and the meter observes these downloads.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(),
                    Util.getUserAgent(getContext(), "ads"), meter);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // The two trailing nulls are the event handler and listener for source events. No load
            // errors are reported through this path.
            ExtractorMediaSource source = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
            // Loading starts here. Player callbacks arrive on the looper of the thread that built
            // the player.
            player.prepare(source);
        }
        // The state moves to PlayerState.b even when prepare was skipped above.
        setVideoState(PlayerState.b);
        // If the surface already existed before setup, the listener callback will not fire again,
        // so it is invoked by hand. The 0 sizes are ignored by the handler.
        if (isAvailable()) {
            onSurfaceTextureAvailable(getSurfaceTexture(), 0, 0);
        }
    }

    /**
     * Tears down surface and player and drops the controller. State returns to PlayerState.a, and the
     * listener is told if the state was anything else.
     */
    private void tearDownUnmeasured() {
        if (surface != null) {
            // A Surface holds a native buffer, so it is released explicitly and nulled. A later
            // texture callback then does not release it twice.
            surface.release();
            surface = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        // The controller is dropped without calling hide(). While the SDK is enabled, both touch
        // listeners see null and ignore presses until a new setup builds one.
        mediaController = null;
        // This is cleared so the first paused ready state after a new setup is not taken as a
        // resumable pause.
        started = false;
        setVideoState(PlayerState.a);
    }

    /**
     * Duplicate states are dropped, so the listener sees each transition once. Reaching PlayerState.d also sets started,
     * which the ready handler later reads.
     */
    private void setVideoStateUnmeasured(PlayerState state) {
        if (state != this.state) {
            this.state = state;
            if (this.state == PlayerState.d) {
                started = true;
            }
            // The listener is optional here. The buffering branch of onPlayerStateChanged calls the listener
            // without this check.
            if (listener != null) {
                listener.onStateChange(state);
            }
        }
    }

    /**
     * Measured entry point for every state change. When the SDK is disabled no state change
     * happens at all.
     */
    private void setVideoState(PlayerState state) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->setVideoState(Lcom/facebook/ads/internal/view/c/c/d;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->setVideoState(Lcom/facebook/ads/internal/view/c/c/d;)V");
        setVideoStateUnmeasured(state);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->setVideoState(Lcom/facebook/ads/internal/view/c/c/d;)V");
    }

    /**
     * Pauses through pause(false) unless background playback is enabled (backgroundPlaybackEnabled).
     */
    public void pauseOnFocusLoss() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->a()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->a()V");
        pauseOnFocusLossUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->a()V");
    }

    /**
     * When the SDK is disabled the position is neither applied nor stored.
     */
    @Override
    public void seekTo(int position) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->a(I)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->a(I)V");
        seekToUnmeasured(position);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->a(I)V");
    }

    /**
     * When the SDK is disabled neither targetState nor startReason is recorded.
     */
    @Override
    public void start(VideoStartReason reason) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->a(Lcom/facebook/ads/VideoStartReason;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->a(Lcom/facebook/ads/VideoStartReason;)V");
        startUnmeasured(reason);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->a(Lcom/facebook/ads/VideoStartReason;)V");
    }

    /**
     * The flag is passed through, but pauseUnmeasured does not read it.
     */
    @Override
    public void pause(boolean flag) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->a(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->a(Z)V");
        pauseUnmeasured(flag);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->a(Z)V");
    }

    @Override
    public void complete() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->b()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->b()V");
        completeUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->b()V");
    }

    @Override
    public void disableControls(boolean disabled) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->b(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->b(Z)V");
        disableControlsUnmeasured(disabled);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->b(Z)V");
    }

    @Override
    public void stop() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->c()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->c()V");
        stopUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->c()V");
    }

    /**
     * When the SDK is disabled this reports false.
     */
    @Override
    public boolean hasAudio() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->d()Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->d()Z");
        boolean result = hasAudioUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->d()Z");
        return result;
    }

    /**
     * When the SDK is disabled nothing is released.
     */
    @Override
    public void release() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->e()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->e()V");
        releaseUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->e()V");
    }

    @Override
    public int getCurrentPosition() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->getCurrentPosition()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->getCurrentPosition()I");
        int result = getCurrentPositionUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->getCurrentPosition()I");
        return result;
    }

    @Override
    public int getDuration() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->getDuration()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->getDuration()I");
        int result = getDurationUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->getDuration()I");
        return result;
    }

    @Override
    public long getInitialBufferTime() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->getInitialBufferTime()J");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0L;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->getInitialBufferTime()J");
        long result = getInitialBufferTimeUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->getInitialBufferTime()J");
        return result;
    }

    @Override
    public VideoStartReason getStartReason() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->getStartReason()Lcom/facebook/ads/VideoStartReason;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (VideoStartReason) DexBridge.generateEmptyObject("Lcom/facebook/ads/VideoStartReason;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->getStartReason()Lcom/facebook/ads/VideoStartReason;");
        VideoStartReason reason = getStartReasonUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->getStartReason()Lcom/facebook/ads/VideoStartReason;");
        return reason;
    }

    @Override
    public PlayerState getState() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->getState()Lcom/facebook/ads/internal/view/c/c/d;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (PlayerState) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/c/c/PlayerState;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->getState()Lcom/facebook/ads/internal/view/c/c/d;");
        PlayerState state = getStateUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->getState()Lcom/facebook/ads/internal/view/c/c/d;");
        return state;
    }

    public PlayerState getTargetState() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->getTargetState()Lcom/facebook/ads/internal/view/c/c/d;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (PlayerState) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/c/c/PlayerState;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->getTargetState()Lcom/facebook/ads/internal/view/c/c/d;");
        PlayerState state = getTargetStateUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->getTargetState()Lcom/facebook/ads/internal/view/c/c/d;");
        return state;
    }

    @Override
    public int getVideoHeight() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->getVideoHeight()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->getVideoHeight()I");
        int result = getVideoHeightUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->getVideoHeight()I");
        return result;
    }

    @Override
    public int getVideoWidth() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->getVideoWidth()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->getVideoWidth()I");
        int result = getVideoWidthUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->getVideoWidth()I");
        return result;
    }

    /**
     * When the SDK is disabled, callers get a fresh plain View on the application context, never
     * this view.
     */
    @Override
    public View getView() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->getView()Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return new View(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->getView()Landroid/view/View;");
        View view = getViewUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->getView()Landroid/view/View;");
        return view;
    }

    @Override
    public float getVolume() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->getVolume()F");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0.0F;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->getVolume()F");
        float result = getVolumeUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->getVolume()F");
        return result;
    }

    public void onLoadingChanged(boolean isLoading) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->onLoadingChanged(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->onLoadingChanged(Z)V");
        onLoadingChangedUnmeasured(isLoading);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->onLoadingChanged(Z)V");
    }

    /**
     * When the SDK is disabled the view measures to 0x0 and takes no space. super.onMeasure still
     * runs so the measured-dimension contract is met.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->onMeasure(II)V");
        onMeasureUnmeasured(widthMeasureSpec, heightMeasureSpec);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->onMeasure(II)V");
    }

    public void onPlayerError(ExoPlaybackException error) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->onPlayerError(Lcom/google/android/exoplayer2/ExoPlaybackException;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->onPlayerError(Lcom/google/android/exoplayer2/ExoPlaybackException;)V");
        onPlayerErrorUnmeasured(error);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->onPlayerError(Lcom/google/android/exoplayer2/ExoPlaybackException;)V");
    }

    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->onPlayerStateChanged(ZI)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->onPlayerStateChanged(ZI)V");
        onPlayerStateChangedUnmeasured(playWhenReady, playbackState);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->onPlayerStateChanged(ZI)V");
    }

    public void onPositionDiscontinuity() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->onPositionDiscontinuity()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->onPositionDiscontinuity()V");
        onPositionDiscontinuityUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->onPositionDiscontinuity()V");
    }

    public void onRenderedFirstFrame() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->onRenderedFirstFrame()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->onRenderedFirstFrame()V");
        onRenderedFirstFrameUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->onRenderedFirstFrame()V");
    }

    /**
     * preparePlayerUnmeasured also calls this directly, passing 0 for both sizes when the texture
     * already exists.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->onSurfaceTextureAvailable(Landroid/graphics/SurfaceTexture;II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->onSurfaceTextureAvailable(Landroid/graphics/SurfaceTexture;II)V");
        onSurfaceTextureAvailableUnmeasured(texture, width, height);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->onSurfaceTextureAvailable(Landroid/graphics/SurfaceTexture;II)V");
    }

    /**
     * When the SDK is disabled this returns false. The TextureView then does not release the
     * texture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->onSurfaceTextureDestroyed(Landroid/graphics/SurfaceTexture;)Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->onSurfaceTextureDestroyed(Landroid/graphics/SurfaceTexture;)Z");
        boolean result = onSurfaceTextureDestroyedUnmeasured(texture);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->onSurfaceTextureDestroyed(Landroid/graphics/SurfaceTexture;)Z");
        return result;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->onSurfaceTextureSizeChanged(Landroid/graphics/SurfaceTexture;II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->onSurfaceTextureSizeChanged(Landroid/graphics/SurfaceTexture;II)V");
        onSurfaceTextureSizeChangedUnmeasured(texture, width, height);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->onSurfaceTextureSizeChanged(Landroid/graphics/SurfaceTexture;II)V");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->onSurfaceTextureUpdated(Landroid/graphics/SurfaceTexture;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->onSurfaceTextureUpdated(Landroid/graphics/SurfaceTexture;)V");
        onSurfaceTextureUpdatedUnmeasured(texture);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->onSurfaceTextureUpdated(Landroid/graphics/SurfaceTexture;)V");
    }

    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->onTimelineChanged(Lcom/google/android/exoplayer2/Timeline;Ljava/lang/Object;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->onTimelineChanged(Lcom/google/android/exoplayer2/Timeline;Ljava/lang/Object;)V");
        onTimelineChangedUnmeasured(timeline, manifest);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->onTimelineChanged(Lcom/google/android/exoplayer2/Timeline;Ljava/lang/Object;)V");
    }

    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->onVideoSizeChanged(IIIF)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->onVideoSizeChanged(IIIF)V");
        onVideoSizeChangedUnmeasured(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->onVideoSizeChanged(IIIF)V");
    }

    public void onVideoTracksDisabled() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->onVideoTracksDisabled()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->onVideoTracksDisabled()V");
        onVideoTracksDisabledUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->onVideoTracksDisabled()V");
    }

    /**
     * The super call is kept on both paths, so base focus handling always runs.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->onWindowFocusChanged(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onWindowFocusChanged(hasWindowFocus);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->onWindowFocusChanged(Z)V");
        onWindowFocusChangedUnmeasured(hasWindowFocus);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->onWindowFocusChanged(Z)V");
    }

    /**
     * With a player, it records where the seek started so the next buffering state can report the
     * jump, then seeks. Without one, it stores the position for the first ready state.
     */
    public void seekToUnmeasured(int position) {
        if (player != null) {
            // This reads through the measured getCurrentPosition. It runs before the seek so the
            // pre-seek position is captured.
            seekStartPosition = getCurrentPosition();
            player.seekTo(position);
        } else {
            // A second request made before the player exists overwrites the first. The position
            // must be above 0 to be applied later.
            pendingSeekPosition = position;
        }
    }

    /**
     * Without a player there is nothing to pause, so the state is reset to PlayerState.a instead. The
     * argument is not read.
     */
    public void pauseUnmeasured(boolean flag) {
        if (player != null) {
            // The view state is not changed here. The ready callback turns the pause into
            // PlayerState.e or PlayerState.c.
            player.setPlayWhenReady(false);
        } else {
            setVideoState(PlayerState.a);
        }
    }

    /**
     * Records the wish to reach PlayerState.d and the reason. With no player it runs setup, and the ready
     * state later replays this call because targetState is PlayerState.d. With a player, it starts only from PlayerState.c, PlayerState.e
     * or PlayerState.g; from other states it waits for the ready callback.
     */
    public void startUnmeasured(VideoStartReason reason) {
        targetState = PlayerState.d;
        startReason = reason;
        if (player == null) {
            setup(uri);
        } else if (state == PlayerState.c || state == PlayerState.e || state == PlayerState.g) {
            player.setPlayWhenReady(true);
            // The state is set at once, before the player reports back, and reaching PlayerState.d
            // also sets started.
            setVideoState(PlayerState.d);
        }
    }

    public void pauseOnFocusLossUnmeasured() {
        // Unlike surface loss, which always pauses, this pause is skipped while background
        // playback is enabled.
        if (!backgroundPlaybackEnabled) {
            pause(false);
        }
    }

    public void disableControlsUnmeasured(boolean disabled) {
        // This is read only by setup and setFullScreen. A controller or touch listener already
        // installed is not removed.
        controlsDisabled = disabled;
    }

    public void completeUnmeasured() {
        // Only the state changes; the player is left as it is. The ready handler will not switch
        // to PlayerState.c while the state is PlayerState.g, and start() can start again from
        // here.
        setVideoState(PlayerState.g);
    }

    /**
     * Full stop: clears the target state, stops and releases the player, and returns to PlayerState.a. The
     * surface is kept; a later setup reuses it.
     */
    public void stopUnmeasured() {
        targetState = PlayerState.a;
        if (player != null) {
            // Unlike teardown, this path keeps the surface, the controller and the started flag.
            player.stop();
            player.release();
            player = null;
        }
        setVideoState(PlayerState.a);
    }

    /**
     * True only once the player has chosen an audio format. Before prepare, or for silent media,
     * it is false.
     */
    public boolean hasAudioUnmeasured() {
        return player != null && player.getAudioFormat() != null;
    }

    public void releaseUnmeasured() {
        // Unlike stop(), this frees the surface as well. targetState is left as it was.
        tearDown();
    }

    /**
     * Positions are longs in milliseconds, narrowed to int. That holds up to about 24.8 days
     * (2,147,483,647 ms).
     */
    public int getCurrentPositionUnmeasured() {
        return player != null ? (int) player.getCurrentPosition() : 0;
    }

    /**
     * The player may return a negative "unknown" constant before the duration is known. It is
     * narrowed to int unchanged.
     */
    public int getDurationUnmeasured() {
        return player == null ? 0 : (int) player.getDuration();
    }

    public long getInitialBufferTimeUnmeasured() {
        return initialBufferTime;
    }

    public VideoStartReason getStartReasonUnmeasured() {
        return startReason;
    }

    public PlayerState getStateUnmeasured() {
        return state;
    }

    public PlayerState getTargetStateUnmeasured() {
        return targetState;
    }

    public int getVideoHeightUnmeasured() {
        return videoHeight;
    }

    public int getVideoWidthUnmeasured() {
        return videoWidth;
    }

    public View getViewUnmeasured() {
        return this;
    }

    public float getVolumeUnmeasured() {
        // This is the requested volume, which may not have reached the player yet if the state has
        // not left PlayerState.a or PlayerState.b.
        return requestedVolume;
    }

    /**
     * Loading changes are ignored; state comes only from onPlayerStateChanged.
     */
    public void onLoadingChangedUnmeasured(boolean isLoading) {
    }

    // Fits the view to the video's aspect ratio within the given measure specs.
    protected void onMeasureUnmeasured(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a known video size, the default sizes from the specs are used unchanged.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && this.videoHeight > 0) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            // From here on, height holds the spec's height size and serves as the available
            // height.
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            // Both sides exact: the view is letterboxed inside the box. Example: 1920x1080 video
            // in a 1000x1000 box gives 1920*1000 > 1080*1000, so height = 1080*1000/1920 = 562 and
            // width = 1000.
            if (widthMode == 1073741824 && heightMode == 1073741824) {
                // The aspect ratios are compared by cross-multiplying, with no division. Integer
                // division afterwards rounds the derived side down.
                if (videoWidth * height < this.videoHeight * widthSize) {
                    // Here the video is narrower than the box, so the height is kept and the width
                    // shrinks. Example: a 1080x1920 video in a 1000x1000 box gives 1080*1000 <
                    // 1920*1000, so width = 1080*1000/1920 = 562.
                    width = videoWidth * height / this.videoHeight;
                } else if (videoWidth * height > this.videoHeight * widthSize) {
                    height = this.videoHeight * widthSize / videoWidth;
                    width = widthSize;
                } else {
                    width = widthSize;
                }
            } else if (widthMode == 1073741824) {
                // Width is fixed and the height follows the ratio. Example: a 1280x720 video at
                // width 1000 gives 720*1000/1280 = 562. If the height mode is Integer.MIN_VALUE
                // and the result exceeds the limit, the spec height is kept instead.
                int scaledHeight = this.videoHeight * widthSize / videoWidth;
                if (heightMode == Integer.MIN_VALUE && scaledHeight > height) {
                    width = widthSize;
                } else {
                    height = scaledHeight;
                    width = widthSize;
                }
            } else if (heightMode == 1073741824) {
                // Height is fixed and the width follows the ratio. Example: a 1920x1080 video at
                // height 540 gives 960. In Integer.MIN_VALUE width mode the result is capped at
                // the spec width.
                width = videoWidth * height / this.videoHeight;
                if (widthMode == Integer.MIN_VALUE && width > widthSize) {
                    width = widthSize;
                }
            } else {
                // Neither side is fixed, so the video's own size is the start and each
                // Integer.MIN_VALUE limit shrinks it in turn. Example: 1920x1080 under 1000x1000
                // limits gives width 1920*1000/1080 = 1777 first, then height 1080*1000/1920 = 562
                // and width 1000.
                width = videoWidth;
                int videoHeight = this.videoHeight;
                if (heightMode == Integer.MIN_VALUE && videoHeight > height) {
                    width = videoWidth * height / this.videoHeight;
                } else {
                    height = videoHeight;
                }
                if (widthMode == Integer.MIN_VALUE && width > widthSize) {
                    height = this.videoHeight * widthSize / videoWidth;
                    width = widthSize;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Any playback error moves the state to PlayerState.h and is logged and reported. The player is not
     * released here, so teardown is left to stop() or release().
     */
    public void onPlayerErrorUnmeasured(ExoPlaybackException error) {
        setVideoState(PlayerState.h);
        error.printStackTrace();
        ErrorReporter.report(ErrorRecord.of(error,
                "[ExoPlayer] Error during playback of ExoPlayer"));
    }

    public void onPlayerStateChangedUnmeasured(boolean playWhenReady, int playbackState) {
        // The cases are ExoPlayer's playback states.
        switch (playbackState) {
            // Idle maps back to PlayerState.a, the same state as before setup.
            case ExoPlayer.STATE_IDLE:
                setVideoState(PlayerState.a);
                break;
            case ExoPlayer.STATE_BUFFERING:
                // Reports a finished seek once. Clearing seekStartPosition first means a later buffering spell is
                // not reported as a seek.
                if (this.seekStartPosition >= 0) {
                    int seekStartPosition = this.seekStartPosition;
                    this.seekStartPosition = -1;
                    // The listener is called without a null check. It must be set before any seek reaches a
                    // buffering state.
                    listener.onSeekComplete(seekStartPosition, getCurrentPosition());
                }
                break;
            case ExoPlayer.STATE_READY:
                if (bufferStartTime != 0L) {
                    // The initial buffer time is the wall-clock time since bufferStartTime, in milliseconds.
                    initialBufferTime = System.currentTimeMillis() - bufferStartTime;
                }
                // Volume is applied here because setRequestedVolume skips the player while the
                // state is PlayerState.a or PlayerState.b.
                setRequestedVolume(requestedVolume);
                // A pending seek is applied only if it lies within the duration. A 0 value or one
                // past the end is dropped without being cleared.
                if (pendingSeekPosition > 0L && pendingSeekPosition < player.getDuration()) {
                    player.seekTo(pendingSeekPosition);
                    pendingSeekPosition = 0L;
                }
                // Paused mid-stream after having been in PlayerState.d: this is PlayerState.e, and the start replay
                // below is skipped.
                if (player.getCurrentPosition() != 0L && !playWhenReady && started) {
                    setVideoState(PlayerState.e);
                    break;
                }
                // Ready but not playing, and not at PlayerState.g: this is PlayerState.c. If a start was requested
                // before the player was ready, it is replayed now and the target cleared.
                if (!playWhenReady && state != PlayerState.g) {
                    setVideoState(PlayerState.c);
                    if (targetState == PlayerState.d) {
                        start(startReason);
                        // This must follow start(), which sets targetState to PlayerState.d again.
                        // Clearing it first would leave the replay armed for the next ready state.
                        targetState = PlayerState.a;
                    }
                }
                break;
            case ExoPlayer.STATE_ENDED:
                // Only an end reached while playing counts as PlayerState.g. With playWhenReady false the
                // player instead returns to the default position.
                if (playWhenReady) {
                    setVideoState(PlayerState.g);
                }
                if (player != null) {
                    // playWhenReady is cleared after every end, so playing again needs a new start
                    // request.
                    player.setPlayWhenReady(false);
                    if (!playWhenReady) {
                        player.seekToDefaultPosition();
                    }
                }
                // After an end, the next paused ready state can no longer count as PlayerState.e.
                started = false;
                break;
            default:
                break;
        }
    }

    public void onPositionDiscontinuityUnmeasured() {
    }

    public void onRenderedFirstFrameUnmeasured() {
    }

    /**
     * Each new texture gets a fresh Surface, and the old one is released first. Resume happens
     * only when the state is PlayerState.e and the state saved at surface loss was not PlayerState.e, so a video
     * paused by the user stays paused.
     */
    public void onSurfaceTextureAvailableUnmeasured(SurfaceTexture texture, int width, int height) {
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(texture);
        if (player != null) {
            // With no player yet, the surface is only kept. preparePlayerUnmeasured calls this
            // handler again once the player exists.
            player.setVideoSurface(surface);
            if (state == PlayerState.e && savedState != PlayerState.e) {
                start(startReason);
            }
        }
    }

    /**
     * Saves the state to restore; full screen always saves PlayerState.d. It pauses unless already in PlayerState.e.
     * Returning true lets the system release the texture, since the Surface was already freed
     * here.
     */
    public boolean onSurfaceTextureDestroyedUnmeasured(SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
            surface = null;
            if (player != null) {
                player.setVideoSurface(null);
            }
        }
        savedState = fullScreen ? PlayerState.d : state;
        if (state != PlayerState.e) {
            pause(false);
        }
        return true;
    }

    public void onSurfaceTextureSizeChangedUnmeasured(SurfaceTexture texture, int width, int height) {
    }

    public void onSurfaceTextureUpdatedUnmeasured(SurfaceTexture texture) {
    }

    public void onTimelineChangedUnmeasured(Timeline timeline, Object manifest) {
    }

    /**
     * A zero width or height triggers no relayout. The 0 size is still stored, so onMeasure falls
     * back to the default size.
     */
    public void onVideoSizeChangedUnmeasured(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        videoWidth = width;
        videoHeight = height;
        if (videoWidth != 0 && videoHeight != 0) {
            requestLayout();
        }
    }

    public void onVideoTracksDisabledUnmeasured() {
    }

    /**
     * Focus changes are handled only with a player, and not while the controller is showing, so
     * opening the controls does not pause. Losing focus saves the state and pauses; regaining it
     * resumes on the same terms as a new surface.
     */
    public void onWindowFocusChangedUnmeasured(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (player != null && (mediaController == null || !mediaController.isShowing())) {
            if (!hasWindowFocus) {
                // The same saving rule as on surface loss applies, but the pause below goes
                // through pauseOnFocusLoss.
                savedState = fullScreen ? PlayerState.d : state;
                if (state != PlayerState.e) {
                    pauseOnFocusLoss();
                }
            } else if (state == PlayerState.e && savedState != PlayerState.e) {
                start(startReason);
            }
        }
    }

    public void setBackgroundPlaybackEnabledUnmeasured(boolean enabled) {
        // This is read on every focus loss, so a change takes effect at the next one.
        backgroundPlaybackEnabled = enabled;
    }

    /**
     * The anchor gets a touch listener: the first press shows the controls, and a press while they
     * show toggles play. It returns false so the anchor's own touch handling still runs. A null
     * anchor throws here.
     */
    public void setControlsAnchorViewUnmeasured(View anchorView) {
        controlsAnchorView = anchorView;
        anchorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                SimpleExoPlayer player;
                // Only ACTION_DOWN acts; other events pass through untouched.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && mediaControllerOf(ExoPlayerVideoView.this) != null && (player = playerOf(ExoPlayerVideoView.this)) != null) {
                    if (!mediaControllerOf(ExoPlayerVideoView.this).isShowing()) {
                        mediaControllerOf(ExoPlayerVideoView.this).show();
                    } else {
                        // Only playWhenReady is toggled. The view state follows through the
                        // player's callbacks.
                        player.setPlayWhenReady(!player.getPlayWhenReady());
                    }
                }
                return false;
            }
        });
    }

    /**
     * Only records the flag; the controller itself is built in setup. The touch listener is
     * installed only when full screen is on and controls are enabled, and turning full screen off
     * does not remove it.
     */
    public void setFullScreenUnmeasured(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreen && !controlsDisabled) {
            // This replaces any touch listener set earlier on this view, and each call with full
            // screen on installs a new one.
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    SimpleExoPlayer player;
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && mediaControllerOf(ExoPlayerVideoView.this) != null && (player = playerOf(ExoPlayerVideoView.this)) != null) {
                        if (!mediaControllerOf(ExoPlayerVideoView.this).isShowing()) {
                            mediaControllerOf(ExoPlayerVideoView.this).show();
                        } else {
                            player.setPlayWhenReady(!player.getPlayWhenReady());
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The value is always stored. It reaches the player only after the state has left PlayerState.a and PlayerState.b,
     * and the ready state applies it anyway.
     */
    public void setRequestedVolumeUnmeasured(float volume) {
        requestedVolume = volume;
        if (player != null && state != PlayerState.b && state != PlayerState.a) {
            player.setVolume(volume);
        }
    }

    public void setVideoMPDUnmeasured(String mpd) {
        // Only the next setup reads this value; a change afterwards does not alter an already
        // prepared source.
        videoMpd = mpd;
    }

    public void setVideoStateChangeListenerUnmeasured(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * A second setup first tears down the old player, which sends state PlayerState.a to the listener, and
     * then builds a new one for the new URI.
     */
    public void setupUnmeasured(Uri uri) {
        if (player != null) {
            tearDown();
        }
        // The uri is stored before preparing because preparePlayerUnmeasured reads it, and
        // startUnmeasured calls setup again with it when no player exists.
        this.uri = uri;
        // The listener is registered before preparePlayer so later texture callbacks reach this
        // view. preparePlayerUnmeasured covers a texture that already exists.
        setSurfaceTextureListener(this);
        preparePlayer();
    }

    @Override
    public void setBackgroundPlaybackEnabled(boolean enabled) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->setBackgroundPlaybackEnabled(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->setBackgroundPlaybackEnabled(Z)V");
        setBackgroundPlaybackEnabledUnmeasured(enabled);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->setBackgroundPlaybackEnabled(Z)V");
    }

    @Override
    public void setControlsAnchorView(View view) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->setControlsAnchorView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->setControlsAnchorView(Landroid/view/View;)V");
        setControlsAnchorViewUnmeasured(view);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->setControlsAnchorView(Landroid/view/View;)V");
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->setFullScreen(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->setFullScreen(Z)V");
        setFullScreenUnmeasured(fullScreen);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->setFullScreen(Z)V");
    }

    @Override
    public void setRequestedVolume(float volume) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->setRequestedVolume(F)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->setRequestedVolume(F)V");
        setRequestedVolumeUnmeasured(volume);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->setRequestedVolume(F)V");
    }

    @Override
    public void setVideoMPD(@Nullable String mpd) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->setVideoMPD(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->setVideoMPD(Ljava/lang/String;)V");
        setVideoMPDUnmeasured(mpd);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->setVideoMPD(Ljava/lang/String;)V");
    }

    @Override
    public void setVideoStateChangeListener(PlayerListener listener) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->setVideoStateChangeListener(Lcom/facebook/ads/internal/view/c/c/e;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/c/a;->setVideoStateChangeListener(Lcom/facebook/ads/internal/view/c/c/e;)V");
        setVideoStateChangeListenerUnmeasured(listener);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->setVideoStateChangeListener(Lcom/facebook/ads/internal/view/c/c/e;)V");
    }

    @Override
    public void setup(Uri uri) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/c/a;->setup(Landroid/net/Uri;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/c/a;->setup(Landroid/net/Uri;)V");
        setupUnmeasured(uri);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/c/a;->setup(Landroid/net/Uri;)V");
    }
}
