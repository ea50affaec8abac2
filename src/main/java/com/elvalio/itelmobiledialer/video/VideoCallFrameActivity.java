/*
 * Shows the video call screen: onCreate inflates the layout, stores the SurfaceView in a static
 * field and registers a VideoSurfaceCallback, given this activity, on its holder. createEncoder
 * builds an H.264 encoder sized from previewWidth and previewHeight, and showError reports
 * failures as a long toast. onDestroy calls CameraController's static closeCamera, so the shared
 * camera is released with the activity whichever controller opened it.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.open_voice_1545563560771_81510.R;

public class VideoCallFrameActivity extends Activity {
    /**
     * Static, so it points at the view of the most recently created activity and can be reached
     * without an instance.
     */
    static SurfaceView surfaceView;
    static int cameraId;
    static int cameraMode = 90;
    CameraController cameraController;
    MediaCodec encoder;
    /**
     * createEncoder reads these when it runs, so any change must come before that call.
     */
    int previewWidth = 640, previewHeight = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraController.closeCamera();
    }

    MediaCodec createEncoder() {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", previewWidth, previewHeight);
        // Semi-planar YUV 4:2:0 uses 1.5 bytes per pixel, e.g. a 640x480 frame is 460800 bytes.
        format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger("bitrate", 500000);
        format.setInteger("frame-rate", 15);
        // A one-second key-frame interval at 15 fps means about one key frame every 15 frames.
        format.setInteger("i-frame-interval", 1);
        try {
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        } catch (Exception e) {
            // Any failure in creating, configuring or starting the codec gives callers null
            // instead of an exception.
            return null;
        }
    }

    static void showError(VideoCallFrameActivity activity, String message) {
        Toast.makeText(activity, "Video not available! " + message, Toast.LENGTH_LONG).show();
    }
}
