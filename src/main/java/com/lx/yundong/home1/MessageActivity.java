/*
 * Every change reaches the list by one route: readMessage and delMessage post MessageEvent(10) on
 * success, getEventmessage receives it, and getDataList then reloads page 1, clearing allList and
 * refilling it. The pull-to-refresh, load-more and event handlers share nowPageIndex and
 * totalPage. getDataList reads nowPageIndex, not its argument, to decide whether to clear. allList
 * is the list given to MessageAdapter in init, so it is only changed in place, and each change
 * ends with notifyDataSetChanged. The activity registers with EventBus in init and unregisters in
 * onDestroy.
 */
package com.lx.yundong.home1;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.activity.HuoDongDetailActivity;
import com.lx.yundong.activity.ShiPinDetailFei0Activity;
import com.lx.yundong.activity.ShiPinDetailFei1Activity;
import com.lx.yundong.activity.WenZhangDetailActivity;
import com.lx.yundong.adapter.MessageAdapter;
import com.lx.yundong.base.BaseActivity;
import com.lx.yundong.bean.CommonBean;
import com.lx.yundong.bean.MessageBean;
import com.lx.yundong.common.MessageEvent;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.http.SpotsCallBack;
import com.lx.yundong.net.NetClass;
import com.lx.yundong.utils.SPTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 功能：我的消息. A paged list of the user's messages (getMsgList). A tap opens what the message
 * points at: type "2" a video (by flag), "3" an activity, both with "msgId" so the detail screen
 * marks it read; type "4" an article and "1" a system notice (its text in a dialog) are marked
 * read here. Delete sends delMsg. Every read or delete posts MessageEvent(10), which reloads
 * this list and the home page's message icon.
 */
public class MessageActivity extends BaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    /**
     * The page last requested, starting at 1. onLoadMore advances it before sending the request,
     * and a refresh or a MessageEvent(10) resets it to 1.
     */
    private int nowPageIndex = 1;
    /**
     * The page count from the last reply that had a dataList. With the initial 1, load-more sends
     * nothing until a reply reports more pages.
     */
    private int totalPage = 1;
    private List<MessageBean.DataListBean> allList;
    private MessageAdapter messageAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.message_activity);
        init();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent event) {
        // Type 10 is the only type handled here. With ThreadMode.POSTING this runs on the posting
        // thread, which for the posts in this file is the main thread, where OkHttpHelper delivers
        // callbacks.
        if (event.getMessageType() == 10) {
            // A message was read or deleted: load the first page again.
            nowPageIndex = 1;
            getDataList(String.valueOf(nowPageIndex));
        }
    }

    private void init() {
        // EventBus throws if a registered subscriber registers again, so this check keeps a second
        // init call from failing.
        if (!EventBus.getDefault().isRegistered(MessageActivity.this)) {
            EventBus.getDefault().register(MessageActivity.this);
        }
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleName.setText("我的消息");

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noDataLinView = (LinearLayout) findViewById(R.id.noDataLinView);
        allList = new ArrayList<>();
        messageAdapter = new MessageAdapter(mContext, allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String id, String content, String obj, String type, String title, String flag, String state) {
                openMessage(id, content, obj, type, title, flag, state);
            }

            @Override
            public void del(int position, String id, String content, String obj, String type, String title, String flag, String state) {
                delMessage(id);
            }
        });
        // The first page is requested here, but its reply arrives later on the main thread, after
        // init has set the listeners.
        getDataList(String.valueOf(nowPageIndex));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex));
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // After the last page nothing is requested, e.g. totalPage 3 and nowPageIndex 3
                // skip the request. finishLoadMore runs at once either way, so the footer stops
                // before the page's reply arrives.
                if (nowPageIndex < totalPage) {
                    nowPageIndex = nowPageIndex + 1;
                    getDataList(String.valueOf(nowPageIndex));
                }
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    private void openMessage(String id, String content, String obj, String type, String title, String flag, String state) {
        Intent intent;
        // Any type other than "2", "3" or "4", including "1", falls to the default branch and is
        // shown as a system notice.
        switch (type) {
            case "2":
                // 视频: flag "1" is a free video, "2" and "3" paid ones.
                intent = new Intent(mContext, "1".equals(flag) ? ShiPinDetailFei0Activity.class : ShiPinDetailFei1Activity.class);
                intent.putExtra("id", obj);
                intent.putExtra("msgId", id);
                startActivity(intent);
                break;
            case "3":
                // 活动
                intent = new Intent(mContext, HuoDongDetailActivity.class);
                intent.putExtra("id", obj);
                intent.putExtra("msgId", id);
                startActivity(intent);
                break;
            case "4":
                // 文章
                readMessage(id, state);
                // The read request is asynchronous, so the article can open before the message is
                // marked read. The reload from MessageEvent(10) happens whenever that reply comes.
                intent = new Intent(mContext, WenZhangDetailActivity.class);
                intent.putExtra("id", obj);
                startActivity(intent);
                break;
            default:
                // 系统消息
                readMessage(id, state);
                new AlertDialog.Builder(mContext)
                        .setTitle(title)
                        .setMessage(content)
                        .setPositiveButton("确定", null)
                        .show();
                break;
        }
    }

    /**
     * Marks an unread message read; a read one is left alone.
     */
    private void readMessage(String id, String state) {
        // Only state "0" sends a request. Any other value, null included, returns without one, so
        // opening a read message sends nothing and posts no event.
        if (!"0".equals(state)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "readMsg");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("id", id);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                // The reply body is not read. Any reply with result "0" triggers the page-1
                // reload.
                EventBus.getDefault().post(new MessageEvent(10, null));
            }

            // A refused reply is ignored here, and SpotsCallBack only closes its dialog when a
            // request fails. Either way the message stays unread in the list.
            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Unlike readMessage there is no state check and no confirmation, so a tap on delete sends
     * delMsg at once.
     */
    private void delMessage(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "delMsg");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("id", id);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                // The row is not removed locally. It disappears only when the page-1 reload
                // started by this event comes back.
                EventBus.getDefault().post(new MessageEvent(10, null));
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Requests one page of ten messages; page 1 replaces the list, later pages are appended.
     */
    private void getDataList(String nowPage) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getMsgList");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("nowPage", nowPage);
        params.put("pageCount", "10");
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, params, new SpotsCallBack<MessageBean>(mContext) {
            @Override
            public void onSuccess(Response response, MessageBean resultBean) {
                // finishRefresh runs for every reply, load-more replies included, so a
                // pull-to-refresh spinner always stops here.
                smartRefreshLayout.finishRefresh();
                // The field decides, not the nowPage argument. It is 1 after a refresh or a
                // MessageEvent(10), so that reply replaces the rows instead of appending to them.
                if (nowPageIndex == 1) {
                    allList.clear();
                }
                // A reply without a dataList leaves totalPage and the rows as they were, except
                // that page 1 has just been cleared.
                if (resultBean.getDataList() != null) {
                    totalPage = resultBean.getTotalPage();
                    allList.addAll(resultBean.getDataList());
                }
                messageAdapter.notifyDataSetChanged();
                // The empty view depends on the whole list, not the last page, e.g. an empty page
                // 3 after 20 rows keeps the list visible.
                if (allList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // On error the rows, nowPageIndex and totalPage are left as they are.
                smartRefreshLayout.finishRefresh();
            }
        });
    }
}
