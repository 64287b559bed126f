/*
 * Hosts the video recorder: it copies the "flag" extra from the launching intent into an argument
 * bundle and places a Camera2VideoFragment in R.id.container, so the fragment knows which
 * procedure it records.
 */
package com.garlania.PlasticSurg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * This activity is only for android version 5 and above device to take a video
 * using camera 2 API
 */
public class CameraActivity extends Activity {
    Intent intent;
    String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        intent = getIntent();
        flag = intent.getStringExtra("flag");

        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);

        // Only on a first launch; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second one.
        if (null == savedInstanceState) {
            Camera2VideoFragment cvf = Camera2VideoFragment.newInstance();
            cvf.setArguments(bundle);
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, cvf)
                    .commit();
        }

    }

}
