/*
 * Shows the help centre: a grid of help categories and a list of help articles. Both are filled
 * from POST requests whose JSON replies are parsed into lists that the adapters display, and a
 * button dials the stored service number. initView starts both requests before the adapters exist,
 * so each callback refreshes its adapter only if the adapter has been created by then. Tapping a
 * grid cell sets cateId and reloads the article list. Dialling goes through callPhone, which on
 * Android 6.0 and later may first ask for CALL_PHONE and then resume in onRequestPermissionsResult
 * under request code 1.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.HelpCateAdapter;
import com.obranix.qiyouriding.adapter.HelpCateListAdapter;
import com.obranix.qiyouriding.bean.HelpCate;
import com.obranix.qiyouriding.bean.HelpList;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends BaseActivity  {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.help_grid_cate)
    GridView helpGridCate;
    @BindView(R.id.help_list)
    ListView helpList;
    @BindView(R.id.tel)
    Button tel;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    private HelpCateAdapter helpCateAdapter;
    private HelpCateListAdapter helpListAdapter;
    /**
     * Filled by getHelpCate, which only appends, so every successful category reply adds its rows
     * to whatever is already here.
     */
    private List<HelpCate> cateList = new ArrayList<>();
    /**
     * Cleared and refilled by each successful getHelpList reply; the empty-view toggle in that
     * callback reads its size.
     */
    private List<HelpList> cateHelpListAll = new ArrayList<>();
    /**
     * Starts at "1", the value that grid position 0 selects in the click listener below.
     */
    private String cateId = "1";
    /**
     * Sent as "p" in every article request; nothing in this class changes it, so every request
     * asks for page 1.
     */
    private int pageIndex = 1;
    private boolean hasChecked = false;
    @Override
    public void initView() {
        customInit(true,R.color.main_color);
        title.setText(getString(R.string.my_txt4));
        // Both requests are asynchronous and are issued before the adapters below are built, which
        // is why their callbacks check the adapter for null before refreshing.
        getHelpCate();
        getHelpList();
        helpCateAdapter = new HelpCateAdapter(this,cateList);
        helpGridCate.setAdapter(helpCateAdapter);
        helpListAdapter = new HelpCateListAdapter(this,cateHelpListAll);
        helpList.setAdapter(helpListAdapter);
        helpGridCate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Maps the tapped cell to a category id one higher than its position, e.g.
                // position 2 gives "3"; positions past 3 match no case and trigger no reload.
                switch (position){
                    case 0:
                        cateId = "1";
                        getHelpList();
                        break;
                    case 1:
                        cateId = "2";
                        getHelpList();
                        break;
                    case 2:
                        cateId = "3";
                        getHelpList();
                        break;
                    case 3:
                        cateId = "4";
                        getHelpList();
                        break;
                }
            }
        });
        // The number is appended to the label only when one is stored; otherwise the button keeps
        // the text from the layout.
        if(!StringUtils.isEmpty(spUtils.getString("service_tel"))){
            tel.setText(getString(R.string.help_tel) + spUtils.getString("service_tel"));
        }
    }
    @Override
    public void initData() {

    }
    //获取帮助中心分类
    private void getHelpCate(){
        // Posts an empty body; the reply's data array becomes HelpCate rows with cate_id, logo and
        // name.
        OkHttpRequest.getInstance().postRequests(Url.HELP_CATE, "",new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // The isFinishing check skips all parsing and view updates once the
                        // activity is closing.
                        if (json != null && !isFinishing()) {
                            // Only a status equal to Constant.DATASUCCESS is read; any other
                            // status leaves the grid unchanged without a message.
                            if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                                JSONArray jsonArray = json.optJSONArray("data");
                                // optJSONArray gives null when data is missing or not an array, so
                                // such a reply adds nothing.
                                if(jsonArray != null && jsonArray.length() >0){
                                    for(int i=0; i<jsonArray.length();i++){
                                        HelpCate helpCate = new HelpCate();
                                        helpCate.cate_id = jsonArray.optJSONObject(i).optString("cate_id");
                                        helpCate.logo = jsonArray.optJSONObject(i).optString("logo");
                                        helpCate.name = jsonArray.optJSONObject(i).optString("name");
                                        cateList.add(helpCate);
                                    }
                                    if(helpCateAdapter != null){
                                        helpCateAdapter.refresh(cateList);
                                    }
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // An empty reply body is reported with the same network-error toast as a
                    // failed request.
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String msg) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }
    //获取帮助中心列表
    private void getHelpList(){
        // Request body: member_id only when one is stored, the page number, and is_top fixed at 1.
        JsonObject json = new JsonObject();
        if(!StringUtils.isEmpty(spUtils.getString("member_id")))
            json.addProperty("member_id", spUtils.getString("member_id"));
        json.addProperty("p",pageIndex);
        json.addProperty("is_top",1);
        OkHttpRequest.getInstance().postRequests(Url.HELP_LIST, json.toString(),new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                                // Clearing before reading data means each successful reply
                                // replaces the previous rows instead of adding to them.
                                if(cateHelpListAll != null && cateHelpListAll.size() >0 ){
                                    cateHelpListAll.clear();
                                }
                                JSONArray jsonArray = json.optJSONArray("data");
                                if(jsonArray != null && jsonArray.length() >0){
                                    for(int i=0; i<jsonArray.length();i++){
                                        HelpList helpItem = new HelpList();
                                        helpItem.article_id = jsonArray.optJSONObject(i).optString("article_id");
                                        helpItem.title = jsonArray.optJSONObject(i).optString("title");
                                        cateHelpListAll.add(helpItem);
                                    }
                                    if(helpListAdapter != null){
                                        helpListAdapter.refresh(cateHelpListAll);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
                // Runs after every reply, including error paths, and decides from the current list
                // size, so a reply that adds nothing still shows the list if earlier rows remain;
                // failedRequest leaves visibility as it was.
                if(cateHelpListAll.size() <=0){
                    emptyView.setVisibility(View.VISIBLE);
                    helpList.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.GONE);
                    helpList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failedRequest(String msg) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }
    @Override
    public int getContentViewId() {
        return R.layout.help;
    }

    //拨打电话
    public void callPhone(String phoneNum){


        //判断 6.0 还是 6.0以下
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            //判断是否已经打开电话权限
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
                // With the permission already granted, ACTION_CALL dials at once using a "tel:"
                // URI built from the number.
                Intent intent=new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+phoneNum));
                startActivity(intent);
            }else{//申请权限
                // No call is placed here; request code 1 must match the case in
                // onRequestPermissionsResult, which dials once the user grants the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        }else{//6.0以下
            // Below Android 6.0, permissions are granted at install time, so no runtime check is
            // needed before dialling.
            Intent intent=new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:"+phoneNum));
            startActivity(intent);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode){
            case 1:
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before index 0; the number is read again because callPhone passed it
                // only to the earlier attempt.
                if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    if(!StringUtils.isEmpty(spUtils.getString("service_tel"))){
                        callPhone(spUtils.getString("service_tel"));
                    }
                }
                break;
            default:
        }
    }

    @OnClick({R.id.back, R.id.tel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tel:
                // The guard means callPhone is never asked to dial an empty number.
                if(!StringUtils.isEmpty(spUtils.getString("service_tel"))){
                    callPhone(spUtils.getString("service_tel"));
                }
                break;
        }
    }
}
