/*
 * Callback that receives an integer progress value through onProgress.
 */
package com.fenreren.ie.lolaroid3.ui;

public interface ProgressListener {
	public void onProgress(int progress);
	
}
