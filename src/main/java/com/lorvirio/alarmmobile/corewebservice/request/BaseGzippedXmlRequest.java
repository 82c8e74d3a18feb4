/*
 * Wraps the response body in gzip decompression before XML parsing; a body that is not gzip makes
 * the GZIPInputStream constructor throw an IOException.
 */
package com.lorvirio.alarmmobile.corewebservice.request;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseGzippedXmlRequest<T> extends BaseXmlRequest<T> {

    @Override
    protected T doExtractResponse(InputStream inputStream)
            throws XmlPullParserException, IOException {
        GZIPInputStream unZippedInputStream = new GZIPInputStream(inputStream);

        return super.doExtractResponse(unZippedInputStream);
    }

}
