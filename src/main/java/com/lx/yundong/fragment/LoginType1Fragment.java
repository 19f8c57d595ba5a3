/*
 * Provides the phone-number and SMS-code login form and sends the login code. The host reads the
 * two inputs through getLoginData. A tap on faCode checks the phone locally and then posts
 * checkPhone. Only inside that request's success callback, and only when the state is not "0",
 * does faPhoneCode post sendSms. A successful sendSms starts a 60-second countdown on faCode.
 */
package com.lx.yundong.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.base.BaseFragment;
import com.lx.yundong.bean.CheckPhoneBean;
import com.lx.yundong.bean.CommonBean;
import com.lx.yundong.http.BaseCallback;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.http.SpotsCallBack;
import com.lx.yundong.net.NetClass;
import com.lx.yundong.utils.MyCountDownTimer;
import com.lx.yundong.utils.StringUtil;
import com.lx.yundong.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class LoginType1Fragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "LoginType1Fragment";
    /**
     * edit1 holds the phone number, edit2 the SMS code, and faCode is the tap target that sends
     * the code and is handed to the countdown timer.
     */
    private EditText edit1;
    private EditText edit2;
    private TextView faCode;


    public static LoginType1Fragment newInstance() {
        LoginType1Fragment fragment = new LoginType1Fragment();
        return fragment;
    }

    /**
     * 返回用户输入的登录所需数据："1"（手机号码为空）；"2"（验证码为空）；否则为以逗号（“,”）连接的手机号码和验证码字符串
     * @return 登录数据或错误标识
     */
    public String getLoginData(){
        // Unlike onClick, these values are not trimmed, so input made only of spaces counts as
        // non-empty and is returned exactly as typed.
        String phone = edit1.getText().toString();
        String smsCode = edit2.getText().toString();
        if (TextUtils.isEmpty(phone)){
            return "1";
        }else {
            if (TextUtils.isEmpty(smsCode)){
                return "2";
            }else {
                // The phone is checked before the code, so with both empty the result is "1";
                // phone "123" with code "4567" gives "123,4567".
                return phone + "," + smsCode;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Takes its context from viewGroup, so this needs a non-null container.
        View view = View.inflate(viewGroup.getContext(), R.layout.logintype1fragment_layout,null);
        edit1 = view.findViewById(R.id.edit1);
        edit2 = view.findViewById(R.id.edit2);
        faCode = view.findViewById(R.id.faCode);
        faCode.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.faCode) {
            // Both local checks show a toast and return before any request is made, so an empty or
            // badly formatted number never reaches the server.
            if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                ToastFactory.getToast(getActivity(), "手机号码不能为空").show();
                return;
            }

            if (!StringUtil.isMobileNO(edit1.getText().toString().trim())) {
                ToastFactory.getToast(getActivity(), "手机号码不正确").show();
                return;
            }
            //还要再次进行网络查询一下，确定这个用户是否已经注册
            //发送验证码
            userPhoneIsReg(edit1.getText().toString().trim());
        }
    }
    
    //查询用户是否已经注册，并且存在
    private void userPhoneIsReg(String phone){
        Map<String,String> params = new HashMap<>();
        params.put("cmd","checkPhone");
        params.put("phone",phone); //用户手机号码

        // onError, onFailure and onResponse are empty, so a failed check shows nothing and no SMS
        // is requested.
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new BaseCallback<CheckPhoneBean>() {
            @Override
            public void onSuccess(Response response, CheckPhoneBean resultBean) {
                // State "0" stops here with a toast; any other state goes on to send the SMS.
                if(resultBean.getState().equals("0")){
                    //该用户没有注册
                    ToastFactory.getToast(getActivity(),"手机号不存在").show();
                    return;
                }
                //说明此用户存在
                //发送短信验证
                faPhoneCode(phone);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });


    }

    /**
     * 发送验证码包含验证码计时
     * @param phoneNum 用户手机号码
     */
    private void faPhoneCode(String phoneNum) {
        Map<String,String> params = new HashMap<>();
        params.put("cmd","sendSms");
        params.put("phone",phoneNum);
        // Runs only after checkPhone succeeded, so each tap makes at most one sendSms call.
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<CommonBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                //开启定时器
                new MyCountDownTimer(getActivity(),faCode,60*1000,1000).start();
            }

            // On error no timer starts, so faCode can be tapped again at once.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
