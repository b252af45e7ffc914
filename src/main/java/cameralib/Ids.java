package cameralib;

import net.brivabex.faketime.R;

/**
 * View ids of the camera library's layouts, as its R class gave them.
 */
public class Ids {
    public static final int imageViewLiveCameraLib = R.id.imageViewLiveCameraLib;
    public static final int camera_preview_lib = R.id.camera_preview_lib;
}
