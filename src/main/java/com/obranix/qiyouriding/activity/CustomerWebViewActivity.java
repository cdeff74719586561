package com.obranix.qiyouriding.activity;

/**
 * The customer-service page, opened from the map screen: WebViewActivity's page for no "type".
 */
public class CustomerWebViewActivity extends WebViewActivity {
}
