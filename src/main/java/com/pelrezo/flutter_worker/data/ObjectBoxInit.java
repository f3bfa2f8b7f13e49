/*
 * Holds one process-wide ObjectBox store built from the generated model with the application
 * context. init must run before get, which returns null until then.
 */
package com.pelrezo.flutter_worker.data;

import com.pelrezo.flutter_worker.MyApplication;
import com.pelrezo.flutter_worker.entity.MyObjectBox;

import io.objectbox.BoxStore;

public class ObjectBoxInit {
    private static BoxStore mBoxStore;

    public static void init() {
        mBoxStore = MyObjectBox.builder()
                .androidContext(MyApplication.context.getApplicationContext())
                .build();
    }
    public static BoxStore get() {
        return mBoxStore;
    }
}
