/*
 * Turns the device torch on and off through one of two APIs, picked by platform level. From
 * Android M it finds a non-front camera id once and calls CameraManager.setTorchMode; below M it
 * sets torch flash mode on the legacy Camera and runs a preview. The constructor picks the path
 * and sets isInitialized, and public calls return early once that flag is false. toRelease
 * switches the light off and drops all handles, leaving the instance unusable.
 */
package com.bralarel.caller.util;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;

import com.bralarel.caller.util.exception.NoCameraPermissionException;

import java.util.List;

public class MyCameraManager {

    private Camera camera;
    private Context context;
    private String cameraId;
    private CameraManager cameraManager;

    private boolean isSupportFlashCamera2 = false;
    private boolean isInitialized = false;
    private boolean isCameraPreviewed = false;

    /**
     * A null context returns early and leaves isInitialized false, so every later call is a no-op
     * and isSupportFlash reports false.
     */
    public MyCameraManager(Context context) {

        if (context == null) {
            return;
        }

        this.context = context.getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initCamera2();
        } else {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                // A failed open is tolerated, because toggleFlashLightOfCamera retries Camera.open
                // the next time the light is switched.
                camera = null;
                e.printStackTrace();
            }
        }

        // Set even when no camera was opened or matched, so initialization means only that the
        // path was chosen.
        isInitialized = true;
    }

    public void toRelease() {
        // The light is switched off while the handles still exist; after tryRelease, the
        // uninitialized check would turn closing into a no-op.
        closeFlashLight();
        tryRelease();
    }

    public boolean isSupportFlash() {

        try {

            if (!isInitialized) {
                // Caught just below, so an uninitialized manager logs the trace and answers false
                // rather than throwing.
                throw new RuntimeException("MyCameraManager not initialized");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return isSupportFlashCamera2;
            }

            PackageManager pm = context.getPackageManager();

            for (FeatureInfo fi : pm.getSystemAvailableFeatures()) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(fi.name)) {
                    return true;
                }
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return false;
    }

    public void closeFlashLight() {

        if (!isInitialized) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Any failure here, including a null cameraId, is only logged, so closing never
                // throws.
                cameraManager.setTorchMode(cameraId, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            toggleFlashLightOfCamera(false);
        }
    }

    private void tryRelease() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cameraManager = null;
        } else {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }

        context = null;
        isInitialized = false;
        isCameraPreviewed = false;
    }

    public void openFlashLight() throws NoCameraPermissionException {

        if (!isInitialized) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openCamera2Flash();
        } else {
            toggleFlashLightOfCamera(true);
        }
    }

    private void toggleFlashLightOfCamera(boolean to) {
        try {

            // Opens lazily, which covers a failed open in the constructor; a failure here is
            // caught below.
            if (camera == null) {
                camera = Camera.open();
            }

            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            String flashMode = parameters.getFlashMode();

            if (to) {
                // Switches on only when torch mode is not already set and the device lists it. If
                // getSupportedFlashModes returns null, the resulting exception is caught and the
                // camera is released.
                if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode) && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {

                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);

                    // The preview runs on an off-screen SurfaceTexture and starts once per opened
                    // camera. The flag keeps repeated switch-ons from restarting it, and switching
                    // off leaves it running.
                    if (!isCameraPreviewed) {
                        camera.setPreviewTexture(new SurfaceTexture(0));
                        camera.startPreview();
                        isCameraPreviewed = true;
                    }
                }
            } else {
                if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {

                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                }
            }

        } catch (Throwable e) {
            // Any failure, including a NullPointerException or a RuntimeException from the camera,
            // releases everything and leaves the manager uninitialized.
            tryRelease();
            e.printStackTrace();
        }
    }

    private void initCamera2() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        try {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics cc = cameraManager.getCameraCharacteristics(id);
                Integer facing = cc.get(CameraCharacteristics.LENS_FACING);

                // The first non-front camera with a stream map and a flash wins, else the last one
                // with a stream map; a camera whose facing is unknown also counts.
                if ((facing == null) || (facing != CameraCharacteristics.LENS_FACING_FRONT)) {

                    StreamConfigurationMap map = cc.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                    if (map != null && !isSupportFlashCamera2) {
                        this.cameraId = id;
                        // The Boolean is unboxed here. A camera without that key would throw,
                        // which the catch below logs; cameraId is already set by then, and the
                        // flag stays false.
                        isSupportFlashCamera2 = cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCamera2Flash() throws NoCameraPermissionException {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If no camera matched, cameraId is null; any failure is logged and reported.
                cameraManager.setTorchMode(cameraId, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new NoCameraPermissionException();
        }
    }

}
