/* Stand-in for the Baidu location SDK (com.baidu.location), written for this project: the SDK is not on Maven Central.
 * The position comes from settings (system properties bralafen.location.lat/.lng/.province/.city); without them every
 * request fails. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
