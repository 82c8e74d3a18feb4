// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService (the served
// firebase-iid has another API). When a new token is made, the app's subclass (declared in the
// manifest with the com.google.firebase.INSTANCE_ID_EVENT action) is created in-process on the
// main looper and its onTokenRefresh is called.
package com.google.firebase.iid;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Unlike a service the system starts, the subclass here is built with newInstance on the main
 * thread and run through onCreate, onTokenRefresh and onDestroy in one go. Its Application field
 * is set only when the context passed in is an Application. A subclass without an accessible
 * no-argument constructor is logged and skipped.
 */
public class FirebaseInstanceIdService extends Service
{
	private static final String TAG = "FirebaseInstanceId";
	private static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

	public void onTokenRefresh()
	{
	}

	@Override
	public IBinder onBind(Intent p_intent)
	{
		return null;
	}

	static void postTokenRefresh(final Context p_context)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				deliverTokenRefresh(p_context);
			}
		});
	}

	private static void deliverTokenRefresh(Context p_context)
	{
		Class<? extends FirebaseInstanceIdService> serviceClass = findServiceClass(p_context);
		if (serviceClass == null)
		{
			Log.w(TAG, "No FirebaseInstanceIdService declared for " + ACTION_INSTANCE_ID_EVENT + "; the token refresh is not delivered");
			return;
		}
		try
		{
			FirebaseInstanceIdService service = serviceClass.newInstance();
			service.attachBaseContext(p_context);
			if (p_context instanceof Application)
			{
				Field applicationField = Service.class.getDeclaredField("mApplication");
				applicationField.setAccessible(true);
				applicationField.set(service, p_context);
			}
			service.onCreate();
			service.onTokenRefresh();
			service.onDestroy();
		}
		catch (ReflectiveOperationException e)
		{
			Log.e(TAG, "Could not start " + serviceClass.getName(), e);
		}
	}

	private static Class<? extends FirebaseInstanceIdService> findServiceClass(Context p_context)
	{
		PackageManager packageManager = p_context.getPackageManager();
		Intent intent = new Intent(ACTION_INSTANCE_ID_EVENT).setPackage(p_context.getPackageName());
		List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent, 0);
		if (resolveInfos != null)
		{
			for (ResolveInfo resolveInfo : resolveInfos)
			{
				Class<? extends FirebaseInstanceIdService> serviceClass = loadServiceClass(p_context, resolveInfo.serviceInfo);
				if (serviceClass != null)
				{
					return serviceClass;
				}
			}
		}
		return null;
	}

	private static Class<? extends FirebaseInstanceIdService> loadServiceClass(Context p_context, ServiceInfo p_serviceInfo)
	{
		if (p_serviceInfo == null || p_serviceInfo.name == null)
		{
			return null;
		}
		try
		{
			Class<?> serviceClass = Class.forName(p_serviceInfo.name, true, p_context.getClassLoader());
			return FirebaseInstanceIdService.class.isAssignableFrom(serviceClass) ? serviceClass.asSubclass(FirebaseInstanceIdService.class) : null;
		}
		catch (ClassNotFoundException e)
		{
			Log.w(TAG, "Service class not found: " + p_serviceInfo.name);
			return null;
		}
	}
}
