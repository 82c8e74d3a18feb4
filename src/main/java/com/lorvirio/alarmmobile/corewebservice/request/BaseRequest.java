/*
 * Holds one web request as a table of POST form fields, sends it, and reports the outcome to a
 * RequestListener. doRequestAndNotifyListener builds the POST from the fields, passes the response
 * body to the subclass's doExtractResponse, and notifies the listener unless cancel came first.
 * Postpone, cancel, retry and no-connection flags are kept for the caller that schedules requests.
 * serialize and deserialize store the fields plus the concrete class name as JSON so the request
 * can be rebuilt.
 */
package com.lorvirio.alarmmobile.corewebservice.request;

import com.lorvirio.alarmmobile.corewebservice.util.BaseLogger;
import com.lorvirio.alarmmobile.corewebservice.util.BuildConfigHelper;
import com.lorvirio.alarmmobile.corewebservice.util.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseRequest<T> {

	private boolean mPostponed;
	private boolean mHasNoConnection;
	private boolean mCanceled;

	private RequestListener<T> mRequestListener;

	/**
	 * Hashtable accepts no null keys or values, so setPostData with a null name or value throws
	 * NullPointerException.
	 */
	private final Hashtable<String, String> mPostData = new Hashtable<>();

	private boolean mHasRetried;

	public void setListener(RequestListener<T> listener) {
		mRequestListener = listener;
	}

	public RequestListener<T> getListener() {
		return mRequestListener;
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	public void cancel() {
		mCanceled = true;
	}

	public void setHasRetried(boolean value) {
		mHasRetried = value;
	}

	public boolean hasRetried() {
		return mHasRetried;
	}

	public boolean isPostponed() {
		return mPostponed;
	}

	/**
	 * This and the next hooks default to no deferral, no expiry and no postponing; subclasses
	 * override them.
	 */
	public boolean isDeferred() {
		return false;
	}

	public void defer() {
	}

	public void restore() {
	}

	public boolean isOutdated() {
		return false;
	}

	public boolean canPostpone() {
		return false;
	}

	public void postpone() {
		if (getBuildConfigHelper().isDebug()) {
			BaseLogger.i("Request=" + toString());
		}
		mPostponed = true;
	}

	public void unpostpone() {
		if (getBuildConfigHelper().isDebug()) {
			BaseLogger.i("Request=" + toString());
		}
		mPostponed = false;
	}

	public boolean hasNoConnection() {
		return mHasNoConnection;
	}

	protected void onFailure() {

	}

	public boolean isSynchronous() {
		return false;
	}

	/**
	 * The listener is used without a null check, so setListener must come first unless the request
	 * is canceled. On a canceled request the body is not parsed and no listener call is made, but
	 * failures are still logged.
	 */
	public void doRequestAndNotifyListener(String url) {
		try {
			if (getBuildConfigHelper().isDebug()) {
				BaseLogger.i("Request=" + toString());
			}
			// try-with-resources closes the Response and its body stream, so doExtractResponse
			// must read everything it needs before returning.
			try (Response response = HttpUtils.executeHttpRequest(
					this.createHttpPost(url), this.isSynchronous(), getBuildConfigHelper())) {

				InputStream inputStream = response.body().byteStream();
				if (!mCanceled) {
					mRequestListener.notifyHttpRequestComplete(doExtractResponse(inputStream));
				}
			}
		} catch (final UnsupportedEncodingException e) {
			if (!mCanceled) {
				mRequestListener.notifyHttpRequestFailed();
			}
			BaseLogger.w("UnsupportedEncodingException while performing a web request: "
					+ e.getMessage());
		} catch (final IOException e) {
			// Recomputed on each IOException: a message such as "Unable to resolve host" or
			// "connect timed out" sets it; any other message, or null, clears it. A success leaves
			// it unchanged.
			mHasNoConnection = e.getMessage() != null
					&& (e.getMessage().contains("resolve host") || e
							.getMessage().contains("timed out"));
			if (!mCanceled) {
				mRequestListener.notifyHttpRequestFailed();
			}
			BaseLogger.w("IOException while performing a web request: "
					+ e.getMessage());
			// Only the IOException and OutOfMemoryError paths call onFailure; encoding, state and
			// parse errors just notify and log.
			this.onFailure();
		} catch (final IllegalStateException e) {
			if (!mCanceled) {
				mRequestListener.notifyHttpRequestFailed();
			}
			BaseLogger.w("IllegalStateException while performing a web request: "
					+ e.getMessage());
		} catch (final XmlPullParserException e) {
			if (!mCanceled) {
				mRequestListener.notifyHttpRequestFailed();
			}
			BaseLogger.w("XmlPullParserException while performing a web request: "
					+ e.getMessage());
		} catch (OutOfMemoryError e) {
			if (!mCanceled) {
				mRequestListener.notifyHttpRequestFailed();
			}
			BaseLogger.w("OutOfMemoryError while performing a web request: "
					+ e.getMessage());
			this.onFailure();
		}
	}

	protected void setPostData(String name, String value) {
		mPostData.put(name, value);
	}

	protected String getPostData(String name) {
		return mPostData.get(name);
	}

	protected abstract T doExtractResponse(InputStream inputStream)
			throws XmlPullParserException, IOException;

	private Request createHttpPost(String url) {
		// setPostData needs the same Hashtable lock, so holding it here stops another thread from
		// changing the fields while the POST is built.
		synchronized (mPostData) {
            return HttpUtils.createHttpPost(url, mPostData);
		}
	}


	/**
	 * Returns null rather than a partial object if any put fails.
	 */
	public JSONObject serialize() {
		JSONObject jSONObject = null;
		try {
			jSONObject = new JSONObject();
			jSONObject.put("Class", this.getClass().getName());
			for (Map.Entry<String, String> dataItem : mPostData.entrySet()) {
				jSONObject.put(dataItem.getKey(), dataItem.getValue());
			}
		} catch (JSONException ex) {
			BaseLogger.e(ex.getMessage());
			jSONObject = null;
		}
		return jSONObject;
	}

	public static BaseRequest<?> deserialize(JSONObject jSONObject) {
		try {
			// The named class needs an accessible no-argument constructor. It runs first, so
			// fields it sets, such as Action, are then overwritten by the stored values.
			BaseRequest<?> request = (BaseRequest<?>) Class.forName(
					jSONObject.getString("Class")).newInstance();
			Iterator<String> iterator = jSONObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if (!key.equals("Class"))
					request.setPostData(key, jSONObject.getString(key));
			}
			return request;
		} catch (IllegalAccessException ex) {
			BaseLogger.e(ex.getMessage());
		} catch (InstantiationException ex) {
			BaseLogger.e(ex.getMessage());
		} catch (ClassNotFoundException ex) {
			BaseLogger.e(ex.getMessage());
		} catch (JSONException ex) {
			BaseLogger.e(ex.getMessage());
		}
		// Any lookup, construction or JSON error is logged and yields null.
		return null;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		boolean isFirst = true;
		// The order follows Hashtable enumeration, not insertion: Action=Login and Password=x may
		// print as "Password=*******&Action=Login".
		for (Enumeration<String> e = mPostData.keys(); e.hasMoreElements();) {
			final String key = e.nextElement();
			if (isFirst)
				isFirst = false;
			else
				result.append("&");
			result.append(key);
			result.append("=");
			if (key.equals("Password"))
				result.append("*******");
			else
				result.append(mPostData.get(key));
		}
		return result.toString();
	}

	protected abstract BuildConfigHelper getBuildConfigHelper();
}
