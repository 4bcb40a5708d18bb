/* Stand-in for the JPush client SDK (cn.jpush.android.api), written for this project: the SDK is not on Maven Central.
 * No push server is reached: push messages come as the broadcasts (actions and extras below) that receiver/JPushReceiver handles. */
package cn.jpush.android.api;

import java.util.Set;

/** The answer to setTagAndAlias: responseCode 0 is success. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
