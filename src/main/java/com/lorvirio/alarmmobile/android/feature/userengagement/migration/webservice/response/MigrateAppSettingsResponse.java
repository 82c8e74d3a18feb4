package com.lorvirio.alarmmobile.android.feature.userengagement.migration.webservice.response;

/** Answer to MigrateAppSettings ("masr"). */
public class MigrateAppSettingsResponse extends BaseAppSettingMigrationResponse {
}
