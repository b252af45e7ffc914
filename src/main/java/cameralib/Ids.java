package cameralib;

/**
 * View ids of the camera library's layouts, as its R class gave them.
 */
public class Ids {
    public static final int imageViewLiveCameraLib = net.brivabex.faketime.R.id.imageViewLiveCameraLib;
    public static final int camera_preview_lib = net.brivabex.faketime.R.id.camera_preview_lib;
}
