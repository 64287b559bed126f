/*
 * Drives one camera through preview, recording and a choice made after recording, with the camera
 * and session callbacks running on a background HandlerThread that lives from onResume to onPause.
 * Once the texture is available, openCamera either asks for permissions or opens the first camera,
 * and stateCallback then starts a preview-only session. A click closes that session and opens one
 * that feeds both the texture and the MediaRecorder; the recorder starts only once onConfigured
 * has run. The next click stops and resets the recorder and shows the dialog, whose answer keeps
 * or deletes the file. cameraDevice, captureSession, mediaRecorder and recording are shared by the
 * two threads, and closeCamera tears them down on pause.
 */
package com.garlania.PlasticSurg;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Records a video with the camera 2 API: the TextureView shows the camera's preview, the button
 * starts and stops a MediaRecorder, and ListDialogFragment then asks what to do with the video.
 */
public class Camera2VideoFragment extends Fragment
        implements View.OnClickListener, TextureView.SurfaceTextureListener,
        ListDialogFragment.OnFragmentInteractionListener {

    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * Both are needed before opening: CAMERA for the device, and RECORD_AUDIO because
     * startRecording takes sound from the microphone.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Sets both the recorder's video size and the preview buffer size, so the preview and the
     * recording share one 640 by 480 frame.
     */
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 480;

    TextureView textureView;
    Button btnRecord;
    String flag;
    CameraDevice cameraDevice;
    CameraCaptureSession captureSession;
    /**
     * Created in openCamera and released in closeCamera; between those two calls it is reset after
     * each recording and configured again by startRecording.
     */
    MediaRecorder mediaRecorder;
    /**
     * Both are non-null only between onResume and onPause, and the camera and session callbacks
     * are delivered on this thread.
     */
    HandlerThread backgroundThread;
    Handler backgroundHandler;
    File videoFile;
    /**
     * Set on the UI thread once the recorder starts, and cleared by stopRecording and closeCamera;
     * onClick reads it to choose stop or start.
     */
    boolean recording;

    /**
     * onCreateView reads the "flag" string from the arguments, so arguments must be set on the
     * returned fragment before its view is created.
     */
    public static Camera2VideoFragment newInstance() {
        return new Camera2VideoFragment();
    }

    /**
     * The .mp4 file a recording of this surgery goes to, in the app's external files folder.
     */
    static File videoFile(Context context, String flag) {
        // With flag "hand" and a clock of 123 ms the name is "hand_123.mp4", and a null flag gives
        // "video_123.mp4"; the time keeps the names of later recordings apart.
        String name = (flag == null ? "video" : flag) + "_" + System.currentTimeMillis() + ".mp4";
        return new File(context.getExternalFilesDir(null), name);
    }

    /**
     * openCamera passes backgroundHandler, so these callbacks run on the background thread.
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            startPreview();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            // An error is handled as a disconnect, and the screen then closes because it can no
            // longer record.
            onDisconnected(camera);
            getActivity().finish();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera2_video, container, false);
        textureView = view.findViewById(R.id.texture);
        btnRecord = view.findViewById(R.id.btn_record);
        btnRecord.setOnClickListener(this);
        flag = getArguments().getString("flag");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new thread is made on each resume because onPause quits the old one; it must exist
        // before openCamera passes its handler.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // When the texture is already available, as on a return from pause, the camera opens at
        // once; otherwise onSurfaceTextureAvailable opens it.
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(this);
        }
    }

    @Override
    public void onPause() {
        // The camera closes before the thread quits, so its callbacks are not posted to a dying
        // looper.
        closeCamera();
        backgroundThread.quitSafely();
        backgroundThread = null;
        backgroundHandler = null;
        super.onPause();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onClick(View v) {
        if (recording) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    void openCamera() {
        Activity activity = getActivity();
        // Runtime permissions exist only from API 23; below that they are granted at install, so
        // the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(PERMISSIONS, REQUEST_PERMISSIONS);
            return;
        }
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            mediaRecorder = new MediaRecorder();
            // Takes the first camera id the manager lists; the tests register a single camera "0".
            manager.openCamera(manager.getCameraIdList()[0], stateCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    /**
     * When the permissions are granted the screen resumes and opens the camera; when they are
     * refused it cannot record, so it says why and closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a result of granted then denied, the loop toasts and closes at the second entry; when
        // every result is granted, or the array is empty, nothing happens here.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), R.string.permission_needed, Toast.LENGTH_LONG).show();
                getActivity().finish();
                return;
            }
        }
    }

    void startPreview() {
        try {
            Surface previewSurface = previewSurface();
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(previewSurface);
            startSession(builder, Arrays.asList(previewSurface), false);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    void startRecording() {
        try {
            // A session's surfaces are fixed when it is created, so the preview session closes and
            // a new one that includes the recorder surface replaces it.
            closeSession();
            videoFile = videoFile(getActivity(), flag);
            // MediaRecorder needs this order: sources first, then output format, then file, size
            // and encoders, with prepare last.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mediaRecorder.setVideoEncodingBitRate(10000000);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.setVideoSize(VIDEO_WIDTH, VIDEO_HEIGHT);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // prepare must come before getSurface, because the surface of a SURFACE video source
            // is usable only after it.
            mediaRecorder.prepare();

            Surface previewSurface = previewSurface();
            Surface recorderSurface = mediaRecorder.getSurface();
            // Both targets receive every frame, so the preview keeps showing while the recorder
            // gets the same frames.
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            builder.addTarget(previewSurface);
            builder.addTarget(recorderSurface);
            startSession(builder, Arrays.asList(previewSurface, recorderSurface), true);
        } catch (CameraAccessException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the recorder and the camera's session, then asks whether to save, re-record or
     * cancel; the answer comes back in onFragmentInteraction.
     */
    void stopRecording() {
        recording = false;
        btnRecord.setText(R.string.record);
        // Calling stop and then reset returns the recorder to its initial state, so the next
        // startRecording can configure it again without a new instance.
        mediaRecorder.stop();
        mediaRecorder.reset();
        closeSession();
        ListDialogFragment.newInstance().show(getFragmentManager(), "ListDialogFragment");
    }

    @Override
    public void onFragmentInteraction(int item) {
        // Item 0 keeps the file and closes the screen, item 1 deletes the file and restarts the
        // preview, and any other item deletes the file and closes the screen.
        if (item == 0) {
            Toast.makeText(getActivity(), getString(R.string.video_saved, videoFile.getAbsolutePath()),
                    Toast.LENGTH_LONG).show();
            getActivity().finish();
            return;
        }
        videoFile.delete();
        if (item == 1) {
            // The camera is still open and the recorder was reset, so the next click can record
            // again.
            startPreview();
        } else {
            getActivity().finish();
        }
    }

    private Surface previewSurface() {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        // Sets the buffer to the recording size before each session, and each call wraps the
        // texture in a new Surface.
        texture.setDefaultBufferSize(VIDEO_WIDTH, VIDEO_HEIGHT);
        return new Surface(texture);
    }

    /**
     * Repeats the builder's request once the session is ready, and starts the recorder then if
     * this session records.
     */
    private void startSession(final CaptureRequest.Builder builder, List<Surface> surfaces, final boolean record)
            throws CameraAccessException {
        cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession session) {
                captureSession = session;
                try {
                    // The repeating request keeps frames flowing to every target; no capture
                    // callback is given.
                    session.setRepeatingRequest(builder.build(), null, backgroundHandler);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                if (record) {
                    // The button is a view, so it changes on the UI thread; the recorder also
                    // starts there, after the repeating request already feeds its surface.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recording = true;
                            btnRecord.setText(R.string.stop);
                            mediaRecorder.start();
                        }
                    });
                }
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession session) {
            }
        }, backgroundHandler);
    }

    private void closeSession() {
        // The null check lets startRecording, stopRecording and closeCamera all call this, even
        // twice in a row.
        if (null != captureSession) {
            captureSession.close();
            captureSession = null;
        }
    }

    void closeCamera() {
        // Closes the session first, then the device, then releases the recorder; after the
        // release, openCamera must build a new recorder.
        closeSession();
        if (null != cameraDevice) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (null != mediaRecorder) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        recording = false;
        btnRecord.setText(R.string.record);
    }
}
