/*
 * Stand-in for the TedPermission library (com.gun0912.tedpermission), which no registry serves here.
 * Written from this app's callers: only the members that they call.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class TedPermission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        PermissionListener listener;
        String[] permissions = new String[0];
        CharSequence deniedTitle;
        CharSequence deniedMessage;
        CharSequence gotoSettingButtonText;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setDeniedTitle(CharSequence deniedTitle) {
            this.deniedTitle = deniedTitle;
            return this;
        }

        public Builder setDeniedMessage(CharSequence deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setGotoSettingButtonText(CharSequence gotoSettingButtonText) {
            this.gotoSettingButtonText = gotoSettingButtonText;
            return this;
        }

        /**
         * Calls onPermissionGranted at once when every permission is held; otherwise asks the
         * system through TedPermissionActivity, which answers the listener later.
         */
        public void check() {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    TedPermissionActivity.pending = this;
                    context.startActivity(new Intent(context, TedPermissionActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
            }
            listener.onPermissionGranted();
        }
    }
}
