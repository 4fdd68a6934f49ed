package com.valrivik.premium.ui.base;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.valrivik.premium.network.APIClient;
import com.valrivik.premium.network.APIInterface;
import com.valrivik.premium.network.NetworkResponceListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of every screen: the site's API, calls that report to a NetworkResponceListener under an
 * api name, and one progress dialog.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public APIInterface getRetrofitInterface() {
        return APIClient.getClient().create(APIInterface.class);
    }

    /**
     * Runs the call in the background and hands its body, or its error, to the listener on the
     * main thread under apiName.
     */
    public void makeHttpCall(NetworkResponceListener listener, String apiName, Observable<String> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> listener.onSuccess(apiName, result),
                        error -> listener.onFailure(apiName, error));
    }

    public void showProgressDialog(Context context) {
        hideProgressDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgressDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
