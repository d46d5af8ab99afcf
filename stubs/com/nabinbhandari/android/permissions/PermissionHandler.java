// Stand-in for nabinbhandari's PermissionHandler: told when the asked permissions are held.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    /**
     * No onDenied or onBlocked hooks here.
     */
    public abstract void onGranted();
}
