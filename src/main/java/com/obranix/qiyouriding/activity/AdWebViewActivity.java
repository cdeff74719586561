/*
 * Feeds WebViewActivity its title and address from the launching intent; each is null when that
 * extra is absent.
 */
package com.obranix.qiyouriding.activity;

/**
 * An ad's page: the "titles" and "url" extras that the map screen's ads pass.
 */
public class AdWebViewActivity extends WebViewActivity {

    @Override
    protected String pageTitle() {
        return getIntent().getStringExtra("titles");
    }

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }
}
