/*
 * Integer codes, from 1 to 5, that a thumbnail download reports back to ImageLoad when it fails.
 */
package com.SelvoTro.BImageLoad;

/**
 * 用于display里面的ImageLoad
 * 功能:下载失败返回的错误码,我们只能宏定义，按下载失败后返回给ImageLoad
 * ImageLoad拿到下载失败的错误码后，根据错误码决定下一步，谁写了下载函数，就得在这定义好返回的错误码
 */
public interface DownLoadThumErrorCode {
    int DOWNLOAD_FIAL = 1;
    int DOWNLOAD_FAIL_NOT_JPEG = 2;
    int JPEG_FORMAT_ERROR = 3;
    int GET_JIFF_DATA_FAIL = 4;
    int GET_EXIF_DATA_FAIL = 5;
}
