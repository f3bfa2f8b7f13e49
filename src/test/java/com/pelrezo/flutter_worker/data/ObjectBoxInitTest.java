/*
 * Opens the app's ObjectBox store through ObjectBoxInit and round-trips one receipt image path and
 * one task image path through their boxes.
 */
package com.pelrezo.flutter_worker.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import com.pelrezo.flutter_worker.entity.ReceiptImgListBean;
import com.pelrezo.flutter_worker.entity.TaskImgListBean;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectBoxInitTest {
    @Test
    public void storeKeepsReceiptAndTaskImages() {
        // A failed assumption skips the test instead of failing it; only the architecture is
        // checked, not the operating system.
        assumeTrue("ObjectBox serves its JVM native library for Linux x86_64 only",
                System.getProperty("os.arch").equals("amd64"));
        ObjectBoxInit.init();
        BoxStore store = ObjectBoxInit.get();
        try {
            Box<ReceiptImgListBean> receipts = store.boxFor(ReceiptImgListBean.class);
            // put returns the id that the store assigns, and get reads the entity back by that id.
            long receiptId = receipts.put(new ReceiptImgListBean("/sdcard/receipt.jpg"));
            assertEquals("/sdcard/receipt.jpg", receipts.get(receiptId).getImgPath());

            Box<TaskImgListBean> tasks = store.boxFor(TaskImgListBean.class);
            long taskId = tasks.put(new TaskImgListBean("/sdcard/task.jpg"));
            assertEquals("/sdcard/task.jpg", tasks.get(taskId).getImgPath());
        } finally {
            // Closing in finally releases the store even when an assertion fails.
            store.close();
        }
    }
}
