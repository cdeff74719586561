// Stand-in for the Baidu Location SDK's LocationClientOption.
package com.baidu.location;

/**
 * Only four setters are kept; the SDK's option class also has others, such as setCoorType and
 * setLocationMode.
 */
public class LocationClientOption {
    boolean openGps;
    int scanSpan;
    boolean isNeedAddress;
    boolean locationNotify;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }
}
