/*
 * Scans a QR code with the camera, reports it to the server and then routes the user onward.
 * onCreate starts three requests whose replies fill the dialog text and two routing flags, and it
 * wires up the scanner, the camera toggle and the cancel button. Each non-empty decoded code is
 * sent to readqrscan.php. onSuccess matches every reply to its request by the endpoint string and,
 * for the scan reply, shows the result dialog. The dialog's OK button reads the routing flags, so
 * what happens next depends on which of the early replies have arrived by then; onResume starts
 * the preview and onPause releases the camera.
 */
package com.valrivik.premium.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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

import org.json.JSONObject;

public class BarCodeScanActivity extends BaseActivity implements NetworkResponceListener {

    private static final String TAG = "BarCodeScanActivity";
    private AppCompatImageView ivTilt;
    private LinearLayoutCompat llCancel;
    private CodeScanner mCodeScanner;
    private CodeScannerView scannerView;
    /**
     * Custom sign-in text from the server, shown as the result dialog's subtitle; it stays empty
     * until that reply arrives.
     */
    private String strScanText="";
    /**
     * Prescreen flag from prescreenshowscanshow.php. The value "hide" makes the dialog's OK close
     * this screen when the QR flag is not "show", and the value is also passed to the prescreen
     * screen as InformUsStatus.
     */
    private String strScanStatus="";
    private String strBarCodeScreen="";
    /**
     * Flag from personvisitingshowfromscan.php; the value "show" opens the prescreen-from-QR
     * screen and is checked before the other flag.
     */
    private String strPrescrenFromQRCode = "";

    /**
     * Last decoded text, kept so the dialog's OK can pass it on as ScanResult.
     */
    String strScanResult="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_scan);
        ivTilt = findViewById(R.id.ivTilt);
        llCancel = findViewById(R.id.llCancel);
        scannerView = findViewById(R.id.scanner_view);
        if(getIntent()!=null) {
            strBarCodeScreen = getIntent().getStringExtra("BarCodeScreen");
        }
        // These three calls start while the camera is being set up. Their endpoint strings must
        // match the ones compared in onSuccess exactly, including whether a trailing question mark
        // is present.
        makeHttpCall(BarCodeScanActivity.this, "customsignintextsignin.php?", getRetrofitInterface().
                getScanResult(new SharedPrefModule(BarCodeScanActivity.this).getUserEmail()));

        makeHttpCall(BarCodeScanActivity.this, "prescreenshowscanshow.php", getRetrofitInterface().
                getScanShowStatus(new SharedPrefModule(BarCodeScanActivity.this).getUserEmail()));

        makeHttpCall(BarCodeScanActivity.this, "personvisitingshowfromscan.php?", getRetrofitInterface().
                getPersonVisitToScanQR(new SharedPrefModule(BarCodeScanActivity.this).getUserEmail()));

        // The scanner is bound to the view here, before onResume starts its preview, and it begins
        // on camera 1.
        mCodeScanner = new CodeScanner(this, scannerView);

        mCodeScanner.setCamera(1);

