package com.facebook.ads.internal.view.controls;

import android.net.Uri;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.facebook.ads.internal.adapters.u;
import com.facebook.ads.internal.k.ak;
import com.facebook.ads.internal.k.h;

/**
 * Opens the page's ad-choices URI when one is present. The click is reported as handled even when
 * the URI is empty and nothing opens.
 */
class AdChoicesItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final InterstitialControlsView controls;
    final u pageDetails;

    AdChoicesItemClickListener(InterstitialControlsView controlsView, u pageDetails) {
        this.controls = controlsView;
        this.pageDetails = pageDetails;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (!TextUtils.isEmpty(pageDetails.e())) {
            h.a(new ak(), controls.getContext(), Uri.parse(pageDetails.e()), pageDetails.a());
        }
        return true;
    }
}
