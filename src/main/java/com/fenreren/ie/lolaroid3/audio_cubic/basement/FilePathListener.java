package com.fenreren.ie.lolaroid3.audio_cubic.basement;

/**
 * File path listener interface
 */
public interface FilePathListener
{
	/**
	 * Receives a file path
	 * 
	 * @param filepath
	 *            - file path
	 */
	public void onFilePath(String filepath);
}
