/*
 * Callback that receives a seek position, as a percent, through onSeek.
 */
package com.fenreren.ie.lolaroid3.ui;

public interface SeekListener {
	public void onSeek(int percent);

}
