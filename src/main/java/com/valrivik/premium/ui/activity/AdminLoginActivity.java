/*
 * Hosts the admin area. On first creation it places AdminScanFragment in the container and
 * immediately opens AdminBarCodeScanActivity over it, so closing the scanner lands here. The
 * stored user type decides the top chrome: type "4" hides the title and the bottom navigation, and
 * other types show the scan title and can switch between dashboard and scan fragments. Logout
 * blanks the stored session values and restarts at LoginActivity.
 */
package com.valrivik.premium.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valrivik.premium.R;
import com.valrivik.premium.prefs.SharedPrefModule;
import com.valrivik.premium.ui.base.BaseActivity;
import com.valrivik.premium.ui.fragment.AdminDashboardFragment;
import com.valrivik.premium.ui.fragment.AdminScanFragment;

public class AdminLoginActivity extends BaseActivity {

    private BottomNavigationView bottomNavigation;
    private AppCompatTextView tvTitle;
    private LinearLayoutCompat llUserLogout;
    /**
     * Read from preferences in onCreate; only "4" is checked, to hide the title and navigation.
     */
    private String strUserType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_login);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        tvTitle = findViewById(R.id.tvTitle);
        llUserLogout = findViewById(R.id.llUserLogout);


        strUserType = new SharedPrefModule(this).getUserType();
        if (strUserType.equalsIgnoreCase("4")) {
            // INVISIBLE keeps the title's space in the layout, while GONE removes the navigation
            // bar entirely.
            tvTitle.setVisibility(View.INVISIBLE);
            bottomNavigation.setVisibility(View.GONE);
        } else {
            tvTitle.setText(getString(R.string.scan_qr_scan));
        }
        llUserLogout.setOnClickListener(v -> {
            logoutFunction();
        });

        // The scan fragment is placed underneath, then the scanner is opened on top of it. Closing
        // the scanner lands back here. A recreated screen keeps its restored fragments.
        if (savedInstanceState == null) {
            openFragment(new AdminScanFragment());
            startActivity(new Intent(AdminLoginActivity.this, AdminBarCodeScanActivity.class));
        }
        bottomNavigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
    }

    /**
     * Returning true marks the tapped item as selected; ids other than dashboard and scan return
     * false and leave the selection unchanged. Each tap builds a fresh fragment instead of reusing
     * one.
     */
    BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = item -> {
        int itemId = item.getItemId();
        if (itemId == R.id.navigation_dashoboard) {
            openFragment(new AdminDashboardFragment());
            tvTitle.setText(getString(R.string.dashboard));
            return true;
        } else if (itemId == R.id.navigation_scan) {
            openFragment(new AdminScanFragment());
            tvTitle.setText(getString(R.string.scan_qr_scan));
            return true;
        }
        return false;
    };

    /**
     * replace Fragment on container
     *
     * @param fragment fragment to show
     */
    public void openFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        // Each replacement is pushed on the back stack, but onBackPressed finishes the activity
        // after super runs, so these entries do not keep the user on this screen.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * logout function
     */
    private void logoutFunction() {
        // Email, type, login response and inner sign-up email are each set to an empty string, so
        // the stored session holds no user afterwards.
        new SharedPrefModule(this).setUserEmail("");
        new SharedPrefModule(this).setUserType("");
        new SharedPrefModule(this).setUserLoginResponse("");
        new SharedPrefModule(this).setInnerSignUpEmail("");
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so back from LoginActivity
        // cannot reopen the admin screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super may only pop a fragment transaction, so finish follows it and back always leaves
        // this screen.
        super.onBackPressed();
        finish();
    }
}
