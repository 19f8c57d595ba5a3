/*
 * Shows the signed-in user's invite page: a list of their downline entries fetched page by page
 * from the server, their QR code and icon, and an invite dialog for sharing. getDataList posts the
 * "getMyChildList" command and, on success, fills the shared allList that the adapter draws from,
 * updates totalPage and stores the invite code. Pull-to-refresh and load-more both go through
 * getDataList and rely on pageNoIndex and totalPage staying in step with the server's answer.
 * Pressing the invite button builds the invite URL from that stored code, renders it as a QR code
 * in a dialog, and offers saving it to the gallery or sharing it as a web link to one of five
 * share platforms.
 */
package com.lx.yundong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.yundong.R;
import com.lx.yundong.adapter.MyXiaJiAdapter;
import com.lx.yundong.base.BaseActivity;
import com.lx.yundong.bean.MyXiaJiBean;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.http.SpotsCallBack;
import com.lx.yundong.net.NetClass;
import com.lx.yundong.utils.AppUtils;
import com.lx.yundong.utils.SPTool;
import com.lx.yundong.utils.StringUtil_li;
import com.lx.yundong.utils.ToastFactory;
import com.lx.yundong.utils.Utility;
import com.lx.yundong.view.MyDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Clicks on okID and saveImage are routed to onClick; the back button and the dialog's own views
 * get separate anonymous listeners.
 */
