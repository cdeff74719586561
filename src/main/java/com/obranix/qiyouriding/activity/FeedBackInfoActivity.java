/*
 * Shows one earlier feedback entry, chosen by the feedbackId extra: its text, the reply, its
 * photos and a grid of feedback types. On start the activity posts the member id and feedback id,
 * then fills the text fields, the NineView photo grid and the FeedBackInfoAdapter from the reply's
 * data object. Photos are view-only: tapping one opens BigImageActivity, and the close-button
 * callback does nothing.
 */
package com.obranix.qiyouriding.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.adapter.FeedBackInfoAdapter;
import com.obranix.qiyouriding.bean.Datas;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.GlideUtil;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.view.ninegride.NineView;
import com.obranix.qiyouriding.view.ninegride.RatioImageView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackInfoActivity extends BaseActivity implements NineView.NineViewShowCallBack {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.grid)
    GridView feedGrid;
    @BindView(R.id.nine)
    NineView nine;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.reply)
    EditText replys;

    /**
     * Photo URLs from the server reply, passed to the grid. No placeholder is ever added here.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Items for the type grid, filled from feedback_list; this list is handed to the adapter when
     * the adapter is built.
     */
    private List<Datas> feedList = new ArrayList<>();
    private FeedBackInfoAdapter feedBackInfoAdapter;
    private boolean hasChecked = false;
    /**
     * Id of the feedback to show. Bundle.getInt gives 0 when the extra is absent, and 0 is then
     * sent as feedback_id.
     */
    private int feedbackIds;


    @Override
    public void initView() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                feedbackIds = bundle.getInt("feedbackId");
            }

        }
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.feedback_info));


        // The grid uses tighter spacing than the submit screen and sets up no close buttons. It
        // starts with the empty imageList and is filled once the reply arrives.
        nine.maxCount(9)
                .spacing(3)
                .setNineViewShowCallBack(this)
                .setUrlList(imageList);


        // The adapter is built before the request, so the reply only has to append to feedList and
        // refresh.
        feedBackInfoAdapter = new FeedBackInfoAdapter(FeedBackInfoActivity.this, feedList);
        feedGrid.setAdapter(feedBackInfoAdapter);

        getFeedBackTypeInfo();
    }

    /**
     * 获取意见反馈类型
     */
    private void getFeedBackTypeInfo() {
        final JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }

        // feedback_id is always sent, while member_id is added above only when a non-empty value
        // is stored.
        jsonObject.addProperty("feedback_id", feedbackIds);

        OkHttpRequest.getInstance().postRequests(Url.FEED_BACK_INFO, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        // A reply that arrives while the activity is finishing is dropped, and a
                        // status other than Constant.DATASUCCESS leaves the screen unchanged with
                        // no toast.
                        if (resultObject != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(resultObject.optString("status"))) {

                                // An empty or missing reply hides the reply field; otherwise its
                                // text is shown.
                                if (StringUtils.isEmpty(resultObject.optJSONObject("data").optString("reply"))) {
                                    replys.setVisibility(View.GONE);
                                } else {
                                    replys.setVisibility(View.VISIBLE);
                                    replys.setText(resultObject.optJSONObject("data").optString("reply"));
                                }

                                if (StringUtils.isEmpty(resultObject.optJSONObject("data").optString("content"))) {
                                    input.setVisibility(View.GONE);
                                } else {
                                    input.setText(resultObject.optJSONObject("data").optString("content"));
                                    // The scrolling movement method lets long feedback text be
                                    // scrolled within the field.
                                    input.setMovementMethod(ScrollingMovementMethod.getInstance());
                                    input.setVisibility(View.VISIBLE);
                                }

                                JSONArray photoArr = resultObject.optJSONObject("data").optJSONArray("photo");
                                // Photos are appended to imageList and not replaced. An empty
                                // or missing array hides the grid.
                                if (photoArr != null && photoArr.length() > 0) {
                                    for (int i = 0; i < photoArr.length(); i++) {
                                        imageList.add(photoArr.optString(i));
                                    }
                                    nine.urlList(imageList);
                                    nine.setVisibility(View.VISIBLE);
                                } else {
                                    nine.setVisibility(View.GONE);
                                }

                                JSONArray feedArr = resultObject.optJSONObject("data").optJSONArray("feedback_list");
                                if (feedArr != null && feedArr.length() > 0) {
                                    for (int j = 0; j < feedArr.length(); j++) {
                                        Datas datas = new Datas();
                                        // Each feedback_list item becomes a Datas with form_id,
                                        // name and is_check copied in. is_check is stored in
                                        // isChecked as an int, and optInt gives 0 when the key is
                                        // missing.
                                        datas.form_id = feedArr.optJSONObject(j).optInt("form_id");
                                        datas.name = feedArr.optJSONObject(j).optString("name");
                                        datas.isChecked = feedArr.optJSONObject(j).optInt("is_check");


                                        feedList.add(datas);
                                    }

                                    // Refreshes with the same list instance the adapter was built
                                    // with. An empty or missing feedback_list leaves the adapter
                                    // untouched.
                                    if (feedBackInfoAdapter != null) {
                                        feedBackInfoAdapter.refresh(feedList);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Only JSONException is caught here; it is logged and no toast is shown.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                // A failed request only shows the network error toast.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedbackinfo;
    }


    @Override
    public void onDisplayOneImage(RatioImageView iv, String url, int all_w, Context context) {
        // Each URL is stored under the glide_tag key and then loaded by GlideUtil.downLoader,
        // while a "default" entry is left blank. Unlike the submit screen, img_bottom is never
        // touched.
        if (!"default".equals(url)) {
            iv.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, iv, this));
        }
    }

    @Override
    public void onDisplayImage(RatioImageView iv, RatioImageView img_bottom, String url, int all_w, Context context) {
        if (!"default".equals(url)) {
            iv.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, iv, this));
        }
    }

    @Override
    public void onClickImage(int i, String url, List<String> urlList, Context context) {
        // The placeholder filter yields a copy of the photo list; BigImageActivity opens on it
        // with the grid index i passed as "current".
        List<String> list = new ArrayList<>();

        for (int j = 0; j < imageList.size(); j++) {
            if (!"default".equals(imageList.get(j))) {
                list.add(imageList.get(j));
            }
        }

        //查看大图
        startActivity(new Intent(this, BigImageActivity.class).putStringArrayListExtra("data", (ArrayList<String>) list).putExtra("current", i));
    }

    /**
     * Left empty, since photos on this screen cannot be removed.
     */
    @Override
    public void onClickImageColse(int position, String url, List<String> urlList, Context context) {

    }


    @Override
    public void onSamePhotos(List<String> list) {

    }


}
