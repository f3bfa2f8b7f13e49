/*
 * Declares Retrofit endpoints that return RxJava Observables: a single multipart file upload, a
 * check that posts a raw request body, and a multipart upload of several parts. For that last one
 * the caller supplies the full target through @Url in place of a relative path.
 */
package com.pelrezo.flutter_worker.data;

import com.pelrezo.flutter_worker.entity.AlyBeans;
import com.pelrezo.flutter_worker.entity.UpLoadImages;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface StewardRetiofitService {
    //阿里云文件上传接口
    @Multipart
    @POST("api/file/upload")
    Observable<AlyBeans> alyun(@Part() MultipartBody.Part voice);


    //文件检测
    @POST("api/order/order/checkFilesIsUpload")
    Observable<UpLoadImages> checkFileIsUpload(@Body() RequestBody hashs);



    //上传文件
    @Multipart
    @POST
    Observable<UpLoadImages> upLoadS(@Part() List<MultipartBody.Part> image, @Url String path);


}
