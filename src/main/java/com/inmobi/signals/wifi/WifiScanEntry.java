package com.inmobi.signals.wifi;

/**
 * One access point of a wifi scan: its BSSID as a number, its SSID (null when hidden) and its
 * signal level.
 */
public class WifiScanEntry {
    /**
     * A MAC is six bytes, 48 bits, so any BSSID fits in a long and stays positive.
     */
    public long bssid;
    public String ssid;
    public int level;
}
