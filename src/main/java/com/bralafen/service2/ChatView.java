/*
 * Declares a chat screen's operations: managing the shown message list by index, marking messages
 * read, scrolling, sending text messages and giving access to an image pager.
 */
package com.bralafen.service2;

import com.bralafen.entity.ChatEntity;
import com.bralafen.entity.ImagePagerBase;

import java.util.List;

public interface ChatView {
    void markAllRead();

    void removeChat(int index);

    void scrollToBottom();

    void reload();

    int getItemType(int index);

    List<ChatEntity> getChats();

    void addChat(ChatEntity chat);

    void sendMessage(String text);

    void sendTextMessage(String text, String data);

    ImagePagerBase getImagePager();
}
