/*
 * Robolectric test of the camera-to-encoder path, first with one camera and then with two. Each
 * run registers a shadow camera, builds the activity and fires surfaceCreated on the fake holder.
 * It checks that camera id was opened, that the switch button shows only in the two-camera run,
 * and that preview runs on that holder. Then it feeds a 9-byte frame through the preview callback
 * and expects 9 encoded bytes. Finally it checks that surface destruction stops preview and
 * activity destruction releases the camera.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowCamera.*;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.hardware.Camera;
import com.elvalio.mobiledialer.open_voice_1545563560771_81510.R;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    @Test
    public void oneCameraOrTwo() {
        encodeThePreview(0);
        encodeThePreview(1);
    }

    void encodeThePreview(int id) {
        // Cameras added here stay registered for the rest of the test, so the call with id 1 runs
        // with two cameras.
        addCameraInfo(id, new Camera.CameraInfo());
        var screen = Robolectric.buildActivity(VideoCallFrameActivity.class).setup();
        var holder = shadowOf(VideoCallFrameActivity.surfaceView).getFakeSurfaceHolder();
        // The callbacks are fired by hand because the fake holder never creates a real surface.
        holder.getCallbacks().forEach(c -> c.surfaceCreated(holder));
        assertEquals(id, getLastOpenedCameraId());
        assertEquals(id == 1, screen.get().findViewById(R.id.cameraSwitchButton).isShown());
        var camera = shadowOf((Camera) getField(screen.get().cameraController, "camera"));
        assertTrue(camera.isPreviewing() && camera.getPreviewDisplay() == holder);
        camera.invokePreviewCallback(new byte[9]);
        var info = new android.media.MediaCodec.BufferInfo();
        screen.get().encoder.dequeueOutputBuffer(info, 0);
        // info keeps the values from this second call, which must report the 9-byte frame.
        screen.get().encoder.dequeueOutputBuffer(info, 0);
        assertEquals(9, info.size);
        holder.getCallbacks().forEach(c -> c.surfaceDestroyed(holder));
        assertFalse(camera.isPreviewing());
        screen.destroy();
        assertTrue(camera.isReleased());
    }
}
