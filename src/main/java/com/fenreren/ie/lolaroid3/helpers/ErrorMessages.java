/*
 * Maps the negative error codes -4097 to -4105 to localized strings and shows them to the user.
 * The map is filled in a static initializer from the application context, so that context must
 * already exist when this class is first touched. showMessage picks a Crouton banner when given an
 * Activity and a Toast otherwise.
 */
package com.fenreren.ie.lolaroid3.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.widget.Toast;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;
import java.util.Map;

public final class ErrorMessages {
    private static Map<Integer, String> messages = new HashMap<Integer, String>();

    // Fill the message map
    static {
        messages.put(-4097, LolaroidApplication.getContext()
                .getString(R.string.toast_error_init_record));
        messages.put(-4098, LolaroidApplication.getContext()
                .getString(R.string.fuck_sdcard_state_wranning));
        messages.put(-4099, LolaroidApplication.getContext()
                .getString(R.string.toast_error_no_network));
        messages.put(-4100, LolaroidApplication.getContext()
                .getString(R.string.toast_floating_not_work));
        messages.put(-4101, LolaroidApplication.getContext()
                .getString(R.string.login_failed));
        messages.put(-4102, LolaroidApplication.getContext()
                .getString(R.string.login_warnning));
        messages.put(-4103, LolaroidApplication.getContext()
                .getString(R.string.logout_failed));
        messages.put(-4104, LolaroidApplication.getContext()
                .getString(R.string.toast_wechat_installed_error));
        messages.put(-4105, LolaroidApplication.getContext()
                .getString(R.string.toast_not_support_format));
    }

    /**
     * Looks up only the -4097 entry and returns null if it is absent; a HashMap keeps no order, so
     * this is not the first entry by iteration.
     */
    public static Pair<Integer, String> getFirstEntry() {
        if (messages.containsKey(-4097)) {
            return new Pair<Integer, String>(-4097,
                    messages.get(-4097));
        } else {
            return null;
        }
    }

    /**
     * Unknown codes give null rather than throwing.
     */
    public static String getMessage(int errorType) {
        if (messages.containsKey(errorType)) {
            return messages.get(errorType);
        } else {
            return null;
        }
    }
    
    public static void showMessage(Context context, int errorType, int duration) {
        // The instanceof test already fails for null, so a null context falls through to the
        // Toast.
        if (context != null && context instanceof Activity) {
            // duration is used only by the Toast branch; the Crouton always uses the ALERT style.
            Crouton.makeText((Activity) context, getMessage(errorType), Style.ALERT).show();
        } else {
            Toast.makeText(LolaroidApplication.getContext(), getMessage(errorType), duration).show();
        }
    }
}
