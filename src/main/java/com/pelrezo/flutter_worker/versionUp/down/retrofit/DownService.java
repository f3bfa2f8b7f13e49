package com.pelrezo.flutter_worker.versionUp.down.retrofit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Lazily builds the one download service; downFile takes an absolute url, so the base url only
 * satisfies Retrofit.
 */
public class DownService {
    private static volatile DownRetrofitService mDownService = null;

    public static DownRetrofitService getService() {
        if (mDownService == null) {
            synchronized (DownService.class) {
                if (mDownService == null) {
                    OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(okHttpClient)
                            .baseUrl("http://localhost/")
                            .build();
                    mDownService = retrofit.create(DownRetrofitService.class);
                }
            }
        }
        return mDownService;
    }
}
