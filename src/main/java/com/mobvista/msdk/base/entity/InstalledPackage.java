package com.mobvista.msdk.base.entity;

/** A record of an installed package: its name, type and the time it was seen. */
public class InstalledPackage {
    /**
     * Public, and the field save() reads; setPackageName writes the same field.
     */
    public String packageName;
    private int type;
    private long time;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }
}
