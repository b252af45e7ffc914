/*
 * Shows a live front-camera feed as still images, refreshed at most about eight times a second.
 * Creating the view starts a background task that opens the camera, retrying on failure. Back on
 * the main thread, the camera goes into a static field and is wrapped in a surface view added to
 * the container. That view's callbacks start the preview and pass each frame to processFrame,
 * which turns NV21 data into JPEG, decodes and rotates it, and shows it. Destroying the fragment
 * sets a flag and releases the camera, and a camera delivered afterwards is released at once.
 */
package net.brivabex.faketime.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.brivabex.faketime.R;

import app.util.Logger;

public class CameraPreviewFragment extends Fragment {
    protected FrameLayout previewContainer;
    protected ImageView liveImageView;
    protected CameraSurfaceView previewView;
    /**
     * Static, so it is shared by every instance, and releaseCamera on any instance releases it.
     */
    protected static Camera camera;
    int previewWidth;
    int previewHeight;
    /**
     * Set by the CameraSurfaceView constructor and installed in surfaceCreated.
     */
    private Camera.PreviewCallback previewCallback;

    long lastFrameTime = 0;
    /**
     * A frame is processed only when more than 120 ms have passed since the last shown frame. That
     * gives at most about 8 frames a second.
     */
    long frameIntervalMillis = 120;
    /**
     * Set in onDestroy, so a camera that the open task delivers after that is released, not shown.
     */
    boolean destroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These starting sizes are replaced by the camera's real preview size on the first
        // processed frame.
        previewWidth = 180;
        previewHeight = 180;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_camera_preview_ft, container, false);
        liveImageView = root.findViewById(R.id.imageViewLiveCamera);
        previewContainer = root.findViewById(R.id.camera_preview);
        // Each view creation opens the camera again.
        openCamera();
        return root;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        try {
            releaseCamera();
        } catch (Exception e) {
            Logger.error("FAKETIME", "Fake time destroy");
        }
        Logger.debug("FAKETIME", "onDestroy");
        super.onDestroy();
    }

    public void openCamera() {
        CameraOpenTask openTask = new CameraOpenTask();
        openTask.fragment = this;
        openTask.execute(this);
    }

    /**
     * Static nested, so it reaches the fragment only through the field set before execute.
     * doInBackground ignores its argument.
     */
    static class CameraOpenTask extends AsyncTask<CameraPreviewFragment, Void, Camera> {

        CameraPreviewFragment fragment;

        @Override
        protected Camera doInBackground(CameraPreviewFragment... fragments) {
            Camera c = null;
            int id = frontCameraId();
            int attempts = 0;
            // Tries up to 10 times to open the front camera, and ends with none when the device
            // has no front camera or it never opens.
            while (c == null && id >= 0 && attempts++ < 10) {
                try {
                    c = Camera.open(id);
                    Camera.Parameters params = c.getParameters();

                    // If this or the parameter calls throw after open succeeded, c stays non-null,
                    // so the loop ends and that camera is still returned. The parameters are
                    // written back unchanged.
                    c.setDisplayOrientation(90);
                    c.setParameters(params);
                } catch (Exception e) {
                    try {
                        // Wait 1.5 s before retrying; ten failed tries take about 15 s.
                        Thread.sleep(1500);
                    } catch (Exception e1) {
                    }
                }
            }
            return c;
        }

        @Override
        protected void onPostExecute(Camera camera) {
            // Runs on the main thread, so onCameraOpened may change views. A camera that arrives
            // after onDestroy is released instead.
            if (fragment.destroyed) {
                if (camera != null) {
                    camera.release();
                }
                return;
            }
            fragment.onCameraOpened(camera);
        }
    }

    /**
     * The id of the first camera that faces front, or -1 when the device has none.
     */
    static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return -1;
    }

    /**
     * A null camera still gets a surface view, but its callbacks return early, so no preview runs.
     */
    protected void onCameraOpened(Camera camera) {
        CameraPreviewFragment.camera = camera;
        previewView = new CameraSurfaceView(this.getActivity(), CameraPreviewFragment.camera);
        previewContainer.addView(previewView);
    }

    void processFrame(byte[] data, Camera camera) {
        if (System.currentTimeMillis() - lastFrameTime > frameIntervalMillis) {
            // The size is read from the camera on each processed frame, so the decoded bitmap
            // matches the frame data.
            Camera.Parameters parameters = camera.getParameters();
            previewWidth = parameters.getPreviewSize().width;
            previewHeight = parameters.getPreviewSize().height;

            YuvImage yuv = new YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null);
            Rect rect = new Rect(0, 0, previewWidth, previewHeight);
            // Initial capacity only; the stream grows if the JPEG is larger.
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
            yuv.compressToJpeg(rect, 80, out);

            byte[] bytes = out.toByteArray();
            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            int rotDegree = 0;
            // Display rotation 90 maps to 0°, rotation 180 maps to 90°, rotation 270 maps to 180°,
            // and rotation 0 maps to 270°. For example, an upright phone (ROTATION_0) gets 270°.
            switch (rotation) {
                case Surface.ROTATION_90:
                    rotDegree = 0;
                    break;
                case Surface.ROTATION_180:
                    rotDegree = 90;
                    break;
                case Surface.ROTATION_270:
                    rotDegree = 180;
                    break;
                default:
                    rotDegree = 270;
                    break;
            }
            Logger.debug("CAMERA---", "rotation=" + rotDegree);
            Matrix matrix = new Matrix();
            matrix.postRotate(rotDegree);
            // For 90° or 270° the output's width and height swap. For example, a 640x480 frame at
            // 270° becomes 480x640.
            final Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, previewWidth, previewHeight, matrix, true);

            // Camera.open ran on a background thread with no looper, so preview callbacks arrive
            // on the main looper. That lets this line update the view.
            liveImageView.setImageBitmap(rotated);
            // The time is taken after display, so the interval counts from when the image is
            // shown, not from when the frame arrived.
            lastFrameTime = System.currentTimeMillis();
        }
    }

    public void releaseCamera() {
        try {
            // Wrapped because previewContainer is null when no view was ever created; the
            // exception is logged and ignored.
            previewContainer.removeView(previewView);
        } catch (Exception e) {
            Logger.error("FAKETIME", "Fake time destroy");
        }
        if (camera != null) {
            // The callback is cleared before stopping so no frame reaches processFrame after
            // release. Nulling the field makes a second call do nothing to the camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Inner class, so it can call processFrame and set the fragment's previewCallback.
     */
    public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
        private SurfaceHolder holder;
        /**
         * The camera passed in at creation, which may be null if opening failed.
         */
        private Camera camera;

        public CameraSurfaceView(Context context, Camera camera) {
            super(context);
            this.camera = camera;

            this.holder = this.getHolder();
            this.holder.addCallback(this);
            previewCallback = new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] frame, Camera camera) {
                    processFrame(frame, camera);
                }
            };
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            Logger.debug("FAKETIME", "surfaceChanged");

            if (this.holder.getSurface() == null || this.camera == null) {
                // preview surface or the camera does not exist
                return;
            }

            try {
                this.camera.stopPreview();
            } catch (Exception e) {
                //ignore: tried to stop a non-existent preview
            }

            try {
                // start preview with new settings
                this.camera.setPreviewDisplay(this.holder);
                this.camera.startPreview();
                this.camera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] frame, Camera camera) {
                        processFrame(frame, camera);
                    }
                });
            } catch (Exception e) {
                Logger.debug("FAKETIME", "Error starting camera preview: " + e.getMessage());
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.debug("FAKETIME", "surfaceCreated");
            if (camera == null) {
                return;
            }
            try {
                // Binds the surface and callback before starting, so frames go to processFrame
                // from the first one.
                camera.setPreviewDisplay(holder);
                camera.setPreviewCallback(previewCallback);
                camera.startPreview();
            } catch (IOException e) {
                Logger.debug("FAKETIME", "Error setting camera preview: " + e.getMessage());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.debug("FAKETIME", "surfaceDestroyed");
            if (camera != null) {
                // Only the callback is cleared here, so frames stop reaching processFrame. The
                // preview itself is stopped in releaseCamera.
                camera.setPreviewCallback(null);
            }
        }
    }
}
