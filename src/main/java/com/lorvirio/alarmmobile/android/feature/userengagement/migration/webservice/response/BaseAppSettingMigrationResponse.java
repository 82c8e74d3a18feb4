package com.lorvirio.alarmmobile.android.feature.userengagement.migration.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Answer of an app-settings migration call: whether the settings were moved ("ms").
 */
public class BaseAppSettingMigrationResponse extends BaseResponse {

    /**
     * False until setMigrationSucceeded is called, so an answer that never sets it reads as not
     * moved.
     */
    private boolean mMigrationSucceeded;

    public boolean isMigrationSucceeded() {
        return mMigrationSucceeded;
    }

    public void setMigrationSucceeded(boolean migrationSucceeded) {
        mMigrationSucceeded = migrationSucceeded;
    }
}
