/*
 * Same three-second splash as Doc_app_splash_screen, built on AppCompatActivity and reusing its
 * layout: onCreate styles the title text and starts a background thread that waits, opens
 * Home_Screen and finishes, and onDestroy interrupts that thread.
 */
package com.garlania.PlasticSurg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

public class Splash extends AppCompatActivity {
    Intent intent = null;
    TextView txt_top, txt_top_tm, txt_bottom;

    @Override
    protected void onResume() {
        overridePendingTransition(0, R.anim.right_to_left_out);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Back or a rotation during the wait: the interrupted sleep ends the thread with no launch.
        background.interrupt();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No requestWindowFeature call here, so any title or action bar comes from the theme.
        setContentView(R.layout.activity_doc_app_splash_screen);

        txt_top = findViewById(R.id.txt_top_splash);
        txt_top_tm = findViewById(R.id.txt_top_tm_splash);
        txt_bottom = findViewById(R.id.txt_bottom_splash);
        txt_top.setShadowLayer(10, 2, 3, Color.parseColor("#B3000000"));
        txt_bottom.setShadowLayer(10, 2, 3, Color.parseColor("#B3000000"));
        txt_top_tm.setText(Html.fromHtml("<sup>" + getString(R.string.tm) + "</sup>"));

        background.start();
    }

    /**
     * One thread per activity instance, started once in onCreate; Thread.start cannot be called
     * twice.
     */
    Thread background = new Thread() {

        public void run() {
            try {
                // Thread will sleep for 3 seconds
                sleep(3000);
                //  After 3 seconds it will redirect to next screen
                intent = new Intent(Splash.this, Home_Screen.class);
                // startActivity and finish are called from this worker thread rather than the main
                // thread.
                startActivity(intent);
                finish();
            } catch (Exception e) {
            }
        }
    };
}
