/*
 * Filename filter that accepts only names not ending in the given suffix; CacheBuilder passes it
 * the temp suffix.
 */
package com.lorvirio.module.dsplayer.cache2;

import java.io.File;
import java.io.FilenameFilter;

class ExcludeSuffixFilter implements FilenameFilter {
    private final String suffix;

    ExcludeSuffixFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return !filename.endsWith(suffix);
    }
}
