/*
 * Shows the pre-surgery instructions for one procedure: the "flag" extra picks both the title
 * string and the raw HTML text file. onCreate must assign flag before calling readTxt, because
 * readTxt branches on it. The back button just finishes the activity.
 */
package com.garlania.PlasticSurg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Instruction_screen extends Activity {
    Intent intent = null;

    ImageButton img_btn_back;
    TextView txt_surgery_name, txt_instruction_data;
    String flag = "";

    @Override
    protected void onResume() {
        // Slides this screen in with right_to_left and the previous one out with
        // right_to_left_out.
        overridePendingTransition(R.anim.right_to_left, R.anim.right_to_left_out);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_instruction_screen);
        intent = getIntent();
        // The caller must supply one of the seven known flag values; flag.equals is called
        // directly, so a missing extra leaves flag null and fails on the first comparison.
        flag = intent.getStringExtra("flag");

        txt_surgery_name = findViewById(R.id.txt_surgery_name_instruction);
        txt_instruction_data = findViewById(R.id.txt_instruction_data);
        img_btn_back = findViewById(R.id.image_btn_back_instruction);
        // Raises the back button above sibling views so overlapping content cannot cover it or
        // take its taps.
        img_btn_back.bringToFront();

        txt_instruction_data.setText(Html.fromHtml(readTxt()));
        // An unknown flag matches no branch and leaves the title at its layout default.
        if (flag.equals("peri_oral")) {
            txt_surgery_name.setText(getString(R.string.peri_oral));
        } else if (flag.equals("peri_orbital")) {
            txt_surgery_name.setText(getString(R.string.peri_orbital));
        } else if (flag.equals("full_face")) {
            txt_surgery_name.setText(getString(R.string.full_face));
        } else if (flag.equals("mid_face")) {
            txt_surgery_name.setText(getString(R.string.mid_face));
        } else if (flag.equals("rhinoplasty")) {
            txt_surgery_name.setText(getString(R.string.Rhinoplasty));
        } else if (flag.equals("breat")) {
            txt_surgery_name.setText(getString(R.string.breat_surgery));
        } else if (flag.equals("hand")) {
            txt_surgery_name.setText(getString(R.string.hand_surgery));
        }
        img_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Picks the instruction file for the flag, e.g. "breat" opens R.raw.breast_instruction, then
     * copies it byte by byte and decodes it with the platform default charset. Only IOException is
     * caught; an unmatched flag leaves inputStream null, so the read fails with
     * NullPointerException instead.
     */
    private String readTxt() {
        InputStream inputStream = null;
        if (flag.equals("peri_oral")) {
            inputStream = getResources().openRawResource(R.raw.peri_oral_instruction);
        } else if (flag.equals("peri_orbital")) {
            inputStream = getResources().openRawResource(R.raw.peri_orbital_instruction);
        } else if (flag.equals("full_face")) {
            inputStream = getResources().openRawResource(R.raw.full_face_instruction);
        } else if (flag.equals("mid_face")) {
            inputStream = getResources().openRawResource(R.raw.mid_face_instruction);
        } else if (flag.equals("rhinoplasty")) {
            inputStream = getResources().openRawResource(R.raw.rhinoplasty_instruction);
        } else if (flag.equals("breat")) {
            inputStream = getResources().openRawResource(R.raw.breast_instruction);
        } else if (flag.equals("hand")) {
            inputStream = getResources().openRawResource(R.raw.hand_instruction);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the bytes read before any IOException, possibly none.
        return byteArrayOutputStream.toString();
    }
}
