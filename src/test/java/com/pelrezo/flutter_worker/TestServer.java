package com.pelrezo.flutter_worker;

import java.io.IOException;

import okhttp3.mockwebserver.MockWebServer;

/** One local server for the whole run, where the data API's base URL setting points. */
public final class TestServer {
    public static final MockWebServer server = new MockWebServer();

    static {
        try {
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("worker.api.baseUrl", server.url("/").toString());
    }
}
