/*
 * Lazily built singleton that posts form-encoded requests to three endpoints under
 * AppConfig.BASE_URL, carrying the whole payload in one data field. toSubscribe unwraps the
 * server's {code, msg, data} reply, runs the call on RxJava's io scheduler and delivers to the
 * subscriber through a scheduler that posts to the main looper. Callers pass the signed JSON from
 * TransformUtil and get a Subscription back for unsubscribing.
 */
package com.EldaLio.remote.retrofit.util;

import android.os.Handler;
import android.os.Looper;

import com.EldaLio.config.AppConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 融合服务器请求
 */
public class RetrofitUtil {
    private static RetrofitUtil instance;
    private final FuseService service;
    /** 结果回到主线程 */
    private final Scheduler mainThread = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable runnable) {
            // Results therefore arrive only as the main looper drains its queue; under Robolectric
            // something has to idle the looper for them to be delivered.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    });

    interface FuseService {
        @FormUrlEncoded
        @POST("login")
        Observable<String> login(@Field("data") String data);

        @FormUrlEncoded
        @POST("order")
        Observable<String> order(@Field("data") String data);

        @FormUrlEncoded
        @POST("role")
        Observable<String> role(@Field("data") String data);
    }

    private RetrofitUtil() {
        // The scalars converter lets the raw body arrive as a String for toSubscribe to parse;
        // RxJavaCallAdapterFactory.create() makes calls run synchronously on the subscribing
        // thread, hence the subscribeOn below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(FuseService.class);
    }

    public static synchronized RetrofitUtil getInstance() {
        if (instance == null) {
            instance = new RetrofitUtil();
        }
        return instance;
    }

    public Subscription fuseLogin(String data, Subscriber<String> subscriber) {
        return toSubscribe(service.login(data), subscriber);
    }

    public Subscription fuseOrder(String data, Subscriber<String> subscriber) {
        return toSubscribe(service.order(data), subscriber);
    }

    public Subscription fuseRole(String data, Subscriber<String> subscriber) {
        return toSubscribe(service.role(data), subscriber);
    }

    private Subscription toSubscribe(Observable<String> observable, Subscriber<String> subscriber) {
        return observable.map(new Func1<String, String>() {
            @Override
            public String call(String body) {
                // 返回 {code, msg, data}：code 为 0 时取 data，否则以 msg 报错
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                if (json.get("code").getAsInt() != 0) {
                    throw new RuntimeException(json.get("msg").getAsString());
                }
                // data is returned as JSON text: {"code":0,"data":{"orderId":"A1"}} yields
                // {"orderId":"A1"}, and a string value keeps its quotes.
                return json.get("data").toString();
            }
        }).subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(subscriber);
    }
}
