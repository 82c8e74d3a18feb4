/*
 * Base64-decodes the text after the first comma of a data:image URI; any other input, or null,
 * yields null.
 */
package com.lorvirio.module.dsplayer.parse;

import android.util.Base64;

public class DataUriDecoder {

    public byte[] decode(String encodedImage) {
        byte[] result = null;
        if (encodedImage != null && encodedImage.startsWith("data:image")) {
            // Without a comma, indexOf returns -1, so the whole string is decoded.
            int indexOfComma = encodedImage.indexOf(",");
            String decodableStr = encodedImage.substring(indexOfComma + 1);
            result = android.util.Base64.decode(decodableStr, Base64.DEFAULT);
        }

        return result;
    }
}
