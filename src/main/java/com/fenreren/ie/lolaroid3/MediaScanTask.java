package com.fenreren.ie.lolaroid3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.fenreren.ie.lolaroid3.helpers.FileUtils;

import java.io.File;

/**
 * Copies the default music file and indexes the music directory in the background.
 */
final class MediaScanTask extends AsyncTask
{
  final UserGuideActivity activity;
  private final Context context;

  public MediaScanTask(UserGuideActivity paramUserGuideActivity, Context paramContext)
  {
    this.activity = paramUserGuideActivity;
    this.context = paramContext;
  }

  // Asks the media scanner to index every file below the given directory.
  private void scanMediaFiles(String paramString)
  {
    File localFile = new File(paramString);
    // A path that is not a directory is skipped.
    if (localFile.isDirectory())
    {
      File[] arrayOfFile = localFile.listFiles();
      for (int i = 0; i < arrayOfFile.length; i++)
      {
        File localFile2 = arrayOfFile[i];
        // Files get one scan broadcast each; subdirectories are searched recursively to any depth.
        if (localFile2.isFile())
        {
          // Uses a file URI built from the absolute path.
          Uri localUri = Uri.parse("file://" + localFile2.getAbsolutePath());
          this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri));
        }
        else
        {
          scanMediaFiles(localFile2.getAbsolutePath());
        }
      }
    }
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // Scanning runs only when the card is mounted and the copy succeeds; the result is always
    // null.
    if ((DeviceInfo.isSdCardMounted()) && (FileUtils.copyRawMusicFile(this.context, AppPreferences.defaultMusicFile)))
      scanMediaFiles(FileUtils.getMusicDirectory());
    return null;
  }
}
