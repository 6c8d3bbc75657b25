package app.image;

import android.webkit.WebViewClient;

import com.talbevel.app.animation.SimpleWebView;

/**
 * The client of a SimpleWebView. With a client set, links the page opens load inside that view
 * rather than in a browser.
 */
public class SimpleWebViewClient extends WebViewClient {
    public final SimpleWebView webView;

    public SimpleWebViewClient(SimpleWebView webView) {
        this.webView = webView;
    }
}
