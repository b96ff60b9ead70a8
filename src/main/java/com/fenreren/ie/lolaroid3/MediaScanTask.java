/*
 * Background task that, when the SD card is mounted, copies the bundled default music file to
 * storage and then asks the media scanner to index the music directory so the file can be found by
 * media queries. Scanning runs only when the copy reports success.
 */
package com.fenreren.ie.lolaroid3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.fenreren.ie.lolaroid3.helpers.FileUtils;

import java.io.File;

final class MediaScanTask extends AsyncTask
{
  final UserGuideActivity activity;
  private final Context context;

  public MediaScanTask(UserGuideActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }

  // Asks the media scanner to index every file below the given directory.
  private void scanMediaFiles(String path)
  {
    File directory = new File(path);
    if (directory.isDirectory())
    {
      File[] files = directory.listFiles();
      for (int i = 0; i < files.length; i++)
      {
        File file = files[i];
        // Every entry that is not a plain file is treated as a directory and scanned recursively;
        // a path that is not a directory does nothing at the top check.
        if (file.isFile())
        {
          Uri uri = Uri.parse("file://" + file.getAbsolutePath());
          this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
        }
        else
        {
          scanMediaFiles(file.getAbsolutePath());
        }
      }
    }
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    if ((DeviceInfo.isSdCardMounted()) && (FileUtils.copyRawMusicFile(this.context, AppPreferences.defaultMusicFile)))
      scanMediaFiles(FileUtils.getMusicDirectory());
    return null;
  }
}
