/*
 * Starts an autofocus on CameraPreview each time the preview is tapped.
 */
package com.drarinor.violation.mini.manage.widget;

import android.view.View;

class PreviewClickListener implements View.OnClickListener{
    final CameraPreview preview;

    PreviewClickListener(CameraPreview preview) {
        this.preview = preview;
    }


    public void onClick(View v) {
        preview.autoFocus();
    }
}
