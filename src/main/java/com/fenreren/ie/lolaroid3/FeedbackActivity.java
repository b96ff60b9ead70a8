/*
 * Declares an empty activity that adds nothing to SherlockActivity.
 */
package com.fenreren.ie.lolaroid3;

import com.actionbarsherlock.app.SherlockActivity;

public class FeedbackActivity extends SherlockActivity {
}
