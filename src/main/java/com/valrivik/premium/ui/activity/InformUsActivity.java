/*
 * Builds a form from the fields the site sends for the stored email, one label and one spinner per
 * field, and posts the chosen options back. onCreate fetches the fields, and onSuccess tells the
 * two replies apart by api name. The first reply fills llFields and fieldSpinners; a successful
 * second reply moves on to FinishValriVikInActivity. submitAnswers reads fieldSpinners, so there
 * are answers to send only after the field reply has arrived.
 */
package com.valrivik.premium.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrivik.premium.R;
import com.valrivik.premium.network.Apis;
import com.valrivik.premium.network.NetworkResponceListener;
import com.valrivik.premium.prefs.SharedPrefModule;
import com.valrivik.premium.response.InformUsScreenResponse;
import com.valrivik.premium.response.RegisterResponse;
import com.valrivik.premium.ui.base.BaseActivity;
import com.valrivik.premium.util.DialogUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The site's form: each field a label and a choice of its options. The answers go to
 * trainingqualprocess.php, then the sign-in finishes on FinishValriVikInActivity.
 */
public class InformUsActivity extends BaseActivity implements NetworkResponceListener {

    private LinearLayout llFields;
    /**
     * Keyed by the field's label, which is also the answer's key sent to the site; a repeated
     * label keeps only the later spinner here, though both stay on screen.
     */
    private final Map<String, Spinner> fieldSpinners = new LinkedHashMap<>();
    private String strLoginEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform_us);
        llFields = findViewById(R.id.llFields);
        strLoginEmail = new SharedPrefModule(this).getUserEmail();
        findViewById(R.id.llBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnSubmit).setOnClickListener(v -> submitAnswers());

        makeHttpCall(this, Apis.FORM_FIELDS, getRetrofitInterface().getFormFields(strLoginEmail));
    }

    private void submitAnswers() {
        Map<String, String> answers = new HashMap<>();
        for (Map.Entry<String, Spinner> field : fieldSpinners.entrySet()) {
            // String.valueOf turns the null selection of a spinner with no options into the text
            // null.
            answers.put(field.getKey(), String.valueOf(field.getValue().getSelectedItem()));
        }
        // Put after the fields, so loggedin always carries the email, even if a field has that
        // label.
        answers.put("loggedin", strLoginEmail);
        showProgressDialog(this);
        makeHttpCall(this, Apis.SUBMIT_REPORT, getRetrofitInterface().submitReport(answers));
    }

    @Override
    public void onSuccess(String apiName, String result) {
        hideProgressDialog(this);
        if (Apis.FORM_FIELDS.equals(apiName)) {
            InformUsScreenResponse response = new Gson().fromJson(result, InformUsScreenResponse.class);
            // With no fields the form stays empty, and a submit then sends only loggedin.
            if (response.data == null || response.data.fields == null) {
                return;
            }
            for (InformUsScreenResponse.Data.Fields field : response.data.fields) {
                TextView tvLabel = new TextView(this);
                tvLabel.setText(field.dropdown);
                Spinner spinner = new Spinner(this);
                spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, field.options));
                llFields.addView(tvLabel);
                llFields.addView(spinner);
                fieldSpinners.put(field.dropdown, spinner);
            }
        } else if (Apis.SUBMIT_REPORT.equals(apiName)) {
            RegisterResponse response = new Gson().fromJson(result, RegisterResponse.class);
            if (Apis.SUCCESS.equalsIgnoreCase(response.status)) {
                Intent intent = new Intent(this, FinishValriVikInActivity.class);
                intent.putExtra("FormFields", "InformScreen");
                startActivity(intent);
                // Finishing takes the form off the back stack once the answers are accepted.
                finish();
            } else {
                DialogUtil.showDialog(this, "Error", response.message);
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error) {
        hideProgressDialog(this);
        // Both calls share this reply, so the dialog does not say which one failed.
        DialogUtil.showDialog(this, "Error", getString(R.string.something_went_wrong));
    }
}
