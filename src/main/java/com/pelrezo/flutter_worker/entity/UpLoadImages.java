package com.pelrezo.flutter_worker.entity;

/**
 * 文件检测和上传的返回, 与 AlyBeans 同形
 */
public class UpLoadImages extends AlyBeans {
}
