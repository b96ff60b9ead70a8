package com.fenreren.ie.lolaroid3.service;

import android.os.Message;

import com.fenreren.ie.lolaroid3.helpers.Callback;

/**
 * Routes a message by its what code once the callback completes.
 */
final class MessageDispatchAction implements Callback {

    final NotificationCenter center;
    private Message message;

    /**
     * Constructor for {@link NotificationCenter} Message Dispatch Action
     * 
     * @param center
     *        An instance of {@link NotificationCenter}
     * @param message
     *        An instance of {@link Message}
     */
    public MessageDispatchAction(NotificationCenter center, Message message) {
        this.center = center;
        this.message = message;
    }

    @Override
    public final void onComplete() {
        // Codes -1 and 0 both go to finishAction and differ only in the flag, which is true for
        // -1; every other code goes to updateNotification.
        switch (message.what) {
            case -1:
                center.finishAction(message.what, message.getData(), true);
                break;
            case 0:
                center.finishAction(message.what, message.getData(), false);
                break;
            default:
                center.updateNotification(message.what, message.getData());
        }
    }
}
