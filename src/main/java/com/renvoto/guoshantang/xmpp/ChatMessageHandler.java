/*
 * Logs the body of each message in a remotely started chat and hands live messages to the service
 * for broadcast.
 */
package com.renvoto.guoshantang.xmpp;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;

/**
 * 处理监听到的消息
 */
class ChatMessageHandler implements ChatMessageListener {

    final ChatCreationListener listener;

    ChatMessageHandler(ChatCreationListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void processMessage(Chat chat, Message message) {
        // A null body logs as the text null.
        android.util.Log.e(NotificationService.TAG, "消息--" + message.getBody());
        // Messages fetched from the offline store are broadcast together by deliverOfflineMessages.
        if (message.getExtension("offline", "http://jabber.org/protocol/offline") != null) {
            return;
        }

        // 发送广播
        listener.service.broadcastMessage(message);
    }
}
