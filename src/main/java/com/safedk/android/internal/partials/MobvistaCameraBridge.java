/*
 * Starts an activity for the "com.mobvista" key unless the intent is a camera action while camera
 * use is disabled. A blocked intent is dropped silently, with no exception.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

public class MobvistaCameraBridge {

    public static void activityStartActivity(Context targetInstance, Intent intent) {
        Logger.d("MobvistaCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/MobvistaCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");

        if (CameraBridge.isCameraEnabled("com.mobvista") || !CameraBridge.isIntentCameraAction(intent)) {
            targetInstance.startActivity(intent);
        }
    }
}
