package net.brivabex.camera;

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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cameralib.Ids;
import cameralib.Layouts;

import app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Opens a camera on a background task, attaches a PreviewSurface, and copies throttled preview
 * frames into previewImage as rotated bitmaps. The camera field is static, so all instances share
 * one handle.
 */
public class CameraPreviewFragment extends Fragment {
	protected static Camera camera;
	protected PreviewSurface previewView; // surface view for camera preview
	protected FrameLayout previewContainer;

	protected ImageView previewImage;
	long lastFrameTime;
	int previewWidth;
	int previewHeight;
	private Camera.PreviewCallback previewCallback;
	/**
	 * Starts at 1. onCreate replaces it with the "cameraId" argument, or 0 when the key is absent.
	 * setCameraId accepts only 0 or 1.
	 */
	private int cameraId = 1;
	private int frameRate = 25;
	/**
	 * Set in onDestroy, so a camera that the open task delivers after that is released, not shown.
	 */
	boolean destroyed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placeholder until the first processed frame reads the real preview size.
		previewHeight = 180;
		previewWidth = 180;
		// If there are no arguments, the exception is swallowed and cameraId keeps its current
		// value.
		try {
			cameraId = getArguments().getInt("cameraId", 0);
		} catch (Exception e) {
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(Layouts.fragment_camera_hidepreview, container, false);
		previewImage = rootView.findViewById(Ids.imageViewLiveCameraLib);
		previewContainer = rootView.findViewById(Ids.camera_preview_lib);

		// setupPreview runs later, when the task finishes, so previewContainer must already be
		// assigned above.
		startCameraTask();
		return rootView;
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		try {
			// Failures in release are only logged, so super.onDestroy always runs.
			releaseCamera();
		} catch (Exception e) {
			Logger.error("Cemara-Preview", "Fake time destroy");
		}

		Logger.debug("Cemara-Preview", "onDestroy");
		super.onDestroy();
	}

	public void startCameraTask() {
		new CameraOpenTask().execute(cameraId);
	}

	protected void setupPreview(Camera camera) {
		// Stored in the static field so releaseCamera and setCameraId can reach it.
		CameraPreviewFragment.camera = camera;
		previewView = new PreviewSurface(getActivity(),
				CameraPreviewFragment.camera);
		previewContainer.addView(previewView);
	}

