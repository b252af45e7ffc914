package net.brivabex.camera;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.List;

import camera.CameraUtils;
import camera.CameraPreview;

import cameralib.Ids;
import cameralib.Layouts;

/**
 * Opens the camera in onResume, releases it in onPause and onDestroy, and hands it to a
 * CameraPreview placed in viewCameraContainerLib.
 */
public class CameraPreviewFragment2 extends Fragment {

	private CameraPreview cameraPreview;

	/**
	 * Passed to CameraUtils.openCamera and setCameraDisplayOrientation. setArguments replaces it from
	 * the "cameraId" key of the bundle it is given; a null bundle keeps it.
	 */
	private int cameraFacing = 1;
	private Camera camera;
	
	View rootView;
	SurfaceView surfaceView;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(Layouts.fragment_camera_preview, container,
				false);

		 surfaceView = rootView.findViewById(Ids.surfaceViewLib);
		 surfaceView.setZOrderMediaOverlay(true);
		 cameraPreview = new CameraPreview(getActivity(), surfaceView); 
        cameraPreview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cameraPreview.setKeepScreenOn(true);
		 
	       // adding preview view to container
        FrameLayout previewContainer = rootView.findViewById(Ids.viewCameraContainerLib);
        previewContainer.addView(cameraPreview);

		return rootView;
	}

	@Override
	public void onDestroy() {
		releaseCamera();
		super.onDestroy();
	}

	@Override
	public void setArguments(Bundle savedInstanceState) {
		super.setArguments(savedInstanceState);
		// A null savedInstanceState keeps cameraFacing. A missing key yields 0.
		if (savedInstanceState != null) cameraFacing = savedInstanceState.getInt("cameraId");
	}

	@Override
	public void onPause() {
		releaseCamera();
		super.onPause();
	}

	protected void initCamera(){
        Log.d("HD", "init camera called camera facing "+ cameraFacing);
		camera = CameraUtils.openCamera(cameraFacing);
		CameraUtils.setJpegQuality(camera, 80);
		 List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
		 // After sorting, index 0 is the picture size that gets used. An empty list throws here.
		 CameraUtils.sortSizes(sizes);
		 int width = sizes.get(0).width;
		 int height = sizes.get(0).height;
		 Log.i("HD", "picture size " + width + " x " + height);
		 CameraUtils.setPictureSize(camera, width, height);
		 CameraUtils.enableAutoFocus(camera);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A RuntimeException from opening or configuring the camera shows a toast instead of
		// crashing.
		try {
			initCamera();
			CameraUtils.setCameraDisplayOrientation(getActivity(), cameraFacing, camera);
			cameraPreview.setCamera(camera);
		} catch (RuntimeException ex) {
			Toast.makeText(getActivity(), "no cam", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs from both onPause and onDestroy. Nulling camera after release means a second call only
	 * clears the preview's camera.
	 */
	public void releaseCamera(){
		if (camera != null){
			camera.stopPreview();
			camera.release();
			camera = null;
		}

        cameraPreview.setCamera(null);
	}
}
