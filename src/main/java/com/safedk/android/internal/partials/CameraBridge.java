package com.safedk.android.internal.partials;

import android.content.Intent;
import android.provider.MediaStore;

import com.safedk.android.SafeDK;

/**
 * Camera gate: on for an SDK unless SafeDK's com.safedk.CameraDisabled setting lists it.
 */
public class CameraBridge {
    public static boolean isCameraEnabled(String sdk) {
        return !SafeDK.getInstance().isListed("com.safedk.CameraDisabled", sdk);
    }

    public static boolean isIntentCameraAction(Intent intent) {
        return intent != null && (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())
                || MediaStore.ACTION_VIDEO_CAPTURE.equals(intent.getAction()));
    }
}
