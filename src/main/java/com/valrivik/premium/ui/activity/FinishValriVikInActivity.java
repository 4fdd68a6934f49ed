/*
 * Final step of a sign-in: shows either the form fields or a printable page from the server, lets
 * the user print it, and returns to the home screen. findViewId chooses the layout from the
 * FormFields extra. It then starts two requests that set the print button's visibility and the
 * dynamic text, and loads the printout URL into the web view. onSuccess handles those replies by
 * endpoint string, the print button hands the web view's content to the system print manager, and
 * back presses step through the web view's history before leaving.
 */
package com.valrivik.premium.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.gson.Gson;
import com.valrivik.premium.R;
import com.valrivik.premium.network.APIClient;
import com.valrivik.premium.network.NetworkResponceListener;
import com.valrivik.premium.prefs.SharedPrefModule;
import com.valrivik.premium.response.SignInResponse;
import com.valrivik.premium.ui.base.BaseActivity;
import com.valrivik.premium.util.DialogUtil;
import com.valrivik.premium.util.WebViewClientImpl;

import org.json.JSONObject;

public class FinishValriVikInActivity extends BaseActivity implements View.OnClickListener, NetworkResponceListener {

    private static final String TAG = "FinishValriVikInActivit";
    private LinearLayoutCompat llBack;
    private LinearLayoutCompat llFormFields;
    private AppCompatButton btnPrint;
    private AppCompatButton btnFinishSignIn;
    private WebView webView;

    /**
     * Full printout URL built in findViewId; it stays empty when no login response is stored.
     */
    private String strWebViewCompleteUrl="";
    private String strLoginEmail="";
    private String strFormEmail="";
    private String strCompany = "";
    private String strUserResponse = "";
    private AppCompatTextView tvDynamic;
    /**
     * Text from finalscreentext.php, shown in tvDynamic.
     */
    private String strPrintingText="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_work_sign_in);
        findViewId();
    }

    private void findViewId() {
        llBack = findViewById(R.id.llBack);
        llFormFields = findViewById(R.id.llFormFields);
        btnPrint = findViewById(R.id.btnPrint);
        btnFinishSignIn = findViewById(R.id.btnFinishSignIn);
        webView = findViewById(R.id.webview);
        tvDynamic = findViewById(R.id.tvDynamic);
        strLoginEmail = new SharedPrefModule(FinishValriVikInActivity.this).getUserEmail();
        strFormEmail = new SharedPrefModule(FinishValriVikInActivity.this).getInnerSignUpEmail();
        if (getIntent() != null) {
            // The layout is chosen as follows: InformScreen shows the form fields and hides the
            // web view; "other", or a missing or empty extra, shows the web view; any other
            // non-empty value keeps the layout's own visibility.
            String strFormFields = getIntent().getStringExtra("FormFields");

            if (!TextUtils.isEmpty(strFormFields)) {
                if (strFormFields.equalsIgnoreCase("InformScreen")) {
                    webView.setVisibility(View.GONE);
                    llFormFields.setVisibility(View.VISIBLE);
                } else if (strFormFields.equalsIgnoreCase("other")) {
                    webView.setVisibility(View.VISIBLE);
                    llFormFields.setVisibility(View.GONE);
                }
            }else{
                webView.setVisibility(View.VISIBLE);
                llFormFields.setVisibility(View.GONE);
            }
        }


        llBack.setOnClickListener(this);
        btnPrint.setOnClickListener(FinishValriVikInActivity.this);
        btnFinishSignIn.setOnClickListener(FinishValriVikInActivity.this);

        // Both requests go out before the stored-login check below, so their replies still update
        // the buttons and text even when the web view is never loaded.
        makeHttpCall(FinishValriVikInActivity.this, "printshow.php", getRetrofitInterface().
                getPhotoShow(new SharedPrefModule(FinishValriVikInActivity.this).getUserEmail()));

        makeHttpCall(FinishValriVikInActivity.this, "finalscreentext.php?", getRetrofitInterface().
                getFinalScreenText(new SharedPrefModule(FinishValriVikInActivity.this).getUserEmail()));

        strUserResponse = new SharedPrefModule(FinishValriVikInActivity.this).getUserLoginResponseData();

        // Without a stored login response no company is read and no printout is loaded.
        if (TextUtils.isEmpty(strUserResponse)) {
            return;
        }

        Gson gson = new Gson();
        SignInResponse.Data.UserDetail userDetail = gson.fromJson(strUserResponse, SignInResponse.Data.UserDetail.class);
        strCompany = userDetail.company;

        // The printout URL carries the login email as c and the sign-up email from preferences as
        // email, each encoded for the query.
        strWebViewCompleteUrl = APIClient.BASE_URL+"printout.php?c="+Uri.encode(strLoginEmail)+"&email="+Uri.encode(strFormEmail);
        Log.d(TAG, "findViewId: "+strWebViewCompleteUrl);
        // JavaScript is enabled before loadUrl so that it applies to the printout page.
        WebViewClient webViewClient = new WebViewClientImpl();
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(strWebViewCompleteUrl);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's history, and only when there is none does the
        // activity handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Back and Finish both return to the home, HomeTabActivity, with CLEAR_TOP, which drops
        // the activities above it, and then close this one.
        if (view == llBack) {
            Intent intent = new Intent(FinishValriVikInActivity.this, HomeTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (view == btnFinishSignIn) {

            Intent intent = new Intent(FinishValriVikInActivity.this, HomeTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        } else if (view == btnPrint) {
            createWebPrintJob(webView);
        }
    }

    @Override
    public void onSuccess(String endPoints, String responceData) {
        hideProgressDialog(FinishValriVikInActivity.this);

        if ("printshow.php".equals(endPoints)) {
            try {

                if (TextUtils.isEmpty(responceData)) {
                    return;
                }

                JSONObject jsonObject = new JSONObject(responceData);

                String printing = jsonObject.getString("printing");

                // Only the print button depends on the flag, and the finish button is shown in
                // both cases, so any value other than "show" only hides printing.
                if (printing.equalsIgnoreCase("show")){
                    btnPrint.setVisibility(View.VISIBLE);
                    btnFinishSignIn.setVisibility(View.VISIBLE);
                }else{
                    btnPrint.setVisibility(View.GONE);
                    btnFinishSignIn.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if ("finalscreentext.php?".equals(endPoints)) {
            try {

                if (TextUtils.isEmpty(responceData)) {
                    return;
                }

                // The reply is wrapped in braces before parsing; for example, "printing":"Thank
                // you" becomes {"printing":"Thank you"}. If the printing key is missing, tvDynamic
                // keeps its current text.
                JSONObject jsonObject = new JSONObject("{"+responceData+"}");

                strPrintingText = jsonObject.getString("printing");

                tvDynamic.setText(strPrintingText);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String endPoints, Throwable error) {
        hideProgressDialog(FinishValriVikInActivity.this);
        DialogUtil.showDialog(FinishValriVikInActivity.this, "Error", getResources().getString(R.string.something_went_wrong));
    }

    private void createWebPrintJob(WebView webView) {
        // Printing needs API level 21 here; older devices only get a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

            // The adapter prints whatever page the web view holds at that moment, using default
            // print attributes.
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter("MyDocument");

            String jobName = getString(R.string.app_name) + " Print Test";

            printManager.print(jobName, printAdapter,
                    new PrintAttributes.Builder().build());

        } else {
            Toast.makeText(this, "Print job has been canceled! ", Toast.LENGTH_SHORT).show();
        }
    }

}
