/*
 * Shows key/value rows from a scan or search reply in a vertical list. The reply JSON arrives in
 * the "response" extra, and a "search" extra of "Yes" reveals a search bar. Each submitted query
 * goes out as a qrcheckresponsenew.php? request with the stored user email, and onSuccess parses
 * that reply with the same rules as the intent reply. In both paths each element of data.fields
 * becomes one AdminQrResponse row, built from its first key and that key's string value.
 */
package com.valrivik.premium.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivik.premium.R;
import com.valrivik.premium.network.NetworkResponceListener;
import com.valrivik.premium.prefs.SharedPrefModule;
import com.valrivik.premium.response.AdminQrResponse;
import com.valrivik.premium.ui.adapter.QrResponseAdapter;
import com.valrivik.premium.ui.base.BaseActivity;
import com.valrivik.premium.util.CommonUtil;
import com.valrivik.premium.util.DialogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminQRResponseActivity extends BaseActivity implements NetworkResponceListener {

    /**
     * TAG
     */
    private static final String TAG = "AdminQRResponseActivity";

    private RelativeLayout rlSearch;
    SearchView searchView;
    private LinearLayoutCompat llBack;
    private RecyclerView rvScanResponse;
    /**
     * Raw JSON from the "response" extra; parsing is skipped when it is empty.
     */
    private String strScanResponse = "";
    /**
     * Value of the "search" extra: "Yes" in any letter case shows the search bar, any other
     * non-empty value hides it, and an empty value leaves the layout's default.
     */
    private String strSearchType = "";

    QrResponseAdapter qrResponseAdapter;
    /**
     * Backing list shared by both parse paths. It is created once in finViewId and never cleared,
     * so search results are added after the rows already shown.
     */
    ArrayList<AdminQrResponse> qrResponseArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_q_r_response);
        finViewId();
        llBack.setOnClickListener(v -> {
            // Hides the keyboard, which the search field may have opened, before closing the
            // screen.
            CommonUtil.hideKeyboard(AdminQRResponseActivity.this);
            AdminQRResponseActivity.this.finish();
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Empty submissions are ignored; returning false leaves SearchView's own submit
                // handling in place.
                if (!query.isEmpty()) {
                    searchText(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone sends no request; only a submit searches.
                return false;
            }
        });
    }

    /**
     * find view Ids
     */
    private void finViewId() {
        rlSearch = findViewById(R.id.rlSearch);
        searchView = findViewById(R.id.searchView);
        llBack = findViewById(R.id.llBack);
        rvScanResponse = findViewById(R.id.rvScanResponse);
        rvScanResponse.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        qrResponseArrayList = new ArrayList<>();
        if (getIntent() != null) {
            strScanResponse = getIntent().getStringExtra("response");
            strSearchType = getIntent().getStringExtra("search");
            if (!strSearchType.isEmpty()) {
                if (strSearchType.equalsIgnoreCase("Yes")) {
                    rlSearch.setVisibility(View.VISIBLE);
                } else {
                    rlSearch.setVisibility(View.GONE);
                }
            }
            if (!strScanResponse.isEmpty()) {
                try {
                    JSONObject object = new JSONObject(strScanResponse);
                    // Expects an object whose data.fields is an array; a missing key or wrong type
                    // throws JSONException, which is logged and leaves the list empty.
                    JSONObject objectData = object.getJSONObject("data");
                    JSONArray arrayField = objectData.getJSONArray("fields");
                    // An empty fields array sets no adapter, so the list stays blank.
                    if (arrayField.length() > 0) {
                        for (int i = 0; i < arrayField.length(); i++) {
                            AdminQrResponse adminPojo = new AdminQrResponse();
                            JSONObject jsonObject = arrayField.getJSONObject(i);
                            // Only the first key an element yields is used. For example,
                            // {"Site":"North"} becomes a row with key "Site" and value "North".
                            String strKey = jsonObject.keys().next();
                            String strValue = jsonObject.getString(strKey);
                            adminPojo.setKey(strKey);
                            adminPojo.setValue(strValue);
                            qrResponseArrayList.add(adminPojo);
                        }
                        // A new adapter is built over the whole list and set on the RecyclerView
                        // each time a reply is parsed.
                        qrResponseAdapter = new QrResponseAdapter(this, qrResponseArrayList);
                        rvScanResponse.setAdapter(qrResponseAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Searches for the given text
     *
     * @param strData text to search
     */
    private void searchText(String strData) {
        // Without a network an offline dialog is shown, and neither the progress dialog nor the
        // request happens.
        if (CommonUtil.isNetworkAvailable(AdminQRResponseActivity.this)) {
            showProgressDialog(this);
            // Uses the same request name as the scanner's type "4" scan, so onSuccess handles both
            // the same way.
            makeHttpCall(this, "qrcheckresponsenew.php?", getRetrofitInterface().newAdminSearchData(strData, new SharedPrefModule(this).getUserEmail()));
        } else {
            DialogUtil.showDialog(AdminQRResponseActivity.this, "Internet Error", AdminQRResponseActivity.this.getString(R.string.login_offline));
        }
    }

    /**
     * API Response
     */
    @Override
    public void onSuccess(String apiName, String successResponse) {
        // Hides the progress dialog before parsing; a JSON error here shows the generic error
        // dialog, whereas the same error in finViewId is only logged.
        Log.d(TAG, "onSuccess: " + successResponse);
        hideProgressDialog(this);
        if ("qrcheckresponsenew.php?".equals(apiName)) {
            try {
                // An empty reply is ignored: no rows are added and no dialog appears.
                if (!successResponse.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(successResponse);
                        JSONObject objectData = object.getJSONObject("data");
                        JSONArray arrayField = objectData.getJSONArray("fields");
                        if (arrayField.length() > 0) {
                            for (int i = 0; i < arrayField.length(); i++) {
                                AdminQrResponse adminPojo = new AdminQrResponse();
                                JSONObject jsonObject = arrayField.getJSONObject(i);
                                String strKey = jsonObject.keys().next();
                                String strValue = jsonObject.getString(strKey);
                                adminPojo.setKey(strKey);
                                adminPojo.setValue(strValue);
                                // Rows are added to the existing list, so the new adapter shows
                                // the earlier rows followed by these.
                                qrResponseArrayList.add(adminPojo);
                            }
                            qrResponseAdapter = new QrResponseAdapter(this, qrResponseArrayList);
                            rvScanResponse.setAdapter(qrResponseAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtil.showDialog(this, "Error", getResources().getString(R.string.something_went_wrong));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Api Error Response
     */
    @Override
    public void onFailure(String apiName, Throwable throwable) {
        // Any request failure ends the spinner and shows one generic error; the list keeps its
        // current rows.
        hideProgressDialog(this);
        DialogUtil.showDialog(this, "Error", getResources().getString(R.string.something_went_wrong));
    }

}
