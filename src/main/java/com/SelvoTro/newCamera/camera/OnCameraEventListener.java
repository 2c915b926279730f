package com.SelvoTro.newCamera.camera;

/**
 * Events of the photo and video fragments, handled by the camera screen.
 */
public interface OnCameraEventListener {

    void onSwitchToPhotograph();

    void onSwitchToRecodeVideo();

    void onPhotographStart();

    void onPhotographSuccess(String picturePath);

    void onRecorderVideoStart();

    void onRecorderVideoFailed();

    void onRecodeVideoSuccess(String videoPath);

    void onRecodeVideoTimeChanged(String recodeTime);
}
