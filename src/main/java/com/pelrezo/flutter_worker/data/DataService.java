package com.pelrezo.flutter_worker.data;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily builds one Retrofit service that the whole process shares.
 */
public class DataService {
    /**
     * Volatile, so a thread that passes the first null check sees a fully built service, never a
     * partly constructed one.
     */
    private static volatile StewardRetiofitService mRetiofitService = null;


    public static StewardRetiofitService getService() {
        if (mRetiofitService == null) {
            synchronized (DataService.class) {
                // Checked again under the lock because another thread may have built the service
                // while this one waited.
                if (mRetiofitService == null) {
                    OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
                    // Retrofit requires the base URL to end with "/"; the relative paths in
                    // StewardRetiofitService resolve against it. The system property
                    // worker.api.baseUrl points it elsewhere, e.g. at a server on this machine.
                    // Gson parses response bodies, and
                    // the RxJava2 adapter lets methods return Observable.
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(okHttpClient)
                            .baseUrl(System.getProperty("worker.api.baseUrl", "https://api.workerapp.example/"))
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    mRetiofitService = retrofit.create(StewardRetiofitService.class);
                }
            }
        }
        return mRetiofitService;
    }
}
