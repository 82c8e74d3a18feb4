/*
 * Runs web-service requests off the calling thread. Asynchronous requests go into a shared Vector,
 * and one background RequestThread polls it every 10 ms. Each poll runs the first request that is
 * neither postponed nor deferred, and removes it once it finishes or is found canceled. A
 * postponed result postpones every postponable request and raises a retry count. After 110 empty
 * polls the thread stops, and the optional adapter saves or clears what is left. If work remains,
 * a quadratic-backoff retry is posted to the creating thread's Handler. Synchronous requests skip
 * the queue and each gets its own thread.
 */
package com.lorvirio.alarmmobile.corewebservice.client;

import android.os.Handler;
import android.os.Looper;

import com.lorvirio.alarmmobile.corewebservice.request.BaseRequest;
import com.lorvirio.alarmmobile.corewebservice.request.TokenRequest;
import com.lorvirio.alarmmobile.corewebservice.util.BaseLogger;

import java.util.List;
import java.util.Vector;

public class RequestProcessor implements IRequestProcessor {

    /**
     * Index 0 runs first; iteration and changes lock on the Vector itself so the worker and
     * callers don't interleave.
     */
    private final Vector<BaseRequest<?>> mQueue = new Vector<BaseRequest<?>>();
    private String mServletUrl;
    /**
     * Counts postponed executions since the last one that was not postponed, and sets the backoff
     * delay.
     */
    private int mRetryCount;
    /**
     * Bound to the constructing thread's Looper, so that thread must have one; the delayed retry
     * runs there.
     */
    private Handler mHandler;
    /**
     * Keeps at most one delayed retry pending at a time.
     */
    private boolean mRetryScheduled;
    private String mSessionToken;
    private RequestProcessorAdapter mRequestProcessorAdapter;
    private RequestProcessorClient mRequestProcessorClient;
    /**
     * Empty polls since the last request was found or ensureRunning was called; at 110 the worker
     * stops.
     */
    private int mNumCyclesWithoutRequests;
    /**
     * Loop flag of the worker; set and tested under the lock on this in ensureRunning, so only one
     * worker is started per stop.
     */
    private boolean mMakeRequests;

    public RequestProcessor(String servletUrl, RequestProcessorClient requestProcessorClient) {
        mHandler = new Handler(Looper.myLooper());
        init(servletUrl, requestProcessorClient);
    }

    /**
     * The adapter must be non-null here. Restored requests sit in the queue until a later queue or
     * restore call runs ensureRunning, because the constructor starts no thread.
     */
    public RequestProcessor(String servletUrl, RequestProcessorClient requestProcessorClient, RequestProcessorAdapter requestProcessorAdapter) {
        mHandler = new Handler(Looper.myLooper());
        init(servletUrl, requestProcessorClient);
        mRequestProcessorAdapter = requestProcessorAdapter;
        restoreAllButOutdated(mRequestProcessorAdapter.getRequests());
    }

    private void init(String servletUrl, RequestProcessorClient requestProcessorClient) {
        mNumCyclesWithoutRequests = 0;
        mMakeRequests = false;
        mServletUrl = servletUrl;
        mRequestProcessorClient = requestProcessorClient;
    }

    public void queueRequest(BaseRequest<?> req) {
        // A null listener is rejected with a RuntimeException before anything is queued.
        if (req.getListener() == null) {
            throw new RuntimeException(String.format("RequestListener for %s is null", req.getClass().getCanonicalName()));
        }
        if (!req.isSynchronous()) {
            if (mRequestProcessorClient.shouldDeferRequest()) {
                req.defer();
            }
            // The idle counter is reset before the add, so a worker that polls the still-empty
            // queue cannot reach 110 and stop before the request lands.
            ensureRunning();
            synchronized (mQueue) {
                mQueue.add(req);
            }
        }
        else {
            startSynchronousRequest(req);
        }
    }

    /**
     * Same path as queueRequest, but inserts at index 0 so this request runs ahead of every other
     * executable one.
     */
    public void queueRequestAsFirst(BaseRequest<?> req) {
        if (!req.isSynchronous()) {
            if (mRequestProcessorClient.shouldDeferRequest()) {
                req.defer();
            }
            ensureRunning();
            synchronized (mQueue) {
                mQueue.add(0, req);
            }
        }
        else {
            startSynchronousRequest(req);
        }
    }

    /**
     * Deferred requests are skipped by getFirstExecutable, so the worker idles and stops after 110
     * polls. Requests added later are deferred only if the client asks for it.
     */
    public void pauseQueueForTfa() {
        synchronized (mQueue) {
            for (BaseRequest<?> r : mQueue) {
                r.defer();
            }
        }
    }

