/*
 * Tab that shows a web page in a WebView. The view is built on the first onCreateView and kept for
 * the fragment's life, so later calls return the same view with its loaded page. JavaScript is on,
 * and links that UrlScheme recognises are handed to it instead of being loaded in the page.
 */
package net.duohuo.magappx.common.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.main.indextab.TabFragment;

/** A web page as a tab (argument url); scheme links open their screens. */
public class WebFragment extends TabFragment {
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the view keeps the page when the tab's view is rebuilt. The "url" argument is
        // loaded only this first time.
        if (webView == null) {
            webView = new WebView(getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView from loading the link. A link that is not a
                    // scheme, or that toUrl does not take, loads in place.
                    return UrlScheme.isScheme(url) && UrlScheme.toUrl(getActivity(), url);
                }
            });
            if (getArguments() != null) loadUrl(getArguments().getString("url"));
        }
        return webView;
    }

    public void loadUrl(String url) {
        // Before onCreateView there is no WebView yet, so a call then does nothing and the URL is
        // not kept for later.
        if (webView != null && url != null) webView.loadUrl(url);
    }
}
