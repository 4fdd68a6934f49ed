/*
 * Hosts the bottom-tab home screen, where each tab replaces the fragment in the container and sets
 * the title to match. onCreate wires up the profile shortcut and asks for the coarse and fine
 * location permissions. TodayFragment is opened automatically only when those permissions are
 * granted. openFragment puts every switch on the back stack, and onBackPressed then decides
 * whether a back press leaves the screen.
 */
package com.valrivik.premium.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.valrivik.premium.R;
import com.valrivik.premium.ui.base.BaseActivity;
import com.valrivik.premium.ui.fragment.CheckOutFragment;
import com.valrivik.premium.ui.fragment.PrescreeningFragment;
import com.valrivik.premium.ui.fragment.ScanFragment;
import com.valrivik.premium.ui.fragment.SitesFragment;
import com.valrivik.premium.ui.fragment.TodayFragment;

import java.util.List;

public class HomeTabActivity extends BaseActivity{

    private BottomNavigationView bottomNavigation;
    private AppCompatTextView tvTitle;
    private LinearLayoutCompat llUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        tvTitle = findViewById(R.id.tvTitle);
        llUser = findViewById(R.id.llUser);

        llUser.setOnClickListener(view -> startActivity(new Intent(HomeTabActivity.this, UserProfileActivity.class)));

        askLocationPermission();
        bottomNavigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener);

    }


    private void askLocationPermission() {

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The title is not set here, so it keeps whatever the layout shows until a tab is
                // picked.
                openFragment(new TodayFragment());
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // Declining is not asked again: the container stays empty until a tab is chosen.
            }
        };

        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .check();
    }

    /**
     * Returning true marks the tab as selected; an unknown item id returns false and leaves the
     * selection unchanged.
     */
    BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = item -> {
        switch (item.getItemId()) {
            case R.id.navigation_today:
                openFragment(new TodayFragment());
                tvTitle.setText(getString(R.string.today));
                return true;
            case R.id.navigation_scan:
                openFragment(new ScanFragment());
                tvTitle.setText(getString(R.string.scan));
                return true;
            case R.id.navigation_induction:
                openFragment(new PrescreeningFragment());
                tvTitle.setText(getString(R.string.prescreen));
                return true;
            case R.id.navigation_sites:
                openFragment(new SitesFragment());
                tvTitle.setText(getString(R.string.sites));
                return true;
            case R.id.navigation_status:
                openFragment(new CheckOutFragment());
                tvTitle.setText(getString(R.string.checkout));
                return true;
        }
        return false;
    };

    public void openFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        // Every switch is added to the back stack, including the one made when permission is
        // granted.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // super may pop a fragment from the back stack, but finish runs anyway, so one back press
        // always closes the home screen.
        super.onBackPressed();
        finish();
    }
}
