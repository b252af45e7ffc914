/*
 * Exercises the camera preview fragments on Robolectric's fake cameras, and the video view's
 * sizing. Each test starts with a back camera at id 0 and a front camera at id 1. Opening the
 * camera runs on the AsyncTask executor, which some tests replace, either to run tasks inline or
 * to hold them in tasks and run them later with finishTasks. Holding tasks lets a test leave the
 * screen before the camera opens, or switch twice before either open finishes.
 * CameraPreviewFragment.camera is static, so tearDown clears it between tests.
 */
package net.brivabex.faketime.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cameralib.Ids;

import net.brivabex.camera.CustomVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewFragmentTest {

    /**
     * Collects the AsyncTask runnables when the executor is overridden with tasks::add.
     */
    final List<Runnable> tasks = new ArrayList<>();

    @Before
    public void setUp() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    @After
    public void tearDown() {
        CameraPreviewFragment.camera = null;
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Runs the open tasks queued so far, then what they posted. */
    private void finishTasks() {
        // Iterates over a copy because running a task may add new ones to the list.
        for (Runnable task : new ArrayList<>(tasks)) {
            task.run();
        }
        ShadowLooper.idleMainLooper();
    }

    private static ActivityController<FragmentActivity> host(Fragment fragment) {
        // The commit is not drained here; callers idle the looper or wait on their own.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "t").commit();
        return controller;
    }

    @Test
    public void previewOpensFrontCameraShowsRotatedFramesAndReleases() throws Exception {
        CameraPreviewFragment fragment = new CameraPreviewFragment();
        ActivityController<FragmentActivity> controller = host(fragment);
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for the background open to add the preview view, idling the looper every
        // 10 ms so posted results are applied.
        while (fragment.previewContainer.getChildCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Camera camera = CameraPreviewFragment.camera;
        ShadowCamera shadowCamera = shadowOf(camera);
        // The front camera's id is 1, the same value as CAMERA_FACING_FRONT, so this equality
        // checks that the front camera was chosen.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // The preview is set to display orientation 90 on a portrait screen.
        assertEquals(90, shadowCamera.getDisplayOrientation());
        assertTrue(fragment.previewContainer.getChildAt(0) instanceof CameraPreviewFragment.CameraSurfaceView);

        Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(64, 48);
        camera.setParameters(params);
        CameraPreviewFragment.CameraSurfaceView surface = fragment.previewView;
        surface.surfaceCreated(surface.getHolder());
        assertTrue(shadowCamera.isPreviewing());
        // The buffer is sized for one 64x48 preview frame in NV21 at 12 bits per pixel: 64*48*3/2
        // = 4608 bytes.
        shadowCamera.invokePreviewCallback(new byte[64 * 48 * 3 / 2]);
        Bitmap frame = ((BitmapDrawable) fragment.liveImageView.getDrawable()).getBitmap();
        // In portrait, the 64x48 frame comes out rotated to 48 wide and 64 tall.
        assertEquals(48, frame.getWidth());
        assertEquals(64, frame.getHeight());
        // landscape (rotation 90) keeps the frame unrotated
        shadowOf(controller.get().getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // Zeroing the last frame time lets the second callback, right after the first, produce a
        // new frame.
        fragment.lastFrameTime = 0;
        shadowCamera.invokePreviewCallback(new byte[64 * 48 * 3 / 2]);
        frame = ((BitmapDrawable) fragment.liveImageView.getDrawable()).getBitmap();
        assertEquals(64, frame.getWidth());

        controller.pause().stop().destroy();
        // Destroying the host releases the camera and removes the preview view.
        assertTrue(shadowCamera.isReleased());
        assertEquals(0, fragment.previewContainer.getChildCount());
    }

    @Test
    public void blockVariantOpensCameraBeforeItsView() {
        CameraPreviewFragmentBlock fragment = new CameraPreviewFragmentBlock();
        host(fragment);
        // The block variant has the camera open and the preview added as soon as the host is set
        // up, without idling or waiting.
        assertNotNull(CameraPreviewFragment.camera);
        assertEquals(90, shadowOf(CameraPreviewFragment.camera).getDisplayOrientation());
        assertEquals(1, fragment.previewContainer.getChildCount());
    }

    @Test
    public void frontCameraIsFoundByItsFacingNotItsId() {
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK);
        // Runs background tasks inline, so each host opens its camera right away.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        host(new CameraPreviewFragment());
        // With the ids swapped, the front camera is now id 0, and both variants pick it.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        host(new CameraPreviewFragmentBlock());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cameraOpenedAfterTheScreenIsLeftIsReleased() throws Exception {
        // Tasks are held, so both screens are destroyed before their camera opens run.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        host(new CameraPreviewFragment()).pause().stop().destroy();
        host(new net.brivabex.camera.CameraPreviewFragment()).pause().stop().destroy();
        finishTasks();
        assertNull(CameraPreviewFragment.camera);
        for (Runnable task : tasks) {
            // Each held task is a Future whose result is the camera it opened, and each camera
            // must be released because no screen is left to use it.
            assertTrue(shadowOf(((Future<Camera>) task).get()).isReleased());
        }
    }

    @Test
    public void quickSecondCameraSwitchOpensOneCamera() {
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        net.brivabex.camera.CameraPreviewFragment fragment = new net.brivabex.camera.CameraPreviewFragment();
        ActivityController<FragmentActivity> controller = host(fragment);
        finishTasks();
        tasks.clear();
        // Both switches happen before any task runs, and only one preview must remain after all of
        // them finish.
        fragment.switchCamera();
        fragment.switchCamera();
        finishTasks();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(Ids.camera_preview_lib)).getChildCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void videoViewGrowsSmallVideoToCoverItself() {
        CustomVideoView view = new CustomVideoView(RuntimeEnvironment.getApplication(), null);
        view.setVideoWidthMeta(640);
        view.setVideoHeightMeta(480);
        // Before layout, the view keeps the exact 1080x1920 it is given.
        assertMeasured(view, 1080, 1920); // not laid out yet
        view.layout(0, 0, 1080, 1920);
        // Worked example: 640x480 scales by max(1080/640 = 1.69, 1920/480 = 4) = 4, giving
        // 2560x1920.
        assertMeasured(view, 2560, 1920); // wider than the view: height decides
        view.setVideoWidthMeta(400);
        view.setVideoHeightMeta(1000);
        // 400x1000 scales by max(1080/400 = 2.7, 1920/1000 = 1.92) = 2.7, giving 1080x2700.
        assertMeasured(view, 1080, 2700); // narrower: width decides
        view.setVideoWidthMeta(1200);
        view.setVideoHeightMeta(2000);
        // 1200x2000 already exceeds the view on both sides, so the view keeps 1080x1920 instead of
        // shrinking.
        assertMeasured(view, 1080, 1920); // already covers
    }

    private static void assertMeasured(View view, int width, int height) {
        // Clears the cached measurement, so measure runs again with the same specs after the video
        // size has changed.
        view.requestLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
    }
}