	void processFrame(byte[] data, Camera camera) {

		// Throttle. At 25 fps a frame is processed only when more than 40 ms (1000 / 25, integer
		// division) have passed since the last shown frame; other frames are dropped.
		if (System.currentTimeMillis() - lastFrameTime > 1000 / frameRate) {
			// NV21 bytes can only be decoded with the exact preview width and height, so both are
			// read from the camera for each frame.
			Camera.Parameters parameters = camera.getParameters();
			previewHeight = parameters.getPreviewSize().height;
			previewWidth = parameters.getPreviewSize().width;
			YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21,
					previewWidth, previewHeight, null);
			Rect rect = new Rect(0, 0, previewWidth, previewHeight);
			// The raw frame length is only an initial capacity; the stream grows if needed.
			ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
			yuvImage.compressToJpeg(rect, 80, out);
			byte[] bytes = out.toByteArray();
			final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                    bytes.length);
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			int rotationDegree = 0;
			switch (display.getRotation()) {
				case Surface.ROTATION_0: rotationDegree = 270; break;
				case Surface.ROTATION_90: rotationDegree = 0; break;
				case Surface.ROTATION_180: rotationDegree = 90; break;
				case Surface.ROTATION_270: rotationDegree = 180; break;
			}
			Logger.debug("CAMERA---", "rotation="+rotationDegree);
			Matrix matrix = new Matrix();
			matrix.postRotate(rotationDegree);
			// The crop covers the whole frame and the matrix rotates it. For example, a 640x480
			// frame rotated 270 degrees yields a 480x640 bitmap.
			final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					previewWidth, previewHeight, matrix, true);

			this.previewImage.setImageBitmap(rotatedBitmap);
			lastFrameTime = System.currentTimeMillis();
		}
	}

	/**
	 * Starts the preview when the surface is created and restarts it when the surface changes. It
	 * also installs the fragment's previewCallback.
	 */
	public class PreviewSurface extends SurfaceView implements SurfaceHolder.Callback {
		private SurfaceHolder holder;
		private Camera camera;
		
		@SuppressWarnings("deprecation")
		public PreviewSurface(Context context, Camera camera) {
			super(context);
			this.camera = camera;
			//Install a SurfaceHolder.Callback so we get notified when the
			// underlying surface is created and destroyed.

			holder = getHolder();
			holder.addCallback(this);
			// Written to the outer fragment's field, so surfaceCreated uses the callback of the
			// most recent PreviewSurface.
			previewCallback = new Camera.PreviewCallback() {

				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					processFrame(data, camera);
				}
			};
		}

		@Override
		public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w,
				int h) {
			Logger.debug("Cemara-Preview", "surfaceChanged");
			 
			if (holder.getSurface() == null || camera == null){
				//preview surface does not exist
				return;
			}

			//stop preview before making changes
			try {
				camera.stopPreview();
			} catch (Exception e){
				//ignore: tried to stop a non-existent preview
			}

			//start preview again
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
				// The callback is set again after the restart so frames keep reaching
				// processFrame.
				camera.setPreviewCallback(new Camera.PreviewCallback() {

					@Override
					public void onPreviewFrame(byte[] data, Camera camera) {
						processFrame(data, camera);
					}
				});
			} catch (Exception e){
				Logger.debug("Cemara-Preview", "Error starting camera preview: " + e.getMessage());
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Logger.debug("Cemara-Preview", "surfaceCreated");
			if (this.camera == null) {
				//camera not exist
                return;
            }
            
            try {
                // The display must be attached before startPreview. The callback is set before
                // starting so the first frames are also delivered.
                this.camera.setPreviewDisplay(holder);
                this.camera.setPreviewCallback(previewCallback);
                this.camera.startPreview();
            } catch (IOException e) {
            	Logger.debug("Cemara-Preview", 
                            "Error setting camera preview: " + e.getMessage());
            }
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
			Logger.debug("Cemara-Preview", "surfaceDestroyed");
            if (this.camera != null) {
                try {
                    // Only the frame callback is cleared here; the preview and the camera stay
                    // open until releaseCamera.
                    this.camera.setPreviewCallback(null);
                } catch (Exception e){
                    //ignore: camera may already be released
                }
            }
		}
	}

	public void releaseCamera(){
		try {
			// previewContainer is null before onCreateView; that case is only logged.
			previewContainer.removeView(previewView);
		} catch (Exception e){
			Logger.error("Cemara-Preview", "Fake time destroy");
		}

		if (camera != null) {
        	camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release(); // release the camera for other applications
			camera = null;
		}
	}

	private final class CameraOpenTask extends AsyncTask<Integer, Void, Camera> {

		@Override
		protected Camera doInBackground(Integer... cameraId) {
			Camera camera = null;
			int attempts = 0;
			// Retries every 1.5 s until open succeeds, for example while another app holds the
			// camera. After 10 failed attempts the task finishes with no camera.
			while (camera == null && attempts++ < 10) {
				try {
					try {
						// try to open it
						camera = Camera.open(cameraId[0]);
						Camera.Parameters params = camera.getParameters();
						// The fixed 90 degrees affects only the surface preview, not the bytes
						// handed to preview callbacks.
						camera.setDisplayOrientation(90);
						camera.setParameters(params);
					} catch (Exception e) {
						Thread.sleep(1500);
					}
				} catch (Exception e) {
					// interrupted while waiting, try again
				}
			}
			return camera;
		}

		@Override
		protected void onPostExecute(Camera camera) {
			try {
				// Exceptions here are logged so a late callback does not crash the app. A camera
				// that arrives after onDestroy is released instead.
				if (destroyed) {
					if (camera != null) camera.release();
					return;
				}
				setupPreview(camera);
			} catch (Exception e){
                Logger.error("Cemara-Preview", Logger.getStackTrace(e));
			}
		}

	}

	public void setCameraId(int cameraId){
		if (cameraId != 0 && cameraId != 1) throw new IllegalArgumentException("Invalid camera id "+cameraId);
		this.cameraId = cameraId;
		// When no camera is open, the id is only stored and is used by the next startCameraTask.
		if (camera != null) {
            try {
                releaseCamera();
            } catch (Exception e) {
                Logger.errorWithThrowable("Cemara-Preview", "set camera error", e);
            }
			startCameraTask();
		}
	}

	/**
	 * Toggles between 0 and 1 and reopens through setCameraId.
	 */
	public void switchCamera(){
		switch (cameraId) {
			case 0: cameraId = 1; break;
			case 1: cameraId = 0; break;
		}
		
		setCameraId(cameraId);
	}
}
