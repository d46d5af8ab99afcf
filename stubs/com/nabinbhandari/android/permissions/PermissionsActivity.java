// Stand-in for nabinbhandari's PermissionsActivity: asks for the permissions; when all are given
// it calls the handler's onGranted(). When one is refused it explains why (the rationale, with the
// rationale title) and may ask again; once the system no longer asks, it offers the app's settings
// page (with the settings title). Registered in the app's manifest.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

public class PermissionsActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_RATIONALE = "rationale";
    private static final int REQUEST = 6739;

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || Permissions.pendingHandler == null) {
            finish();
            return;
        }
        requestPermissions(permissions, REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        boolean allGiven = grantResults.length == permissions.length;
        boolean canAskAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGiven = false;
                canAskAgain |= shouldShowRequestPermissionRationale(asked[i]);
            }
        }
        PermissionHandler handler = Permissions.pendingHandler;
        Permissions.Options options = Permissions.pendingOptions;
        if (allGiven) {
            Permissions.pendingHandler = null;
            finish();
            if (handler != null) {
                handler.onGranted();
            }
            return;
        }
        String rationale = getIntent().getStringExtra(EXTRA_RATIONALE);
        // Cancelling only finishes, and the handler hears nothing; the real activity reports the
        // refusal through the handler's onDenied.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setNegativeButton(android.R.string.cancel, (d, w) -> finish())
                .setOnCancelListener(d -> finish());
        if (canAskAgain && rationale != null) {
            dialog.setTitle(options.rationaleDialogTitle).setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (d, w) -> requestPermissions(permissions, REQUEST));
        } else {
            dialog.setTitle(options.settingsDialogTitle).setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                        finish();
                    });
        }
        dialog.show();
    }
}