    /**
     * Restores each queued request, then calls ensureRunning so a worker that stopped while paused
     * starts again.
     */
    public void restoreQueueFromTfa() {
        synchronized (mQueue) {
            for (BaseRequest<?> r : mQueue) {
                r.restore();
            }
        }
        ensureRunning();
    }

    /**
     * Clears every postponement, resets the idle count, and starts a new RequestThread only when
     * none is marked running.
     */
    private void ensureRunning() {

        // Give all postponed requests another chance.
        unpostponeAll();

        // This ensures that only one thread will be started at a time.
        synchronized (this) {

            mNumCyclesWithoutRequests = 0;

            if (!mMakeRequests) {
                mMakeRequests = true;

                RequestThread requestThread = new RequestThread();
                requestThread.setPriority(Thread.NORM_PRIORITY);
                requestThread.start();

                BaseLogger.i("Starting request thread.");
            }
        }
    }

    // Attempt to retry all requests.
    private void unpostponeAll() {
        synchronized (mQueue) {
            for (BaseRequest<?> r : mQueue) {
                if (r.isPostponed()) {
                    r.unpostpone();
                }
            }
        }
    }

    // If a request fails, postpone all requests in the queue that can be postponed.
    private void postponeAll() {
        synchronized (mQueue) {
            for (BaseRequest<?> r : mQueue) {
                if (r.canPostpone() && !r.isPostponed()) {
                    r.postpone();
                }
            }
        }
    }

    /**
     * Drops requests that report themselves outdated and appends the rest in stored order behind
     * anything already queued.
     */
    private void restoreAllButOutdated(List<BaseRequest<?>> listFromStorage) {
        synchronized (mQueue) {
            for (BaseRequest<?> r : listFromStorage) {
                if (r.isOutdated()) {
                    BaseLogger.v("Ignored outdated request=" + r.toString());
                } else {
                    mQueue.add(r);
                }
            }
        }
        BaseLogger.v("Restored " + mQueue.size() + " postponed items from persistent storage");
    }

