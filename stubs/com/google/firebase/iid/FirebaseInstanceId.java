// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (the served firebase-iid has
// another API). The push token is made once per install (a random UUID), kept in the app's
// SharedPreferences, and announced to the app's FirebaseInstanceIdService when it is new
// (deleteInstanceId drops it, so the next one is new).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId
{
	private static final String PREFERENCES_NAME = "com.google.firebase.iid.stand-in";
	private static final String KEY_TOKEN = "token";

	private static FirebaseInstanceId sInstance;

	private final Context mContext;

	private FirebaseInstanceId(Context p_context)
	{
		mContext = p_context;
	}

	public static FirebaseInstanceId getInstance()
	{
		return getInstance(FirebaseApp.getInstance());
	}

	public static synchronized FirebaseInstanceId getInstance(FirebaseApp p_app)
	{
		if (sInstance == null || sInstance.mContext != p_app.getApplicationContext())
		{
			sInstance = new FirebaseInstanceId(p_app.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Drops the install's token, as Firebase does when the instance is reset; the next getToken()
	 * makes a new one and announces it.
	 */
	public void deleteInstanceId()
	{
		synchronized (FirebaseInstanceId.class)
		{
			mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().remove(KEY_TOKEN).commit();
		}
	}

	/**
	 * A token is returned at once; the library's getToken() can return null while it fetches one.
	 */
	public String getToken()
	{
		boolean created = false;
		String token;
		synchronized (FirebaseInstanceId.class)
		{
			SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			token = preferences.getString(KEY_TOKEN, null);
			if (token == null)
			{
				token = UUID.randomUUID().toString();
				preferences.edit().putString(KEY_TOKEN, token).commit();
				created = true;
			}
		}
		if (created)
		{
			FirebaseInstanceIdService.postTokenRefresh(mContext);
		}
		return token;
	}
}
