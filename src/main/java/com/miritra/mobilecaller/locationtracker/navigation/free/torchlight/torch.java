package com.miritra.mobilecaller.locationtracker.navigation.free.torchlight;

import androidx.appcompat.app.AppCompatActivity;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

/**
 * One button that turns the torch of the first camera with a flash on and off.
 */
public class torch extends AppCompatActivity {

    public boolean torchOn = false;
    public Button torchButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torch);
        torchButton = findViewById(R.id.torchButton);
    }

    public void switchTorch(View view) {
        CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                // FLASH_INFO_AVAILABLE can be null; Boolean.TRUE.equals treats null as no flash.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    // torchOn flips only after setTorchMode returns, so a CameraAccessException
                    // leaves both the state and the label unchanged.
                    cameraManager.setTorchMode(cameraId, !torchOn);
                    torchOn = !torchOn;
                    // The label names the next action: "off" while the torch is lit.
                    torchButton.setText(torchOn ? R.string.nav_torch_off : R.string.nav_torch_on);
                    // Only the first camera with a flash is switched; the cameras after it are
                    // never checked.
                    return;
                }
            }
            Toast.makeText(this, "No flash light on this device", Toast.LENGTH_SHORT).show();
        } catch (CameraAccessException e) {
            Toast.makeText(this, "Flash light is not available", Toast.LENGTH_SHORT).show();
        }
    }
}