        scannerView.setOnClickListener(view -> mCodeScanner.startPreview());
        // The decoder result is posted to the UI thread so the progress dialog, the alert and the
        // network call all start from the main thread.
        mCodeScanner.setDecodeCallback(result -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(result.getText())) {

                    strScanResult = result.getText();
                    Log.d(TAG, "run: "+strScanResult);
                    showProgressDialog(BarCodeScanActivity.this);
                    // The scan is sent with the signed-in user's email from preferences. This is
                    // the only request in the screen that shows a progress dialog, and onSuccess
                    // or onFailure hides it.
                    makeHttpCall(BarCodeScanActivity.this, "readqrscan.php?", getRetrofitInterface().
                            readQrCode(strScanResult,new SharedPrefModule(BarCodeScanActivity.this).getUserEmail()));

                }else{
                    strScanResult="";
                    DialogUtil.showDialog(BarCodeScanActivity.this, "Empty Result", "Empty result fetching during scanning.");

                }
            }
        }));
        // switch between camera 1 and camera 0
        ivTilt.setOnClickListener(view -> {
            // Each tap flips between the two camera ids; any id other than 1 switches to 1.
            if (mCodeScanner.getCamera()==1){
                mCodeScanner.setCamera(0);
            }else{
                mCodeScanner.setCamera(1);
            }
        });

        llCancel.setOnClickListener(view -> finish());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission is checked on every resume because onPause releases the camera; without
        // permission the request flow decides what happens next.
        if(checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            mCodeScanner.startPreview();
        }else{
            askPermissionCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause runs.
        mCodeScanner.releaseResources();
        super.onPause();
    }

    @Override
    public void onSuccess(String endPoints, String responceData) {
        // The progress dialog is hidden for every reply, including the three startup calls that
        // never showed it.
        hideProgressDialog(BarCodeScanActivity.this);

        if ("readqrscan.php?".equals(endPoints)) {
            try {
                showSucessDialog(BarCodeScanActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if ("customsignintextsignin.php?".equals(endPoints)) {
            try {
                JSONObject jsonObject = new JSONObject(responceData);
                // getString throws if the key is missing; the earlier value then stays in place
                // and the error is only logged.
                strScanText = jsonObject.getString("customsigntext");
                Log.d(TAG, "onSuccess: "+strScanText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if ("prescreenshowscanshow.php".equals(endPoints)) {
            try {
                JSONObject jsonObject = new JSONObject(responceData);
                strScanStatus = jsonObject.getString("prescreen");
                Log.d(TAG, "onSuccess: "+strScanStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if ("personvisitingshowfromscan.php?".equals(endPoints)) {
            try {
                JSONObject jsonObject = new JSONObject(responceData);
                strPrescrenFromQRCode = jsonObject.getString("prescreen");
                Log.d(TAG, "onSuccess: "+"strPrescrenFromQRCode"+strPrescrenFromQRCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onFailure(String endPoints, Throwable error) {
        hideProgressDialog(BarCodeScanActivity.this);
        DialogUtil.showDialog(BarCodeScanActivity.this, "Error", getResources().getString(R.string.something_went_wrong));

    }


    public void showSucessDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.scan_result_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                (Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        AppCompatTextView tvSubTitle = dialog.findViewById(R.id.tvSubTitle);
        AppCompatTextView tvOk = dialog.findViewById(R.id.tvOk);

        tvSubTitle.setText(strScanText);

        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            // Routing on OK works like this: a QR flag of "show" opens PreScreenFrmQRActivity; any
            // other QR flag with a prescreen flag of "hide" closes this screen; otherwise
            // InformUsActivity opens. If neither flag reply has arrived, both flags are empty and
            // the last branch is taken.
            if(strPrescrenFromQRCode.equalsIgnoreCase("show")) {
                Intent intent = new Intent(BarCodeScanActivity.this,PreScreenFrmQRActivity.class);
                intent.putExtra("ScanResult",strScanResult);
                intent.putExtra("InformUsStatus",strScanStatus);
                startActivity(intent);
            }else{
                if(strScanStatus.equalsIgnoreCase("hide")) {
                    finish();
                }else {
                    Intent continueSignIn = new Intent(BarCodeScanActivity.this,InformUsActivity.class);
                    continueSignIn.putExtra("FromScreen","BarCodeScreen");
                    continueSignIn.putExtra("VisitorType","");
                    startActivity(continueSignIn);
                }
            }
        });

        dialog.show();
    }

    /**
     * Granting starts the preview, and the denied message points the user to system settings.
     * Denying closes the scanner.
     */
    private void askPermissionCamera(){

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                mCodeScanner.startPreview();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                finish();
            }
        };

        // Below JELLY_BEAN no prompt is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedTitle("Permission denied")
                    .setDeniedMessage(
                            "If you reject permission,you can not use this service\n\n" +
                                    "Please turn on permissions at [Setting] > [Permission]")
                    .setGotoSettingButtonText("Go to setting")
                    .setPermissions(Manifest.permission.CAMERA)
                    .check();
        }
    }

}
