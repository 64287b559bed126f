/*
 * Robolectric tests of Camera2VideoFragment inside CameraActivity, and of TakeVideo. open builds
 * the activity with shadow permissions and a shadow camera "0", and record clicks the button. idle
 * drains the fragment's background looper and then the main one, so after a click the session
 * callbacks run, followed by the recorder start they post. The fields hold the screen under test
 * from open onward.
 */
package com.garlania.PlasticSurg;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoTest {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Robolectric presents requestPermissions as an activity started for a result, and this extra
     * carries the requested names in both the request and its result.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    /**
     * Stays null until open runs; record checks this so it opens the screen only once per test.
     */
    private Camera2VideoFragment fragment;

    @Test
    public void recordsIntoAFileNamedWithTheFlagThenAsksWhatToDo() {
        ShadowMediaRecorder recorder = record();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertNamedFor("hand", new File(recorder.getOutputPath()));
        assertEquals("Stop", fragment.btnRecord.getText().toString());

        // The second click stops the recorder, which reset returns to its initial state, and shows
        // the dialog.
        fragment.btnRecord.performClick();
        idle();
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Pausing runs closeCamera, which releases the recorder and clears the device.
        controller.pause();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertNull(fragment.cameraDevice);
    }

    @Test
    public void saveKeepsTheFileAndCloses() throws Exception {
        File file = recordThenChoose(0);
        assertTrue(file.exists());
        assertEquals(activity.getString(R.string.video_saved, file.getAbsolutePath()), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reRecordDeletesTheFileAndRecordsAgain() throws Exception {
        // Item 1 deletes the file and keeps the screen open; record then reuses the open fragment
        // and records again.
        assertFalse(recordThenChoose(1).exists());
        assertFalse(activity.isFinishing());
        assertEquals("Record", fragment.btnRecord.getText().toString());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, record().getState());
    }

    @Test
    public void cancelDeletesTheFileAndCloses() throws Exception {
        assertFalse(recordThenChoose(2).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionsCloseTheScreen() {
        open(false);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(PERMISSIONS, request.getStringArrayExtra(NAMES));
        // A result of granted then denied makes the fragment stop at the second entry, show a
        // toast and close without opening the camera.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(NAMES, PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertNull(fragment.cameraDevice);
        assertEquals(activity.getString(R.string.permission_needed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void takeVideoAsksTheCameraAppForAFileNamedWithTheFlag() {
        Activity take = Robolectric.buildActivity(TakeVideo.class, ScreensTest.intent(TakeVideo.class, "breat")).setup().get();
        Intent capture = shadowOf(take).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        assertNamedFor("breat", new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(take).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(take.isFinishing());
    }

    private static void assertNamedFor(String flag, File file) {
        // The file must sit directly in the app's external files folder and carry the flag prefix
        // and the .mp4 suffix; the file name serves as the failure message.
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir(null), file.getParentFile());
        assertTrue(file.getName(), file.getName().startsWith(flag + "_") && file.getName().endsWith(".mp4"));
    }

    /** CameraActivity for "hand" with a camera, once its preview surface is ready. */
    private void open(boolean granted) {
        // Without the grant, openCamera asks for permissions instead of opening the camera.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        controller = Robolectric.buildActivity(CameraActivity.class, ScreensTest.intent(CameraActivity.class, "hand")).setup();
        activity = controller.get();
        fragment = (Camera2VideoFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        SurfaceTexture texture = new SurfaceTexture(0);
        // The texture is set on the view and its available callback is called directly, which
        // opens the camera; idle then runs onOpened and the preview session.
        fragment.textureView.setSurfaceTexture(texture);
        fragment.onSurfaceTextureAvailable(texture, 640, 480);
        idle();
    }

    private ShadowMediaRecorder record() {
        if (fragment == null) {
            open(true);
        }
        fragment.btnRecord.performClick();
        idle();
        return Shadow.extract(fragment.mediaRecorder);
    }

    /** Records, stops, stands in for the recorder's file and picks an item of the dialog. */
    private File recordThenChoose(int item) throws Exception {
        // The path is read while recording, before stop resets the recorder.
        File file = new File(record().getOutputPath());
        fragment.btnRecord.performClick();
        idle();
        // The assertion passing also shows that no file was at that path before the choice.
        assertTrue(file.createNewFile());
        // Clicks the item, by index, in the dialog that stopRecording showed.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
        return file;
    }

    private void idle() {
        // The background looper is drained first because onConfigured runs there and posts the
        // recorder start to the main looper, which the second idle then runs.
        shadowOf(fragment.backgroundThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
