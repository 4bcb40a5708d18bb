/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk), written for this project: the old SDK is not on Maven Central.
 * It reports WeChat as not installed, so the app shows its own messages; nothing is sent. */
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
