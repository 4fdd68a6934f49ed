/*
 * Checks the typed email and password, sends them to the login endpoint and, on a success reply,
 * saves the user to SharedPrefModule before replacing itself with the next screen. validateFields
 * decides whether the call is made at all. onSuccess and onFailure receive its outcome on the main
 * thread through BaseActivity.makeHttpCall.
 */
package com.valrivik.premium.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.Gson;
import com.valrivik.premium.R;
import com.valrivik.premium.network.Apis;
import com.valrivik.premium.network.NetworkResponceListener;
import com.valrivik.premium.prefs.SharedPrefModule;
import com.valrivik.premium.response.SignInResponse;
import com.valrivik.premium.ui.base.BaseActivity;
import com.valrivik.premium.util.CommonUtil;
import com.valrivik.premium.util.DialogUtil;

/**
 * The start: logs in by email and password, stores the email, the type and the profile, and opens
 * the admin screens for type "3" or "4" and the worker's home for any other type.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, NetworkResponceListener {

    private AppCompatEditText etEmail;
    private AppCompatEditText etPassword;
    private AppCompatButton btnLogin;
    /**
     * Set when the request is sent and saved on success, so the stored email is the one that
     * logged in, not whatever the field holds when the reply arrives.
     */
    private String strEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == btnLogin) {
            CommonUtil.hideKeyboard(LoginActivity.this);
            validateFields();
        }
    }

    /**
     * The first empty field or a missing network shows one dialog and nothing is sent.
     */
    private void validateFields() {
        strEmail = etEmail.getText().toString().trim();
        String strPassword = etPassword.getText().toString();

        if (TextUtils.isEmpty(strEmail)) {
            DialogUtil.showDialog(LoginActivity.this, "Email Error", getString(R.string.email_error));
        } else if (TextUtils.isEmpty(strPassword)) {
            DialogUtil.showDialog(LoginActivity.this, "Password Error", getString(R.string.password_error));
        } else if (!CommonUtil.isNetworkAvailable(LoginActivity.this)) {
            DialogUtil.showDialog(LoginActivity.this, "Internet Error", getString(R.string.login_offline));
        } else {
            showProgressDialog(LoginActivity.this);
            makeHttpCall(LoginActivity.this, Apis.LOGIN, getRetrofitInterface().login(strEmail, strPassword));
        }
    }

    @Override
    public void onSuccess(String apiName, String result) {
        hideProgressDialog(LoginActivity.this);
        SignInResponse response = new Gson().fromJson(result, SignInResponse.class);
        // Status is matched to Apis.SUCCESS ignoring case; any other status shows the site's
        // message and stores nothing.
        if (!Apis.SUCCESS.equalsIgnoreCase(response.status)) {
            DialogUtil.showDialog(LoginActivity.this, "Login Error", response.message);
            return;
        }
        SignInResponse.Data.UserDetail userDetail = response.data.user_detials;
        SharedPrefModule prefs = new SharedPrefModule(LoginActivity.this);
        prefs.setUserEmail(strEmail);
        prefs.setUserType(userDetail.type);
        // The whole user detail is kept as JSON, which UserProfileActivity reads back.
        prefs.setUserLoginResponse(new Gson().toJson(userDetail));

        // Type is compared as text, so "03" or a missing type opens HomeTabActivity.
        boolean admin = "3".equals(userDetail.type) || "4".equals(userDetail.type);
        startActivity(new Intent(LoginActivity.this, admin ? AdminLoginActivity.class : HomeTabActivity.class));
        // Finishing keeps back from returning to the login form.
        finish();
    }

    @Override
    public void onFailure(String apiName, Throwable error) {
        hideProgressDialog(LoginActivity.this);
        // A failed call shows a generic dialog and leaves the typed fields in place for another
        // try.
        DialogUtil.showDialog(LoginActivity.this, "Error", getString(R.string.something_went_wrong));
    }
}
