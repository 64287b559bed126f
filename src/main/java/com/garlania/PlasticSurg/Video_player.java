/*
 * Plays one bundled raw video, picked by the "flag" string extra of the starting intent, with
 * standard media controls and a back button that closes the screen. The flag selects a raw
 * resource, whose id and the package name form an android.resource URI. That URI is handed to the
 * VideoView, which starts playing at once.
 */
package com.garlania.PlasticSurg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

public class Video_player extends Activity {

	VideoView video_player;
	MediaController mediaController;
	ImageButton img_btn_back;
	String flag = "";
	Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_player);
		
		intent=getIntent();
		flag=intent.getStringExtra("flag");

		video_player = findViewById(R.id.video_view_player);

		img_btn_back = findViewById(R.id.image_btn_back_player);
		// Raised above its sibling views so the back button stays on top of the video.
		img_btn_back.bringToFront();

		Uri video = null;

		// The first two checks ignore case and the rest need an exact match; a flag matching none
		// leaves video null.
		if (flag.equalsIgnoreCase("home")) {
			video = Uri.parse("android.resource://" + getPackageName()
					+ "/" + R.raw.bg_video);
		} else if (flag.equalsIgnoreCase("peri_oral")) {
			video = Uri.parse("android.resource://" + getPackageName()
					+ "/" + R.raw.perioral_video);
		} else if (flag.equals("peri_orbital")) {
			video = Uri.parse("android.resource://" + getPackageName()
					+ "/" + R.raw.peri_orbital_video);
		} else if (flag.equals("full_face")) {
			video = Uri.parse("android.resource://" + getPackageName()
					+ "/" + R.raw.full_face_video);
		} else if (flag.equals("mid_face")) {
			video = Uri.parse("android.resource://" + getPackageName()
					+ "/" + R.raw.mid_face_video);
		} else if (flag.equals("rhinoplasty")) {
			video = Uri.parse("android.resource://" + getPackageName()
					+ "/" + R.raw.rhinoplasty_video);
		} else if(flag.equals("breat")){
			video = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.breat_video);
		} else if(flag.equals("hand")){
			video = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.hand_video);
		}

		mediaController = new MediaController(Video_player.this);
		mediaController.findFocus();
		mediaController.setEnabled(true);
		// A timeout of 0 asks the controller to stay visible until it is hidden, rather than
		// fading out.
		mediaController.show(0);

		// Anchoring to the VideoView places the controls relative to the player.
		mediaController.setAnchorView(video_player);
		video_player.setMediaController(mediaController);
		video_player.setVideoURI(video);
		video_player.start();

		img_btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
