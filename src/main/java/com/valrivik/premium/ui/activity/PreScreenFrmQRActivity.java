/*
 * Loads the people a visitor can be visiting into a spinner, then sends the chosen name, the scan
 * result and the stored email to be recorded. The two calls share onSuccess and are told apart by
 * api name. The scan result and InformUsStatus come from the starting intent and are only read
 * here, never changed.
 */
package com.valrivik.premium.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.valrivik.premium.R;
import com.valrivik.premium.network.Apis;
import com.valrivik.premium.network.NetworkResponceListener;
import com.valrivik.premium.prefs.SharedPrefModule;
import com.valrivik.premium.response.PersonVistingResponse;
import com.valrivik.premium.response.RegisterResponse;
import com.valrivik.premium.ui.base.BaseActivity;
import com.valrivik.premium.util.CommonUtil;
import com.valrivik.premium.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks which person the scanned visitor is visiting and records it, then goes on as the
 * InformUsStatus extra says: "hide" ends the sign-in here, anything else opens InformUsActivity.
 */
public class PreScreenFrmQRActivity extends BaseActivity implements NetworkResponceListener {

    private Spinner spPersonVisiting;
    private String strScanResult = "";
    private String strInformUsStatus = "";
    private String strLoginEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_screen_frm_q_r);
        spPersonVisiting = findViewById(R.id.spPersonVisiting);
        strScanResult = getIntent().getStringExtra("ScanResult");
        // An absent extra is null, which fails the "hide" test below, so the form screen opens.
        strInformUsStatus = getIntent().getStringExtra("InformUsStatus");
        strLoginEmail = new SharedPrefModule(this).getUserEmail();
        findViewById(R.id.llBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnSubmit).setOnClickListener(v -> submitPerson());

        // Until this reply arrives the spinner has no adapter, so its selection is null and
        // submitting shows the person error.
        makeHttpCall(this, Apis.PERSON_VISIT_FEED, getRetrofitInterface().getPersonsVisiting(strLoginEmail));
    }

    private void submitPerson() {
        Object person = spPersonVisiting.getSelectedItem();
        if (person == null) {
            DialogUtil.showDialog(this, "Person Error", getString(R.string.person_error));
        } else if (!CommonUtil.isNetworkAvailable(this)) {
            DialogUtil.showDialog(this, "Internet Error", getString(R.string.login_offline));
        } else {
            showProgressDialog(this);
            // person.toString() is the personvisiting text that the spinner was filled with.
            makeHttpCall(this, Apis.UPDATE_PERSON_VISIT, getRetrofitInterface()
                    .updateVisitedPersonFromQR(strLoginEmail, strScanResult, person.toString()));
        }
    }

    @Override
    public void onSuccess(String apiName, String result) {
        hideProgressDialog(this);
        if (Apis.PERSON_VISIT_FEED.equals(apiName)) {
            PersonVistingResponse response = new Gson().fromJson(result, PersonVistingResponse.class);
            List<String> persons = new ArrayList<>();
            // A reply without data or dropdowns leaves the list empty, so the spinner has nothing
            // to select and a submit stops at the person error.
            if (response.data != null && response.data.dropdowns != null) {
                for (PersonVistingResponse.Data.DropDown dropDown : response.data.dropdowns) {
                    persons.add(dropDown.personvisiting);
                }
            }
            spPersonVisiting.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, persons));
        } else if (Apis.UPDATE_PERSON_VISIT.equals(apiName)) {
            RegisterResponse response = new Gson().fromJson(result, RegisterResponse.class);
            if (!Apis.SUCCESS.equalsIgnoreCase(response.status)) {
                DialogUtil.showDialog(this, "Error", response.message);
            } else if ("hide".equalsIgnoreCase(strInformUsStatus)) {
                finish();
            } else {
                // This screen is not finished here, so back from InformUsActivity returns to it.
                Intent continueSignIn = new Intent(this, InformUsActivity.class);
                continueSignIn.putExtra("FromScreen", "BarCodeScreen");
                continueSignIn.putExtra("VisitorType", "");
                startActivity(continueSignIn);
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error) {
        hideProgressDialog(this);
        // Either call failing shows the same dialog, and the spinner keeps whatever it already
        // held.
        DialogUtil.showDialog(this, "Error", getString(R.string.something_went_wrong));
    }
}
