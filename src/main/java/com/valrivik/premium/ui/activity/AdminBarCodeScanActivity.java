/*
 * Runs a camera QR scanner and sends each non-empty decoded text, with the stored user email, to a
 * server endpoint chosen by the stored user type: type "3" goes to readqrscanadminuser.php? and
 * type "4" to qrcheckresponsenew.php?. The same endpoint string is passed to makeHttpCall and
 * later compared in onSuccess. For the first endpoint onSuccess shows a closing dialog, and for
 * the second it hands the raw response to AdminQRResponseActivity. The preview starts in onResume
 * once camera permission is held, and onPause releases the camera.
 */
package com.valrivik.premium.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.valrivik.premium.R;
import com.valrivik.premium.network.NetworkResponceListener;
import com.valrivik.premium.prefs.SharedPrefModule;
import com.valrivik.premium.ui.base.BaseActivity;
import com.valrivik.premium.util.DialogUtil;

import java.util.List;

/**
 * BarCode Scanner screen
 */
public class AdminBarCodeScanActivity extends BaseActivity implements NetworkResponceListener {
    /**
     * TAG
     */
    private static final String TAG = "AdminBarCodeScan";
    /**
     * Object Of CodeScanner
     */
    private CodeScanner mCodeScanner;
    /**
     * layout code scanner view
     */
    private CodeScannerView scannerView;

    /**
     * layout tilt button
     */
    private AppCompatImageView ivTilt;

    /**
     * layout cancel button
     */
    private LinearLayoutCompat llCancel;

    /**
     * Stored user type, read once in finViewId; "3" and "4" pick the endpoint and the dialog text,
     * and any other value sends no request.
     */
    String strUserType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_bar_code_scan);
        finViewId();
    }

    /**
     * find View Ids and set up the scanner
     */
    private void finViewId() {
        ivTilt = findViewById(R.id.ivTilt);
        llCancel = findViewById(R.id.llCancel);
        scannerView = findViewById(R.id.scanner_view);

        strUserType = new SharedPrefModule(this).getUserType();
        // Camera id 1 is the starting camera; tapping the scanner view calls startPreview again.
        mCodeScanner = new CodeScanner(this, scannerView);
        mCodeScanner.setCamera(1);
        scannerView.setOnClickListener(view -> mCodeScanner.startPreview());

        // The decode callback is wrapped in runOnUiThread so the progress dialog, the request
        // setup and any dialog run on the UI thread.
        mCodeScanner.setDecodeCallback(result -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty decode is reported in a dialog instead of being sent, so the server
                // never receives a blank code.
                if (!TextUtils.isEmpty(result.getText())) {
                    // The progress dialog shown here is hidden by onSuccess or onFailure once the
                    // request returns.
                    showProgressDialog(AdminBarCodeScanActivity.this);
                    if (strUserType.equalsIgnoreCase("3")) {
                        // The first argument is the request's name; onSuccess matches on exactly
                        // the same text, so both must change together.
                        makeHttpCall(AdminBarCodeScanActivity.this, "readqrscanadminuser.php?", getRetrofitInterface().readAdminQR(result.getText(), new SharedPrefModule(AdminBarCodeScanActivity.this).getUserEmail()));
                    } else if (strUserType.equalsIgnoreCase("4")) {
                        makeHttpCall(AdminBarCodeScanActivity.this, "qrcheckresponsenew.php?", getRetrofitInterface().newAdminScan(result.getText(), new SharedPrefModule(AdminBarCodeScanActivity.this).getUserEmail()));
                    }
                } else {
                    DialogUtil.showDialog(AdminBarCodeScanActivity.this, "Empty Result", "Empty result fetching during scanning.");
                }
            }
        }));


        // switch between camera ids 1 and 0
        ivTilt.setOnClickListener(view -> {
            if (mCodeScanner.getCamera() == 1) {
                mCodeScanner.setCamera(0);
            } else {
                mCodeScanner.setCamera(1);
            }
        });

        llCancel.setOnClickListener(view -> finish());
    }


    // Api Response
    @Override
    public void onSuccess(String apiName, String successResponse) {
        // Hides the progress dialog first, then routes on the request name. The
        // readqrscanadminuser.php? reply only opens the closing dialog, which does not read the
        // response text. The qrcheckresponsenew.php? reply is forwarded unparsed.
        Log.d(TAG, "onSuccess: " + successResponse);
        hideProgressDialog(this);
        if ("readqrscanadminuser.php?".equals(apiName)) {
            try {
                showSucessDialog(this, successResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("qrcheckresponsenew.php?".equals(apiName)) {
            try {
                Intent i = new Intent(this, AdminQRResponseActivity.class);
                // "No" makes AdminQRResponseActivity hide its search bar; the response JSON is
                // parsed there, not here.
                i.putExtra("search", "No");
                i.putExtra("response", successResponse);
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // Api Response Error
    @Override
    public void onFailure(String apiName, Throwable throwable) {
        // Any failure, for either request, ends the spinner and shows one generic error; apiName
        // and throwable are not inspected.
        hideProgressDialog(this);
        DialogUtil.showDialog(this, "Error", getResources().getString(R.string.something_went_wrong));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview starts here only when camera permission is already granted. Otherwise the
        // permission flow starts the preview on grant or closes the screen on denial.
        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mCodeScanner.startPreview();
        } else {
            askPermissionCamera();
        }
    }

    @Override
    protected void onPause() {
        // Camera resources are released before super.onPause, and onResume starts the preview
        // again when the screen returns.
        mCodeScanner.releaseResources();
        super.onPause();
    }

    /**
     * scan result dialog function
     */
    public void showSucessDialog(Context context, String response) {
        // The dialog is not cancelable, so only the OK text closes it. OK also finishes this
        // activity, returning to the screen that opened the scanner.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.scan_result_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AppCompatTextView tvSubTitle = dialog.findViewById(R.id.tvSubTitle);
        AppCompatTextView tvOk = dialog.findViewById(R.id.tvOk);

        // Only user type "3" swaps in the new-scan check-in subtitle; other types keep the
        // layout's own text.
        if (strUserType.equalsIgnoreCase("3")) {
            tvSubTitle.setText(getString(R.string.click_below_to_do_a_new_scan_check_in));
        }
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });


        dialog.show();
    }

    /**
     * Ask Permission Popup
     */
    private void askPermissionCamera() {
        // On grant the listener starts the preview that onResume could not start without
        // permission.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                mCodeScanner.startPreview();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // A denial closes the scanner, returning to the screen that opened it.
                finish();
            }
        };

        // The check runs only on JELLY_BEAN and above; TedPermission shows the denied title and
        // message with a button to the settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TedPermission.with(AdminBarCodeScanActivity.this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedTitle("Permission denied")
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setGotoSettingButtonText("Go to setting")
                    .setPermissions(Manifest.permission.CAMERA)
                    .check();
        }
    }
}
