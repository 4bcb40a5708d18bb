/* Stand-in for the Baidu location SDK (com.baidu.location), written for this project: the SDK is not on Maven Central.
 * The position comes from settings (system properties bralafen.location.lat/.lng/.province/.city); without them every
 * request fails. */
package com.baidu.location;

/** Request options; the stand-in's answer does not depend on them. */
public class LocationClientOption {

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setCoorType(String coorType) {
    }
}
