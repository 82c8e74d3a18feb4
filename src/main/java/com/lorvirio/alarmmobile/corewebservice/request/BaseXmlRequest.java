/*
 * Turns a response body into a pull parser and passes it to the subclass's doParseXml. The raw XML
 * is logged in debug builds unless debugLog is overridden to return false.
 */
package com.lorvirio.alarmmobile.corewebservice.request;

import com.lorvirio.alarmmobile.corewebservice.util.BaseLogger;
import com.lorvirio.alarmmobile.corewebservice.util.BuildConfigHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class BaseXmlRequest<T> extends BaseActionRequest<T> {

	private static XmlPullParserFactory sParserFactory;
	static {
		try {
			// Created once when the class loads and shared by all requests; a failure here
			// surfaces as ExceptionInInitializerError on first use of the class.
			sParserFactory = XmlPullParserFactory.newInstance();
		} catch (XmlPullParserException e) {
			throw new IllegalStateException("Could not create a factory");
		}
	}

	protected static XmlPullParser createXmlPullParser(
			InputStream inputStream,
			BuildConfigHelper buildConfigHelper,
			boolean debugLog) throws XmlPullParserException, IOException {
		XmlPullParser parser = sParserFactory.newPullParser();
		// A stream can be read only once, so the logging branch copies the whole body as UTF-8
		// text, closes the stream, and parses from that copy.
		if (buildConfigHelper.isDebug() && debugLog) {
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream, Charset.forName("UTF-8"));
			BufferedReader reader = new BufferedReader(inputStreamReader);
			StringBuilder sb = new StringBuilder();
			int read;
			while ((read = reader.read()) >= 0)
				sb.append((char) read);
			inputStream.close();
			inputStreamReader.close();
			reader.close();
			BaseLogger.i(sb.toString());
			parser.setInput(new StringReader(sb.toString()));
		} else
			parser.setInput(inputStream, "UTF-8");

		return parser;
	}

	@Override
	protected T doExtractResponse(InputStream inputStream)
			throws XmlPullParserException, IOException {
		XmlPullParser parser = createXmlPullParser(
				inputStream, this.getBuildConfigHelper(), debugLog());
		return this.doParseXml(parser);
	}

	/**
	 * Subclasses return false to parse straight from the stream without logging.
	 */
	protected boolean debugLog() {
		return true;
	}

	protected abstract T doParseXml(final XmlPullParser xmlPullParser)
			throws XmlPullParserException, IOException;

}
