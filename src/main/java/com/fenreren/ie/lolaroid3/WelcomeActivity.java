/*
 * Splash screen that first promotes a pending downloaded music file to the active music path, then
 * sends the user on. When AppSettings reports a pending first launch, it shows a stored cover
 * image and, after splashDelay milliseconds, replaces itself with UserGuideActivity. Otherwise it
 * starts the player activity at once, with the first-launch extra set to false, and finishes.
 */
package com.fenreren.ie.lolaroid3;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fenreren.ie.lolaroid3.data.AppSettings;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.helpers.FileUtils;

import java.io.File;

public class WelcomeActivity extends StaticsActivity {
    private ImageView coverView;
    private final int splashDelay = 1500;

    /**
     * The flag is cleared only when the saved path is non-empty and the file exists, so an empty
     * or missing path leaves the update pending for the next launch.
     */
    private void importPendingFile() {
        if (AppPreferences.isNeedsUpdateMusic(this)) {
            String updateFile = AppPreferences.getSavedUpdateMusicPath(this);
            if (!TextUtils.isEmpty(updateFile) && new File(updateFile).exists()) {
                AppPreferences.setSavedMusicPath(this, updateFile);
                AppPreferences.setNeedsUpdateMusic(this, false, null);
            }
        }
    }

    private void loadCover() {
        coverView = (ImageView) this.findViewById(R.id.cover_id);
        // A null result leaves the layout's own image in place, while bytes that BitmapFactory
        // cannot decode give a null bitmap, which clears the view.
        byte[] data = FileUtils.readInternalFile(this, "COVER_NAME");
        if (data != null)
            coverView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    /**
     * Ignoring back keeps the user on this screen until the delayed hand-off runs.
     */
    @Override
    public void onBackPressed() {
        // no op.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_welcome);

        // A pending music file is imported on any launch, as importPendingFile's comment says:
        // the cloud job downloads it after the first launch.
        importPendingFile();

        // The flag is only read here. The main screen consumes it when it asks about the floating
        // button.
        if (AppSettings.getInstance().isFirstLaunchPending()) {
            loadCover();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(WelcomeActivity.this, UserGuideActivity.class);
                    startActivity(intent);
                    finish();
                    // Called right after startActivity and finish so these animations replace the
                    // default transition.
                    WelcomeActivity.this.overridePendingTransition(R.anim.activity_out_fade, R.anim.activity_in_hold);
                }

            }, splashDelay);
        } else {
            // go to main activity directly.
            Intent intent = new Intent(this, AppPreferences.fxPlayerActivity);
            intent.putExtra(AppPreferences.firstLaunchKey, false);
            // CLEAR_TOP closes any activities above an existing player instance so it comes up on
            // top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

}
