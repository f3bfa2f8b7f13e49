/*
 * Sends DataService requests through HttpUtils to the shared TestServer and checks both ends: the
 * bean the callback receives and the request the server recorded. Each test enqueues its responses
 * before calling, because the server answers requests in queue order. Afterwards it takes each
 * recorded request, so the next test does not read a leftover one.
 */
package com.pelrezo.flutter_worker.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrezo.flutter_worker.Dart;
import com.pelrezo.flutter_worker.TestServer;
import com.pelrezo.flutter_worker.entity.AlyBeans;
import com.pelrezo.flutter_worker.entity.UpLoadImages;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {
    /** Runs the request through HttpUtils and waits on the main thread for its callback. */
    private static <T> Object[] run(Observable<T> observable) throws InterruptedException {
        // Slot 0 holds the success value and slot 1 the throwable; an array is used because the
        // anonymous callback can only capture effectively final locals.
        Object[] outcome = new Object[2];
        HttpUtils.obserableNoBaseUtils(observable, new BaseHttpResultCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                outcome[0] = t;
            }

            @Override
            public void onError(Throwable throwable) {
                outcome[1] = throwable;
            }
        });
        // Stops as soon as either slot is filled. After the ten-second limit both slots can still
        // be null, and the caller's cast or assertion then fails.
        Dart.idleUntil(() -> outcome[0] != null || outcome[1] != null);
        return outcome;
    }

    private static MultipartBody.Part part(String name) {
        // Every part uses the form field "file" with a three-byte JPEG body; only the file name
        // differs.
        return MultipartBody.Part.createFormData("file", name, RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
    }

    @Test
    public void alyunUploadsAFileAndGetsItsUrl() throws Exception {
        // The JSON body is parsed into AlyBeans with statusCode 200 and the URL as data.
        TestServer.server.enqueue(new MockResponse().setBody("{\"statusCode\":200,\"data\":\"https://img.example.test/a.jpg\"}"));
        AlyBeans bean = (AlyBeans) run(DataService.getService().alyun(part("a.jpg")))[0];
        assertEquals(200, bean.getStatusCode());
        assertEquals("https://img.example.test/a.jpg", bean.getData());
        // With the five-second timeout, takeRequest returns null if nothing arrived, and the next
        // line fails on it.
        RecordedRequest request = TestServer.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /api/file/upload HTTP/1.1", request.getRequestLine());
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(request.getBody().readUtf8().contains("filename=\"a.jpg\""));
    }

    @Test
    public void checkAndUploadReachTheServerAsDeclared() throws Exception {
        // Two responses are queued in order: the first answers the check and the second answers
        // the upload.
        TestServer.server.enqueue(new MockResponse().setBody("{\"statusCode\":200,\"data\":\"[]\"}"));
        TestServer.server.enqueue(new MockResponse().setBody("{\"statusCode\":201,\"data\":\"done\"}"));
        RequestBody hashs = RequestBody.create(MediaType.parse("application/json"), "{\"hashs\":\"h1,h2\"}");
        UpLoadImages checked = (UpLoadImages) run(DataService.getService().checkFileIsUpload(hashs))[0];
        assertEquals("[]", checked.getData());
        RecordedRequest check = TestServer.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/order/order/checkFilesIsUpload", check.getPath());
        // The JSON request body reaches the server byte for byte, without being re-encoded.
        assertEquals("{\"hashs\":\"h1,h2\"}", check.getBody().readUtf8());

        // The second argument is a path relative to the base URL; the recorded path shows it
        // resolves to /api/order/images.
        UpLoadImages uploaded = (UpLoadImages) run(DataService.getService().upLoadS(Arrays.asList(part("1.jpg"), part("2.jpg")), "api/order/images"))[0];
        assertEquals(201, uploaded.getStatusCode());
        RecordedRequest upload = TestServer.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/order/images", upload.getPath());
        String body = upload.getBody().readUtf8();
        assertTrue(body.contains("filename=\"1.jpg\"") && body.contains("filename=\"2.jpg\""));
    }

    @Test
    public void anHttpErrorReachesOnError() throws Exception {
        // A 500 status with an empty body; the Retrofit RxJava adapter turns non-2xx responses
        // into HttpException, which reaches onError.
        TestServer.server.enqueue(new MockResponse().setResponseCode(500));
        Object[] outcome = run(DataService.getService().alyun(part("a.jpg")));
        assertNull(outcome[0]);
        assertTrue(outcome[1] instanceof retrofit2.HttpException);
        // Removes the recorded request so a later test's takeRequest does not pick it up.
        TestServer.server.takeRequest(5, TimeUnit.SECONDS);
    }
}
