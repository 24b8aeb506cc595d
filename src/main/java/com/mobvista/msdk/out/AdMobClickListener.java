package com.mobvista.msdk.out;

/** The publisher's listener for clicks on native ads. */
public interface AdMobClickListener {
}
