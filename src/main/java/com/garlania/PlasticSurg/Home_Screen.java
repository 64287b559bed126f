/*
 * Main menu screen: it fills static text from a raw resource and from Util strings, and registers
 * itself as the click listener for seven procedure tiles and a video button. onClick maps the
 * clicked view to a flag string and starts Peri_oral_screen with it, or starts Video_player with
 * "home". openLink sends the user to a store listing, falling back to the web page.
 */
package com.garlania.PlasticSurg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Home_Screen extends Activity implements View.OnClickListener {
    /**
     * Shared by every onClick branch; each click overwrites it with a new intent before starting
     * it.
     */
    Intent intent = null;
    TextView txt_top, txt_top_tm, txt_data, txt_free_video;
    ImageButton img_btn_video;
    LinearLayout ll_peri_oral, ll_peri_orbital, ll_full_face, ll_mid_face, ll_rhinoplast, ll_breast, ll_hand;
    TextView txtLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home__screen);
        txt_top = findViewById(R.id.txt_top_home);
        txt_top_tm = findViewById(R.id.txt_top_tm_home);
        txt_data = findViewById(R.id.txt_data_home);
        txt_free_video = findViewById(R.id.txt_free_video);
        ll_peri_oral = findViewById(R.id.ll_peri_oral);
        ll_peri_orbital = findViewById(R.id.ll_peri_orbital);
        ll_full_face = findViewById(R.id.ll_full_face);
        ll_mid_face = findViewById(R.id.ll_mid_face);
        ll_rhinoplast = findViewById(R.id.ll_rhinoplasty);
        ll_breast = findViewById(R.id.ll_breast_surgery);
        ll_hand = findViewById(R.id.ll_hand);
        img_btn_video = findViewById(R.id.image_btn_video);
        txtLink = findViewById(R.id.txt_data_Link);

        txt_top.setShadowLayer(10, 2, 3, Color.parseColor("#B3000000"));
        txt_free_video.setShadowLayer(10, 3, 5, Color.parseColor("#B3000000"));
        txt_top_tm.setText(Html.fromHtml("<sup>" + getString(R.string.tm) + "</sup>"));
        // The raw resource is rendered as HTML, so tags in it become formatting.
        txt_data.setText(Html.fromHtml(readTxt()));
        txtLink.setText(Html.fromHtml(Util.openLinkText));

        ll_peri_oral.setOnClickListener(this);
        ll_peri_orbital.setOnClickListener(this);
        ll_full_face.setOnClickListener(this);
        ll_mid_face.setOnClickListener(this);
        ll_rhinoplast.setOnClickListener(this);
        ll_breast.setOnClickListener(this);
        ll_hand.setOnClickListener(this);
        img_btn_video.setOnClickListener(this);
    }

    /**
     * Copies R.raw.home_text one byte at a time into a buffer and decodes it with the platform
     * default charset via toString(). On an IOException the stack trace is printed and whatever
     * bytes were read so far are returned, so an early failure gives partial or empty text.
     */
    private String readTxt() {
        InputStream inputStream = getResources().openRawResource(R.raw.home_text);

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
        // Each branch compares view references, not ids; the branches are independent ifs, but a
        // view matches at most one of them.
        if (v == img_btn_video) {
            intent = new Intent(Home_Screen.this, Video_player.class);
            intent.putExtra("flag", "home");
            startActivity(intent);
        }

        // Flag values sent here must match exactly the strings Peri_oral_screen and
        // Instruction_screen compare against, including "breat" for the breast tile; any other
        // value matches none of their branches.
        if (v == ll_peri_oral) {
            intent = new Intent(Home_Screen.this, Peri_oral_screen.class);
            intent.putExtra("flag", "peri_oral");
            startActivity(intent);
        }

        if (v == ll_peri_orbital) {
            intent = new Intent(Home_Screen.this, Peri_oral_screen.class);
            intent.putExtra("flag", "peri_orbital");
            startActivity(intent);
        }

        if (v == ll_full_face) {
            intent = new Intent(Home_Screen.this, Peri_oral_screen.class);
            intent.putExtra("flag", "full_face");
            startActivity(intent);
        }

        if (v == ll_mid_face) {
            intent = new Intent(Home_Screen.this, Peri_oral_screen.class);
            intent.putExtra("flag", "mid_face");
            startActivity(intent);
        }

        if (v == ll_rhinoplast) {
            intent = new Intent(Home_Screen.this, Peri_oral_screen.class);
            intent.putExtra("flag", "rhinoplasty");
            startActivity(intent);
        }

        if (v == ll_breast) {
            intent = new Intent(Home_Screen.this, Peri_oral_screen.class);
            intent.putExtra("flag", "breat");
            startActivity(intent);
        }

        if (v == ll_hand) {
            intent = new Intent(Home_Screen.this, Peri_oral_screen.class);
            intent.putExtra("flag", "hand");
            startActivity(intent);
        }
    }

    /**
     * Not registered in onCreate; the single View parameter is the signature an android:onClick
     * layout attribute needs.
     */
    public void openLink(View view) {
        try {
            // The market: scheme opens the store app; if no activity handles it,
            // ActivityNotFoundException triggers the https fallback, which a browser can open.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garlania.PlasticSurgery")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garlania.PlasticSurgery")));
        }
    }
}
