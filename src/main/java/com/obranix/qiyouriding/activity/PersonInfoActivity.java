/*
 * Shows the signed-in member's profile (avatar, masked mobile number, nickname and certification
 * state) and lets the user change the avatar and nickname. initView first fills the labels from
 * values cached in spUtils. onResume then calls getUserInfo each time the screen comes to the
 * front, which overwrites them with the server's data and caches is_partner and the member token.
 * A picked photo is uploaded as Base64 through setInfoFace, and a ChangeName event arriving over
 * EventBus is sent through setInfoName; both post to the same SETINFO endpoint. The EventBus
 * registration in initView pairs with the unregister in onDestroy.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.MyApplication;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.ChangeName;
import com.obranix.qiyouriding.event.RreshMy;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.BitmapUtils;
import com.obranix.qiyouriding.util.ConvertUtils;
import com.obranix.qiyouriding.util.GlideUtil;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.SharedUtil;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.google.gson.JsonObject;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    /**
     * Avatar view: it shows the locally picked photo at once, then the face URL returned by the
     * server.
     */
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.show_mobile)
    TextView showMobile;
    @BindView(R.id.show_names)
    TextView showNames;
    /**
     * Shows red "not certified" or black "certified" text, chosen by whether the card value is
     * empty.
     */
    @BindView(R.id.show_auth)
    TextView showAuth;

    @Override
    public int getContentViewId() {
        return R.layout.person_info;
    }


    @Override
    public void initView() {
        // Registering here is what lets onMessageEvent receive ChangeName posts; onDestroy
        // unregisters so the bus stops holding the finished activity.
        EventBus.getDefault().register(this);
        customInit(true, R.color.main_color);
        checkWritePermissions();//获取存储权限
        title.setText(getResources().getString(R.string.personinfo_title));

        // 手机号第4到第7位用*遮挡
        if (!StringUtils.isEmpty(spUtils.getString("mobile")) && spUtils.getString("mobile").length() > 6) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < spUtils.getString("mobile").length(); i++) {
                char c = spUtils.getString("mobile").charAt(i);
                if (i >= 3 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }
            showMobile.setText(sb.toString());
        }
        // Cached values give an immediate display before getUserInfo's response arrives.
        if (!StringUtils.isEmpty(spUtils.getString("nickname"))) {
            showNames.setText(spUtils.getString("nickname"));
        }
        // An empty cached card value is treated as not certified.
        if (StringUtils.isEmpty(spUtils.getString("card"))) {
            showAuth.setText(getString(R.string.not_certified));
            showAuth.setTextColor(ContextCompat.getColor(PersonInfoActivity.this, R.color.red));
        } else {
            showAuth.setText(getString(R.string.certified));
            showAuth.setTextColor(ContextCompat.getColor(PersonInfoActivity.this, R.color.black));
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the labels catch up after returning from
        // the nickname, mobile or certification screens.
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取存储权限
     */
    private void checkWritePermissions() {
        // Runtime permission requests exist only from API 23; earlier versions grant at install
        // time. Request code 3 is not acted on in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
        }
    }


    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Without a cached member_id no request is made, and the screen keeps showing the cached
        // values.
        if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
            return;
        }
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("member_id",spUtils.getString("member_id"));
        OkHttpRequest.getInstance().postRequests(Url.USERINFO, paramsObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject infoObject = new JSONObject(response);
                        // The isFinishing check stops a late callback from touching views after
                        // the user has left.
                        if (infoObject != null && !PersonInfoActivity.this.isFinishing()) {
                            // Only a status equal to Constant.DATASUCCESS updates the screen; any
                            // other status is ignored without a message.
                            if (Constant.DATASUCCESS.equals(infoObject.optString("status"))) {
                                if (!StringUtils.isEmpty(infoObject.optJSONObject("data").optString("face"))) {
                                    GlideUtil.loadUserImageViewSize(getApplicationContext(), infoObject.optJSONObject("data").optString("face"), pic);
                                }
                                // Same masking as in initView, applied to the server's mobile
                                // value.
                                if (!StringUtils.isEmpty(infoObject.optJSONObject("data").optString("mobile")) && infoObject.optJSONObject("data").optString("mobile").length() > 6) {
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 0; i < infoObject.optJSONObject("data").optString("mobile").length(); i++) {
                                        char c = infoObject.optJSONObject("data").optString("mobile").charAt(i);
                                        if (i >= 3 && i <= 6) {
                                            sb.append('*');
                                        } else {
                                            sb.append(c);
                                        }
                                    }
                                    showMobile.setText(sb.toString());
                                }
                                // is_partner and member_token are only cached here; nothing on
                                // this screen reads them.
                                spUtils.put("is_partner", infoObject.optJSONObject("data").optString("is_partner"));
                                // Unlike initView, the nickname is set even when it is empty, so
                                // an empty server value clears the label.
                                showNames.setText(infoObject.optJSONObject("data").optString("nickname"));
                                if (StringUtils.isEmpty(infoObject.optJSONObject("data").optString("card"))) {
                                    showAuth.setText(getString(R.string.not_certified));
                                    showAuth.setTextColor(ContextCompat.getColor(PersonInfoActivity.this, R.color.red));
                                } else {
                                    showAuth.setText(getString(R.string.certified));
                                    showAuth.setTextColor(ContextCompat.getColor(PersonInfoActivity.this, R.color.black));
                                }
                                SharedUtil.setMemberToken(infoObject.optJSONObject("data").optString("member_token"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String str) {
                // A network failure only shows a toast, and the cached values stay on screen.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick({R.id.back, R.id.click_pic, R.id.click_nickname, R.id.click_mobile, R.id.click_auth})
    public void onViewClicked(View view) {
        // Extra guard on top of the debouncing listeners, so rapid taps do not open two screens or
        // dialogs.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                // Posting RreshMy before finish lets subscribers refresh. onKeyDown does the same
                // for the hardware back key, so both exits behave alike.
                EventBus.getDefault().post(new RreshMy());
                finish();
                break;
            case R.id.click_pic:
                // The camera permission is checked before the picker opens; if it has to be
                // requested, the choice continues in onRequestPermissionsResult under request code
                // 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        choosePicUserImage();
                    }
                } else {
                    choosePicUserImage();
                }
                break;
            case R.id.click_nickname:
                Intent intent = new Intent(PersonInfoActivity.this, ChangNameActivity.class);
                Bundle bundle = new Bundle();
                // Passes the nickname currently shown, which may be the server value rather than
                // the cached one.
                bundle.putString("nickname", showNames.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.click_auth:
                // The branch depends on the cached card value, not the showAuth label. An empty
                // card opens AuthActivity with isBackAuth "1"; otherwise the certification details
                // are shown.
                if (StringUtils.isEmpty(spUtils.getString("card"))) {
                    Intent intent1 = new Intent(PersonInfoActivity.this, AuthActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("isBackAuth", "1");
                    intent1.putExtras(bundle1);
                    startActivity(intent1);

                } else {
                    JumpActivitys(AuthInfoActivity.class);
                }
                break;
            case R.id.click_mobile:
                JumpActivitys(ShowMobileActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 选择用户头像图片
     */
    private void choosePicUserImage() {
        // Opens the chooser with arguments 0 and 1 and the app-wide function config; only the
        // first returned photo is used.
        MyUtil.createPhotoChooseDialog(0, 1, this, MyApplication.getFunctionConfig(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList == null || resultList.size() == 0) {
                    ToastUtil.showToast("照片未选中");
                    return;
                }
                // The preview is shown from the local path right away, before the upload finishes.
                GlideUtil.loadUserImageViewSize(getApplicationContext(), resultList.get(0).getPhotoPath(), pic);
                // Decoding is sampled against the screen width and height, which keeps the Base64
                // string far smaller than a full-size photo would give.
                String imgStr = ConvertUtils.bitmapToBase64(BitmapUtils.decodeSampledBitmapFromFile(resultList.get(0).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight()));
                setInfoFace(imgStr);
            }

            // Failures from the gallery are ignored, and the avatar stays unchanged.
            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }

    /**
     * Delivered on the main thread, so setting the label is allowed here; the label changes before
     * the server has confirmed the new name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeName nickname) {
        showNames.setText(nickname.name);
        setInfoName(nickname.name);
    }

    /**
     * 修改头像
     */
    private void setInfoFace(String imagestr) {
        // The loading dialog is dismissed in the success, error-status, JSON-failure and
        // network-failure paths below.
        showLoadingDialog("正在上传头像中...");
        JsonObject paramsObject = new JsonObject();
        // When no member_id is cached, the field is left out of the request instead of being sent
        // empty.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            paramsObject.addProperty("member_id",spUtils.getString("member_id"));
        }
        paramsObject.addProperty("face",imagestr);
        OkHttpRequest.getInstance().postRequests(Url.SETINFO, paramsObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject infoObject = new JSONObject(response);
                        if (infoObject != null && !PersonInfoActivity.this.isFinishing()) {
                            if (Constant.DATASUCCESS.equals(infoObject.optString("status"))) {
                                dismissLoadingDialog();
                                ToastUtil.showToast(infoObject.optString("message"));
                                // Caches the server's face URL and reloads the avatar from it,
                                // replacing the local preview.
                                spUtils.put("face", infoObject.optJSONObject("data").optString("face"));
                                GlideUtil.loadUserImageViewSize(getApplicationContext(), infoObject.optJSONObject("data").optString("face"), pic);
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(infoObject.optString("message"));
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
            public void failedRequest(String str) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 修改昵称
     */
    private void setInfoName(String nickname) {
        JsonObject paramsObject = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            paramsObject.addProperty("member_id",spUtils.getString("member_id"));
        }
        paramsObject.addProperty("nickname",nickname);
        OkHttpRequest.getInstance().postRequests(Url.SETINFO, paramsObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject infoObject = new JSONObject(response);
                        if (infoObject != null && !PersonInfoActivity.this.isFinishing()) {
                            if (Constant.DATASUCCESS.equals(infoObject.optString("status"))) {
                                ToastUtil.showToast(infoObject.optString("message"));
                                // The response's member_id and nickname overwrite the cached ones,
                                // so later screens read the confirmed values.
                                spUtils.put("member_id", infoObject.optJSONObject("data").optString("member_id"));
                                spUtils.put("nickname", infoObject.optJSONObject("data").optString("nickname"));
                            } else {
                                ToastUtil.showToast(infoObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String str) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Empty: setup happens in initView and refreshing happens in onResume.
     */
    @Override
    public void initData() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera request (code 1) is handled. A grant goes straight into the photo
        // chooser, and a denial does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePicUserImage();
            }
        }
    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and returns true, so the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) { //按下的如果是BACK
            EventBus.getDefault().post(new RreshMy());
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
