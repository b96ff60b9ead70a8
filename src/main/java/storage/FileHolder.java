/*
 * Wraps one File supplied at construction.
 */
package storage;

import java.io.File;

//////////////////////////////////////////////////////
// 文件持有体
/////////////////////////////////////////////////////
public final class FileHolder {
    private File file;

    public FileHolder(File file) {
        // Stores the given reference without checks; null is accepted.
        this.file = file;
    }
}
