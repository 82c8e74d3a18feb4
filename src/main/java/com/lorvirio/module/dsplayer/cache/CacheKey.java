/*
 * Identifies one cached download by a file name and a source URL. Both are required and both take
 * part in equals and hashCode, so keys work in hash collections. Instances come only from Builder,
 * which rejects a missing field when build is called.
 */
package com.lorvirio.module.dsplayer.cache;

public class CacheKey {
    private final String fileName;
    private final String url;

    private CacheKey(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CacheKey cacheKey = (CacheKey) o;

        return fileName.equals(cacheKey.fileName) && url.equals(cacheKey.url);
    }

    @Override
    public int hashCode() {
        // Seeds with 31 and then folds in the URL; for example, a name hash of 1 and a URL hash of
        // 2 give 31+1=32, then 31*32+2=994.
        int result = 31 + fileName.hashCode();
        result = 31 * result + url.hashCode();
        return result;
    }

    public static class Builder {
        private String fileName;
        private String url;

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * The checks run in order, so a key missing both fields reports the file name.
         */
        public CacheKey build() {
            if (fileName == null) {
                throw new IllegalArgumentException("File name required");
            }

            if (url == null) {
                throw new IllegalArgumentException("Url required");
            }
            return new CacheKey(fileName, url);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
