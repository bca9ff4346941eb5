/*
 * Inflates a WebView, passes the "url" argument through BackendConfig.url and loads the result.
 * With no arguments or no url, the view stays blank.
 */
package com.branerix.photoeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows the web page named by the "url" argument, following its links inside the view.
 */
public class WebPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webpage, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null) {
            webView.loadUrl(BackendConfig.url(url));
        }
        return view;
    }
}
