/*
 * Stand-in for the Umeng feedback contact info: how the developer can reach the user, as a map
 * (the contact screen writes "plain").
 */
package com.umeng.fb.model;

import java.util.Map;

public class ContactInfo {

    private Map<String, String> contact = null;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }
}
