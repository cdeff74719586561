/*
 * Tests the help screens against the test server: HelpActivity's category grid and top articles,
 * HelpCateListActivity's article list with pull-down refresh and pull-up paging, and the URLs that
 * WebViewActivity loads. pullDown and pullUp replay a four-event touch gesture on a list.
 * server().answer replaces an endpoint's reply, and clearAnswers restores the normal replies.
 * Articles are added straight into the store under its lock, which changes what later pulls
 * return.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.google.gson.JsonObject;
import com.obranix.qiyouriding.bean.HelpList;
import com.obranix.qiyouriding.view.PulltoRefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpActivityTest extends ServerBacked {

    private static String titleAt(ListAdapter adapter, int position) {
        // Adapter items are HelpList beans, so a row's title is read from the data, not from its
        // view.
        return ((HelpList) adapter.getItem(position)).title;
    }

    private static HelpCateListActivity openCategory(String cateId) {
        // The category screen takes its heading from the "title" extra and its articles from the
        // "cate_id" extra.
        return open(HelpCateListActivity.class, new Intent(RuntimeEnvironment.getApplication(), HelpCateListActivity.class)
                .putExtra("title", "用车指南").putExtra("cate_id", cateId));
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(View list) {
        // Each step is an action and a y position at x = 50, with both times 0. The finger goes
        // down at 100 and moves through 130 to 300, a 200-pixel drag downward, then lifts.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 130},
                {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 50, step[1], 0));
        }
    }

    /** A finger pushing the list up from its end. */
    private static void pullUp(View list) {
        // The mirror gesture goes down at 300, moves through 270 to 100, and lifts, dragging 200
        // pixels upward.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 270},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 50, step[1], 0));
        }
    }

    @Test
    public void listsCategoriesAndTopArticlesThenOpensACategoryAndAnArticle() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        GridView grid = help.findViewById(R.id.help_grid_cate);
        ListView top = help.findViewById(R.id.help_list);
        // The grid and the top list fill from separate requests, so the wait holds until both
        // counts match the server's 5 categories and 2 top articles.
        waitFor(() -> grid.getAdapter().getCount() == 5 && top.getAdapter().getCount() == 2);
        assertEquals("如何扫码开锁？", titleAt(top.getAdapter(), 0));
        assertEquals("骑行怎么收费？", titleAt(top.getAdapter(), 1));

        // A null convertView makes the adapter build a fresh cell, whose button starts the
        // category screen.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.click_btn).performClick();
        Intent cate = shadowOf(help).getNextStartedActivity();
        assertEquals(HelpCateListActivity.class.getName(), cate.getComponent().getClassName());

        HelpCateListActivity list = Robolectric.buildActivity(HelpCateListActivity.class, cate).setup().get();
        PullToRefreshListView articles = list.findViewById(R.id.help_cate_listview);
        ListView rows = articles.getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("用车指南", ((android.widget.TextView) list.findViewById(R.id.title)).getText().toString());
        assertEquals("如何临时停车？", titleAt(rows.getAdapter(), 1));

        // Clicking the second row starts WebViewActivity with type "HelpArticle".
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.help_layout).performClick();
        Intent article = shadowOf(list).getNextStartedActivity();
        assertEquals("HelpArticle", article.getStringExtra("type"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, article).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded URL is PAGE_ARTICLE with the article id "2" appended.
        assertEquals(WebViewActivity.PAGE_ARTICLE + "2", url);
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter makes the Scanner return the whole stream as one token, so the
            // full page is checked for the article's text.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html, html.contains("点击临时停车"));
        }
    }

    @Test
    public void termsAndPrivacyOpenTheirPages() {
        // Each pair is a "type" extra and the page constant that WebViewActivity must load for it.
        for (String[] type : new String[][]{{"useagree", WebViewActivity.PAGE_USEAGREE}, {"secret", WebViewActivity.PAGE_SECRET}}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("type", type[0]);
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(type[1], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void callButtonDialsTheServiceNumber() {
        Application app = RuntimeEnvironment.getApplication();
        // Login stores the backend's service number.
        app.getSharedPreferences(Constant.cfgFileName, Context.MODE_PRIVATE).edit()
                .putString("service_tel", "400-800-1234").commit();
        // The call permission is granted before the screen is built, so the click below starts
        // ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Button tel = help.findViewById(R.id.tel);
        // The button's label is built from the service_tel preference stored above.
        assertEquals("客服电话：400-800-1234", tel.getText().toString());

        tel.performClick();
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void aCategoryWithoutArticlesShowsTheEmptyView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpCateListActivity.class)
                .putExtra("title", "其他问题").putExtra("cate_id", "5");
        HelpCateListActivity list = Robolectric.buildActivity(HelpCateListActivity.class, intent).setup().get();
        View articles = list.findViewById(R.id.help_cate_listview);
        // Category "5" has no articles, so the list is hidden and the empty view is shown instead.
        waitFor(() -> articles.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void repliesWithoutDataShowTheEmptyViews() {
        // Both help endpoints answer with success but no data field, so each screen must fall back
        // to its empty view.
        server().answer("Article/cate", "{\"status\":\"1\",\"message\":\"ok\"}");
        server().answer("Article/into", "{\"status\":\"1\",\"message\":\"ok\"}");
        HelpActivity help = open(HelpActivity.class, null);
        waitFor(() -> help.findViewById(R.id.help_list).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, help.findViewById(R.id.emptyView).getVisibility());

        HelpCateListActivity list = openCategory("1");
        waitFor(() -> list.findViewById(R.id.help_cate_listview).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyView).getVisibility());
        // With no data, the category grid ends up with zero cells.
        assertEquals(0, ((GridView) help.findViewById(R.id.help_grid_cate)).getAdapter().getCount());
    }

    @Test
    public void afterAFailedPullDownTheNextPullRefreshes() {
        HelpCateListActivity list = openCategory("1");
        PullToRefreshListView articles = list.findViewById(R.id.help_cate_listview);
        ListView rows = articles.getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() == 2);

        // The failed refresh must not keep the list stuck in its refreshing state, or the second
        // pull below could not reload.
        server().answer("Article/into", null);
        pullDown(articles);
        waitFor(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        server().clearAnswers();
        // The lock keeps the server from reading help_articles while the new article is added.
        synchronized (server().store) {
            JsonObject article = new JsonObject();
            article.addProperty("article_id", "6");
            article.addProperty("cate_id", "1");
            article.addProperty("is_top", 0);
            article.addProperty("title", "如何还车？");
            article.addProperty("content", "在停车点内停好后点击结束行程。");
            server().store.list("help_articles").add(article);
        }
        pullDown(articles);
        // The refresh reloads category 1 and now finds three articles, the new one last.
        waitFor(() -> rows.getAdapter().getCount() == 3);
        assertEquals("如何还车？", titleAt(rows.getAdapter(), 2));
    }

    @Test
    public void aFailedOrEmptyPullUpLeavesItsPageToTheNext() {
        HelpCateListActivity list = openCategory("1");
        PullToRefreshListView articles = list.findViewById(R.id.help_cate_listview);
        ListView rows = articles.getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() == 2);

        server().answer("Article/into", null);
        pullUp(articles);
        waitFor(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        server().clearAnswers();
        // With the normal reply back and only two articles, page 2 is empty and the screen toasts
        // "暂无数据".
        pullUp(articles);
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // ten more articles: page 2 holds the last two of them
        synchronized (server().store) {
            // Category 1 now holds 2 + 10 = 12 articles, with 问题1 to 问题10 filling positions 3 to
            // 12.
            for (int i = 1; i <= 10; i++) {
                JsonObject article = new JsonObject();
                article.addProperty("article_id", String.valueOf(100 + i));
                article.addProperty("cate_id", "1");
                article.addProperty("is_top", 0);
                article.addProperty("title", "问题" + i);
                article.addProperty("content", "问题" + i + "的解答");
                server().store.list("help_articles").add(article);
            }
        }
        // The reset lets the wait below end on a new toast too, so a wrong page fails the
        // assertions instead of hanging.
        ShadowToast.reset();
        pullUp(articles);
        waitFor(() -> rows.getAdapter().getCount() > 2 || ShadowToast.getTextOfLatestToast() != null);
        // Two rows plus 问题9 and 问题10 make 4. This shows that the failed pull and the empty pull
        // both left the next request at page 2.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("问题9", titleAt(rows.getAdapter(), 2));
    }
}
