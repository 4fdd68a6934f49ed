/*
 * Signs a visitor out by first name and email, or hands off to the QR scanner to do it by code.
 * findViewId binds the views, reads the company from the stored login response and requests the
 * custom sign-out text that the confirmation dialog later shows. The checkout button runs
 * validateFields, which posts checkout.php only after its checks pass. onSuccess routes replies by
 * endpoint string and, for a checkout reply that carries a message field, shows a dialog whose OK
 * closes the screen.
 */
package com.valrivik.premium.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.gson.Gson;
import com.valrivik.premium.R;
import com.valrivik.premium.network.NetworkResponceListener;
import com.valrivik.premium.prefs.SharedPrefModule;
import com.valrivik.premium.response.SignInResponse;
import com.valrivik.premium.ui.base.BaseActivity;
import com.valrivik.premium.util.CommonUtil;
import com.valrivik.premium.util.DialogUtil;

import org.json.JSONObject;

public class CheckOutActivity extends BaseActivity implements View.OnClickListener, NetworkResponceListener  {


    private static final String TAG = "CheckOutActivity";
    private AppCompatButton btnCheckout;
    private AppCompatButton btnCheckOutScan;
    private AppCompatEditText etFirstName;
    private AppCompatEditText etEmail;
    private LinearLayoutCompat llMain;
    private LinearLayoutCompat llBack;

    private String strFirstName="";
    private String strEmail="";
    private String strUserResponse = "";
    private String strCompany = "";
    /**
     * Custom sign-out text shown as the dialog title; it is still empty if the checkout reply
     * arrives first.
     */
    private String strScanText="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        findViewId();
    }

    private void findViewId(){
        etFirstName = findViewById(R.id.etFirstName);
        etEmail = findViewById(R.id.etEmail);
        llMain = findViewById(R.id.llMain);
        llBack = findViewById(R.id.llBack);
        btnCheckout = findViewById(R.id.btnCheckout);
        btnCheckOutScan = findViewById(R.id.btnCheckOutScan);
        llMain.setOnClickListener(this);
        llBack.setOnClickListener(this);
        btnCheckout.setOnClickListener(this);
        btnCheckOutScan.setOnClickListener(this);
        strUserResponse = new SharedPrefModule(CheckOutActivity.this).getUserLoginResponseData();

        Gson gson = new Gson();
        // The stored login response is parsed as a UserDetail to get the company that is sent with
        // every checkout.
        SignInResponse.Data.UserDetail userDetail = gson.fromJson(strUserResponse, SignInResponse.Data.UserDetail.class);
        strCompany = userDetail.company;

        makeHttpCall(CheckOutActivity.this, "customsignintextsignout.php?", getRetrofitInterface().
                getCheckOutResult(new SharedPrefModule(CheckOutActivity.this).getUserEmail()));

    }


    @Override
    public void onClick(View view) {
        // Views are told apart by identity, because one listener serves all four.
        if(view==btnCheckout){
            CommonUtil.hideKeyboard(CheckOutActivity.this);
            validateFields();
        }else if(view==llBack){
            finish();
        }else if(view==btnCheckOutScan){
            startActivity(new Intent(CheckOutActivity.this, BarCodeScanActivity.class));
        }else if(view==llMain){
            CommonUtil.hideKeyboard(CheckOutActivity.this);
        }

    }

    private void validateFields() {

        strFirstName = etFirstName.getText().toString();
        strEmail = etEmail.getText().toString();


        // Checks run in order, and the first one that fails shows its dialog and stops. For
        // example, with both fields empty only the first-name error is shown.
        if (TextUtils.isEmpty(strFirstName)) {
            DialogUtil.showDialog(CheckOutActivity.this, "First Name Error", getString(R.string.fisrt_name_errror));
        } else if (TextUtils.isEmpty(strEmail)) {
            DialogUtil.showDialog(CheckOutActivity.this, "Email Error", getString(R.string.valid_email_error));
        } else if (!CommonUtil.isNetworkAvailable(CheckOutActivity.this)) {
            DialogUtil.showDialog(CheckOutActivity.this, "Internet Error", getString(R.string.login_offline));
        } else {    //All conditions are satisfield
            showProgressDialog(CheckOutActivity.this);
            // Sends the form's name and email together with the signed-in user's email from
            // preferences and the company read at startup.
            makeHttpCall(CheckOutActivity.this, "checkout.php?", getRetrofitInterface().
                    checkOut(strFirstName, strEmail, new SharedPrefModule(CheckOutActivity.this).getUserEmail(),strCompany));
        }

    }

    @Override
    public void onSuccess(String endPoints, String responceData) {
        // The progress dialog is hidden for both endpoints, before the empty-reply check can
        // return.
        hideProgressDialog(CheckOutActivity.this);

        if ("checkout.php?".equals(endPoints)) {
            try {

                if(TextUtils.isEmpty(responceData)){
                    return;
                }

                JSONObject jsonObject = new JSONObject(responceData);

                // getString throws when the message key is absent, and the catch then skips the
                // dialog, so the dialog appears only for a reply that carries message.
                jsonObject.getString("message");

                showMessageDialog();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if ("customsignintextsignout.php?".equals(endPoints)) {
            try {
                JSONObject jsonObject = new JSONObject(responceData);
                strScanText = jsonObject.getString("customsigntext");
                Log.d(TAG, "onSuccess: "+strScanText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String endPoints, Throwable error) {
        hideProgressDialog(CheckOutActivity.this);
        DialogUtil.showDialog(CheckOutActivity.this, "Error", getResources().getString(R.string.something_went_wrong));
    }


    public void showMessageDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so OK is the only way out, and OK also closes the
        // activity.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_common);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                (Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);
        AppCompatTextView tvOk = dialog.findViewById(R.id.tvOk);

        tvTitle.setText(strScanText);

        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });

        dialog.show();

    }

}
