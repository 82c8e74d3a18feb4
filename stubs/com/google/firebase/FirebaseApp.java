// Stand-in for Firebase's com.google.firebase.FirebaseApp (the served firebase libraries have
// another API). Keeps the default app of the process; initializing it gives the install its push
// token (see iid.FirebaseInstanceId).
package com.google.firebase;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseApp
{
	private static final Object sLock = new Object();
	private static FirebaseApp sDefaultApp;

	private final Context mApplicationContext;
	private final FirebaseOptions mOptions;

	private FirebaseApp(Context p_context, FirebaseOptions p_options)
	{
		mApplicationContext = p_context;
		mOptions = p_options;
	}

	public static FirebaseApp getInstance()
	{
		synchronized (sLock)
		{
			if (sDefaultApp == null)
			{
				throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
			}
			return sDefaultApp;
		}
	}

	public static FirebaseApp initializeApp(Context p_context, FirebaseOptions p_options)
	{
		FirebaseApp app;
		synchronized (sLock)
		{
			if (sDefaultApp != null)
			{
				throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
			}
			Context applicationContext = p_context.getApplicationContext() != null ? p_context.getApplicationContext() : p_context;
			app = new FirebaseApp(applicationContext, p_options);
			sDefaultApp = app;
		}
		// Like the real library, the instance id fetches a token once the app is up; a new token
		// reaches the app through its FirebaseInstanceIdService.
		FirebaseInstanceId.getInstance(app).getToken();
		return app;
	}

	public Context getApplicationContext()
	{
		return mApplicationContext;
	}
}
