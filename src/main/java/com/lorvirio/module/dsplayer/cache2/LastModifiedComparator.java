/*
 * Orders files newest first by last-modified time: when file2 is newer the result is positive, so
 * file2 sorts ahead. Reducing the long difference to -1, 0 or 1 avoids truncating it to an int.
 */
package com.lorvirio.module.dsplayer.cache2;

import java.io.File;
import java.util.Comparator;

public class LastModifiedComparator implements Comparator<File> {



    public int compareLastModified(File file1, File file2) {
        long result = file2.lastModified() - file1.lastModified();
        if (result < 0) {
            return -1;
        } else if (result > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(File object1, File object2) {
        return compareLastModified(object1, object2);
    }
}
