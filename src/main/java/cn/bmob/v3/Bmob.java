/*
 * Sets up the SDK, fetches the server time and uploads several files one after another. initialize
 * hands the app key to CommonUtils and then initializes and starts Startup. uploadBatch starts a
 * chain in which uploadNext decides whether the current file is the last one and uploadOne uploads
 * it. On success, uploadOne calls uploadNext for the next index, so the files and urls lists are
 * shared and grow across the whole batch.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.GetServerTimeListener;
import cn.bmob.v3.listener.UploadBatchListener;
import cn.bmob.v3.listener.UploadFileListener;
import cn.bmob.v3.listener.XListener;

import com.startup.Startup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import json.JsonNode;

import servertime.ServerTimeClient;

import util.CommonUtils;
import util.SharedPrefsUtil;

public class Bmob {

    public static void initialize(Context context, String appKey) {
        CommonUtils.init(context, appKey);
        Startup.init(context);
        Startup.start();
    }

    /**
     * 获取服务器时间
     */
    public static void getServerTime(Context context, final GetServerTimeListener listener) {
        new ServerTimeClient().fetch(context, new XListener() {
            @Override
            public void onSuccess(JsonNode json) {
                // The server time reaches the listener as the long value of the response.
                listener.onSuccess(json.asLong());
            }
            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });

    }
    
    /**
     * 批量上传多文件
     * @param filePaths 文件路径集合
     */
    public static void uploadBatch(final Context context, 
    		final String[] filePaths, final UploadBatchListener listener) {
    	// A null or empty array is reported as error 9008 and no upload is attempted.
    	if (filePaths==null || filePaths.length==0) {
			listener.onError(9008, "the files does not exist.");
		} else {
			List<BmobFile> files = new ArrayList<BmobFile>();
			List<String> urls = new ArrayList<String>();
			uploadNext(context, 0, filePaths, files, urls, listener);
		}
    }
    
    static void uploadNext(Context context,int curIndex, String[] filePaths, 
    		List<BmobFile> files,List<String> urls,final UploadBatchListener listener) {
    	// For three paths, indices 0 and 1 upload with isOver false and index 2 uploads with
    	// isOver true, which ends the chain.
    	if (curIndex+1 < filePaths.length) {
    		uploadOne(context, false, filePaths.length, curIndex, filePaths, files, urls, listener);
    	} else {
    		uploadOne(context, true, filePaths.length, curIndex, filePaths, files, urls, listener);
    	}
    }
    
    private static void uploadOne(final Context context,final boolean isOver,final int totalCount,
    		final int curIndex, final String[] filePaths, final List<BmobFile> files, 
    		final List<String> urls, final UploadBatchListener listener) {
    	File iFile = new File(filePaths[curIndex]);
		final BmobFile bFile = new BmobFile(iFile);
		bFile.uploadblock(context, new UploadFileListener() {
			@Override
			public void onSuccess() {
				String url = bFile.getFileUrl(context);
				files.add(bFile);
				urls.add(url);
				// onSuccess fires after every file with the cumulative lists, not only once at the
				// end.
				listener.onSuccess(files, urls);
				if(!isOver) {
					uploadNext(context,curIndex+1, filePaths, files, urls, listener);
				}
			}
			@Override
			public void onProgress(Integer percent) {
				// The file number is 1-based, and the last argument is the batch-wide progress
				// from CommonUtils.totalProgress.
				listener.onProgress(curIndex+1, percent,totalCount, CommonUtils.totalProgress(curIndex+1, totalCount));
			}
			@Override
			public void onFailure(int code, String msg) {
				// A failure stops the chain, since only onSuccess calls uploadNext, so later files
				// are not uploaded.
				listener.onError(code, msg);
			}
		});
    }

    public static SharedPrefsUtil spUtil;
}
