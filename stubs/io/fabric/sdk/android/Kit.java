// Stand-in for Fabric's io.fabric.sdk.android.Kit (not served by the registry): the base type of
// the kits handed to Fabric.with.
package io.fabric.sdk.android;

/**
 * Empty and not generic here, unlike Fabric's Kit, which declares getIdentifier, getVersion and
 * doInBackground.
 */
public abstract class Kit
{
}
