/*
 * Attaches a new message handler to each chat opened by an incoming message; chats started on this
 * device get none, so their messages are never broadcast.
 */
package com.renvoto.guoshantang.xmpp;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;

/**
 * 聊天监听
 */
class ChatCreationListener implements ChatManagerListener {

    final NotificationService service;

    ChatCreationListener(NotificationService service) {
        super();
        this.service = service;
    }

    @Override
    public void chatCreated(final Chat chat, boolean createdLocally) {
        if (!createdLocally) {
            chat.addMessageListener(new ChatMessageHandler(ChatCreationListener.this));
        }
    }
}
