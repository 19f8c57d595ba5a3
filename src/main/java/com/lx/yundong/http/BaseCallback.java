package com.lx.yundong.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives the outcome of an OkHttpHelper request. The reply body is parsed into T, which is taken
 * from the generic argument of the anonymous subclass (e.g. {@code new BaseCallback<UserInfoBean>()}).
 * Every method is called on the main thread.
 */
public abstract class BaseCallback<T> {

    /** The type the reply body is parsed into. */
    final Type mType;

    /**
     * T is read from the direct superclass, so the subclass must name a concrete type, as in new
     * SpotsCallBack<CommonBean>(ctx) {}. A raw or non-generic subclass throws here.
     */
    public BaseCallback() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new RuntimeException("Missing type parameter.");
        }
        mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /**
     * Called just before the request is sent. Nothing happens here; SpotsCallBack shows its
     * loading dialog.
     */
    void onBeforeRequest(Request request) {
    }

    /** The request could not be sent or no reply arrived. */
    public abstract void onFailure(Request request, Exception e);

    /** A reply arrived. Called first for every reply, before onSuccess or onError. */
    public abstract void onResponse(Response response);

    /** The reply's result was "0"; t is the whole reply parsed into T. */
    public abstract void onSuccess(Response response, T t);

    /** The reply was refused (result other than "0"), not a 2xx reply, or could not be parsed. */
    public abstract void onError(Response response, int code, Exception e);
}
