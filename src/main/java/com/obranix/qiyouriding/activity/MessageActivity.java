/*
 * Shows the member's messages in a paged list with pull-to-refresh and load-more, and lets the
 * user open, mark as read, or delete each message. initView registers for events, builds the list
 * and wires the refresh, load-more, click and long-press handlers. Every path ends in getMsgList,
 * readSystemMessage or delMessage, which post a JSON body to the server and update mMessageList
 * and the adapter in the reply callback. mMessageList and mPageIndex are the shared state: a
 * refresh resets the page to 1 and replaces the list, and load-more moves to the next page and
 * appends. Leaving by the back button or the back key posts RfreshUnread before finishing, and an
 * RreshMsg event reloads the list from page 1.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.MessageAdapter;
import com.obranix.qiyouriding.bean.MessageModel;
import com.obranix.qiyouriding.event.RfreshUnread;
import com.obranix.qiyouriding.event.RreshMsg;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.JsonUtils;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.view.SwipeMenuLayout;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Messages loaded so far across all pages; adapter positions index into it, and a refresh
     * empties it when the reply arrives.
     */
    private List<MessageModel> mMessageList = new ArrayList<>();

    private MessageAdapter messageAdapter;

    /**
     * Page number sent to the server as p; it starts at 1, goes up by one per load-more, and is
     * reset to 1 by a refresh.
     */
    private int mPageIndex = 1;

    public MessageActivity() {

    }

    @Override
    public void initData() {


    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        // The check prevents a second registration if initView runs again; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true, R.color.main_color);

        title.setText("我的消息");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The first load passes false, which sends page 1 without clearing because the list starts
        // empty.
        getMsgList(false);

        messageAdapter = new MessageAdapter(R.layout.item_message, mMessageList,MessageActivity.this);
        recyclerView.setAdapter(messageAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reloads page 1 and replaces the list; finishRefresh ends the spinner
                // immediately instead of waiting for the reply.
                getMsgList(true);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request, and an empty reply moves it back.
                // For example, if page 3 comes back empty, mPageIndex returns to 2, so the next
                // pull asks for page 3 again.
                mPageIndex++;
                getMsgList(false);
                refreshLayout.finishLoadMore();
            }
        });
        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, final int position) {
                final MessageModel model=mMessageList.get(position);
                switch (view.getId()){
                    case R.id.click_message:
                        // The clicked view's direct parent is the row's SwipeMenuLayout, which
                        // gives access to the row's other views that readSystemMessage restyles.
                        SwipeMenuLayout smLayout = (SwipeMenuLayout) view.getParent();
                        final TextView title=smLayout.findViewById(R.id.title);
                        TextView time=smLayout.findViewById(R.id.time);
                        TextView content=smLayout.findViewById(R.id.content);
                        TextView msgShowRedDot=smLayout.findViewById(R.id.msg_show_red_dot);
                        ImageView msg_img=smLayout.findViewById(R.id.msg_img);
                        // While the swipe menu is open, a tap only closes it. Otherwise the read
                        // request is sent and the detail screen opens at once, without waiting for
                        // the read reply.
                        if (!smLayout.isExpand) {
                            readSystemMessage(model.messages_id,title, time,content,msgShowRedDot,msg_img);

                            Intent intent=new Intent(MessageActivity.this,MessageDeatilsActivity.class);
                            Bundle bundle=new Bundle();
                            // The detail screen receives only the message id, under the key "id".
                            bundle.putString("id",model.messages_id);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else {
                            smLayout.smoothClose();
                        }
                        break;
                    case R.id.delete:
                        // The position is passed, but delMessage locates the entry by id when the
                        // reply arrives.
                        delMessage(model.messages_id,position);
                        break;
                }

            }
        });
        messageAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.click_message:
                        // 长按展开侧滑菜单
                        if (view.getId() == R.id.click_message) {
                            SwipeMenuLayout smLayout = (SwipeMenuLayout) view.getParent();
                            smLayout.smoothExpand();
                        }
                        break;
                }
                // Returns true to report the long press as handled, for any child view.
                return true;
            }
        });

    }

    /**
     * Runs on the main thread because reloading touches views; it always starts again from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RreshMsg event) {
        //刷新消息列表
        getMsgList(true);
    }

    /**
     * @描述：消息列表
     */
    public void getMsgList(final boolean isRfresh) {

        // A refresh restarts at page 1; load-more keeps the mPageIndex it already advanced.
        if (isRfresh) {
            mPageIndex = 1;
        }

        JsonObject jsonObject = new JsonObject();
        // member_id is sent only when one is stored; otherwise the body carries just the page, for
        // example {"p":2}.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        jsonObject.addProperty("p", mPageIndex);

        OkHttpRequest.getInstance().postRequests(Url.MESSGAE, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                // The list is cleared only when the reply arrives, so old rows stay on screen
                // until then.
                if (isRfresh) {
                    mMessageList.clear();
                }
                if (!StringUtils.isEmpty(json)) {
                    try {
                        // Stops before any view work if the activity is closing.
                        if (isFinishing()) return;

                        String success = JsonUtils.getJsonStr(json, "status");
                        // Only a status equal to Constant.DATASUCCESS adds data; any other status
                        // leaves the list unchanged, apart from the refresh clear above.
                        if (Constant.DATASUCCESS.equals(success)) {
                            String msg = JsonUtils.getJsonStr(json, "data");
                            if (!StringUtils.isEmpty(msg)) {

                                List<MessageModel> messages = JsonUtils.jsonStrToList(msg, new TypeToken<ArrayList<MessageModel>>() {
                                }.getType());
                                if (messages != null && messages.size() > 0) {
                                    mMessageList.addAll(messages);
                                    messageAdapter.setNewData(mMessageList);

                                    // A non-empty page turns load-more back on.
                                    refreshLayout.setNoMoreData(false);
                                } else {
                                    //只有第一页为空时清空列表，加载更多没有数据时保留已显示的消息并退回页码
                                    if (mPageIndex == 1) {
                                        // On an empty first page, the rows are cleared and the
                                        // empty layout is shown in their place.
                                        messageAdapter.getData().clear();
                                        messageAdapter.setEmptyView(LayoutInflater.from(MessageActivity.this).inflate(R.layout.empty_view, null));
                                        messageAdapter.notifyDataSetChanged();
                                    } else {
                                        mPageIndex--;
                                    }

                                    ToastUtil.showToast(getString(R.string.no_data));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is only printed, and the empty-list check below still
                        // runs.
                        e.printStackTrace();
                    }
                    // Runs after every non-empty reply, whatever its status: an empty list shows
                    // the empty view, and any rows make the list visible.
                    if (mMessageList.size() <= 0) {
                        messageAdapter.getData().clear();
                        messageAdapter.setEmptyView(LayoutInflater.from(MessageActivity.this).inflate(R.layout.empty_view, null));
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                // A failed request only shows a toast, leaving the list and mPageIndex as they
                // are.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        // Tells RfreshUnread subscribers before closing; onKeyDown does the same for the hardware
        // back key.
        EventBus.getDefault().post(new RfreshUnread());
       finish();
    }

    /**
     * @描述:阅读消息
     */
    private void readSystemMessage(String msgId, final TextView title, final TextView time, final TextView content, final TextView msgShowRedDot, final ImageView msg_img) {
        // The row's views are passed in because they are the only thing changed on success; the
        // entry in mMessageList is left as it was.
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        jsonObject.addProperty("messages_id", msgId);

        OkHttpRequest.getInstance().postRequests(Url.READMESSAGE, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        if (isFinishing()) return;

                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject != null) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                // On success the row is greyed: the text colours switch to
                                // nav_color_txt, the red dot is hidden but keeps its space, and
                                // the icon drops to 70% opacity.
                                title.setTextColor(getResources().getColor(R.color.nav_color_txt));
                                time.setTextColor(getResources().getColor(R.color.nav_color_txt));
                                content.setTextColor(getResources().getColor(R.color.nav_color_txt));
                                msgShowRedDot.setVisibility(View.INVISIBLE);
                                msg_img.setAlpha(0.7f);

                            } else {
                                // On a failure status, the server's own message text is shown.
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty reply is reported as a network error, while failedRequest shows
                    // nothing.
                    ToastUtil.showToast(getString(R.string.net_error));
                }

            }

            @Override
            public void failedRequest(String error) {
            }
        });
    }

    /**
     * @描述:删除消息
     */
    private void delMessage(String msgId, final int position) {
        // Sends the same member_id rule as getMsgList, plus the id of the message to delete.
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        jsonObject.addProperty("messages_id", msgId);

        OkHttpRequest.getInstance().postRequests(Url.DEL_MESSGAE, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject != null) {
                            // The closing check runs after parsing, so no list or view change
                            // happens once the activity is finishing.
                            if (isFinishing()) return;

                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                // 按id删除：请求期间列表可能已刷新，position不再指向这条消息
                                for (int i = 0; i < mMessageList.size(); i++) {
                                    if (msgId.equals(mMessageList.get(i).messages_id)) {
                                        mMessageList.remove(i);
                                        break;
                                    }
                                }
                                // Redraws from the updated list; if no entry matched the id, the
                                // list is redrawn unchanged and the server message is still shown.
                                messageAdapter.setNewData(mMessageList);
                                ToastUtil.showToast(jsonObject.optString("message"));
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void failedRequest(String error) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back itself so the RfreshUnread post always happens; returning true stops the
        // default back behaviour.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            EventBus.getDefault().post(new RfreshUnread());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so no more RreshMsg events reach this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
