/*
 * Passes control straight on from an entry activity. On creation it logs a deprecation warning,
 * builds an intent for UnityPlayerActivity with no transition animation, copies any extras from
 * the intent that started it, and starts that activity. The static helpers log each call and, on a
 * null intent, return an empty object from DexBridge or do nothing instead of calling through.
 */
package io.voodoo.paper2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class UnityPlayerProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.w("Unity", "UnityPlayerNativeActivity has been deprecated, please update your AndroidManifest to use UnityPlayerActivity instead");
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        // Suppresses the transition animation so the switch to UnityPlayerActivity does not show
        // as a separate screen change.
        addFlags(intent, Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle settings = getExtras(getIntent());
        // Extras are null when the launching intent carried none, and then nothing is copied.
        if (settings != null) {
            putExtras(intent, settings);
        }
        // onCreate does not call finish() after starting the next activity.
        startActivityIfNotNull(this, intent);
    }

    public static Intent addFlags(Intent intent, int flags) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.addFlags(flags);
    }

    public static Bundle getExtras(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
        if (intent == null) {
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        return intent.getExtras();
    }

    public static Intent putExtras(Intent intent, Bundle extras) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtras(Landroid/os/Bundle;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtras(extras);
    }

    /**
     * Skips the launch when the intent is null, and otherwise calls startActivity on the given
     * activity.
     */
    public static void startActivityIfNotNull(UnityPlayerProxyActivity unityPlayerProxyActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lio/voodoo/paper2/UnityPlayerProxyActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        unityPlayerProxyActivity.startActivity(intent);
    }
}
