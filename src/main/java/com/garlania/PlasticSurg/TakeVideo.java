package com.garlania.PlasticSurg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * This activity is for devices below android version 5: the system camera records the video
 * into the file that Camera2VideoFragment would use.
 */
public class TakeVideo extends Activity {
    static final int REQUEST_VIDEO_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a restore the capture is already running.
        if (null == savedInstanceState) {
            String flag = getIntent().getStringExtra("flag");
            Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // The name follows the same rule as Camera2VideoFragment, giving flag_millis.mp4 in
            // the external files folder, and the camera app writes to that file.
            capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Camera2VideoFragment.videoFile(this, flag)));
            startActivityForResult(capture, REQUEST_VIDEO_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, whether saved or cancelled, closes this screen; the file is left untouched
        // here.
        finish();
    }
}
