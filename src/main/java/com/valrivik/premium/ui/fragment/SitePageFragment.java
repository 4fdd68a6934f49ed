package com.valrivik.premium.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.valrivik.premium.R;
import com.valrivik.premium.network.APIClient;
import com.valrivik.premium.prefs.SharedPrefModule;
import com.valrivik.premium.util.WebViewClientImpl;

/**
 * A tab that shows one of the site's pages for the logged-in email in a web view.
 */
abstract class SitePageFragment extends Fragment {

    /**
     * @return the page, one of Apis' names
     */
    abstract String page();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_web_page, container, false);
        webView.setWebViewClient(new WebViewClientImpl());
        webView.getSettings().setJavaScriptEnabled(true);
        String email = new SharedPrefModule(requireContext()).getUserEmail();
        webView.loadUrl(Uri.parse(APIClient.BASE_URL + page()).buildUpon()
                .appendQueryParameter("email", email).build().toString());
        return webView;
    }
}
