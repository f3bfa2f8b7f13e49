/*
 * Plain value holder pairing an image path with its latitude, longitude and time. All four are
 * kept as strings exactly as given, with no parsing or validation.
 */
package com.pelrezo.flutter_worker.entity;

public class ImageExifBean {
    private String imgPath;
    private String imgLatitude;
    private String imgLongitude;
    private String imgTime;

    /**
     * Argument order is path, latitude, longitude, time; swapping the two coordinate strings still
     * compiles, since all four parameters are String.
     */
    public ImageExifBean(String imgPath, String imgLatitude, String imgLongitude, String imgTime) {
        this.imgPath = imgPath;
        this.imgLatitude = imgLatitude;
        this.imgLongitude = imgLongitude;
        this.imgTime = imgTime;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgLatitude() {
        return imgLatitude;
    }

    public void setImgLatitude(String imgLatitude) {
        this.imgLatitude = imgLatitude;
    }

    public String getImgLongitude() {
        return imgLongitude;
    }

    public void setImgLongitude(String imgLongitude) {
        this.imgLongitude = imgLongitude;
    }

    public String getImgTime() {
        return imgTime;
    }

    public void setImgTime(String imgTime) {
        this.imgTime = imgTime;
    }
}
