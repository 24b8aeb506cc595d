package com.mobvista.msdk.base.utils;

/** The player's name for the SDK's logger. */
public class MvLog extends LogUtil {
}
