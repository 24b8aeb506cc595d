/*
 * Keeps named child views in a FrameLayout. Each add attaches the view as a child and records it
 * under its getName() in a map, and a ManagedWebView also has its name noted in a second set.
 * Removing by name undoes all three. Apart from the constructors and onMeasure, methods come in
 * pairs: the Unmeasured one does the work, and the plain one logs the call. If DexBridge reports
 * the io.presage SDK disabled, the plain one returns early, and otherwise it wraps the call in a
 * StartTimeStats start and stop. Back-key releases go to one OnBackListener before normal
 * dispatch, and a centered progress bar can be shown and hidden.
 */
package io.presage.long_;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Container that tracks child views by name, keeps a separate set of names added as ManagedWebView
 * instances, and routes back-key releases to one listener.
 */
public class ManagedViewContainer extends FrameLayout {

    /**
     * Maps each added view's getName() to the view. A second add under the same name replaces the
     * map entry, but the earlier view stays attached as a child.
     */
    private HashMap<String, ManagedView> views = new HashMap<>();

    /**
     * Subset of the keys in views whose views are ManagedWebView instances; kept in step with views by the add
     * and remove paths.
     */
    private HashSet<String> webViewNames = new HashSet<>();

    /**
     * Non-null only while a bar is shown, which lets the show path add at most one bar and lets
     * the hide path know what to detach.
     */
    private ProgressBar progressBar;

    /**
     * Holds one listener only: a later set replaces it, and setting null stops back forwarding.
     */
    private OnBackListener backListener;

    // Logs the construction and starts the SafeDK measure; the public constructor stops it.
    private ManagedViewContainer(Context context, StartTimeStats stats) {
        super(context);
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/long/ChinGentsai;-><init>(Landroid/content/Context;)V");
        DexBridge.startMeasureIfSDKEnabled("io.presage|Lio/presage/long/ChinGentsai;-><init>(Landroid/content/Context;)V");
    }

