/*
 * Stand-in for the TedPermission library (com.gun0912.tedpermission), which no registry serves here:
 * the screen that asks the system for the permissions that a Builder's check() found missing.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class TedPermissionActivity extends Activity {

    static TedPermission.Builder pending;
    private TedPermission.Builder request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = pending;
        pending = null;
        if (request == null) {
            finish();
            return;
        }
        requestPermissions(request.permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            finish();
            request.listener.onPermissionGranted();
        } else if (request.deniedMessage == null) {
            finish();
            request.listener.onPermissionDenied(denied);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(request.deniedTitle)
                    .setMessage(request.deniedMessage)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(request.gotoSettingButtonText, (dialog, which) -> startActivity(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null))))
                    .setOnDismissListener(dialog -> {
                        finish();
                        request.listener.onPermissionDenied(denied);
                    })
                    .show();
        }
    }
}
