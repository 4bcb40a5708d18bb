/*
 * Tests the red envelope screens against StandInServer. Before each test, a seed user is signed in
 * by calling AccountApiImpl.signIn directly, and the result is saved in the local user store.
 * await polls a condition between short sleeps and main-looper idles, so callbacks posted to the
 * main thread can run. rows counts data rows only, leaving out header and footer views. The tests
 * cover today's records and totals, the records pager with three period tabs and a gift tab,
 * errors routed to the host screen or dropped after it closes, ranking order, and withdrawal with
 * its checks on the server's cash records.
 */
package com.bralafen;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralafen.activity.GetMoneyActivity;
import com.bralafen.activity.InfluenceRankingActivity;
import com.bralafen.activity.KitingRecordActivity;
import com.bralafen.activity.MyInfluenceRankingActivity;
import com.bralafen.activity.MyRedRecordActivity;
import com.bralafen.activity.RedEnvelopeActivity;
import com.bralafen.adapter.CustomTabFragmentAdapter;
import com.bralafen.entity.UserEntity;
import com.bralafen.fragment.RedRecordFragment;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.service2.impl.AccountApiImpl;
import com.bralafen.service2.impl.DefaultUserStore;
import com.bralafen.widgets.KitingSucessDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit.client.Response;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Red envelope, as user 小明 of the stand-in's seed (13 records on 12 days, 2 of them today). */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest {
    private static final String PHONE = "13800000001";
    /**
     * Assigned in logIn before each test, so every test sees the running backend.
     */
    private StandInServer server;

    /**
     * Runs at most 1000 rounds of a 10 ms sleep plus a looper idle, roughly ten seconds. The
     * condition is checked before each round, so a condition that is already true returns at once;
     * the final assert fails with "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * App toasts use a custom view holding toast_tv_content. Calling this before any toast was
     * shown throws NullPointerException.
     */
    static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv_content)).getText().toString();
    }

    /**
     * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, whose
     * count includes them. Counting the wrapped adapter gives only data rows; for example, a list
     * with 10 records and a load-more footer yields 10, not 11.
     */
    static int rows(ListView listView) {
        return listView.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount()
                : listView.getAdapter().getCount();
    }

    @Before
    public void logIn() throws Exception {
        server = TestBackend.ensureStarted();
        // One-element array, because the anonymous callback can only capture effectively final
        // locals.
        final UserEntity[] user = new UserEntity[1];
        // The password is read from the server's seed record, so it matches whatever the seed
        // holds.
        new AccountApiImpl().signIn(PHONE, (String) server.user(PHONE).get("password"), new ResultCallback<UserEntity>() {
            @Override
            public void onSuccess(UserEntity result, Response response) {
                user[0] = result;
            }

            @Override
            public void onApiError(int code) {
                // Any API error fails the login step at once, with the code in the message.
                throw new AssertionError("login " + code);
            }
        });
        await(() -> user[0] != null);
        // Screens read the current user from the local store, so the signed-in user is saved
        // there.
        new DefaultUserStore().saveUser(user[0]);
    }

    private RedEnvelopeActivity openEnvelope() throws InterruptedException {
        RedEnvelopeActivity activity = Robolectric.buildActivity(RedEnvelopeActivity.class).setup().get();
        // The loading dialog hides when the first load answers, so the caller sees loaded data.
        await(() -> !activity.loadingDialog.isShowing());
        return activity;
    }

    @Test
    public void envelopeShowsTodaysRecordsAndTotals() throws Exception {
        RedEnvelopeActivity activity = openEnvelope();
        // At least the records dated today must be listed.
        assertTrue(rows((ListView) activity.findViewById(R.id.red_fragment_red_listview)) >= 2);
        String kiting = ((TextView) activity.findViewById(R.id.red_fragment_kiting_textview)).getText().toString();
        // The withdrawable amount must be exactly the server's balance for this phone.
        assertEquals("可提现金额：" + server.balance(PHONE) + "元", kiting);
        assertFalse("0.00".equals(((TextView) activity.findViewById(R.id.red_bag_total_text)).getText().toString()));
    }

    @Test
    public void recordsByWeekMonthAllPageToTheEndAndGifts() throws Exception {
        RedEnvelopeActivity envelope = openEnvelope();
        // The menu item starts the records screen; its intent is replayed into a new activity,
        // since Robolectric does not launch it.
        shadowOf(envelope).clickMenuItem(R.id.action_env_record);
        Intent intent = shadowOf(envelope).getNextStartedActivity();
        MyRedRecordActivity activity = Robolectric.buildActivity(MyRedRecordActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.red_record_vp);
        // Expected row counts for tabs 0 to 2; the third tab's first page shows 10 of the 12 days.
        int[] days = {5, 8, 10};
        for (int i = 0; i < 3; i++) {
            // The pager may create fragment views later, so each tab's view is awaited before its
            // list is read.
            RedRecordFragment fragment = (RedRecordFragment) ((CustomTabFragmentAdapter) pager.getAdapter()).getItem(i);
            await(() -> fragment.getView() != null);
            ListView list = (ListView) fragment.getView().findViewById(R.id.red_record_listview);
            // Copied into a final local, because the lambda cannot capture the array element
            // through a changing index.
            final int expected = days[i];
            await(() -> rows(list) == expected);
            if (i == 2) { // 12 days: the second page comes with the list's load-more
                fragment.onLoadMore();
                await(() -> rows(list) == 12);
            }
        }
        // Tab 3 is the gift tab; its total must reach 3元 from the seed data.
        android.support.v4.app.Fragment gifts = ((CustomTabFragmentAdapter) pager.getAdapter()).getItem(3);
        await(() -> gifts.getView() != null && "3元".equals(
                ((TextView) gifts.getView().findViewById(R.id.fragment_give_num_text)).getText().toString()));
    }

    @Test
    public void recordErrorsReachTheRecordsScreenAsHost() throws Exception {
        // The server rejects this token, so every tab's request fails.
        com.bralafen.prefs.SessionPrefs.setToken("expired");
        MyRedRecordActivity activity = Robolectric.buildActivity(MyRedRecordActivity.class).setup().get();
        // every tab, the gift tab included, hands its error to the host screen: the re-login dialog
        await(() -> ShadowDialog.getLatestDialog() instanceof com.bralafen.widgets.TwoBtnDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The host stays open behind the re-login dialog.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recordErrorsArrivingAfterTheRecordsScreenClosedAreDropped() throws Exception {
        // the server takes the four record requests and answers none until the screen is closed
        server.stop();
        List<Socket> held = new ArrayList<>();
        // A bare socket on the freed port accepts the requests without answering them.
        try (ServerSocket slow = new ServerSocket(server.port(), 50, InetAddress.getByName("127.0.0.1"))) {
            ActivityController<MyRedRecordActivity> records =
                    Robolectric.buildActivity(MyRedRecordActivity.class).setup();
            // Each accept waits at most one second; if fewer than four requests arrive, accept
            // throws SocketTimeoutException and the test fails.
            slow.setSoTimeout(1000);
            while (held.size() < 4) {
                held.add(slow.accept());
            }
            // The screen is destroyed before the sockets close, so the failures arrive after it is
            // gone.
            records.pause().stop().destroy();
            for (Socket socket : held) {
                socket.close();
            }
        } finally {
            // Runs even when accept times out, so later tests find a backend on the usual port.
            TestBackend.ensureStarted();
        }
        // the failures reach the gift and record tabs of a closed screen: nothing to show them on
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void myRankWithoutAStoredUserShowsTheDefaultName() throws Exception {
        // With no stored user, the screen has no local name to show and falls back to its default.
        SFApp.getDbUtils().deleteAll(UserEntity.class);
        MyInfluenceRankingActivity my = Robolectric.buildActivity(MyInfluenceRankingActivity.class).setup().get();
        await(() -> !my.loadingDialog.isShowing());
        assertEquals("新用户", ((TextView) my.findViewById(R.id.my_rank_name_text)).getText().toString());
    }

    @Test
    public void rankingListsUsersByMoneyAndMyRankShowsMyPlace() throws Exception {
        InfluenceRankingActivity activity = Robolectric.buildActivity(InfluenceRankingActivity.class).setup().get();
        await(() -> !activity.loadingDialog.isShowing());
        ListView list = (ListView) activity.findViewById(R.id.influence_ranking_listview);
        int mine = -1;
        // Starting at Double.MAX_VALUE lets the first row pass the ordering check.
        double last = Double.MAX_VALUE;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built straight from the adapter, whether or not it is laid out on
            // screen.
            android.view.View row = list.getAdapter().getView(i, null, list);
            // substring(1) drops the one-character prefix of the amount text before parsing.
            double money = Double.parseDouble(((TextView) row.findViewById(R.id.item_ranking_fortune_number)).getText().toString().substring(1));
            assertTrue(money <= last);
            last = money;
            // Keeps the index of the row with the seed user's name; -1 means the user is not
            // listed.
            mine = "小明".equals(((TextView) row.findViewById(R.id.item_ranking_user_name_text)).getText().toString()) ? i : mine;
        }
        assertTrue(list.getAdapter().getCount() >= 3 && mine >= 0);

        activity.findViewById(R.id.influence_ranking_mine_text).performClick();
        MyInfluenceRankingActivity my = Robolectric.buildActivity(MyInfluenceRankingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        await(() -> !my.loadingDialog.isShowing());
        // The rank is 1-based, so a user at index 0 reads as place 1.
        assertEquals("排名第" + (mine + 1) + "名", ((TextView) my.findViewById(R.id.my_rank_num_text)).getText().toString());
    }

    @Test
    public void withdrawChecksPhoneAndBalanceAndListsTheRecord() throws Exception {
        RedEnvelopeActivity envelope = openEnvelope();
        envelope.findViewById(R.id.red_fragment_withdraw_button).performClick();
        // The envelope starts withdrawal for a result; that result is fed back by hand further
        // down.
        Intent intent = shadowOf(envelope).getNextStartedActivityForResult().intent;
        GetMoneyActivity activity = Robolectric.buildActivity(GetMoneyActivity.class, intent).setup().get();
        TextView amount = (TextView) activity.findViewById(R.id.kiting_number_text);
        // The amount field is filled in asynchronously and must read 10 once loaded.
        await(() -> "10".equals(amount.getText().toString()));
        EditText phone = (EditText) activity.findViewById(R.id.kiting_mobile_edit);
        Button submit = (Button) activity.findViewById(R.id.kiting_btn);
        // The server's cash record count is taken before any submit, to prove a refused number
        // stores nothing.
        int cashBefore = server.stored("cash").size();

        phone.setText("12012345678"); // 11 digits: the button enables, the submit refuses the number
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals("手机号格式不正确", lastToast());
        assertEquals(cashBefore, server.stored("cash").size());

        phone.setText(PHONE);
        submit.performClick();
        // A successful withdrawal shows the success dialog; dismissing it finishes the screen with
        // RESULT_OK.
        await(() -> ShadowDialog.getLatestDialog() instanceof KitingSucessDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // Idling runs the dismiss handling that finishes the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Activities built separately are not linked, so the result is delivered to the envelope
        // by hand; it then reloads and shows the new balance.
        shadowOf(envelope).receiveResult(intent, android.app.Activity.RESULT_OK, null);
        await(() -> !envelope.loadingDialog.isShowing());
        assertEquals("可提现金额：" + server.balance(PHONE) + "元",
                ((TextView) envelope.findViewById(R.id.red_fragment_kiting_textview)).getText().toString());

        // the balance is now below 10 yuan: the server refuses the next withdrawal
        GetMoneyActivity again = Robolectric.buildActivity(GetMoneyActivity.class, intent).setup().get();
        await(() -> "10".equals(((TextView) again.findViewById(R.id.kiting_number_text)).getText().toString()));
        ((EditText) again.findViewById(R.id.kiting_mobile_edit)).setText(PHONE);
        again.findViewById(R.id.kiting_btn).performClick();
        // Waits for the server's refusal to come back before reading the toast.
        await(() -> !again.loadingDialog.isShowing());
        assertEquals("提现失败", lastToast());
        assertFalse(again.isFinishing());
        // a number of the 19x range passes the phone check and goes to the server
        ShadowToast.reset();
        ((EditText) again.findViewById(R.id.kiting_mobile_edit)).setText("19912345678");
        again.findViewById(R.id.kiting_btn).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("提现失败", lastToast());

        // The record link opens the withdrawal record list, whose intent is replayed the same way.
        again.findViewById(R.id.kiting_record_text).performClick();
        KitingRecordActivity records = Robolectric.buildActivity(KitingRecordActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        ListView list = (ListView) records.findViewById(R.id.kiting_record_listview);
        await(() -> rows(list) >= 1);
        // Position 1 is read from the outer adapter, so a header view counts as position 0; the
        // 10.00元 row is the withdrawal made above.
        assertEquals("10.00元", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.item_kiting_red_price_text)).getText().toString());
    }
}
