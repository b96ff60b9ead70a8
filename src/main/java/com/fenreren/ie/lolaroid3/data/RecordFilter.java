/*
 * Accepts a file whose name ends with the extension of any given RecordFileType, with one suffix
 * test shared by the FileFilter and FilenameFilter entry points.
 */
package com.fenreren.ie.lolaroid3.data;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

public class RecordFilter implements FileFilter, FilenameFilter {

  private RecordFileType[] types = null;

  /**
   * With no types given the array is empty, so every name is rejected.
   */
  public RecordFilter(RecordFileType... types) {
    this.types = types;
  }

  /** @see FileFilter#accept(File) */
  public boolean accept(File filename) {
    boolean ok = false;

    for (int i = 0; i < this.types.length; i++) {
      ok |= filename.getName().endsWith(types[i].getExtension());
    }
    return ok;
  }

  /** @see java.io.FilenameFilter#accept(java.io.File, java.lang.String) */
  @Override
  public boolean accept(File dir, String filename) {
    boolean ok = false;

    for (int i = 0; i < this.types.length; i++) {
      // The dir argument is ignored.
      ok |= filename.endsWith(types[i].getExtension());
    }
    return ok;
  }
}
