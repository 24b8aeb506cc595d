/*
 * Keeps one shared, lazily created settings object backed by a PreferenceStore over the
 * application context. It supplies a fixed retry count and a persisted token.
 */
package io.presage.settings;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.UUID;

public class SdkSettings
{
    private static SdkSettings instance;
    
    /**
     * Fixed at 15; nothing here changes it.
     */
    private int                retryCount = 15;
    
    private PreferenceStore          prefs = null;
    
    static {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/else/KyoKusanagi;-><clinit>()V");
        if (DexBridge.isSDKEnabled("io.presage")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("io.presage", "Lio/presage/else/KyoKusanagi;-><clinit>()V");
            resetInstance();
            stats.stopMeasure("Lio/presage/else/KyoKusanagi;-><clinit>()V");
        }
    }
    
    private SdkSettings(final Context context)
    {
        this.prefs = new PreferenceStore(context.getApplicationContext());
    }
    
    public int getRetryCount() {
        return this.retryCount;
    }
    
    /**
     * Returns false on every call, whatever the stored settings hold.
     */
    public boolean isEnabled() {
        return false;
    }
    
    public void setToken(final String token) {
        this.prefs.putString("token", token);
    }
    
    public String getToken() {
        // A missing or empty token is replaced by a random UUID and saved, so later calls return
        // that same value.
        String token = this.prefs.getString("token", "");
        if (token == null || token.isEmpty()) {
            token = UUID.randomUUID().toString();
            this.setToken(token);
        }
        return token;
    }
    
    static void resetInstance() {
        SdkSettings.instance = null;
    }
    
    /**
     * The context is used only when no instance exists; later calls return the first instance and
     * ignore their argument.
     */
    public static SdkSettings getInstance(final Context context) {
        if (SdkSettings.instance == null) {
            SdkSettings.instance = new SdkSettings(context.getApplicationContext());
        }
        return SdkSettings.instance;
    }
}
