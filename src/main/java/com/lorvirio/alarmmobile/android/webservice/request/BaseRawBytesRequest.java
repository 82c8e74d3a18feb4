/*
 * Handles responses that carry an XML document followed by binary data. The whole stream is
 * buffered, split using a 4-byte length prefix, and the XML part is parsed through the subclass's
 * doParseXml, while the trailing bytes are kept for getRawBytes. cacheRequest is called only for a
 * zero token status with a non-empty binary part.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.util.Converter;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseRawBytesRequest<T extends BaseResponse> extends BaseTokenRequest<T> {
    private byte[] mRawBytes;

    public BaseRawBytesRequest(int customerId) {
        super(customerId);
    }

    protected abstract void cacheRequest(byte[] bytes);

    @Override
    @SuppressWarnings("unchecked")
    public T doExtractResponse(InputStream inputStream)
            throws XmlPullParserException, IOException {
        // The stream is read fully into memory first because the prefix must be known before
        // either part can be located. The input stream is closed here once it has been drained.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = inputStream.read(buffer)) > -1) {
            byteStream.write(buffer, 0, len);
        }
        inputStream.close();
        byte[] responseBytes = byteStream.toByteArray();

        // The response starts with a 4-byte XML length, followed by the XML and then the raw bytes
        int xmlLength = Converter.intFromByteArray(responseBytes, 0);
        // Worked example: in a 100-byte response whose prefix reads 60, the XML occupies bytes 4
        // to 63 and the 36 raw bytes start at offset 64. A prefix above 96 would need a negative
        // array size, so an IOException is thrown instead.
        if ((responseBytes.length - xmlLength - 4) < 0) {
            throw new IOException("Response results in negative array size.");
        }
        // mRawBytes is assigned before doParseXml runs, so subclasses can call getRawBytes while
        // they parse.
        mRawBytes = new byte[responseBytes.length - xmlLength - 4];
        System.arraycopy(responseBytes, xmlLength + 4, mRawBytes, 0, mRawBytes.length);
        inputStream = new ByteArrayInputStream(responseBytes, 4, xmlLength);
        XmlPullParser xpp = createXmlPullParser(inputStream, getBuildConfigHelper(), debugLog());
        T retVal = doParseXml(xpp);

        if (retVal.getTokenStatus() == 0 && mRawBytes.length > 0) {
            // cacheRequest receives the full response buffer, with the prefix and XML included,
            // not only the raw tail.
            cacheRequest(responseBytes);
        }

        return retVal;
    }

    public byte[] getRawBytes() {
        return mRawBytes;
    }
}
