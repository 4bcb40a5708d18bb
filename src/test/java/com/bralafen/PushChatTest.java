/*
 * Tests how JPush broadcasts are handled: push sends ACTION_MESSAGE_RECEIVED with a JSON payload
 * through the application, so the app's receiver turns it into notifications, stored ChatEntity
 * rows and unread counters. chat builds the JSON for one chat message. Before each test, the
 * cached notification manager is nulled by reflection, the session is emptied and the three unread
 * counters are zeroed; the counters are zeroed again after each test. The tests then check posted
 * notifications, database rows and counters, the broadcast sent when the chat screen is on top,
 * and ChatActivity's listing and sending.
 */
package com.bralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.Collections;

import com.lidroid.xutils.db.sqlite.Selector;
import com.bralafen.activity.ChatActivity;
import com.bralafen.activity.MainActivity;
import com.bralafen.download.NotificationHelper;
import com.bralafen.entity.ChatEntity;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import standin.server.StandInServer;

/** Push messages become notices and stored messages; the message screen lists and sends. */
@RunWith(RobolectricTestRunner.class)
public class PushChatTest {

    /**
     * The broadcast is delivered to the app's receiver, and the 50 ms StartTest.pause lets the
     * receiver's work settle before the caller asserts.
     */
    private static void push(String json) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, json);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        StartTest.pause(50);
    }

    /**
     * Content and uid are pasted into the JSON unescaped, so they must not hold quotes or
     * backslashes. sendid is always "0", and timeline is the current time in epoch seconds, sent
     * as a string.
     */
    private static String chat(int type, int id, String uid, String content) {
        return "{\"type\":" + type + ",\"id\":" + id + ",\"uid\":\"" + uid + "\",\"sendid\":\"0\",\"content\":\""
                + content + "\",\"timeline\":\"" + System.currentTimeMillis() / 1000 + "\"}";
    }

    /** Helpers that live as long as the process keep what the first test's app gave them: each test starts logged out. */
    @Before
    public void forgetOldNotificationManager() throws Exception {
        // Reflection on the private field: renaming it makes this setup throw
        // NoSuchFieldException. Once nulled, the helper has to get a manager again, this time from
        // the current test's application, whose shadow the tests inspect.
        Field manager = NotificationHelper.class.getDeclaredField("notificationManager");
        manager.setAccessible(true);
        manager.set(NotificationHelper.getInstance(), null);
        // An empty uid and token put the session in the logged-out state.
        SessionPrefs.setUid("");
        SessionPrefs.setToken("");
        // The @After method is called directly so that each test also starts with zero counters.
        clearCounts();
    }

    @After
    public void clearCounts() {
        // Keys for the chat, envelope and coupon unread counts.
        for (String count : new String[]{"unread_num", "unread_num_env", "unread_num_coupons"}) {
            SharedPrefs.putInt(RuntimeEnvironment.getApplication(), count, 0);
        }
    }

    @Test
    public void pushesPostNoticesStoreMessagesAndLightTheDot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.ensureStarted();
        StartTest.login("13800000003", "111111");
        String uid = SessionPrefs.getUid();

        // The registration broadcast carries the id JPush reports; the receiver must save it under
        // push_reg_id.
        Intent registration = new Intent(JPushInterface.ACTION_REGISTRATION_ID);
        registration.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, JPushInterface.getRegistrationID(app));
        app.sendBroadcast(registration);
        StartTest.pause(50);
        assertEquals(JPushInterface.getRegistrationID(app), SharedPrefs.getString(app, "push_reg_id"));

        // Of these six pushes, the four chat messages for the logged-in uid are stored (ids 901 to
        // 904); 905 names another uid and is dropped, and the type 10 push carries a version, not
        // a message. This gives 4 rows, unread_num 4, one envelope and one coupon count.
        push(chat(4, 901, uid, "新的优惠券"));
        push(chat(1, 902, uid, "http://127.0.0.1/img/a1.png"));
        push(chat(5, 903, uid, "送你一个红包"));
        push(chat(0, 904, uid, "你好"));
        push(chat(0, 905, "99999", "别人的消息"));
        push("{\"type\":10,\"version\":\"9.0.0\",\"url\":\"http://127.0.0.1/files/update.apk\",\"remark\":\"新版本\",\"force\":0}");

        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Each push kind is expected to post its own notification id.
        assertNotNull(shadowOf(manager).getNotification(1004));
        assertNotNull(shadowOf(manager).getNotification(1000));
        assertNotNull(shadowOf(manager).getNotification(1001));
        assertEquals(4, SFApp.getDbUtils().count(ChatEntity.class));
        assertNull(SFApp.getDbUtils().findById(ChatEntity.class, 905));
        assertEquals(4, SharedPrefs.getInt(app, "unread_num"));
        assertEquals(1, SharedPrefs.getInt(app, "unread_num_env"));
        assertEquals(1, SharedPrefs.getInt(app, "unread_num_coupons"));
        // The type 10 push stores its version under sp_new_version.
        assertEquals("9.0.0", SharedPrefs.getString(app, "sp_new_version"));

        // MainActivity reads unread_num at start, so the message dot shows once the count is above
        // zero.
        MainActivity main = StartTest.startApp();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_msg_unread_icon).getVisibility());
    }

    @Test
    public void messageForTheOpenChatScreenGoesToThisAppOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.ensureStarted();
        StartTest.login("13800000001", "123456");
        // The shadow ActivityManager reports ChatActivity as the top task, so the receiver treats
        // the chat screen as open.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, ChatActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        push(chat(4, 921, SessionPrefs.getUid(), "聊天页在前"));
        Intent sent = null;
        // Keeps the last broadcast carrying an entity extra. If none was sent, sent stays null and
        // the assertion below throws NullPointerException.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.hasExtra("entity")) {
                sent = intent;
            }
        }
        // The forwarded message must be limited to this app's own package.
        assertEquals(app.getPackageName(), sent.getPackage());
    }

    @Test
    public void messageScreenListsSendsAndClearsTheCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = TestBackend.ensureStarted();
        StartTest.login("13800000001", "123456");
        // The pushed message is stored locally and raises unread_num to 1 before the screen opens.
        push(chat(4, 911, SessionPrefs.getUid(), "本地消息"));
        assertEquals(1, SharedPrefs.getInt(app, "unread_num"));

        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.chat_list);
        // The list loads asynchronously; waiting for at least 3 rows means the load has completed.
        StartTest.waitUntil(() -> list.getCount() >= 3);
        assertEquals("本地消息", activity.getChats().get(0).getContent());
        // Opening the message screen resets the unread count.
        assertEquals(0, SharedPrefs.getInt(app, "unread_num"));
        assertEquals(0, SFApp.getDbUtils().findAll(Selector.from(ChatEntity.class).where("read", "=", 1)).size());

        // The server's message count is taken first, so exactly one new stored message can be
        // detected after sending.
        int stored = server.stored("messages").size();
        EditText input = activity.findViewById(R.id.chat_input);
        // Input of only spaces is refused with the chat_input_empty toast, and nothing is sent.
        input.setText("  ");
        activity.findViewById(R.id.chat_send).performClick();
        assertEquals(activity.getString(R.string.chat_input_empty), HomeFeedTest.latestToast());
        input.setText("我想问个问题");
        activity.findViewById(R.id.chat_send).performClick();
        StartTest.waitUntil(() -> server.stored("messages").size() == stored + 1);
        // The sent message is appended as the last chat. Its send state turns to success only when
        // the server answers, so it is awaited after the stored-message check.
        ChatEntity sent = activity.getChats().get(activity.getChats().size() - 1);
        StartTest.waitUntil(() -> sent.getSendState() == ChatEntity.SEND_OR_DOWNLOAD_SUCCEED);
        assertEquals("我想问个问题", sent.getContent());
        assertEquals("我想问个问题", server.stored("messages").get(stored).get("content"));
    }
}
