package com.lorvirio.alarmmobile.android.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the latest response of each type the app received and tells the registered model
 * delegates about new data. A delegate only hears about requests it calls relevant: the request
 * class name travels in the extras under REQUEST_CLASS_KEY.
 */
public class ModelManager
{
    public static final String REQUEST_CLASS_KEY = "PROPERTY_REQUEST_CLASS";

    /**
     * There is one response per class; a newer one replaces the older.
     */
    private final Map<Class<?>, BaseResponse> mCachedResponses = new HashMap<>();
    // Response types whose cached copy is kept but should be fetched again.
    private final Set<Class<?>> mInvalidatedResponses = new HashSet<>();
    // A copy-on-write set, so delegates may add or remove themselves while being notified.
    private final Set<ModelDelegate> mDelegates = new CopyOnWriteArraySet<>();
    private final Handler mMainThread = new Handler(Looper.getMainLooper());

    public void addDelegate(ModelDelegate delegate)
    {
        mDelegates.add(delegate);
    }

    public void removeDelegate(ModelDelegate delegate)
    {
        mDelegates.remove(delegate);
    }

    /**
     * Stores the response as the latest of its class; called from BaseResponse.process.
     */
    public synchronized <T extends BaseResponse> void cacheResponse(T response)
    {
        // Responses are keyed by their runtime class, so a subclass's response is cached apart
        // from its parent's.
        mCachedResponses.put(response.getClass(), response);
        // Fresh data clears the stale mark.
        mInvalidatedResponses.remove(response.getClass());
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends BaseResponse> T getCachedResponse(Class<T> responseClass)
    {
        return (T) mCachedResponses.get(responseClass);
    }

    public synchronized <T extends BaseResponse> void clearCachedResponse(Class<T> responseClass)
    {
        mCachedResponses.remove(responseClass);
        // Clearing also drops the mark, so the next shouldRefreshCachedResponse is true only
        // because nothing is cached.
        mInvalidatedResponses.remove(responseClass);
    }

    /**
     * True when nothing is cached for the class or the cached copy was invalidated.
     */
    public synchronized <T extends BaseResponse> boolean shouldRefreshCachedResponse(Class<T> responseClass)
    {
        // For example, it is true for a class never cached, and true for a cached one after
        // invalidateCachedResponse until the next cacheResponse.
        return !mCachedResponses.containsKey(responseClass) || mInvalidatedResponses.contains(responseClass);
    }

    /**
     * Marks the cached copy as stale without dropping it, so it can still be shown until fresh
     * data arrives.
     */
    public synchronized <T extends BaseResponse> void invalidateCachedResponse(Class<T> responseClass)
    {
        // A class with nothing cached can be marked too. The mark stays until a response of that
        // class is cached or the class is cleared.
        mInvalidatedResponses.add(responseClass);
    }

    public synchronized void clearCache()
    {
        mCachedResponses.clear();
        mInvalidatedResponses.clear();
    }

    /**
     * Delegates hear of new data on the main thread, where their screens live; an answer that
     * comes on the request thread is handed over to it.
     */
    public void notifyModelUpdated(final BaseResponse response, final Bundle extraData)
    {
        // Off the main thread, the call reposts itself. The repeated call then passes this check
        // and notifies.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mMainThread.post(new Runnable()
            {
                @Override
                public void run()
                {
                    notifyModelUpdated(response, extraData);
                }
            });
            return;
        }
        String requestClass = getRequestClass(extraData);
        // The loop runs over a snapshot, so a delegate added during it first hears of the next
        // update.
        for (ModelDelegate delegate : mDelegates)
        {
            if (delegate.isUpdateRelevant(requestClass))
            {
                delegate.handleUpdate(response, extraData);
            }
        }
    }

    /**
     * Unlike notifyModelUpdated, this and the notify methods below call the delegates on the
     * caller's thread.
     */
    public void notifyPollingStarted(Bundle extraData)
    {
        String requestClass = getRequestClass(extraData);
        for (ModelDelegate delegate : mDelegates)
        {
            if (delegate.isUpdateRelevant(requestClass))
            {
                delegate.handlePollingStarted(extraData);
            }
        }
    }

    public void notifyUberPollingSucceeded(BaseResponse response, Bundle extraData)
    {
        String requestClass = getRequestClass(extraData);
        for (ModelDelegate delegate : mDelegates)
        {
            if (delegate.isUpdateRelevant(requestClass))
            {
                delegate.uberPollingSucceeded(response, extraData);
            }
        }
    }

    public void notifyUberPollingTimedOut(BaseResponse response, Bundle extraData)
    {
        String requestClass = getRequestClass(extraData);
        for (ModelDelegate delegate : mDelegates)
        {
            if (delegate.isUpdateRelevant(requestClass))
            {
                delegate.uberPollingTimedOut(response, extraData);
            }
        }
    }

    public void doRequestFinished(Bundle extraData)
    {
        String requestClass = getRequestClass(extraData);
        for (ModelDelegate delegate : mDelegates)
        {
            if (delegate.isUpdateRelevant(requestClass))
            {
                delegate.doRequestFinished(extraData);
            }
        }
    }

    public <T extends BaseTokenRequest> void notifyNoConnection(T request)
    {
        // The name must match what requests put under REQUEST_CLASS_KEY. getCanonicalName is null
        // for anonymous and local classes, and is then passed on as null.
        String requestClass = request.getClass().getCanonicalName();
        for (ModelDelegate delegate : mDelegates)
        {
            if (delegate.isUpdateRelevant(requestClass))
            {
                delegate.handleNoConnection(request);
            }
        }
    }

    public void notifyOnRetryDialogCanceled(String requestClassName)
    {
        // A missing name is passed as "", as in getRequestClass.
        String requestClass = requestClassName == null ? "" : requestClassName;
        for (ModelDelegate delegate : mDelegates)
        {
            if (delegate.isUpdateRelevant(requestClass))
            {
                delegate.onRetryDialogCanceled(requestClass);
            }
        }
    }

    public void notifyOnRetryDialogConfirmed(String requestClassName)
    {
        String requestClass = requestClassName == null ? "" : requestClassName;
        for (ModelDelegate delegate : mDelegates)
        {
            if (delegate.isUpdateRelevant(requestClass))
            {
                delegate.onRetryDialogConfirmed(requestClass);
            }
        }
    }

    /**
     * Delegates compare the name with equals, so a missing name is passed as "" rather than null.
     */
    private static String getRequestClass(Bundle extraData)
    {
        String requestClass = extraData == null ? null : extraData.getString(REQUEST_CLASS_KEY);
        return requestClass == null ? "" : requestClass;
    }
}
