/*
 * Stand-in for the Umeng feedback contact screen: shows the stored contact info ("plain") in a text
 * field; save stores it (ContactSubmitListener), close leaves (ContactCloseListener). Layout
 * umeng_fb_contact, looked up by name.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.umeng.common.ResourceUtils;
import com.umeng.fb.model.ContactInfo;

public class ContactActivity extends Activity {

    FeedbackAgent agent;
    EditText contactEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceUtils.getInstance(this);
        setContentView(ResourceUtils.layout("umeng_fb_contact"));
        agent = new FeedbackAgent(this);

        contactEditText = (EditText) findViewById(ResourceUtils.id("umeng_fb_contact_info"));
        ContactInfo contact = agent.getContactInfo();
        if (contact != null && contact.getContact() != null
                && contact.getContact().get("plain") != null) {
            contactEditText.setText(contact.getContact().get("plain"));
        }
        findViewById(ResourceUtils.id("umeng_fb_back")).setOnClickListener(new ContactCloseListener(this));
        findViewById(ResourceUtils.id("umeng_fb_save")).setOnClickListener(new ContactSubmitListener(this));
    }

    /**
     * Back to the conversation, sliding the other way than OpenContactListener.
     */
    void goBack() {
        finish();
        ResourceUtils.getInstance(this);
        overridePendingTransition(ResourceUtils.anim("umeng_fb_slide_in_from_left"),
                ResourceUtils.anim("umeng_fb_slide_out_from_right"));
    }
}
