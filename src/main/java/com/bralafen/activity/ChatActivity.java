/*
 * Shows the message list built from the local database and the server's messages, and sends text
 * messages. The chats list is shared with ChatListAdapter, so each change to it is followed by
 * notifyDataSetChanged, mostly through scrollToBottom. Stored messages load first, then server
 * messages not yet in the list are added and saved, and a broadcast adds new messages and marks
 * all read. A sent message appears at once as sending and is saved to the database only after the
 * server accepts it. Row events open images full screen, retry failed sends, or delete on long
 * press.
 */
package com.bralafen.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.adapter.ChatListAdapter;
import com.bralafen.entity.ChatEntity;
import com.bralafen.entity.ImagePagerBase;
import com.bralafen.entity.ImagePagerEntity;
import com.bralafen.entity.MsgSendResultInfo;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.JsonArrayInfo;
import com.bralafen.modules.request.MessageApi;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.ChatView;
import com.bralafen.utils.SharedPrefs;
import com.bralafen.widgets.HackyViewPager;
import com.bralafen.widgets.ZoomPhotoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * 我的消息：本地保存的推送消息和服务器上的消息，可发送文字，图片可放大浏览
 */
public class ChatActivity extends ToolbarActivity implements ChatView,
        ChatListAdapter.ChatItemClickListener {

    @ViewInject(R.id.chat_list)
    private ListView listView;
    @ViewInject(R.id.chat_empty)
    private TextView emptyView;
    @ViewInject(R.id.chat_input)
    private EditText inputText;

    /**
     * Shared with the adapter; every change to this list must be followed by notifyDataSetChanged.
     */
    private List<ChatEntity> chats = new ArrayList<>();
    private ChatListAdapter adapter;

    /**
     * ChatNotifier sends the new message in the extras while this screen is on top.
     */
    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChatEntity chat = (ChatEntity) intent.getSerializableExtra("entity");
            if (chat != null) {
                addChat(chat);
                markAllRead();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setTitle(R.string.chat_title);
        adapter = new ChatListAdapter(chats, this, emptyView);
        listView.setAdapter(adapter);
        // The receiver stays registered from onCreate until onDestroy.
        registerReceiver(chatReceiver, new IntentFilter("com.showfa88.Chat.List"));
        reload();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(chatReceiver);
        super.onDestroy();
    }

    @OnClick(R.id.chat_send)
    public void onSendClick(View view) {
        String text = inputText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToastRes(R.string.chat_input_empty);
            return;
        }
        inputText.setText("");
        sendMessage(text);
    }

    /**
     * Marks every stored message read and clears the unread counts that the badges show.
     */
    @Override
    public void markAllRead() {
        try {
            // Here a read value of 1 marks an unread row; each such row is set to 0, and only the
            // read column is written back.
            List<ChatEntity> unread = SFApp.getDbUtils().findAll(Selector.from(ChatEntity.class).where("read", "=", 1));
            if (unread != null) {
                for (ChatEntity chat : unread) {
                    chat.setRead(0);
                }
                SFApp.getDbUtils().updateAll(unread, "read");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        SharedPrefs.putInt(this, "unread_num", 0);
        if (getIntent().getBooleanExtra("envelope", false)) {
            // The envelope count is cleared only when the screen was opened with the "envelope"
            // extra set to true.
            SharedPrefs.putInt(this, "unread_num_env", 0);
        }
    }

    @Override
    public void removeChat(int index) {
        try {
            // The row is deleted from the database first; the list entry is removed even when that
            // fails.
            SFApp.getDbUtils().delete(chats.get(index));
        } catch (DbException e) {
            e.printStackTrace();
        }
        chats.remove(index);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void scrollToBottom() {
        adapter.notifyDataSetChanged();
        // With an empty list the index is -1.
        listView.setSelection(chats.size() - 1);
    }

    /**
     * Shows the stored messages, then adds the server's ones that are not stored yet.
     */
    @Override
    public void reload() {
        // Clearing first lets reload run again without duplicating rows.
        chats.clear();
        try {
            List<ChatEntity> stored = SFApp.getDbUtils().findAll(Selector.from(ChatEntity.class).orderBy("timeline"));
            if (stored != null) {
                chats.addAll(stored);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Stored rows are marked read before the server answers; rows added later from the server
        // go through addChat without this step.
        markAllRead();
        scrollToBottom();
        ApiClient.createService(MessageApi.class).getMessages(SessionPrefs.getAuthParams(),
                new ResultCallback<JsonArrayInfo<ChatEntity>>() {
                    @Override
                    public void onSuccess(JsonArrayInfo<ChatEntity> info, Response response) {
                        if (info.getData() != null) {
                            String uid = SessionPrefs.getUid();
                            for (ChatEntity chat : info.getData()) {
                                // contains relies on ChatEntity's equals to decide which server
                                // messages are already listed.
                                if (!chats.contains(chat)) {
                                    // Position 1 marks the current user's own message, as
                                    // sendMessage sets it; 0 marks a received one.
                                    chat.setPosition(uid.equals(chat.getSendid()) ? 1 : 0);
                                    addChat(chat);
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiError(int errorno) {
                        handleErrorRes(errorno, R.string.msg_get_failed);
                    }
                });
    }

    @Override
    public int getItemType(int index) {
        return adapter.getItemViewType(index);
    }

    @Override
    public List<ChatEntity> getChats() {
        return chats;
    }

    @Override
    public void addChat(ChatEntity chat) {
        try {
            // saveOrUpdate updates a row that is already stored rather than adding a second one.
            SFApp.getDbUtils().saveOrUpdate(chat);
        } catch (DbException e) {
            e.printStackTrace();
        }
        chats.add(chat);
        scrollToBottom();
    }

    @Override
    public void sendMessage(String text) {
        ChatEntity chat = new ChatEntity();
        chat.setType(ChatEntity.MESSAGE_TEXT);
        chat.setContent(text);
        chat.setPosition(1);
        chat.setUid(SessionPrefs.getUid());
        chat.setSendid(SessionPrefs.getUid());
        // Seconds since the epoch: 1700000000123 ms becomes "1700000000".
        chat.setTimeline(String.valueOf(System.currentTimeMillis() / 1000));
        chat.setSendState(ChatEntity.SENDING);
        chats.add(chat);
        scrollToBottom();
        // The entry is in the list but not in the database; sendTextMessage finds it again by its
        // text.
        sendTextMessage(text, null);
    }

    /**
     * Sends the text of the last message that carries it; its row shows the result.
     */
    @Override
    public void sendTextMessage(String text, String data) {
        // The row to update is looked up before the request goes out; the data argument is not
        // sent.
        final ChatEntity chat = findSending(text);
        Map<String, String> params = SessionPrefs.getAuthParams();
        params.put("content", text);
        params.put("type", String.valueOf(ChatEntity.MESSAGE_TEXT));
        ApiClient.createService(MessageApi.class).send(params, new ResultCallback<MsgSendResultInfo>() {
            @Override
            public void onSuccess(MsgSendResultInfo info, Response response) {
                // The server's id is set on the entry before it is saved, and this is the first
                // time the entry is saved.
                chat.setId(info.getId());
                chat.setSendState(ChatEntity.SEND_OR_DOWNLOAD_SUCCEED);
                try {
                    SFApp.getDbUtils().saveOrUpdate(chat);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onApiError(int errorno) {
                // A failed message stays in the list marked SEND_FAILED, where onClickBadge can
                // send it again.
                chat.setSendState(ChatEntity.SEND_FAILED);
                adapter.notifyDataSetChanged();
                handleErrorRes(errorno, R.string.chat_send_failed);
            }
        });
    }

    private ChatEntity findSending(String text) {
        // The search runs from the end, so with two own messages "hi" the later one is returned;
        // received messages never match.
        for (int i = chats.size() - 1; i >= 0; i--) {
            if (chats.get(i).getPosition() == 1 && text.equals(chats.get(i).getContent())) {
                return chats.get(i);
            }
        }
        return null;
    }

    /**
     * Every image of the list, in list order.
     */
    @Override
    public ImagePagerBase getImagePager() {
        ImagePagerBase pager = new ImagePagerBase();
        for (ChatEntity chat : chats) {
            // Only MESSAGE_IMAGE entries count, and their content is the image URL.
            if (chat.getType() == ChatEntity.MESSAGE_IMAGE) {
                ImagePagerEntity image = new ImagePagerEntity();
                image.setUrl(chat.getContent());
                pager.getList().add(image);
            }
        }
        return pager;
    }

    @Override
    public void onClickImage(int position) {
        final ImagePagerBase pager = getImagePager();
        HackyViewPager viewPager = new HackyViewPager(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pager.getList().size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZoomPhotoView photoView = new ZoomPhotoView(container.getContext());
                Glide.with(ChatActivity.this).load(pager.getList().get(position).getUrl())
                        .error(R.drawable.image_default).into(photoView);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // position indexes chats, and indexOf maps that message's URL to its page among the images
        // alone: with chats [text, image A, image B], tapping position 2 opens page 1.
        viewPager.setCurrentItem(pager.indexOf(chats.get(position).getContent()));
        // The full-screen dialog is the image viewer; closing it does not change the list.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(viewPager);
        dialog.show();
    }

    /**
     * The state badge of a message that failed to send sends it again.
     */
    @Override
    public void onClickBadge(int position) {
        if (chats.get(position).getSendState() == ChatEntity.SEND_FAILED) {
            onTextRetry(position);
        }
    }

    @Override
    public void onTextDoubleClick(int position) {
    }

    @Override
    public void onTextRetry(int position) {
        ChatEntity chat = chats.get(position);
        // The entry goes back to sending, and its content is sent again through sendTextMessage.
        chat.setSendState(ChatEntity.SENDING);
        adapter.notifyDataSetChanged();
        sendTextMessage(chat.getContent(), null);
    }

    @Override
    public void onItemLongClick(int position) {
        // A long press deletes the message at once, from both the database and the list.
        removeChat(position);
    }
}
