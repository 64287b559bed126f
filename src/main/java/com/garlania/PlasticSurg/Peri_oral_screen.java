/*
 * Detail screen for one procedure, chosen by the "flag" extra: it loads the matching raw HTML
 * description, sets the title, and adjusts the promo link, free-app panel, instruction text and
 * preview image per procedure. Clicks on the video area, instruction link and shoot button start
 * Video_player, Instruction_screen or a recorder activity, each receiving the same flag, while the
 * back button finishes. shootNow picks the recorder by Android version.
 */
package com.garlania.PlasticSurg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Peri_oral_screen extends Activity implements View.OnClickListener{
    Button btn_shoot_now;
    Intent intent = null;
    ImageView img_view_video;
    ImageButton img_btn_back;
    TextView txt_surgery_name, txt_surgery_data, txtLink, txt_click_here, textViewReadInstruct;
    RelativeLayout rl_video;
    LinearLayout freeLL;
    /**
     * Set from the intent in onCreate before readTxt runs; every branch in this class compares it
     * against the same seven strings.
     */
    String flag = "";

    @Override
    protected void onResume() {
        // Only calls super; unlike Instruction_screen, no transition animation is set here.
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_peri_oral_screen);
        intent = getIntent();
        // A missing extra makes flag null, and the first flag.equals in readTxt then throws.
        flag = intent.getStringExtra("flag");

        txt_surgery_name = findViewById(R.id.txt_surgery_name);
        txt_surgery_data = findViewById(R.id.txt_surgery_data);
        img_view_video = findViewById(R.id.img_view_video_play);
        txt_click_here = findViewById(R.id.txt_click_here);
        rl_video = findViewById(R.id.rl_video);
        btn_shoot_now = findViewById(R.id.btn_shoot_now);
        img_btn_back = findViewById(R.id.image_btn_back_surgery);
        freeLL=findViewById(R.id.LL_free);
        img_btn_back.bringToFront();
        textViewReadInstruct=findViewById(R.id.textView3);

        txt_surgery_data.setText(Html.fromHtml(readTxt()));
        txtLink = findViewById(R.id.txt_data_Link);
        // Hidden by default; only the peri_oral, peri_orbital, full_face and breat branches show
        // it again.
        txtLink.setVisibility(View.GONE);
        txtLink.setText(Html.fromHtml(Util.openLinkText));

        // The seven branches differ: those four also hide freeLL and set the Util.textForFreeApp
        // instruction text; hand sets that text and swaps the image but keeps the link hidden and
        // freeLL visible; mid_face and rhinoplasty set only the title. An unmatched flag changes
        // nothing here.
        if (flag.equals("peri_oral")) {
            txtLink.setVisibility(View.VISIBLE);
            textViewReadInstruct.setText(Html.fromHtml(Util.textForFreeApp));
            freeLL.setVisibility(View.GONE);
            txt_surgery_name.setText(getString(R.string.peri_oral));
        } else if (flag.equals("peri_orbital")) {
            txtLink.setVisibility(View.VISIBLE);
            textViewReadInstruct.setText(Html.fromHtml(Util.textForFreeApp));
            freeLL.setVisibility(View.GONE);
            txt_surgery_name.setText(getString(R.string.peri_orbital));
        } else if (flag.equals("full_face")) {
            txtLink.setVisibility(View.VISIBLE);
            textViewReadInstruct.setText(Html.fromHtml(Util.textForFreeApp));
            freeLL.setVisibility(View.GONE);
            txt_surgery_name.setText(getString(R.string.full_face));
        }else if (flag.equals("mid_face")) {
            txt_surgery_name.setText(getString(R.string.mid_face));
        }else if (flag.equals("rhinoplasty")) {
            txt_surgery_name.setText(getString(R.string.Rhinoplasty));
        }else if (flag.equals("breat")) {
            txtLink.setVisibility(View.VISIBLE);
            textViewReadInstruct.setText(Html.fromHtml(Util.textForFreeApp));
            freeLL.setVisibility(View.GONE);
            // Only breat and hand replace the layout's default preview image; the other procedures
            // keep it.
            img_view_video.setImageDrawable(getResources().getDrawable(R.drawable.breast_big));
            txt_surgery_name.setText(getString(R.string.breat_surgery));
        }else if (flag.equals("hand")) {
            textViewReadInstruct.setText(Html.fromHtml(Util.textForFreeApp));
            img_view_video.setImageDrawable(getResources().getDrawable(R.drawable.hand_surgery));
            txt_surgery_name.setText(getString(R.string.hand_surgery));
        }
        rl_video.setOnClickListener(this);
        img_btn_back.setOnClickListener(this);
        txt_click_here.setOnClickListener(this);
        btn_shoot_now.setOnClickListener(this);
    }

    /**
     * Same byte-by-byte copy as the other screens, with the file chosen by flag, e.g. "mid_face"
     * reads R.raw.mid_face; decoding uses the platform default charset. An unmatched flag leaves
     * inputStream null and the read throws NullPointerException, which the IOException catch does
     * not handle.
     */
    private String readTxt() {
        InputStream inputStream = null;
        if (flag.equals("peri_oral")) {
            inputStream = getResources().openRawResource(R.raw.peri_oral);
        } else if (flag.equals("peri_orbital")) {
            inputStream = getResources().openRawResource(R.raw.peri_orbital);
        } else if (flag.equals("full_face")) {
            inputStream = getResources().openRawResource(R.raw.full_face);
        }else if (flag.equals("mid_face")) {
            inputStream = getResources().openRawResource(R.raw.mid_face);
        }else if (flag.equals("rhinoplasty")) {
            inputStream = getResources().openRawResource(R.raw.rhinoplasty);
        }else if (flag.equals("breat")) {
            inputStream = getResources().openRawResource(R.raw.breast);
        }else if (flag.equals("hand")) {
            inputStream = getResources().openRawResource(R.raw.hand);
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
        return byteArrayOutputStream.toString();
    }

    @Override
    public void onClick(View v) {
        // Independent checks on view identity; the flag is forwarded unchanged so the next screen
        // shows the same procedure.
        if (v== rl_video){
            intent = new Intent(Peri_oral_screen.this, Video_player.class);
            intent.putExtra("flag",flag);
            startActivity(intent);
        }
        if (v== img_btn_back){
            finish();
        }

        if (v== txt_click_here){
            intent = new Intent(Peri_oral_screen.this, Instruction_screen.class);
            intent.putExtra("flag",flag);
            startActivity(intent);
        }
        if (v== btn_shoot_now){
            shootNow();
        }
    }

    /**
     * Chooses the recorder by API level: 21 (LOLLIPOP) and above get CameraActivity with its
     * camera2 fragment, older devices get TakeVideo. Both receive the flag.
     */
    public void shootNow(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent(this, CameraActivity.class);
            intent.putExtra("flag",flag);
            startActivity(intent);

        }else
            {
            intent = new Intent(this, TakeVideo.class);
            intent.putExtra("flag",flag);
            startActivity(intent);
        }
    }
    /**
     * Same store-then-web fallback as on the home screen; the View parameter fits the signature a
     * layout android:onClick attribute requires.
     */
    public void openLink(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garlania.PlasticSurgery")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garlania.PlasticSurgery")));
        }
    }
}
