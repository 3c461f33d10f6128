/*
 * Autofocus result handler for CameraPreview: after a successful focus it calls cancelAutoFocus on
 * the preview's camera, and a failed focus is left alone.
 */
package com.drarinor.violation.mini.manage.widget;

import android.hardware.Camera;

class PreviewAutoFocusListener implements Camera.AutoFocusCallback{
    final CameraPreview preview;

    PreviewAutoFocusListener(CameraPreview preview) {
        this.preview = preview;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            preview.camera.cancelAutoFocus();
        }
    }
}
