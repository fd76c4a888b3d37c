package com.miritra.mobilecaller.locationtracker.navigation.free.torchlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.widget.Button;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TorchTest {
    private final CameraManager cameras =
            (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);

    private void addCamera(String id, boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(cameras).addCamera(id, characteristics);
    }

    @Test
    public void buttonSwitchesTorchOfFirstCameraWithFlash() {
        // Camera "0" has no flash, so the click must switch the torch of "1".
        addCamera("0", false);
        addCamera("1", true);
        Button button = Robolectric.setupActivity(torch.class).findViewById(R.id.torchButton);

        button.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("1"));
        // The label names the next action: "Turn off" while lit, "Turn on" after.
        assertEquals("Turn off", button.getText().toString());

        button.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("1"));
        assertEquals("Turn on", button.getText().toString());
    }

    @Test
    public void noFlashSaysSo() {
        // With only a flashless camera, a click toasts instead of switching.
        addCamera("0", false);
        Robolectric.setupActivity(torch.class).findViewById(R.id.torchButton).performClick();
        assertEquals("No flash light on this device", ShadowToast.getTextOfLatestToast());
    }
}
