package com.drarinor.violation.mini.manage.widget;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drarinor.violation.mini.manage.util.LogUtil;

import java.io.IOException;

/**
 * 摄像头预览视图
 */

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Never released here; the owning screen opens and releases it.
     */
    Camera camera;
    private Camera.AutoFocusCallback autoFocusCallback;
    private SurfaceHolder holder;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        autoFocusCallback = new PreviewAutoFocusListener(this);
        this.camera = camera;
        holder = getHolder();
        setFocusable(true);
        setOnClickListener(new PreviewClickListener(this));
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Fixed 100x100 buffer size, whatever the view's on-screen size.
        holder.setFixedSize(100,100);
        camera.cancelAutoFocus();

    }

    /**
     * Starts preview as soon as a surface exists; failure is only logged, leaving a blank view.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw
        // the preview.
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            LogUtil.debug("DG_DEBUG", "Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // empty. Take care of releasing the Camera preview in your activity.

    }

    /**
     * Preview has to be stopped before it is re-attached after a size or format change.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (this.holder.getSurface() == null){
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            // Throws if no preview is running yet; ignored because the restart below is what
            // matters.
            camera.stopPreview();
        } catch (Exception e){
            // ignore: tried to stop a non-existent preview
        }

        // start preview with new settings
        try {
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
            autoFocus();

        } catch (Exception e){
            LogUtil.debug("DG_DEBUG", "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * Does nothing when camera is null; errors are logged. The finally block logs an error line on
     * every call, even when focusing succeeds.
     */
    public void autoFocus(){
        if(camera != null){
            try{
                camera.autoFocus(autoFocusCallback);
            }catch (Exception e){
                LogUtil.error("CameraPreview","摄像头自动对焦报错", e);
            }finally {
                LogUtil.error("CameraPreview","摄像头自动对焦报错");
            }
        }
    }
}
