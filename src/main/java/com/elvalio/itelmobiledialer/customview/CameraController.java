/*
 * Keeps one android.hardware.Camera in a static field, so every instance and the static helpers
 * act on the same device. openCamera must succeed before the other instance methods, since they
 * all dereference that field. closeCamera releases it and clears the field, so isCameraOpen
 * reports false until the next successful open.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

public final class CameraController {
    private static Camera camera;

    public CameraController(Context context) {}

    public static boolean isCameraOpen() { return camera != null; }
    /**
     * Valid ids run from zero to the count minus one, e.g. with two cameras id 1 passes and id 2
     * fails.
     */
    public static boolean hasCamera(int cameraId) { return cameraId < Camera.getNumberOfCameras(); }

    public static void closeCamera() {
        if (isCameraOpen()) {
            camera.release();
            camera = null;
        }
    }

    public boolean openCamera(int cameraId, int cameraMode) {
        try {
            camera = Camera.open(cameraId);
            // setDisplayOrientation takes a rotation in degrees, so cameraMode is used as one
            // here.
            camera.setDisplayOrientation(cameraMode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean setPreviewSize(int width, int height) {
        try {
            // Parameters are read, changed and written back as a whole; an unsupported size makes
            // setParameters throw, which gives false.
            var parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setEncoder(MediaCodec encoder) {
        camera.setPreviewCallback((data, c) -> {
            // A zero timeout polls without waiting, so a frame is dropped when no input buffer is
            // free.
            int index = encoder.dequeueInputBuffer(0);
            if (index >= 0) {
                encoder.getInputBuffer(index).put(data);
                // Presentation time is in microseconds, hence nanoTime divided by 1000.
                encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
            }
        });
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws Exception { camera.setPreviewDisplay(holder); }
    public void startPreview() { camera.startPreview(); }
    public void stopPreview() { camera.stopPreview(); }
}
