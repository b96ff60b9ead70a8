/*
 * Sends the trimmed text of the reply box as a user reply, then syncs the conversation and hides
 * the soft keyboard.
 */
package com.umeng.fb;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.umeng.common.util.StringUtils;

final class SendClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    SendClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.replyEditText.getEditableText().toString().trim();
        // Blank or whitespace-only input does nothing, and the box is not cleared.
        if (StringUtils.isEmpty(content))
            return;
        // The box is cleared only after its text has been captured in content.
        activity.replyEditText.getEditableText().clear();
        activity.conversation.addUserReply(content);
        activity.sync();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service lookup can return null, so hiding the keyboard is skipped in that case.
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.replyEditText.getWindowToken(), 0); //强制隐藏键盘
        }
    }
}
