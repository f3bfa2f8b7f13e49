/*
 * Declares a Retrofit GET that downloads a file from a full URL and streams the body instead of
 * holding it in memory.
 */
package com.pelrezo.flutter_worker.versionUp.down.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 类说明：RetrofitService下载接口
 */
public interface DownRetrofitService {

    @GET
    @Streaming
    Call<ResponseBody> downFile(@Url String url);
}
