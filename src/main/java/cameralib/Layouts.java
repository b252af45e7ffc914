package cameralib;

import net.brivabex.faketime.R;

/**
 * Layouts of the camera library, as its R class gave them.
 */
public class Layouts {
    public static final int fragment_camera_hidepreview = R.layout.fragment_camera_hidepreview;
}
