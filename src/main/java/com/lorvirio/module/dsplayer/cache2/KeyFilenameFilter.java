/*
 * Filename filter that accepts only the entry whose name equals the key after it passes through
 * the key generator. The key is regenerated on every accept call, once per directory entry.
 */
package com.lorvirio.module.dsplayer.cache2;

import java.io.File;
import java.io.FilenameFilter;

class KeyFilenameFilter implements FilenameFilter {
    private final KeyGenerator keyGenerator;
    private final String key;

    KeyFilenameFilter(KeyGenerator keyGenerator, String key) {
        this.keyGenerator = keyGenerator;
        this.key = key;
    }

    @Override
    public boolean accept(File dir, String filename) {
        String generatedKey = keyGenerator.generateKey(key);
        return generatedKey.equals(filename);
    }
}