    public ManagedViewContainer(Context context) {
        // Delegating first lets the private constructor log and start the measure, so the stop
        // here closes that same measure.
        this(context, StartTimeStats.getInstance());
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/long/ChinGentsai;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lio/presage/long/ChinGentsai;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Returns null for a name never added or already removed.
     */
    public ManagedView getManagedViewUnmeasured(String name) {
        return views.get(name);
    }

    public ManagedView getManagedView(String name) {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/long/ChinGentsai;->a(Ljava/lang/String;)Lio/presage/long/KyoKusanagi;");
        // When disabled the lookup is skipped and null is returned, which callers cannot tell
        // apart from an unknown name.
        if (!DexBridge.isSDKEnabled("io.presage")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("io.presage",
                "Lio/presage/long/ChinGentsai;->a(Ljava/lang/String;)Lio/presage/long/KyoKusanagi;");
        ManagedView view = getManagedViewUnmeasured(name);
        instance.stopMeasure("Lio/presage/long/ChinGentsai;->a(Ljava/lang/String;)Lio/presage/long/KyoKusanagi;");
        return view;
    }

    public void addManagedViewUnmeasured(ManagedView view) {
        // addView without an index appends the view, so it draws above earlier children and above
        // the progress bar, which is inserted at index 0.
        if (view != null)
            addView((View) view);
        views.put(view.getName(), view);
        // Only ManagedWebView instances enter webViewNames, so that set stays a subset of the
        // map's keys.
        if (view instanceof ManagedWebView) {
            webViewNames.add(view.getName());
        }
    }

    public void addManagedView(ManagedView view) {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/long/ChinGentsai;->a(Lio/presage/long/KyoKusanagi;)V");
        if (!DexBridge.isSDKEnabled("io.presage")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("io.presage", "Lio/presage/long/ChinGentsai;->a(Lio/presage/long/KyoKusanagi;)V");
        addManagedViewUnmeasured(view);
        instance.stopMeasure("Lio/presage/long/ChinGentsai;->a(Lio/presage/long/KyoKusanagi;)V");
    }

    public void removeManagedViewUnmeasured(String name) {
        // views.remove hands back the entry it drops, and that same view is then detached, so the
        // map and the children change together.
        removeView((View) views.remove(name));
        // The name is dropped from the web-view set whether or not it was there, keeping the
        // subset rule.
        webViewNames.remove(name);
    }

    public void removeManagedView(String name) {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/long/ChinGentsai;->b(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("io.presage")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("io.presage", "Lio/presage/long/ChinGentsai;->b(Ljava/lang/String;)V");
        removeManagedViewUnmeasured(name);
        instance.stopMeasure("Lio/presage/long/ChinGentsai;->b(Ljava/lang/String;)V");
    }

    public boolean dispatchKeyEventUnmeasured(KeyEvent event) {
        // Fires only on the release (ACTION_UP), so one press-and-release of back gives
        // ACTION_DOWN then ACTION_UP and calls onBack once.
        if (backListener != null && KeyEvent.KEYCODE_BACK == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction()) {
            backListener.onBack();
        }
        // The event still goes to normal dispatch after onBack, so the listener neither consumes
        // it nor changes the returned result.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/long/ChinGentsai;->dispatchKeyEvent(Landroid/view/KeyEvent;)Z");
        // When disabled, the event still reaches the children, but false is reported whatever they
        // returned.
        if (!DexBridge.isSDKEnabled("io.presage")) {
            super.dispatchKeyEvent(event);
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("io.presage", "Lio/presage/long/ChinGentsai;->dispatchKeyEvent(Landroid/view/KeyEvent;)Z");
        boolean handled = dispatchKeyEventUnmeasured(event);
        instance.stopMeasure("Lio/presage/long/ChinGentsai;->dispatchKeyEvent(Landroid/view/KeyEvent;)Z");
        return handled;
    }

    /**
     * Returns the live key set of views, so later adds and removes show through and removing from it
     * drops entries from views without detaching their views.
     */
    public Set<String> getManagedViewNamesUnmeasured() {
        return views.keySet();
    }

    public Set<String> getManagedViewNames() {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/long/ChinGentsai;->getManagedViewNames()Ljava/util/Set;");
        if (!DexBridge.isSDKEnabled("io.presage")) {
            // When disabled the result comes from DexBridge.generateEmptyObject, not from the map,
            // so it does not reflect the views held.
            return (Set<String>) DexBridge.generateEmptyObject("Ljava/util/Set;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("io.presage", "Lio/presage/long/ChinGentsai;->getManagedViewNames()Ljava/util/Set;");
        Set<String> names = getManagedViewNamesUnmeasured();
        instance.stopMeasure("Lio/presage/long/ChinGentsai;->getManagedViewNames()Ljava/util/Set;");
        return names;
    }

    /**
     * Returns the live set itself; callers that modify it change which names this container treats
     * as ManagedWebView views.
     */
    public HashSet<String> getManagedWebViewNamesUnmeasured() {
        return webViewNames;
    }

    public HashSet<String> getManagedWebViewNames() {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/long/ChinGentsai;->getManagedWebViewNames()Ljava/util/HashSet;");
        if (!DexBridge.isSDKEnabled("io.presage")) {
            // When disabled the result comes from DexBridge.generateEmptyObject rather than the
            // live webViewNames set.
            return (HashSet<String>) DexBridge.generateEmptyObject("Ljava/util/HashSet;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("io.presage",
                "Lio/presage/long/ChinGentsai;->getManagedWebViewNames()Ljava/util/HashSet;");
        HashSet<String> names = getManagedWebViewNamesUnmeasured();
        instance.stopMeasure("Lio/presage/long/ChinGentsai;->getManagedWebViewNames()Ljava/util/HashSet;");
        return names;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When disabled the container measures as 0 by 0 and skips super.onMeasure, so its
        // children are not measured here and it takes no space.
        if (!DexBridge.isSDKEnabled("io.presage")) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void showProgressBarUnmeasured() {
        // Creates the bar only when none is shown, so repeated calls leave exactly one bar
        // attached.
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // WRAP_CONTENT with CENTER gravity keeps the spinner at its own size in the middle of
            // the container.
            params.gravity = Gravity.CENTER;
            if (progressBar != null)
                addView(progressBar, 0, params);
        }
    }

    public void showProgressBar() {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/long/ChinGentsai;->a()V");
        if (!DexBridge.isSDKEnabled("io.presage")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("io.presage", "Lio/presage/long/ChinGentsai;->a()V");
        showProgressBarUnmeasured();
        instance.stopMeasure("Lio/presage/long/ChinGentsai;->a()V");
    }

    /**
     * Clearing the field lets a later call to showProgressBar() create a fresh bar.
     */
    public void hideProgressBarUnmeasured() {
        // Calling this while no bar is shown does nothing.
        if (progressBar != null) {
            removeView(progressBar);
            progressBar = null;
        }

    }

    public void hideProgressBar() {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/long/ChinGentsai;->b()V");
        if (!DexBridge.isSDKEnabled("io.presage")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("io.presage", "Lio/presage/long/ChinGentsai;->b()V");
        hideProgressBarUnmeasured();
        instance.stopMeasure("Lio/presage/long/ChinGentsai;->b()V");
    }

    /**
     * Takes effect on the next back release, because dispatchKeyEventUnmeasured reads the field on
     * each event and skips forwarding when it is null.
     */
    public void setOnBackListenerUnmeasured(OnBackListener listener) {
        backListener = listener;
    }

    public void setOnBackListener(OnBackListener listener) {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/long/ChinGentsai;->setOnBackListener(Lio/presage/long/ChinGentsai$KyoKusanagi;)V");
        if (!DexBridge.isSDKEnabled("io.presage")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("io.presage",
                "Lio/presage/long/ChinGentsai;->setOnBackListener(Lio/presage/long/ChinGentsai$KyoKusanagi;)V");
        setOnBackListenerUnmeasured(listener);
        instance.stopMeasure("Lio/presage/long/ChinGentsai;->setOnBackListener(Lio/presage/long/ChinGentsai$KyoKusanagi;)V");
    }

    /**
     * onBack is called from dispatchKeyEventUnmeasured on each back-key release, before the event
     * is dispatched to children.
     */
    public interface OnBackListener {
        void onBack();
    }
}
