/*
 * ObjectBox entity that stores one image path under a long id. The id field and the no-arg
 * constructor back the model built in MyObjectBox.
 */
package com.pelrezo.flutter_worker.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ReceiptImgListBean {
    /**
     * Zero before the first put; the cursor writes the assigned id back here.
     */
    @Id
    public long  receiptImgId;
    public String imgPath;

    public ReceiptImgListBean() {
    }

    public ReceiptImgListBean(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getId() {
        return receiptImgId;
    }

    public void setId(long receiptImgId) {
        this.receiptImgId = receiptImgId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
