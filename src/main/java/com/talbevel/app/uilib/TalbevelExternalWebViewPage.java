package com.talbevel.app.uilib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

/**
 * A page of the LMS site shown inside the app (the e-library of the left menu): the path and
 * header come from ApplicationConstant.EXTERNAL_PAGE_URL and EXTERNAL_PAGE_HEADER_TEXT, which the
 * menu sets before opening it. Links open in the same view.
 */
public class TalbevelExternalWebViewPage extends TalbevelModuleSearchImplActivity {

    public WebView webView;

    public static TalbevelExternalWebViewPage newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelExternalWebViewPage(), name, parameters);
    }

    public String pagePath() {
        return ApplicationConstant.EXTERNAL_PAGE_URL;
    }

    public String pageHeader() {
        return ApplicationConstant.EXTERNAL_PAGE_HEADER_TEXT;
    }

    /**
     * The page address: a full address as it is, a path under the site's address.
     */
    public String pageAddress() {
        String path = pagePath() == null ? "" : pagePath();
        if (path.startsWith("http")) {
            return path;
        }
        return ApplicationConstantBase.SERVICE_URL + (path.startsWith("/") ? "" : "/") + path;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext(context);
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHeaderTitle(pageHeader());
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (checkInternet(inflater.getContext())) {
            webView.loadUrl(pageAddress());
        }
        return webView;
    }

    /**
     * Back goes back in the page history first.
     */
    @Override
    public boolean onBackPressedFragment() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            return false;
        }
        return super.onBackPressedFragment();
    }
}
