/*
 * ObjectBox entity with a long id and one image path. It has the same shape as ReceiptImgListBean
 * but is stored as a separate entity with model id 2.
 */
package com.pelrezo.flutter_worker.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class TaskImgListBean {
    /**
     * Zero before the first put; the cursor writes the assigned id back here.
     */
    @Id
    public long  taskImgId;
    public String imgPath;

    public TaskImgListBean() {
    }

    public TaskImgListBean(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getId() {
        return taskImgId;
    }

    public void setId(long taskImgId) {
        this.taskImgId = taskImgId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
