package com.facebook.ads;

/** Why a video started playing. */
public enum VideoStartReason {
    NOT_STARTED,
    USER_STARTED
}
