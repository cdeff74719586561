/*
 * Lets the user write an explanation for one violation, attach photos to it and submit both.
 * imageList is the state shared by the grid callbacks, the photo picker, the close handler and the
 * submit step. It holds local photo paths and, appended last while space remains, the sentinel
 * "default", which the grid draws as an add-photo tile. The send button checks the text, then
 * violationDeal turns each real path into Base64 and posts one JSON body to Url.HANDING. A success
 * status broadcasts two change events and closes the screen.
 */
package com.obranix.qiyouriding.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.obranix.qiyouriding.event.violatonInfoChanged;
import com.obranix.qiyouriding.event.violatonListChanged;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.BitmapUtils;
import com.obranix.qiyouriding.util.ConvertUtils;
import com.obranix.qiyouriding.util.GlideUtil;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.view.ninegride.NineView;
import com.obranix.qiyouriding.view.ninegride.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 描    述：违规处理
 * <p>
 */
public class ViolationDealActivity extends BaseActivity implements NineView.NineViewShowCallBack {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.nine)
    NineView nine;
    /**
     * Ordered photo paths shown in the grid; the "default" entry marks the add tile and is skipped
     * wherever real photos are collected.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Id of the violation being handled, read from the "violations_id" extra; it stays null when
     * the screen opens without extras and is sent as is.
     */
    private String violationId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_report;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onSamePhotos(List<String> paths) {

    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            Bundle bundle = getIntent().getExtras();
            if (bundle!=null){
                violationId=bundle.getString("violations_id");
            }
        }
        title.setText(getString(R.string.handing_txt));
        // Seeds the list with only the placeholder, so the grid starts with a single add tile.
        imageList.add("default");
        // The grid is capped at nine cells with close buttons enabled, and it draws each entry of
        // imageList through the display callbacks this activity implements.
        nine.maxCount(9)
                .CloseSize(70)
                .isShowCloseButton(true)
                .spacing(3f)
                .isShowAll(true)
                .setNineViewShowCallBack(this)
                .setUrlList(imageList);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button looks active while the box holds any character, spaces included; the
                // click handler trims, so text made only of spaces still gets the prompt.
                if (s.length() > 0) {
                    send.setBackgroundResource(R.drawable.blue_gradient);
                } else {
                    send.setBackgroundResource(R.drawable.gray_shape);
                }
            }
        });
    }

    @Override
    public void onDisplayOneImage(RatioImageView imageView, String url, int parentWidth, Context context) {
        // A placeholder entry loads the local add-photo drawable; any other entry is a path stored
        // as the view tag and loaded through GlideUtil.downLoader, and either request is handed to
        // addImageViewList.
        if ("default".equals(url)) {
            addImageViewList(GlideUtil.glideLoad(false, imageView, this, R.mipmap.add_photo));
        } else {
            imageView.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, imageView, this));
        }
    }

    @Override
    public void onDisplayImage(RatioImageView imageView, RatioImageView closeView, String url, int parentWidth, Context context) {
        // Works like the single-image case, but the close badge is hidden on the add tile so the
        // placeholder cannot be removed, and shown on real photos.
        if ("default".equals(url)) {
            addImageViewList(GlideUtil.glideLoad(false, imageView, this, R.mipmap.add_photo));
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }
        } else {
            imageView.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, imageView, this));
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClickImage(int i, String url, List<String> urlList, Context context) {
        if ("default".equals(url)) {
            // The picker limit is the number of free slots: 3 photos plus the placeholder give
            // size 4, so 9 - 4 + 1 = 6 more may be chosen; with only the placeholder all 9 are
            // allowed.
            MyUtil.createPhotoChooseDialog(0, imageList.size() > 1 ? 9 - imageList.size() + 1 : 9
                    , this, MyApplication.getFunctionConfig(), new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    if (resultList != null && resultList.size() != 0) {
                        // Removes the placeholder before the new paths are appended, so it can be
                        // added back at the end.
                        for (int x = 0; x < imageList.size(); x++) {
                            if ("default".equals(imageList.get(x))) {
                                imageList.remove(x);
                            }
                        }
                        for (int p = 0; p < resultList.size(); p++) {
                            imageList.add(resultList.get(p).getPhotoPath());
                        }
                        // The placeholder returns only while fewer than nine entries exist; 6 old
                        // plus 3 new paths make 9, which leaves no add tile, so the grid stops
                        // offering more.
                        if (imageList.size() < 9) {
                            imageList.add("default");
                        }
                        nine.urlList(imageList);
                    } else {
                        ToastUtil.showToast("照片选择错误");
                    }
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {

                }
            });
        } else {
            // The viewer gets only real photos; since the placeholder is only ever appended last,
            // a photo's index i is the same in pathList and is passed as the starting position.
            List<String> pathList = new ArrayList<>();
            for (int i1 = 0; i1 < imageList.size(); i1++) {
                if (!"default".equals(imageList.get(i1))) {
                    pathList.add(imageList.get(i1));
                }
            }
            ViolationDealActivity.this.startActivity(new Intent(this, BigImageActivity.class).putStringArrayListExtra("data", (ArrayList<String>) pathList).putExtra("current", i));
        }
    }

    @Override
    public void onClickImageColse(int i, String url, List<String> urlList, Context context) {
        // Removes the tapped entry; a full grid of nine photos had no placeholder, so the count
        // finds none and one is appended, bringing back the add tile at 8 photos.
        imageList.remove(i);
        int num = 0;
        for (int i1 = 0; i1 < imageList.size(); i1++) {
            if ("default".equals(imageList.get(i1))) {
                num++;
            }
        }
        if (num == 0) {
            imageList.add("default");
        }
        nine.urlList(imageList);
    }


    @OnClick({R.id.back, R.id.send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send:
                // The text is trimmed before the emptiness check, so only explanations with
                // visible characters reach the request.
                if (StringUtils.isEmpty(input.getText().toString().trim())) {
                    ToastUtil.showToast("请您输入内容");
                } else {
                    violationDeal();
                }
                break;
        }
    }

    private void violationDeal() {
        // The loading dialog opened here is dismissed in the response and failure callbacks.
        showLoadingDialog(getString(R.string.feedback_submit_txt));
        JSONArray handing = new JSONArray();
        for (int i = 0; i < imageList.size(); i++) {
            if (!"default".equals(imageList.get(i))) {
                // Each photo is decoded through BitmapUtils with 480 and 960 as the size
                // arguments, then Base64-encoded; all images travel inline in the JSON array
                // "handing".
                String baseStr = ConvertUtils.bitmapToBase64(BitmapUtils.decodeSampledBitmapFromFile(imageList.get(i), 480, 960));
                handing.put(baseStr);
            }
        }
        try {
            JSONObject object = new JSONObject();
            // member_id is added only when a non-empty value is stored, while violation_id,
            // explain and handing are always put.
            if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
                object.put("member_id", spUtils.getString("member_id"));
            }
            object.put("violation_id",violationId);
            object.put("explain",input.getText().toString().trim());
            object.put("handing",handing);
            OkHttpRequest.getInstance().postRequests(Url.HANDING, object.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) {
                    if (!StringUtils.isEmpty(result)){
                        try {
                            JSONObject dataObject = new JSONObject(result);
                            if (dataObject!=null){
                                // A response that arrives after the screen has begun finishing is
                                // ignored, so no toast or finish runs on a closing activity.
                                if (!isFinishing()){
                                    // A status equal to Constant.DATASUCCESS counts as success:
                                    // EventBus subscribers are told that the violation list and
                                    // info changed, the server message is shown and the screen
                                    // closes; any other status keeps the screen open and shows the
                                    // message.
                                    if (Constant.DATASUCCESS.equals(dataObject.optString("status"))){
                                        dismissLoadingDialog();
                                        EventBus.getDefault().post(new violatonListChanged());
                                        EventBus.getDefault().post(new violatonInfoChanged());
                                        ToastUtil.showToast(dataObject.optString("message"));
                                        finish();
                                    }else {
                                        dismissLoadingDialog();
                                        ToastUtil.showToast(dataObject.optString("message"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response body that cannot be parsed is reported to the user as a
                            // network error.
                            dismissLoadingDialog();
                            ToastUtil.showToast(getString(R.string.net_error));
                        }
                    }
                }
                @Override
                public void failedRequest(String msg) {
                    // A transport failure closes the dialog and shows the generic network error.
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
