/*
 * Shows one web page in a WebView with JavaScript turned on. newInstance stores the address under
 * the POST argument key. onCreateView binds the views, registers with the shared bus, reads that
 * argument, sets up the WebView and then loads the address, so the views must be bound before the
 * load step runs. The WebView is paused in onPause and resumed in onStart, and the bus
 * registration from onCreateView is released in onDestroy.
 */
package com.gardeno.insurance.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.gardeno.insurance.R;
import com.gardeno.insurance.tools.BusProvider;
import com.utils.myutils.DebugMessageUtils;

public class MapsWebViewFragment extends BaseFragment
{

    public static final String TAG = "JobsWebViewFragment";

    public static final String POST = "POST";

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.webView)
    WebView mWebView;

    /**
     * Stays empty until initArguments runs, and stays empty when no arguments were set, in which
     * case mWebViewLoadUrl loads nothing.
     */
    private String linkUrl = "";

    public static MapsWebViewFragment newInstance(String linkUrl)
    {
        MapsWebViewFragment fragment = new MapsWebViewFragment();

        Bundle bundle = new Bundle();
        bundle.putString(POST, linkUrl);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_layout_web_view, container, false);
        bindButterKnife(this, view);

        BusProvider.getInstance().register(this);

        initArguments();
        initWebView();

        mWebViewLoadUrl(linkUrl);

        return view;
    }

    private void initArguments()
    {
        if (getArguments() != null)
        {
            linkUrl = getArguments().getString(POST);
        }
    }

    private void initWebView()
    {
        mWebView.getSettings().setJavaScriptEnabled(true); // enable javascript

        // Setting a WebViewClient makes links followed inside the page open in this WebView rather
        // than being handed to another app; both overrides only call the base behaviour.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(mWebView, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });

    }

    // Loads the url, prefixing "https://" when no http(s) scheme is given
    private void mWebViewLoadUrl(String urlString)
    {
        if (mWebView != null && urlString != null && !urlString.isEmpty())
        {
            if (urlString.startsWith("http"))
            {
                mWebView.loadUrl(urlString);
            }
            else
            {
                mWebView.loadUrl("https://" + urlString);
            }
        }
    }

    @Override
    public void onPause() {
        if(mWebView != null)
        {
            // Asks the WebView to pause processing it can pause, such as animations, while the
            // fragment is not in the foreground; onStart resumes it.
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        if(mWebView != null)
        {
            mWebView.onResume();
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {

        DebugMessageUtils.logD("JobsWebViewFragment onDestroy");

        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

}
