/*
 * IdStorage backend that keeps the identity record in a text file on external storage. write
 * replaces the file with a single key,contents line, where the key and the file name come from
 * MidHelper.decode. read returns the second field of the first line that splits into exactly two
 * comma-separated fields with that key first. isAvailable requires the WRITE_EXTERNAL_STORAGE
 * permission and a mounted medium, and IdStorage checks it before reading or writing. Both read
 * and write lock on this instance.
 */
package com.tencent.mid.storage;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

final class ExternalStorageStore extends IdStorage {


    ExternalStorageStore(Context context) {
        super(context);
    }

    @Override
    protected final void write(String identityContents) {
        synchronized (this) {
            // The directory path is prepared first because FileWriter cannot create missing parent
            // directories.
            String filePath = Environment.getExternalStorageDirectory() + "/" + MidHelper.decode("");
            FileHelper.createDirectory(filePath);
            File file = new File(Environment.getExternalStorageDirectory(), MidHelper.decode(""));
            BufferedWriter bufferedWriter;
            FileWriter fileWriter;
            try {
                // FileWriter without append truncates the file, so after each write the file holds
                // only the one record.
                fileWriter = new FileWriter(file);
                bufferedWriter = new BufferedWriter(fileWriter);
                try {
                    bufferedWriter.write(MidHelper.decode("")+ "," + identityContents);
                    bufferedWriter.write("\n");
                } finally {
                    // Closing the BufferedWriter flushes it and closes the underlying FileWriter
                    // too.
                    bufferedWriter.close();
                }
            } catch (Exception e) {
            }
        
        }
        
    }

    @Override
    protected final boolean isAvailable() {
        // Both checks are needed: the permission alone does not tell whether the storage medium is
        // present.
        if (MidHelper.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE"))
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                return true;
        return false;
    }

    @Override
    protected final String read() {
        String identityIdInfo = null;
        File file;
        List<String> midStoreLines;
        String[] appKeyAndId;
        synchronized (this) {
            file = new File(Environment.getExternalStorageDirectory(), MidHelper.decode(""));
            try {
                midStoreLines = FileHelper.readLines(file);
                for (Iterator iterator = midStoreLines.iterator(); iterator.hasNext();) {
                    String line = (String) iterator.next();
                    appKeyAndId = line.split(",");
                    // Example: "k,abc" splits into ["k","abc"] and matches when k equals the key;
                    // contents that contain a comma give more than two fields, so that line is
                    // skipped.
                    if (appKeyAndId.length == 2)   
                        if (appKeyAndId[0].equals(MidHelper.decode(""))) {
                            identityIdInfo = appKeyAndId[1];
                            StringBuilder sb = new StringBuilder();
                            sb.append("read mid from InternalStorage:").append(appKeyAndId[1]);
                            break;
                        }
                }

            } catch (IOException e) {
            }
        }
        // Null if no line matched or if reading threw an IOException.
        return identityIdInfo;
    }

}
