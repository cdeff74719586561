/*
 * Collects a trip trouble report made of free text, one or more feedback categories picked from a
 * server-supplied grid, and up to nine photos, then posts them all as one JSON request. initView
 * reads the order id, seeds the photo list with a "default" placeholder that the nine-image view
 * draws as the add tile, ties the submit button's state to the text box and fetches the
 * categories. imageList is shared by the NineView callbacks, the gallery picker result and
 * report(), and each of them keeps the placeholder as the last entry while fewer than nine photos
 * are present. idList holds the category ids toggled in the grid. Submitting checks the text and
 * the categories, Base64-encodes the photos, and on success posts a refresh event and closes the
 * screen.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.MyApplication;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.FeedBackAdapter;
import com.obranix.qiyouriding.bean.Data;
import com.obranix.qiyouriding.bean.FeedBackTypeBean;
import com.obranix.qiyouriding.event.RfreshOrderDetails;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.BitmapUtils;
import com.obranix.qiyouriding.util.ConvertUtils;
import com.obranix.qiyouriding.util.GlideUtil;
import com.obranix.qiyouriding.util.GsonUtil;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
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
 * 行程反馈
 */
public class TroubleFeedActivity extends BaseActivity implements NineView.NineViewShowCallBack {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.nine)
    NineView nine;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.grid)
    GridView feedGrid;
    @BindView(R.id.sub_feedback)
    Button subFeedback;

    /**
     * Photo file paths in display order, plus at most one "default" placeholder at the end;
     * NineView renders exactly this list.
     */
    private List<String> imageList = new ArrayList<>();
    private String orderId;
    private FeedBackAdapter feedBackAdapter;
    /**
     * Replaced wholesale by each categories response; grid clicks index into it by position.
     */
    private List<Data> feedList = new ArrayList<>();
    /**
     * Id of the most recently tapped category, used only while handling that tap.
     */
    private String formId;
    /**
     * Selected category ids in the order they were picked; sent as the form_id array, and
     * submission is refused while it is empty.
     */
    private List<String> idList=new ArrayList<>();
    private boolean hasChecked = false;

    @Override
    public int getContentViewId() {
        return R.layout.trouble_feed;
    }
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true,R.color.main_color);
        if (getIntent()!=null && getIntent().getExtras()!=null){
            Bundle bundle=getIntent().getExtras();
            if (bundle!=null){//获取意见反馈传递的id
                // If the extra is absent, orderId stays null, and JSONObject.put with a null value
                // leaves order_id out of the request.
                orderId=bundle.getString("mv_id");
            }
        }
        title.setText(getString(R.string.tourble_title));
        // When permission is already granted this call configures the grid itself; the call two
        // lines below configures it again regardless, so the grid is usable even while a
        // permission request is pending.
        checkCameraPermissions();//动态权限
        // The placeholder must be in the list before setUrlList so the first tile shown is the add
        // button.
        imageList.add("default");
        nine.maxCount(9).CloseSize(70).isShowCloseButton(true).spacing(3).setNineViewShowCallBack(this).setUrlList(imageList);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, even a space, enables the button; onViewClicked trims the text,
                // so whitespace-only input only produces a toast.
                if (s.toString().length()>0){
                    subFeedback.setEnabled(true);
                    subFeedback.setBackgroundResource(R.drawable.blue_gradient);
                }else {
                    subFeedback.setEnabled(false);
                    subFeedback.setBackgroundResource(R.drawable.gray_shape);
                }
            }
        });
        getFeedBackType();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //动态权限
    private void checkCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {//权限已经被授予，在这里直接写要执行的相应方法即可
                nine.maxCount(9).CloseSize(70).isShowCloseButton(true).spacing(3).setNineViewShowCallBack(this).setUrlList(imageList);
            } else {
                // Request code 0x01 must match the case in onRequestPermissionsResult, which
                // configures the grid once the user grants access.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0x01);
            }
        }else {
            nine.maxCount(9).CloseSize(70).isShowCloseButton(true).spacing(3).setNineViewShowCallBack(this).setUrlList(imageList);
        }
    }

    //获取反馈类型
    private void getFeedBackType() {
        // The categories request sends an empty body.
        OkHttpRequest.getInstance().postRequests(Url.GETFEEDBACKTYPE, "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String results) {
                if (!StringUtils.isEmpty(results)){
                    FeedBackTypeBean feedBackTypeBean = GsonUtil.parseJsonToBean(results, FeedBackTypeBean.class);
                    if (feedBackTypeBean != null){
                        // Skips the update if the activity is already closing, since the response
                        // can arrive after the user leaves.
                        if (!isFinishing()){
                            feedList = feedBackTypeBean.getData();
                            // An empty category list leaves the grid as it was.
                            if (feedList.size() > 0) {
                                if (feedBackAdapter == null) {
                                    feedBackAdapter = new FeedBackAdapter(TroubleFeedActivity.this,feedList);
                                    feedGrid.setAdapter(feedBackAdapter);
                                } else {
                                    feedBackAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void failedRequest(String results) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
        // The listener is attached at once, but rows exist to tap only after a non-empty response
        // has set the adapter.
        feedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinearLayout layout=view.findViewById(R.id.choose_layout);
                TextView feedName=view.findViewById(R.id.feed_name);
                Data data=feedList.get(position);
                formId=data.getForm_id();
               // Toggle by id: the first tap on a row adds its form id and marks it checked, a
               // second tap removes it and unmarks it.
               if (!idList.contains(formId)){//点一次add一次，再点一次，remove一次
                   idList.add(formId);
                   data.setChecked(true);
                   layout.setBackgroundResource(R.color.main_color);
                   feedName.setTextColor(getResources().getColor(R.color.black));
               }else {
                   data.setChecked(false);
                   idList.remove(formId);
                   layout.setBackgroundResource(R.color.white);
                   feedName.setTextColor(getResources().getColor(R.color.black));
               }
               // Rebinds every row so the checked flags stored on the Data items are reflected in
               // the grid.
               feedBackAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.back, R.id.sub_feedback})
    public void onViewClicked(View view) {
        // Taps that come too soon after the previous one are ignored, so one submission cannot be
        // sent twice.
        if (NoDoubleClickUtils.isDoubleClick()) {//不可用双击
            return;
        }
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.sub_feedback://提交
                // Text is checked before categories, so with both missing only the text message
                // appears.
                if (StringUtils.isEmpty(input.getText().toString().trim())){//反馈信息不能为空
                    ToastUtil.showToast(getString(R.string.tourble_title1));
                }else if (idList.isEmpty()){//反馈类型不能为空
                    ToastUtil.showToast(getString(R.string.tourble_title2));
                }else {
                    report();//提交反馈
                }
                break;
        }
    }

    //行程反馈
    private void report() {
        JSONArray photoArray = new JSONArray();
        // The placeholder is skipped; each real photo is decoded with 480 by 960 sampling and
        // added as a Base64 string.
        for (int i = 0; i < imageList.size(); i++) {
            if (!"default".equals(imageList.get(i))) {
                photoArray.put(ConvertUtils.bitmapToBase64(BitmapUtils.decodeSampledBitmapFromFile(imageList.get(i),480,960)));
            }
        }
        JSONArray idArray=new JSONArray();
        for (int j=0;j<idList.size();j++){
            idArray.put(idList.get(j));
        }
        // Each response branch below that reaches the activity dismisses this dialog.
        showLoadingDialog(getString(R.string.upload_error));
        try {
            JSONObject json = new JSONObject();
            // member_id is sent only when a value is stored for it.
            if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
                json.put("member_id", spUtils.getString("member_id"));
            }
            json.put("order_id", orderId);
            json.put("content", input.getText().toString().trim());
            json.put("photo",photoArray);
            json.put("form_id",idArray);
            OkHttpRequest.getInstance().postRequests(Url.FEEDBACKS, json.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String results) {
                    if (!StringUtils.isEmpty(results)){
                        try {
                            JSONObject jsonObject=new JSONObject(results);
                            if (jsonObject!=null){
                                if (!isFinishing()){
                                    // On the success status, subscribers to RfreshOrderDetails are
                                    // told to reload, the server message is shown and the screen
                                    // closes; any other status keeps the screen open so the user
                                    // can retry.
                                    if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                        dismissLoadingDialog();
                                        EventBus.getDefault().post(new RfreshOrderDetails());
                                        ToastUtil.showToast(jsonObject.optString("message"));
                                        finish();
                                    } else {
                                        dismissLoadingDialog();
                                        ToastUtil.showToast(jsonObject.optString("message"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            ToastUtil.showToast(getString(R.string.net_error));
                        }
                    }
                }

                @Override
                public void failedRequest(String results) {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //图片展示
    @Override
    public void onDisplayOneImage(RatioImageView imageView, String url, int position, Context context) {
        // The placeholder shows the add-photo icon; a real path is stored as the view's tag under
        // glide_tag before downLoader is called with that view.
        if ("default".equals(url)) {
            addImageViewList(GlideUtil.glideLoad(false, imageView, this, R.mipmap.add_photo));
        } else {
            imageView.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, imageView, this));
        }
    }

    //图片展示
    @Override
    public void onDisplayImage(RatioImageView imageView, RatioImageView imageCloseView, String url, int position, Context context) {
        // The close button is hidden on the placeholder, so only real photos can be removed.
        if ("default".equals(url)) {
            addImageViewList(GlideUtil.glideLoad(false, imageView, this, R.mipmap.add_photo));
            if (imageCloseView != null) {
                imageCloseView.setVisibility(View.GONE);
            }
        } else {
            imageView.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, imageView, this));
            if (imageCloseView != null) {
                imageCloseView.setVisibility(View.VISIBLE);
            }
        }
    }

    //图片点击事件
    @Override
    public void onClickImage(int position, String url, List<String> urlList, Context context) {
        if ("default".equals(url)) {//选择图片
            // Remaining slots: with four photos plus the placeholder, size is 5, so 9 - 5 + 1 = 5
            // more may be picked; with only the placeholder, size is 1 and all 9 are allowed.
            int count = 9;
            if (imageList.size() > 1) {
                count = count -imageList.size()+1;
            }
            MyUtil.createPhotoChooseDialog(0, count, this, MyApplication.getFunctionConfig(), new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    if (resultList != null && resultList.size() != 0) {
                        // The placeholder is taken out before the new paths are appended, so that
                        // it can be re-added at the end.
                        for (int i=0;i<imageList.size();i++){//从数据源中移除显示图片
                            if ("default".equals(imageList.get(i))){//拿到”+“匹配
                                imageList.remove(i);
                            }
                        }
                        for (int j = 0; j < resultList.size(); j++) {//将图片地址都添加到集合
                            imageList.add(resultList.get(j).getPhotoPath());
                        }
                        // At exactly nine photos the placeholder is left off, which removes the
                        // add tile.
                        if (imageList.size()<9){
                            imageList.add("default");
                        }
                        nine.urlList(imageList);
                    }
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {

                }
            });
        } else {//查看大图
            // The viewer gets only real paths; because the placeholder is always last, the tapped
            // position still indexes the same photo in this list.
            List<String> pathList = new ArrayList<>();
            for (int i=0;i<imageList.size();i++){
                if (!"default".equals(imageList.get(i))){
                    pathList.add(imageList.get(i));//查看大图只需要相片的路径，去掉增加照片的符号
                }
            }
            startActivity(new Intent(this, BigImageActivity.class).putStringArrayListExtra("data", (ArrayList<String>) pathList)
                    .putExtra("current", position));
        }
    }

    //当有相同的照片
    @Override
    public void onSamePhotos(List<String> samePhotoList) {

    }

    //点击关闭图片
    @Override
    public void onClickImageColse(int position, String url, List<String> urlList, Context context) {
        // position indexes imageList directly. Removing one photo from a full set of nine leaves
        // no placeholder, so k stays 0 and the add tile is restored.
        imageList.remove(position);
        int k=0;
        for (int i=0;i<imageList.size();i++){//便利集合，判断是否有”+“
            if ("default".equals(imageList.get(i))){//移除一个相片url后，判断是否存在”+“
                k=k+1;
            }
        }
        if (k==0){
            imageList.add("default");
        }
        nine.urlList(imageList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0x01:
                // Only a grant reconfigures the grid; a denial leaves it as initView set it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    nine.maxCount(9).CloseSize(70).isShowCloseButton(true).spacing(3).setNineViewShowCallBack(this).setUrlList(imageList);
                }
                break;
            default:
                break;
        }
    }
}
