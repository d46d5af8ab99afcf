// Stand-in for nabinbhandari's Permissions: check() calls onGranted() at once when every
// permission is held, else asks for them through PermissionsActivity, which calls onGranted()
// when they are given.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class Permissions {
    // The request PermissionsActivity works on (one at a time, as the screens ask one at a time).
    static PermissionHandler pendingHandler;
    static Options pendingOptions;

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        boolean allHeld = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allHeld = false;
            }
        }
        if (allHeld) {
            handler.onGranted();
            return;
        }
        pendingHandler = handler;
        pendingOptions = options != null ? options : new Options();
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, permissions)
                .putExtra(PermissionsActivity.EXTRA_RATIONALE, rationale);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class Options {
        String settingsDialogTitle = "Permissions Required";
        String rationaleDialogTitle = "Permissions Required";

        public Options setSettingsDialogTitle(String title) {
            settingsDialogTitle = title;
            return this;
        }

        public Options setRationaleDialogTitle(String title) {
            rationaleDialogTitle = title;
            return this;
        }
    }
}
