// Stand-in for the Baidu location SDK's request options; the stand-in client has no use for them.
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }
}
