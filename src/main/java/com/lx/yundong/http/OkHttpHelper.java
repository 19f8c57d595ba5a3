/*
 * post_json and post_json_file both turn their map into one JSON text with Gson and pass it to
 * post. post builds the request, calls onBeforeRequest and queues the call on the one shared
 * OkHttpClient. Each reply's body is read on OkHttp's thread and moved to the main thread through
 * runOnMain. There deliver calls onResponse first and then exactly one of onSuccess or onError,
 * while a call that fails to get a reply goes to onFailure instead.
 */
package com.lx.yundong.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a params map as one JSON object and hands the reply to a BaseCallback. The reply is one
 * JSON object with "result" ("0" means ok), "resultNote" and the bean's own fields; the whole body
 * is parsed into the callback's type. Callbacks always arrive later, on the main thread.
 */
public class OkHttpHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpHelper mInstance;

    private final OkHttpClient mHttpClient;
    private final Gson mGson;

    private OkHttpHelper() {
        mHttpClient = new OkHttpClient();
        mGson = new Gson();
    }

    /**
     * synchronized keeps two threads from each building a helper, so every caller shares one
     * client and one Gson.
     */
    public static synchronized OkHttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpHelper();
        }
        return mInstance;
    }

    public <T> void post_json(Context context, String url, Map<String, String> params, BaseCallback<T> callback) {
        post(url, mGson.toJson(params), callback);
    }

    /** Like post_json, for maps whose values are lists or beans; they are sent as nested JSON. */
    public <T> void post_json_file(Context context, String url, Map<String, Object> params, BaseCallback<T> callback) {
        post(url, mGson.toJson(params), callback);
    }

    private <T> void post(String url, String json, final BaseCallback<T> callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, json))
                .build();
        // This runs on the caller's thread before the call is queued, so SpotsCallBack's dialog
        // appears before any reply can dismiss it.
        callback.onBeforeRequest(request);
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call.request(), e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, off the main thread, because string() blocks on the
                // network. A null body becomes an empty text.
                final String body = response.body() == null ? "" : response.body().string();
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        deliver(response, body, callback);
                    }
                });
            }
        });
    }

    private <T> void deliver(Response response, String body, BaseCallback<T> callback) {
        callback.onResponse(response);
        // A non-2xx reply is refused without parsing and with a null exception, and code carries
        // the HTTP status.
        if (!response.isSuccessful()) {
            callback.onError(response, response.code(), null);
            return;
        }
        T t;
        String result;
        try {
            JsonElement element = new JsonParser().parse(body);
            if (!element.isJsonObject()) {
                // Valid JSON that is not an object, e.g. an array, is turned into an exception so
                // it takes the same path as broken JSON.
                throw new JsonParseException("The reply is not a JSON object: " + body);
            }
            JsonObject object = element.getAsJsonObject();
            JsonElement resultElement = object.get("result");
            // getAsString also accepts a number, so "result": 0 and "result": "0" both count as
            // ok. A missing or null result stays null and ends in onError.
            result = resultElement == null || resultElement.isJsonNull() ? null : resultElement.getAsString();
            // T is parsed from the whole object even for refused replies, but it is passed on only
            // when result is "0".
            t = mGson.fromJson(object, callback.mType);
        } catch (RuntimeException e) {
            callback.onError(response, response.code(), e);
            return;
        }
        if ("0".equals(result)) {
            callback.onSuccess(response, t);
        } else {
            callback.onError(response, response.code(), null);
        }
    }

    private static void runOnMain(Runnable runnable) {
        // post always queues, even on the main thread, so callbacks never run inside the call that
        // started the request.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
