package net.brivabex.faketime.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import net.brivabex.faketime.R;

public class CameraPreviewFragmentBlock extends CameraPreviewFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Opened before the preview is built because CameraSurfaceView takes this camera, which is
		// null when openCameraBlocking gives up.
		camera = openCameraBlocking();
		
		 View rootView = inflater.inflate(R.layout.fragment_camera_preview_ft, container, false);

		liveImageView = rootView.findViewById(R.id.imageViewLiveCamera);
		
		previewContainer = rootView.findViewById(R.id.camera_preview);

		// create camera preview
		previewView = new CameraSurfaceView(getActivity(), camera);
		previewContainer.addView(previewView);
		
		return rootView;
	}
	 
	public Camera openCameraBlocking(){
		// Tries up to 4 times to open the front camera, and returns null when the device has no
		// front camera or it never opens.
        Camera c = null;
		int id = frontCameraId();
		int attempts = 0;
		
		// The loop polls every 250 ms, holding the calling thread meanwhile, for at most 1 s.
		while(c == null && id >= 0 && attempts++ < 4){
			try{
				c = Camera.open(id);
				
				Camera.Parameters parameters = c.getParameters();
				Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

				// The 90-degree rotation is fixed and does not depend on the current display
				// rotation.
				c.setDisplayOrientation(90);
				c.setParameters(parameters);
			}catch(Exception err){
			 	try{
					Thread.sleep(250);
				}catch(Exception t){}
			}
		}
        
		return c;
	}
}
