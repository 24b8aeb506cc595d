package com.mobvista.msdk.base.entity;

/** A record of an installed package: its name, type and the time it was seen. */
public class InstalledPackage {
    public String packageName;
    private int type;
    private long time;

    public void a(String packageName) {
        this.packageName = packageName;
    }

    public void a(int type) {
        this.type = type;
    }

    public void a(long time) {
        this.time = time;
    }

    public int b() {
        return type;
    }

    public long c() {
        return time;
    }
}
