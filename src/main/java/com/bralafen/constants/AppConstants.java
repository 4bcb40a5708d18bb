/*
 * Holds app-wide constants: database names and version, SharedPreferences keys, broadcast action
 * strings, notification ids, request codes, storage paths and small integer codes grouped in
 * nested classes. One method maps a date-type index to the matching refresh-time key.
 * NotificationHelper uses the NotificationId values as switch case labels and reads the notice*
 * preference keys, so those ids must stay distinct compile-time constants.
 */
package com.bralafen.constants;

import android.os.Environment;

public class AppConstants {

    public static final String databaseName = "shoufa_database";
    public static final String areaDatabaseName = "shoufa_area";

    public static final int threadCount = 5;
    public static final int dbVersion = 1;
    public static final String timestampRefreshKey = "timestamp_refresh";
    public static final String newVersionKey = "sp_new_version";
    public static final String showRedPacketRuleKey = "show_red_packet_rule";
    public static final String checkUpdateKey = "sp_check_update";
    public static final String defaultBrowserKey = "default_browser";

    /**
     * getRefreshTimeKey returns these three keys for date types 0, 1 and 2. The kiting key is not
     * returned by that method.
     */
    public static final String refreshTimeWeekKey = "refresh_time_envelope_week";
    public static final String refreshTimeMonthKey = "refresh_time_envelope_monthk";
    public static final String refreshTimeAllKey = "refresh_time_envelope_all";
    public static final String refreshTimeKitingKey = "refresh_time_kiting";

    public static final String userAgent = "WebKit AndroidShoufa";

    public static final String sdkKey = "YOUR_SDK_KEY";

    public static class MessageType {
        public static final int typeZero = 0;
        public static final int typeOne = 1;
        public static final int typeFour = 4;
        public static final int typeFive = 5;
        public static final int typeEight = 8;
        public static final int typeTen = 10;
        public static final int typeEleven = 11;
    }

    public static class LoadState {
        public static final int stateOne = 1;
        public static final int stateTwo = 2;
        public static final int stateThree = 3;
        public static final int stateFour = 4;
        public static final int stateFive = 5;
        public static final int stateSix = 6;
    }

    public static class ViewType {
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
        public static final int typeThree = 3;
        public static final int typeFour = 4;
        public static final int typeFive = 5;
        public static final int typeSix = 6;
    }

    /**
     * Four families of codes: select, page, sort and filter. Values repeat across families, e.g.
     * selectTwo and pageTwo are both 2, so a code only has meaning together with its family.
     */
    public static class GridMode {

        public static final int selectTwo = 2;
        public static final int selectThree = 3;
        public static final int selectFour = 4;
        public static final int selectZero = 0;
        public static final int selectOne = 1;

        public static final int pageTwo = 2;
        public static final int pageZero = 0;
        public static final int pageOne = 1;

        public static final int sortZero = 0;
        public static final int sortOne = 1;

        public static final int filterZero = 0;
        public static final int filterOne = 1;
        public static final int filterTwo = 2;

    }

    public static class RequestCode {
        public static final int firstRequest = 1000;
        public static final int secondRequest = 1001;
    }

    /**
     * An action string must match the receiver's intent filter exactly. chatListAction and
     * chatListOtherAction hold the same string, so a receiver registered for one also gets
     * broadcasts sent with the other.
     */
    public static class BroadcastAction {
        public static final String readArticleAction = "com.bralafen.receiver.read.article";

        public static final String favArticleAction = "com.bralafen.receiver.fav.article";

        public static final String chatListAction = "com.showfa88.Chat.List";

        public static final String chatListOtherAction = "com.showfa88.Chat.List";

        public static final String appVersionUpdateAction = "com.showfa88.AppVersionRecevier.Update";

        public static final String adArticleAction = "com.bralafen.article.ad";

        public static final String articleUrlAction = "com.bralafen.article.url";
    }

    // Notification Id
    public static class NotificationId {
        /**
         * Posting with an id that is already shown replaces that notification. These values must
         * therefore differ from each other and from any other id posted through the same
         * NotificationManager.
         */
        public static final int chatNotifyId = 1000;
        public static final int envelopeNotifyId = 1001;
        public static final int versionNotifyId = 1002;
        public static final int couponsNotifyId = 1004;
    }

    /**
     * Both paths are built once, when StoragePath is first loaded, from the external storage root
     * at that moment. logDir ends with a slash and tempDir does not, so callers append file names
     * to them differently.
     */
    public static class StoragePath {
        public static final String tempDir = Environment
                .getExternalStorageDirectory() + "/bralafen/temp";

        public static final String logDir = Environment
                .getExternalStorageDirectory() + "/bralafen/log/";
    }

    /**
     * Keys into SharedPreferences. Renaming a value leaves previously stored settings under the
     * old key, where they are no longer read. NotificationHelper reads noticeShow, noticeSound and
     * noticeVibrate with a default of true.
     */
    public static class PrefKeys {
        public static final String adArticleRead = "ad_article_read";
        public static final String adArticleId = "ad_articler_id";
        public static final String newCoupons = "new_coupons";
        public static final String noticeShow = "notice_show";
        public static final String noticeSound = "notice_sound";
        public static final String noticeVibrate = "notice_vibereate";
        public static final String pushRegId = "push_reg_id";
        public static final String setAlias = "set_alias";
        public static final String page = "page";

        public static final String couponsTypeCount = "coupons_type_count";
        public static final String unreadNum = "unread_num";
        public static final String unreadNumEnv = "unread_num_env";
        public static final String unreadNumCoupons = "unread_num_coupons";
        public static final String locLat = "loc_lat";
        public static final String locLng = "loc_lng";

        public static final String codeId = "codeid";
        public static final String codeUid = "code_uid";

        public static final String oldVersion = "old_version";
        public static final String userToken = "user_token";
        public static final String userUid = "user_uid";

        public static final String locationProvince = "location._province";
        public static final String locationCity = "location_city";

        public static final String forceUpdate = "force_update";
        public static final String refreshTimeCollection = "refresh_time_collection";
    }

    /**
     * Maps 0, 1 and 2 to the week, month and all-time keys, e.g. getRefreshTimeKey(1) returns
     * refreshTimeMonthKey. Any other value, including a negative one, leaves key at its initial
     * empty string, so the caller gets that string rather than an exception.
     */
    public static String getRefreshTimeKey(int dateType) {
        String key = "";
        switch (dateType) {
        case 0:
            key = refreshTimeWeekKey;
            break;
        case 1:
            key = refreshTimeMonthKey;
            break;
        case 2:
            key = refreshTimeAllKey;
            break;
        default:
            break;
        }
        return key;
    }
}