    /**
     * Scans in queue order. With the queue [postponed A, deferred B, C], it returns C; with no
     * candidate it returns null.
     */
    private BaseRequest<?> getFirstExecutable() {
        synchronized (mQueue) {
            BaseRequest<?> result = null;
            for (BaseRequest<?> req : mQueue) {
                if (!req.isPostponed() && !req.isDeferred()) {
                    result = req;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Runs the request thread
     * 
     */
    private class RequestThread extends Thread {

        /**
         * Remembered so the uncaught-exception handler can drop the request that threw.
         */
        private BaseRequest<?> mmCurrentRequest;

        /**
         * Request thread constructor
         * 
         */
        public RequestThread() {

            // setup Uncaught Exception Handler
            setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
                // Stops the loop and drops the request that was being processed when the exception
                // was thrown.
                public void uncaughtException(Thread thread, Throwable ex) {

                    BaseLogger.e(ex, "Uncaught exception thrown from request thread");

                    // Shut down the processing thread.
                    mMakeRequests = false;

                    // Take the request being processed off the queue.
                    synchronized (mQueue) {
                        if (!mQueue.isEmpty()) {
                            mQueue.removeElement(mmCurrentRequest);
                        }
                    }

                }
            });

        }

        public void run() {

            while (mMakeRequests) {
                // Grab the first work item.
                BaseRequest<?> req = getFirstExecutable();
                mmCurrentRequest = req;

                if (req != null) {
                    // We found a new request this cycle.
                    mNumCyclesWithoutRequests = 0;

                    // Save off the current session token for executing this request.
                    if (req instanceof TokenRequest) {
                        // Stamps the token just before execution, so a token set after queuing is
                        // still used.
                        ensureSessionToken(); // Requires a valid session token
                        TokenRequest tokenRequest = (TokenRequest)req;
                        tokenRequest.setSessionToken(mSessionToken);
                    }

                    if (!req.isCanceled()) {
                        // Process it.
                        req.doRequestAndNotifyListener(mServletUrl);
                        // The request may come back postponed; it then stays queued and the retry
                        // count grows.
                        if (req.isPostponed()) {

                            // We couldn't process this item right now. Postpone the
                            // this item and all other items in the queue.
                            mRetryCount++;
                            // After this, only requests that cannot be postponed keep running
                            // until ensureRunning unpostpones the rest.
                            postponeAll();
                        } else {
                            mRetryCount = 0;

                            // The last request finished successfully, remove it from the queue...
                            synchronized (mQueue) {
                                // Also covers the case where clearQueue already removed the
                                // request; removal then finds nothing.
                                mQueue.removeElement(req);
                            }
                        }
                    } else {
                        // Take the request being processed off the queue.
                        synchronized (mQueue) {
                            mQueue.removeElement(req);
                        }
                    }
                } else {
                    // No requests to do.

                    // Figure out if we should take a nap or shut down the thread.
                    synchronized (RequestProcessor.this) {
                        mNumCyclesWithoutRequests++;

                        // 110 polls at a 10 ms sleep is a little over one second of idleness.
                        if (mNumCyclesWithoutRequests >= 110) {

                            // We haven't had to process items for a little bit, around a second.
                            // Shut down the processing thread.
                            mMakeRequests = false;

                            // If requests are left, save them to storage. Otherwise, clear the requests saved.
                            if (mQueue.isEmpty()) {
                                BaseLogger.v(mNumCyclesWithoutRequests + " cyles with an empty queue, stopping request thread.");
                                // The adapter is optional here, unlike in the three-argument
                                // constructor.
                                if (mRequestProcessorAdapter != null) {
                                    mRequestProcessorAdapter.clearRequests();
                                    BaseLogger.v("Cleared postponed items from persistent storage");
                                }
                            } else {
                                BaseLogger.v(mNumCyclesWithoutRequests + " cyles with " + mQueue.size() +
                                        " postponed items in the queue, stopping request thread.");
                                if (mRequestProcessorAdapter != null) {
                                    synchronized (mQueue) {
                                        mRequestProcessorAdapter.saveRequests(mQueue);
                                    }
                                    BaseLogger.v("Saved " + mQueue.size() + " postponed items to persistent storage");
                                }

                                if (!mRetryScheduled) {

                                    // Calculate a quadratic backoff in case the server
                                    // is having issues, capped at 5 minutes.
                                    long retryDelay = 10000L * mRetryCount * mRetryCount;
                                    if (retryDelay > 300000) {
                                        retryDelay = 300000;
                                    }

                                    // Set up to retry queued items.
                                    mHandler.postDelayed(new Runnable() {
                                        public void run() {
                                            // Cleared before ensureRunning so the next idle stop
                                            // can schedule another retry.
                                            mRetryScheduled = false;
                                            BaseLogger.v("Retry postponed requests.");
                                            ensureRunning();
                                        }
                                    }, retryDelay);
                                    mRetryScheduled = true;
                                }
                            }

                            // Actually kill the thread.
                            return;
                        }
                    }
                }

                // Sleep briefly before the next cycle.
                try {
                    // The sleep paces polling; on interrupt the flag is set again and the loop
                    // goes on while mMakeRequests holds.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Runs one request on its own thread with no queue, postponement, retry or removal handling.
     */
    private class SynchronousRequestThread extends Thread {
        private BaseRequest<?> mmRequest;

        public SynchronousRequestThread(BaseRequest<?> request) {
            mmRequest = request;
        }

        @Override
        public void run() {
            if (mmRequest != null) {

                // Save off the current session token for executing this request.
                if (mmRequest instanceof TokenRequest) {
                    ensureSessionToken();
                    TokenRequest tokenRequest = (TokenRequest)mmRequest;
                    tokenRequest.setSessionToken(mSessionToken);
                }

                if (!mmRequest.isCanceled()) {
                    mmRequest.doRequestAndNotifyListener(mServletUrl);
                }
            }
        }
    }

    private void startSynchronousRequest(BaseRequest<?> request) {
        SynchronousRequestThread srt = new SynchronousRequestThread(request);
        srt.setPriority(Thread.NORM_PRIORITY);
        srt.start();
        BaseLogger.v("Starting synchronous request.");
    }

    public void clearQueueAndSession() {

        // Debug builds log the current call stack to show what triggered the clearing.
        if (mRequestProcessorClient.getBuildConfigHelper().isDebug())
        {
            StringBuilder b = new StringBuilder();
            b.append("Getting logged out:  \n");
            for ( StackTraceElement ste : Thread.currentThread().getStackTrace())
            {
                b.append(ste.toString()).append("\n");
            }
            BaseLogger.d(b.toString());
        }

        // A running worker is not stopped; it finds nothing, idles out, and then clears the stored
        // requests through the adapter.
        this.clearQueue();
        setSessionToken(null);
    }

    public void clearQueue() {
        BaseLogger.v("Clearing request queue.");
        synchronized (mQueue) {
            // A request already executing is unaffected; only its later removal becomes a no-op.
            mQueue.clear();
        }
    }

    public void setSessionToken(String sessionToken) {
        BaseLogger.v("Setting mSessionToken");
        mSessionToken = sessionToken;
    }

    public String getSessionToken() {
        return mSessionToken;
    }

    /**
     * Locks on this, as ensureRunning does. A null token is replaced with the literal "NULL", so
     * token requests are never given null.
     */
    private synchronized void ensureSessionToken() {
        if (mSessionToken == null) {
            BaseLogger.e("mSessionToken is empty");
            mSessionToken = "NULL";
        }
    }
}
