package io.presage.long_;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/** The web view of a managed ad format, known by its name; JavaScript on. */
public class ManagedWebView extends WebView implements ManagedView {
    private final String name;

    @SuppressLint("SetJavaScriptEnabled")
    public ManagedWebView(Context context, String name) {
        super(context);
        this.name = name;
        // Format pages run scripts, and the JavaScript bridge added to them is reachable only with
        // JavaScript on.
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public String getName() {
        return name;
    }
}
