/*
 * On click, saves the text typed into the contact field under the "plain" key of the agent's
 * contact info, then leaves the screen.
 */
package com.umeng.fb;

import android.view.View;

import com.umeng.fb.model.ContactInfo;

import java.util.HashMap;
import java.util.Map;

final class ContactSubmitListener implements View.OnClickListener {

    final ContactActivity activity;

    ContactSubmitListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        try {
            ContactInfo contact = activity.agent.getContactInfo();
            // A missing contact record or map is replaced with a new one, so the first save works
            // without earlier data; other keys already in the map are kept.
            if (contact == null) contact = new ContactInfo();
            Map<String, String> contactMap = contact.getContact();
            if (contactMap == null)
                contactMap = new HashMap<String, String>();
            contactMap.put("plain", activity.contactEditText
                    .getEditableText().toString());
            contact.setContact(contactMap);
            activity.agent.updateContactInfo(contact);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the screen closes even when reading or saving the
        // contact throws.
        activity.goBack();
    }

}
