/*
 * Fills the profile screen from the user detail JSON that LoginActivity stored.
 */
package com.valrivik.premium.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrivik.premium.R;
import com.valrivik.premium.prefs.SharedPrefModule;
import com.valrivik.premium.response.SignInResponse;
import com.valrivik.premium.ui.base.BaseActivity;

/**
 * Shows the profile stored at login.
 */
public class UserProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        findViewById(R.id.llBack).setOnClickListener(v -> finish());

        // Gson gives null for a null or empty string, as after logout, and the screen then keeps
        // its layout's text.
        SignInResponse.Data.UserDetail userDetail = new Gson().fromJson(
                new SharedPrefModule(this).getUserLoginResponseData(), SignInResponse.Data.UserDetail.class);
        // Fields are set only when the detail parsed; a missing first or last name shows as the
        // word null beside the other.
        if (userDetail == null) {
            return;
        }
        ((TextView) findViewById(R.id.tvName)).setText(userDetail.firstname + " " + userDetail.lastname);
        ((TextView) findViewById(R.id.tvEmail)).setText(userDetail.email);
        ((TextView) findViewById(R.id.tvCompany)).setText(userDetail.company);
        ((TextView) findViewById(R.id.tvSite)).setText(userDetail.site);
        ((TextView) findViewById(R.id.tvPhone)).setText(userDetail.phone);
    }
}
