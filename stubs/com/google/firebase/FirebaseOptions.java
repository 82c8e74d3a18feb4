// Stand-in for Firebase's com.google.firebase.FirebaseOptions (the served firebase libraries have
// another API). Holds the project settings the app builds; the stand-in push service needs none
// of them.
package com.google.firebase;

public final class FirebaseOptions
{
	private final String mApiKey;
	private final String mApplicationId;
	private final String mDatabaseUrl;
	private final String mGcmSenderId;
	private final String mStorageBucket;

	private FirebaseOptions(Builder p_builder)
	{
		mApiKey = p_builder.mApiKey;
		mApplicationId = p_builder.mApplicationId;
		mDatabaseUrl = p_builder.mDatabaseUrl;
		mGcmSenderId = p_builder.mGcmSenderId;
		mStorageBucket = p_builder.mStorageBucket;
	}

	public static final class Builder
	{
		private String mApiKey;
		private String mApplicationId;
		private String mDatabaseUrl;
		private String mGcmSenderId;
		private String mStorageBucket;

		public Builder setApiKey(String p_apiKey)
		{
			mApiKey = p_apiKey;
			return this;
		}

		public Builder setApplicationId(String p_applicationId)
		{
			mApplicationId = p_applicationId;
			return this;
		}

		public Builder setDatabaseUrl(String p_databaseUrl)
		{
			mDatabaseUrl = p_databaseUrl;
			return this;
		}

		public Builder setGcmSenderId(String p_gcmSenderId)
		{
			mGcmSenderId = p_gcmSenderId;
			return this;
		}

		public Builder setStorageBucket(String p_storageBucket)
		{
			mStorageBucket = p_storageBucket;
			return this;
		}

		public FirebaseOptions build()
		{
			// No setting is checked here, whereas Firebase's build() throws when the application
			// id is empty or not set.
			return new FirebaseOptions(this);
		}
	}
}
