package com.mobvista.msdk.base.common;

/** The SDK's request values. */
public class RequestValues {
    /** is_clever: the request reports clever parameters. */
    public static final String IS_CLEVER = "1";
}
