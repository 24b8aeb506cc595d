/*
 * Handles a click on the ad choices popup item by opening the page's ad choices URL through
 * LinkOpener, passing the page's client token. Nothing opens when the URL is null or empty.
 * Returning true marks the click as consumed whether or not a link was opened.
 */
package com.facebook.ads.internal.view.controls;

import android.net.Uri;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.facebook.ads.internal.adapters.PageDetails;
import com.facebook.ads.internal.k.LinkOpenMode;
import com.facebook.ads.internal.k.LinkOpener;

class AdChoicesItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final InterstitialControlsView controls;
    final PageDetails pageDetails;

    AdChoicesItemClickListener(InterstitialControlsView controlsView, PageDetails pageDetails) {
        this.controls = controlsView;
        this.pageDetails = pageDetails;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (!TextUtils.isEmpty(pageDetails.getAdChoicesUrl())) {
            LinkOpener.open(new LinkOpenMode(), controls.getContext(), Uri.parse(pageDetails.getAdChoicesUrl()), pageDetails.getClientToken());
        }
        return true;
    }
}
