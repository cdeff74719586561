/*
 * Loads one backend page into a WebView, with JavaScript and DOM storage on, and sets a matching
 * title. initView gets the title from pageTitle and the address from pageUrl. Both read the same
 * "type" extra with the same checks, so they must be changed together. Because both are protected,
 * either can be overridden. The back arrow walks the page history before it closes the screen.
 */
package com.obranix.qiyouriding.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.util.Url;

/**
 * Shows one of the backend's pages, chosen by the "type" extra: "useagree" the terms, "secret"
 * the privacy policy, "HelpArticle" the help article "article_id", "联系客服" customer service.
 * AdWebViewActivity and CustomerWebViewActivity choose their page their own way.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * All four pages hang off Url.BASE_URL; the article page gets its id appended to the query
     * string.
     */
    public static final String PAGE_USEAGREE = Url.BASE_URL + "/index.php/Mobile/Article/useagree";
    public static final String PAGE_SECRET = Url.BASE_URL + "/index.php/Mobile/Article/secret";
    public static final String PAGE_ARTICLE = Url.BASE_URL + "/index.php/Mobile/Article/details?article_id=";
    public static final String PAGE_SERVICE = Url.BASE_URL + "/index.php/Mobile/Article/service";

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView webView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a plain WebViewClient set, links open inside this WebView rather than being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        title.setText(pageTitle());
        webView.loadUrl(pageUrl());
    }

    @Override
    public void initData() {

    }

    protected String pageTitle() {
        String type = getIntent().getStringExtra("type");
        if ("useagree".equals(type)) {
            return getString(R.string.web_useagree);
        } else if ("secret".equals(type)) {
            return getString(R.string.web_secret);
        } else if ("HelpArticle".equals(type)) {
            return getString(R.string.web_article);
        }
        // Any type other than the three checked, including a missing extra, falls back to the
        // service title, matching pageUrl.
        return getString(R.string.web_service);
    }

    protected String pageUrl() {
        String type = getIntent().getStringExtra("type");
        if ("useagree".equals(type)) {
            return PAGE_USEAGREE;
        } else if ("secret".equals(type)) {
            return PAGE_SECRET;
        } else if ("HelpArticle".equals(type)) {
            return PAGE_ARTICLE + getIntent().getStringExtra("article_id");
        }
        return PAGE_SERVICE;
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed here so that the WebView's resources are released along with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
