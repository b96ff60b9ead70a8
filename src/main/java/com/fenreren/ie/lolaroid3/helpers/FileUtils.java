/*
 * Resolves and fills files for the app: record and bundled-music paths under external storage, an
 * older external path, and app-private internal files. copyRawMusicFile writes into the same
 * directory string that getMusicDirectory returns, so the two must change together.
 */
package com.fenreren.ie.lolaroid3.helpers;

import android.content.Context;
import android.os.Environment;

import com.fenreren.ie.lolaroid3.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class FileUtils {

    public static File getRecordFile(String fileName) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Lolaroid/record_data_and_files/";
        File dir = new File(path);
        // Creates the record directory on demand; the returned File itself is not created.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir.getAbsolutePath(), fileName);
    }

    public static String getMusicDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Lolaroid/default/music/";
    }

    /**
     * Reads the whole private file in 1 KB chunks; any failure, including a missing file, returns
     * null.
     */
    public static byte[] readInternalFile(Context context, String fileName) {
        try (FileInputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int read;
            while ((read = in.read(bytes)) != -1) {
                bos.write(bytes, 0, read);
            }
            byte[] buffer = bos.toByteArray();
            bos.close();
            return buffer;
        } catch (Exception e) {
        }
        return null;
    }
    
    /**
     * Only builds the path; unlike getRecordFile it creates no directory, so the file may not
     * exist.
     */
    public static File getLegacyFile(String fileName) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/com/fenreren/ie/lolaroid/files/";
        File dir = new File(path);
        return new File(dir.getAbsolutePath(), fileName);
    }
    
    /**
     * Copy builtin raw music file to sdcard directory
     * 
     * @param context
     *            context
     * @param fileName
     *            fileName
     * @return true if copied successfully
     * */
    public static boolean copyRawMusicFile(Context context, String fileName) {
        boolean copied = false;
        String destDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Lolaroid/default/music/";
        try {
            File destDir = new File(destDirPath);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            // Only the destination name comes from fileName; the bytes always come from
            // R.raw.music_theme.
            String destFilePath = destDirPath + fileName;
            File destFile = new File(destFilePath);
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            InputStream is = context.getResources().openRawResource(R.raw.music_theme);
            // FileOutputStream truncates an existing file, so a previous copy is overwritten
            // rather than appended to.
            FileOutputStream os = new FileOutputStream(destFile);
            byte[] bytes = new byte[1024];
            int read;
            while ((read = is.read(bytes)) != -1) {
                os.write(bytes, 0, read);
            }
            is.close();
            os.close();
            // copied becomes true only after every byte is written and both streams are closed.
            copied = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copied;
    }
}
