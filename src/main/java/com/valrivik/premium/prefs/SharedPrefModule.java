/*
 * Wraps the app's default SharedPreferences to store four strings: the raw login response, the
 * user type, the user email and a separate sign-up email. Each getter returns an empty string when
 * nothing was saved, so callers cannot tell an unset value from a stored empty one. Each setter
 * writes its one key synchronously.
 */
package com.valrivik.premium.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class SharedPrefModule {

    private SharedPreferences prefs;
    private Context context;

    public SharedPrefModule(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setUserLoginResponse(String response) {
        // commit() writes to disk before returning and blocks the calling thread. Its boolean
        // result is ignored, so a failed write goes unnoticed, and the same holds for the other
        // setters.
        prefs.edit().putString("UserLoginResponse", response).commit();
    }

    public String getUserLoginResponseData() {
        return prefs.getString("UserLoginResponse", "");
    }

    public String getUserType() {
        return prefs.getString("userType", "");
    }

    public void setUserType(String userType) {
        prefs.edit().putString("userType", userType).commit();
    }

    public String getUserEmail() {
        return prefs.getString("email", "");
    }

    public void setUserEmail(String email) {
        prefs.edit().putString("email", email).commit();
    }

    public String getInnerSignUpEmail() {
        return prefs.getString("InnerSignUpEmail", "");
    }

    public void setInnerSignUpEmail(String email) {
        prefs.edit().putString("InnerSignUpEmail", email).commit();
    }
}
