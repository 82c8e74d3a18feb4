package com.lorvirio.module.dsplayer.cache2;

/**
 * Identity function: the key is used unchanged as the file name
 */
class KeyGenerator {

    /**
     * Keys must already be valid file names, with no separator characters.
     */
    String generateKey(String string) {
        return string;
    }
}