public class MyYaoQingActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView1;
    private RelativeLayout relView1;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView reCode;
    /**
     * Rebuilt on each invite click and read by every share handler when it is tapped, so all five
     * shares send the same link the dialog's QR code shows.
     */
    private String yaoQingUrl;
    private static final String TAG = "MyYaoQingActivity";
    /**
     * Reset to 1 by pull-to-refresh and advanced by load-more; onSuccess reads it to decide
     * whether the incoming page replaces the list or is appended to it.
     */
    private int pageNoIndex=1;//网络请求下标，从1开始
    private LinearLayout noDataLinView;
    /**
     * This exact list object is handed to the adapter, so it must be changed in place
     * (clear/addAll) and followed by notifyDataSetChanged; assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<MyXiaJiBean.DataListBean> allList;
    private MyXiaJiAdapter myXiaJiAdapter;
    /**
     * Starts at 1, so load-more does nothing until a successful response reports more than one
     * page.
     */
    private int totalPage=1;
    /**
     * The invite code from the last successful list response; the invite URL in onClick is built
     * from it.
     */
    private String code;
    private FrameLayout imageIcon;
    private ImageView imageIcon2;
    private ImageView myLogo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.myyaoqing_activity);
        Utility.setActionBar(this);

        init();
    }

    private void init() {
        findViewById(R.id.finishBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        relView1=(RelativeLayout)findViewById(R.id.relView1);
        smartRefreshLayout=(SmartRefreshLayout)findViewById(R.id.smartRefreshLayout);

        recyclerView1=(RecyclerView)findViewById(R.id.recyclerView1);
        noDataLinView=(LinearLayout)findViewById(R.id.noDataLinView);

        // Nested scrolling is turned off, so the RecyclerView does not send nested scroll events
        // to its parent views.
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setNestedScrollingEnabled(false);
        TextView okID=(TextView)findViewById(R.id.okID);
        TextView saveImage=(TextView)findViewById(R.id.saveImage);
        imageIcon=(FrameLayout)findViewById(R.id.imageIcon);
        okID.setOnClickListener(this);
        saveImage.setOnClickListener(this);
        myLogo=(ImageView)findViewById(R.id.myLogo);
        imageIcon2=(ImageView)findViewById(R.id.imageIcon2);
        allList=new ArrayList<>();
        recyclerView1.setLayoutManager(new LinearLayoutManager(mContext));
        myXiaJiAdapter=new MyXiaJiAdapter(mContext,allList);
        recyclerView1.setAdapter(myXiaJiAdapter);
        // Loads the first page straight away; the refresh listeners are only attached afterwards.
        getDataList(String.valueOf(pageNoIndex));


        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied at once and refilled only when the response arrives;
                // onSuccess clears it again because pageNoIndex is 1.
                allList.clear();
                pageNoIndex = 1;
                getDataList(String.valueOf(pageNoIndex));
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3, successive load-more gestures request pages 2 and 3;
                // on the next one pageNoIndex equals totalPage and the else branch only closes the
                // indicators.
                if (pageNoIndex < totalPage) {
                    ++pageNoIndex;
                    getDataList(String.valueOf(pageNoIndex));
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator is closed right after the request is sent, not when
                    // its response arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Finishes any running refresh after a 2000 ms delay, marked as successful,
                    // and closes the load-more indicator.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void getDataList(String nowPage) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getMyChildList");
        // The uid comes from the session store; the same value is checked for emptiness before the
        // invite dialog is allowed.
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("nowPage", nowPage);
        // Sends 5000 as the per-page size together with the requested page number.
        params.put("pageCount", "5000");
        OkHttpHelper.getInstance().post_json(
                mContext,
                NetClass.BASE_URL,
                params,
                new SpotsCallBack<MyXiaJiBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, MyXiaJiBean resultBean) {
                        smartRefreshLayout.finishRefresh();
                        // Stored on every successful response, even when the list itself is null,
                        // so the invite URL can be built later.
                        code = resultBean.getCode();
                        // Both images use the same placeholder and error image, so a missing QR or
                        // icon URL still leaves a visible picture.
                        Glide.with(mContext)
                                .applyDefaultRequestOptions(new RequestOptions()
                                        .placeholder(R.mipmap.imageerror)
                                        .error(R.mipmap.imageerror))
                                        .load(resultBean.getQr_code())
                                .into(imageIcon2);
                        Glide.with(mContext)
                                .applyDefaultRequestOptions(new RequestOptions()
                                        .placeholder(R.mipmap.imageerror)
                                        .error(R.mipmap.imageerror))
                                        .load(resultBean.getIcon())
                                .into(myLogo);
                        // A null list switches to the empty view; an empty but non-null list keeps
                        // the RecyclerView visible with no rows.
                        if (resultBean.getDataList()!=null){
                            totalPage = resultBean.getTotalPage();//得到总页数
                            recyclerView1.setVisibility(View.VISIBLE);
                            noDataLinView.setVisibility(View.GONE);
                            if (pageNoIndex == 1) {//如果是第一页，得清除数据源，否则会重复数据源。
                                allList.clear();
                            }
                            allList.addAll(resultBean.getDataList());//不管是加载还是刷新页面，都得把集合添加数据。
                            // A full rebind of the adapter, since rows may have been both removed
                            // and added.
                            myXiaJiAdapter.notifyDataSetChanged();

                        }else {
                            // totalPage keeps its previous value here, so load-more limits stay as
                            // they were.
                            recyclerView1.setVisibility(View.GONE);
                            noDataLinView.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        // Only the refresh indicator is stopped; the list, the page index and the
                        // empty view are left unchanged.
                        smartRefreshLayout.finishRefresh();
                    }
                });
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.okID:
                // Without a stored uid the user is sent to LoginActivity and no dialog is built.
                if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    showToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                }else{
                    // Relies on code having been set by getDataList's success callback; before
                    // that, string concatenation puts the text "null" after id=.
                    yaoQingUrl="http://app.sample.example/webpage/h5/#/pages/resgin?id="+code;
                    Log.i(TAG, "onClick: 邀请"+yaoQingUrl);
                    // The dialog's content is inflated fresh on each click, so every listener
                    // below is bound to this dialog instance only.
                    View view= getLayoutInflater().inflate(R.layout.dialog_share_layout,null);
                    final MyDialog myDialog=new MyDialog(mContext,0,0,view, R.style.DialogTheme2);
                    myDialog.setCancelable(true);
                    myDialog.show();
                    view.findViewById(R.id.guanBi).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });
                    TextView tv1SaveCodeImage=(TextView)view.findViewById(R.id.tv1);
                    LinearLayout llViewShare1=(LinearLayout) view.findViewById(R.id.llViewShare1);
                    LinearLayout llViewShare2=(LinearLayout) view.findViewById(R.id.llViewShare2);
                    LinearLayout llViewShare3=(LinearLayout) view.findViewById(R.id.llViewShare3);
                    LinearLayout llViewShare4=(LinearLayout) view.findViewById(R.id.llViewShare4);
                    LinearLayout llViewShare5=(LinearLayout) view.findViewById(R.id.llViewShare5);
                    try {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                        // Encodes the invite URL as a 400 x 400 QR bitmap with the app logo drawn
                        // in, and shows it in the dialog.
                        Bitmap mBitmap = CodeCreator.createQRCode(yaoQingUrl, 400, 400, bitmap);
                        // Kept in a field so the save-image handler below can capture the QR view
                        // after this method returns.
                        reCode=(ImageView) view.findViewById(R.id.ReCode) ;
                        myDialog.setCancelable(true);
                        reCode.setImageBitmap(mBitmap);
                        myDialog.show();
                    } catch (Exception e) {
                        // If decoding the logo or building the QR code throws, the dialog stays
                        // open without the QR image and the share buttons still work.
                        e.printStackTrace();
                    }

                    tv1SaveCodeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Captures the QR ImageView as drawn and saves it to the gallery under
                            // the app's name.
                            StringUtil_li.saveBmp2Gallery(mContext, createBitmap(reCode), AppUtils.getAppName(mContext));
                        }
                    });

                    // Each share button builds the same web share object (invite URL, thumbnail,
                    // app name as both title and description) and differs only in the SHARE_MEDIA
                    // platform it passes; this one uses WEIXIN.
                    llViewShare1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UMImage image = new UMImage(mContext, "https://images.sample.example/20200425171653VTbW.png");
                            UMImage thumb =  new UMImage(mContext, "https://images.sample.example/20200425171653VTbW.png");
                            image.setThumb(thumb);
                            //创建网页分享对象
                            UMWeb web = new UMWeb(yaoQingUrl);
                            web.setTitle(AppUtils.getAppName(MyYaoQingActivity.this));//标题
                            web.setThumb(thumb);  //缩略图
                            web.setDescription(AppUtils.getAppName(mContext));//描述
                            new ShareAction(MyYaoQingActivity.this).withMedia(web)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                                    .setCallback(shareListener)//回调监听器
                                    .share();
                            // The dialog is dismissed right after the share is started, without
                            // waiting for its result.
                            myDialog.dismiss();
                        }
                    });
                    // Same as above, for the QQ platform.
                    llViewShare2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UMImage image = new UMImage(mContext, "https://images.sample.example/20200425171653VTbW.png");
                            UMImage thumb =  new UMImage(mContext, "https://images.sample.example/20200425171653VTbW.png");
                            image.setThumb(thumb);
                            //创建网页分享对象
                            UMWeb web = new UMWeb(yaoQingUrl);
                            web.setTitle(AppUtils.getAppName(MyYaoQingActivity.this));//标题
                            web.setThumb(thumb);  //缩略图
                            web.setDescription(AppUtils.getAppName(mContext));//描述
                            new ShareAction(MyYaoQingActivity.this).withMedia(web)
                                    .setPlatform(SHARE_MEDIA.QQ)//传入平台
                                    .setCallback(shareListener)//回调监听器
                                    .share();
                            myDialog.dismiss();
                        }
                    });
                    // Same as above, for WEIXIN_CIRCLE.
                    llViewShare3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UMImage image = new UMImage(mContext, "https://images.sample.example/20200425171653VTbW.png");
                            UMImage thumb =  new UMImage(mContext, "https://images.sample.example/20200425171653VTbW.png");
                            image.setThumb(thumb);
                            //创建网页分享对象
                            UMWeb web = new UMWeb(yaoQingUrl);
                            web.setTitle(AppUtils.getAppName(MyYaoQingActivity.this));//标题
                            web.setThumb(thumb);  //缩略图
                            web.setDescription(AppUtils.getAppName(mContext));//描述
                            new ShareAction(MyYaoQingActivity.this).withMedia(web)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                                    .setCallback(shareListener)//回调监听器
                                    .share();
                            myDialog.dismiss();
                        }
                    });
                    // Same as above, for QZONE.
                    llViewShare4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UMImage image = new UMImage(mContext, "https://images.sample.example/20200425171653VTbW.png");
                            UMImage thumb =  new UMImage(mContext, "https://images.sample.example/20200425171653VTbW.png");
                            image.setThumb(thumb);
                            //创建网页分享对象
                            UMWeb web = new UMWeb(yaoQingUrl);
                            web.setTitle(AppUtils.getAppName(MyYaoQingActivity.this));//标题
                            web.setThumb(thumb);  //缩略图
                            web.setDescription(AppUtils.getAppName(mContext));//描述
                            new ShareAction(MyYaoQingActivity.this).withMedia(web)
                                    .setPlatform(SHARE_MEDIA.QZONE)//传入平台
                                    .setCallback(shareListener)//回调监听器
                                    .share();
                            myDialog.dismiss();
                        }
                    });
                    // Same as above, for SINA.
                    llViewShare5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UMImage image = new UMImage(mContext, "https://images.sample.example/20200425171653VTbW.png");
                            UMImage thumb =  new UMImage(mContext, "https://images.sample.example/20200425171653VTbW.png");
                            image.setThumb(thumb);
                            //创建网页分享对象
                            UMWeb web = new UMWeb(yaoQingUrl);
                            web.setTitle(AppUtils.getAppName(MyYaoQingActivity.this));//标题
                            web.setThumb(thumb);  //缩略图
                            web.setDescription(AppUtils.getAppName(mContext));//描述
                            new ShareAction(MyYaoQingActivity.this).withMedia(web)
                                    .setPlatform(SHARE_MEDIA.SINA)//传入平台
                                    .setCallback(shareListener)//回调监听器
                                    .share();
                            myDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.saveImage:
                // The toast is shown before the capture and save run.
                ToastFactory.getToast(mContext, "保存图片").show();
                // Captures the whole imageIcon container view into a bitmap and saves it to the
                // gallery under the app's name.
                StringUtil_li.saveBmp2Gallery(mContext, createBitmap(imageIcon),AppUtils.getAppName(mContext));
                break;

        }
    }
    /**
     * All four callbacks have empty bodies, so success, failure and cancel of a share cause no
     * visible change on this screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) { }
        @Override
        public void onResult(SHARE_MEDIA platform) {  }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {  }
        @Override
        public void onCancel(SHARE_MEDIA platform) {   }
    };

    /**
     * Builds the view's drawing cache and returns that cached bitmap, sized to the view as it is
     * currently laid out.
     */
    private Bitmap createBitmap(View view) {
        view.buildDrawingCache();
        // 根据控件的大小生成相应大小的位图
        return view.getDrawingCache();
    }


}
