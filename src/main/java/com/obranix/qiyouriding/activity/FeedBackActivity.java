/*
 * Lets the user write a feedback text and attach photos, then posts both to the feedback endpoint.
 * The activity keeps imageList, a list of local photo paths that may end in the "default"
 * placeholder, and hands it to NineView, which calls back here to draw each cell and to report
 * taps on a cell or its close button. Tapping the placeholder opens the photo picker, and both
 * picked results and removals rewrite imageList and push it back into the grid. Submitting decodes
 * each real photo, Base64-encodes it and sends it with the trimmed text; the server status decides
 * whether the screen closes.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.MyApplication;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.BitmapUtils;
import com.obranix.qiyouriding.util.ConvertUtils;
import com.obranix.qiyouriding.util.GlideUtil;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.view.ninegride.NineView;
import com.obranix.qiyouriding.view.ninegride.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements NineView.NineViewShowCallBack {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.nine)
    NineView nine;
    @BindView(R.id.sub_feedback)
    Button subFeedback;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.editor_font_count)
    TextView editorFontCount;


    /**
     * Photo paths in display order, plus the "default" placeholder for the add-photo cell. The
     * placeholder is only ever appended last, so a real photo's index here matches its grid index.
     * Starting with just the placeholder gives a grid with one add cell.
     */
    private List<String> imageList = new ArrayList<>();

    @Override
    public void initView() {

        customInit(true, R.color.main_color);
        title.setText(getString(R.string.feed_txt));

        imageList.add("default");

        // The request is asynchronous, so the grid setup below runs without waiting for the user's
        // answer.
        checkCameraPermissions();


        // maxCount 9 matches the nine-photo limit this activity enforces itself, and the close
        // buttons are what make onClickImageColse fire.
        nine.maxCount(9)
                .CloseSize(70)
                .isShowCloseButton(true)
                .spacing(6)
                .setNineViewShowCallBack(this)
                .setUrlList(imageList);


        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @SuppressWarnings("deprecation")
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // The keyboard is hidden only when the length equals exactly 140; any other length
                // leaves it alone.
                if (s.length() == 140) {
                    InputMethodManager imm = (InputMethodManager) FeedBackActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(FeedBackActivity.this.input.getWindowToken(), 0); //强制隐藏键盘
                    }
                }

                // Non-empty text enables the button and turns it blue, while empty text only turns
                // it grey; onViewClicked still refuses an empty submission with a toast.
                if (content.length() > 0) {
                    subFeedback.setEnabled(true);
                    subFeedback.setBackgroundResource(R.drawable.blue_shape);
                } else {
                    subFeedback.setBackgroundResource(R.drawable.gray_shape);
                }
                // The counter is the raw length followed by the feed_txt5 string, so 12 typed
                // characters show "12" plus that suffix.
                editorFontCount.setText(content.length() + getString(R.string.feed_txt5));
            }
        });

    }


    private void checkCameraPermissions() {
        // Below Android 6.0 the camera permission is granted at install time, so nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);//自定义的code
            }
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.sub_feedback})
    public void onViewClicked(View view) {

        // A click that NoDoubleClickUtils reports as a repeat is dropped, so a fast second tap
        // does not send the feedback twice.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sub_feedback:
                // Emptiness is checked on the untrimmed text, but startFeedBack sends the trimmed
                // text.
                if (StringUtils.isEmpty(input.getText().toString())) {
                    ToastUtil.showToast(getString(R.string.feed_txt4));
                } else {
                    startFeedBack();
                }

                break;
        }
    }

    private void startFeedBack() {
        JSONArray imgArr = new JSONArray();

        // The placeholder is skipped. Each real path is decoded with a requested size of 480 by
        // 960 and Base64-encoded, so the photo array holds one string per attached photo, in grid
        // order.
        for (int i = 0; i < imageList.size(); i++) {
            if (!"default".equals(imageList.get(i))) {
                Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(imageList.get(i), 480, 960);
                imgArr.put(ConvertUtils.bitmapToBase64(bitmap));
            }
        }

        // The dialog is dismissed when a response arrives while the activity is still alive, or
        // when the request fails or its reply does not parse (with the network error toast). On
        // success the activity toasts the message and closes. Otherwise it toasts the server
        // message and stays open.
        showLoadingDialog(getString(R.string.user_submiting));
        try {
            JSONObject jsonObject = new JSONObject();
            // member_id is sent only when a non-empty value is stored in spUtils; otherwise the
            // key is left out of the body.
            if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
                jsonObject.put("member_id", spUtils.getString("member_id"));
            }
            jsonObject.put("content", input.getText().toString().trim());
            jsonObject.put("photo", imgArr);
            OkHttpRequest.getInstance().postRequests(Url.FEEDBACK, jsonObject.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) {
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            JSONObject resultObject = new JSONObject(result);
                            // If the activity is already finishing, a parsed reply is ignored, so
                            // no toast or finish happens on a closing screen.
                            if (resultObject != null && !isFinishing()) {
                                // Only a status equal to Constant.DATASUCCESS closes the screen.
                                // Any other status keeps the typed text and photos for another
                                // try.
                                if (Constant.DATASUCCESS.equals(resultObject.optString("status"))) {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(resultObject.optString("message"));
                                    finish();
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(resultObject.optString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            ToastUtil.showToast(getString(R.string.net_error));
                        }

                    }
                }

                @Override
                public void failedRequest(String error) {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The placeholder shows the add_photo image. A real path is first stored under the glide_tag
     * key on the view and then loaded by GlideUtil.downLoader, and each result is passed to
     * addImageViewList.
     */
    @Override
    public void onDisplayOneImage(RatioImageView iv, String url, int all_w, Context context) {
        if ("default".equals(url)) {
            addImageViewList(GlideUtil.glideLoad(false, iv, this, R.mipmap.add_photo));
        } else {
            iv.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, iv, this));
        }
    }

    @Override
    public void onDisplayImage(RatioImageView iv, RatioImageView img_bottom, String url, int all_w, Context context) {

        // Works like onDisplayOneImage, and also hides img_bottom for the placeholder and shows it
        // for a real photo whenever the grid supplies it.
        if ("default".equals(url)) {
            addImageViewList(GlideUtil.glideLoad(false, iv, this, R.mipmap.add_photo));
            if (img_bottom != null) {
                img_bottom.setVisibility(View.GONE);
            }
        } else {
            iv.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, iv, this));
            if (img_bottom != null) {
                img_bottom.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void onClickImage(int i, String url, List<String> urlList, Context context) {
        if ("default".equals(url)) {
            // The pick limit is the room left out of nine. With n photos plus the placeholder the
            // list has n+1 entries, so 10 - size = 9 - n; for example, 3 photos give size 4 and
            // allow 6 picks. With only the placeholder, the limit is 9.
            MyUtil.createPhotoChooseDialog(0, imageList.size() > 1 ? 10 - imageList.size() : 9, this, MyApplication.getFunctionConfig(), new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                    if (resultList == null || resultList.size() == 0) {
                        return;
                    }
                    //判断集合是否包含某个字符串，删除，添加相应的
                    for (int i = 0; i < imageList.size(); i++) {
                        if ("default".equals(imageList.get(i))) {
                            imageList.remove(i);
                        }
                    }

                    for (int i = 0; i < resultList.size(); i++) {
                        imageList.add(resultList.get(i).getPhotoPath());
                    }

                    // The placeholder returns only while fewer than nine entries remain. For
                    // example, 4 picks added to 2 photos give 6 paths plus the add cell, while 9
                    // photos leave no add cell.
                    if (imageList.size() < 9) {
                        imageList.add("default");
                    }


                    nine.urlList(imageList);
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {

                }
            });

        } else {
            // A real photo opens BigImageActivity on the list without the placeholder. The grid
            // index i is passed as "current", and it lines up because the placeholder is only ever
            // last.
            List<String> list = new ArrayList<>();

            for (int j = 0; j < imageList.size(); j++) {
                if (!"default".equals(imageList.get(j))) {
                    list.add(imageList.get(j));
                }
            }

            startActivity(new Intent(this, BigImageActivity.class).putStringArrayListExtra("data", (ArrayList<String>) list).putExtra("current", i));
        }
    }

    @Override
    public void onClickImageColse(int i, String url, List<String> urlList, Context context) {

        // The tapped entry is removed, and the placeholder is re-added only if none is left, which
        // happens when the list was full with nine photos. For example, removing one of nine
        // photos leaves eight plus the add cell.
        imageList.remove(i);

        int count = 0;
        for (int k = 0; k < imageList.size(); k++) {
            if ("default".equals(imageList.get(k))) {
                count++;
            }
        }

        if (count == 0) {
            imageList.add("default");
        }
        nine.urlList(imageList);
    }

    @Override
    public void onSamePhotos(List<String> samePhotos) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback;
    }
}
