/*
 * Stand-in for the TedPermission library (com.gun0912.tedpermission), which no registry serves here.
 * Written from this app's callers: only the members that they call.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
