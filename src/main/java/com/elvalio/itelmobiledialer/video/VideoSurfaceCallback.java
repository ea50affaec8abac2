/*
 * Drives a VideoCallFrameActivity's camera preview and video encoder from the lifecycle of its
 * preview surface. On creation it opens a camera controller when none is open, creates an encoder
 * and starts the preview into the surface. Any failure there finishes the activity. On destruction
 * it stops the preview, then stops and releases the encoder. All state lives in the activity's
 * fields, some of them static, which this callback reads and writes directly.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.open_voice_1545563560771_81510.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    VideoSurfaceCallback(VideoCallFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Log.i("encodingCallback", "surfaceCreated");
        // A controller that exists and whose camera is still open is kept as is, so camera
        // selection and preview sizing run only on a fresh open.
        if (this.activity.cameraController == null || !CameraController.isCameraOpen()) {
            this.activity.cameraController = new CameraController(this.activity.getApplicationContext());
            // Prefer camera 1 when present; otherwise fall back to camera 0 and hide the switch button
            if (CameraController.hasCamera(1)) {
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                this.activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            // Opening must succeed before the preview size is set; either failure logs, finishes
            // the activity and returns before any encoder is created.
            if (!this.activity.cameraController.openCamera(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraMode)) {
                Log.e("Camera", "Failed to open camera");
                this.activity.finish();
                return;
            } else if (!this.activity.cameraController.setPreviewSize(this.activity.previewWidth, this.activity.previewHeight)) {
                Log.e("Camera", "Failed to access camera");
                this.activity.finish();
                return;
            }
        }
        // A new encoder is created on every surface creation, even when the camera controller is
        // reused.
        this.activity.encoder = this.activity.createEncoder();
        if (this.activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(this.activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            this.activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try {
            // The encoder and the display are attached before startPreview.
            this.activity.cameraController.setEncoder(this.activity.encoder);
            this.activity.cameraController.setPreviewDisplay(holder);
            this.activity.cameraController.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Format and size are ignored; each change only keeps the surface ordered above the
        // window.
        VideoCallFrameActivity.surfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        // Both cleanups share one try, so an exception from stopPreview skips the encoder cleanup
        // and shows an error instead.
        try {
            if (this.activity.cameraController != null) {
                this.activity.cameraController.stopPreview();
            }
            if (this.activity.encoder != null) {
                this.activity.encoder.stop();
                this.activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            VideoCallFrameActivity.showError(this.activity, "");
        }
    }
}
