/*
 * Robolectric tests of the two splash screens, Home_Screen, Peri_oral_screen, Instruction_screen
 * and Video_player. Each screen is built through open with a "flag" extra, and assertOpened checks
 * the next intent a screen started, by class and by flag. FLAGS, TITLES and the resource arrays in
 * each test are index-aligned, so entry i of each belongs to the same surgery. Texts are compared
 * as a TextView shows them, after Html.fromHtml.
 */
package com.garlania.PlasticSurg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * "breat" is the flag value as the screens and tests use it; FLAGS also follows the order of
     * the home tiles.
     */
    private static final String[] FLAGS = {"peri_oral", "peri_orbital", "full_face", "mid_face", "rhinoplasty", "breat", "hand"};
    private static final int[] TITLES = {R.string.peri_oral, R.string.peri_orbital, R.string.full_face,
            R.string.mid_face, R.string.Rhinoplasty, R.string.breat_surgery, R.string.hand_surgery};
    /**
     * The web address that the link falls back to when no app handles the market link.
     */
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.garlania.PlasticSurgery";

    @Test
    public void splashScreensShowTheTitleAndOpenHomeAfterThreeSeconds() throws Exception {
        // Both background threads are joined before the time is read, so the elapsed time covers
        // each splash's whole wait.
        long start = System.currentTimeMillis();
        Doc_app_splash_screen doc = Robolectric.buildActivity(Doc_app_splash_screen.class).setup().get();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        doc.background.join();
        splash.background.join();
        assertTrue(System.currentTimeMillis() - start >= 3000);
        for (Activity screen : new Activity[]{doc, splash}) {
            // The title and the trademark sit in two views; joined, they must read the app name
            // followed by "TM".
            assertEquals(screen.getString(R.string.app_name) + "TM", text(screen, R.id.txt_top_splash) + text(screen, R.id.txt_top_tm_splash));
            // Home is opened without a flag, so the expected extra is null.
            assertOpened(screen, Home_Screen.class, null);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void splashScreensLeftDuringTheWaitOpenNothing() throws Exception {
        // destroy comes right after setup, during the wait; once the thread ends, no next screen
        // may have been started.
        Doc_app_splash_screen doc = Robolectric.buildActivity(Doc_app_splash_screen.class).setup().destroy().get();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().destroy().get();
        doc.background.join();
        splash.background.join();
        assertNull(shadowOf(doc).getNextStartedActivity());
    }

    @Test
    public void homeShowsTextAndLinkAndOpensEachSurgeryAndTheVideo() {
        Activity home = open(Home_Screen.class, null);
        assertEquals(shown(R.raw.home_text), text(home, R.id.txt_data_home));
        assertEquals(Html.fromHtml(Util.openLinkText).toString(), text(home, R.id.txt_data_Link));
        int[] tiles = {R.id.ll_peri_oral, R.id.ll_peri_orbital, R.id.ll_full_face, R.id.ll_mid_face,
                R.id.ll_rhinoplasty, R.id.ll_breast_surgery, R.id.ll_hand};
        // getNextStartedActivity removes the intent it returns, so checking right after each click
        // pairs tile i with FLAGS[i].
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertOpened(home, Peri_oral_screen.class, FLAGS[i]);
        }
        home.findViewById(R.id.image_btn_video).performClick();
        assertOpened(home, Video_player.class, "home");
    }

    @Test
    public void linkOpensTheStorePageOrElseTheWebPage() {
        for (Activity screen : new Activity[]{open(Home_Screen.class, null), open(Peri_oral_screen.class, "peri_oral")}) {
            screen.findViewById(R.id.txt_data_Link).performClick();
            // Activity checks are off at first, so the market intent is recorded even though
            // nothing handles it.
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.garlania.PlasticSurgery", store.getDataString());

            // With checks on, a market intent that has no handler cannot start, so the screen must
            // fall back to the web address, which the fake browser resolves.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
            screen.findViewById(R.id.txt_data_Link).performClick();
            assertEquals(WEB, shadowOf(screen).getNextStartedActivity().getDataString());
            // Checks are turned off again so that the next screen's market click is recorded as
            // before.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    /**
     * peri_oral, peri_orbital, full_face and breat are in the full version: the link shows and
     * Shoot now hides; mid_face and rhinoplasty keep Shoot now; hand swaps only the text and image.
     */
    @Test
    public void surgeryScreenShowsEachSurgeryWithItsBranch() {
        int[] texts = {R.raw.peri_oral, R.raw.peri_orbital, R.raw.full_face, R.raw.mid_face, R.raw.rhinoplasty, R.raw.breast, R.raw.hand};
        for (int i = 0; i < FLAGS.length; i++) {
            Peri_oral_screen screen = (Peri_oral_screen) open(Peri_oral_screen.class, FLAGS[i]);
            // For i = 3, mid_face, full is false: the link is GONE, freeLL is VISIBLE and
            // textView3 reads shoot_yourself; for hand, i = 6, the text switches to textForFreeApp
            // instead.
            boolean full = i < 3 || FLAGS[i].equals("breat");
            assertEquals(screen.getString(TITLES[i]), text(screen, R.id.txt_surgery_name));
            assertEquals(shown(texts[i]), text(screen, R.id.txt_surgery_data));
            assertEquals(FLAGS[i], full ? View.VISIBLE : View.GONE, screen.txtLink.getVisibility());
            assertEquals(FLAGS[i], full ? View.GONE : View.VISIBLE, screen.freeLL.getVisibility());
            assertEquals(FLAGS[i], full || FLAGS[i].equals("hand") ? Html.fromHtml(Util.textForFreeApp).toString()
                    : screen.getString(R.string.shoot_yourself), text(screen, R.id.textView3));
            // breat and hand each have their own image, and every other flag shows video_preview.
            int image = FLAGS[i].equals("breat") ? R.drawable.breast_big : FLAGS[i].equals("hand") ? R.drawable.hand_surgery : R.drawable.video_preview;
            // getCreatedFromResId gives the resource that the drawable was loaded from.
            assertEquals(FLAGS[i], image, shadowOf(((ImageView) screen.findViewById(R.id.img_view_video_play)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void surgeryScreenOpensVideoInstructionsAndCameraWithTheFlagAndGoesBack() {
        Peri_oral_screen screen = (Peri_oral_screen) open(Peri_oral_screen.class, "mid_face");
        screen.rl_video.performClick();
        assertOpened(screen, Video_player.class, "mid_face");
        screen.txt_click_here.performClick();
        assertOpened(screen, Instruction_screen.class, "mid_face");
        screen.btn_shoot_now.performClick();
        assertOpened(screen, CameraActivity.class, "mid_face");
        // With SDK_INT at KITKAT, the same click must open TakeVideo instead of CameraActivity.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        screen.btn_shoot_now.performClick();
        assertOpened(screen, TakeVideo.class, "mid_face");
        screen.img_btn_back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void instructionScreenShowsEachSurgeryAndGoesBack() {
        int[] instructions = {R.raw.peri_oral_instruction, R.raw.peri_orbital_instruction, R.raw.full_face_instruction,
                R.raw.mid_face_instruction, R.raw.rhinoplasty_instruction, R.raw.breast_instruction, R.raw.hand_instruction};
        for (int i = 0; i < FLAGS.length; i++) {
            Instruction_screen screen = (Instruction_screen) open(Instruction_screen.class, FLAGS[i]);
            assertEquals(screen.getString(TITLES[i]), text(screen, R.id.txt_surgery_name_instruction));
            assertEquals(shown(instructions[i]), text(screen, R.id.txt_instruction_data));
            screen.img_btn_back.performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void videoPlayerPlaysEachVideoAndGoesBack() {
        // "home" comes first, so videos[0] is the home video and entries 1 to 7 follow FLAGS.
        String[] flags = {"home", "peri_oral", "peri_orbital", "full_face", "mid_face", "rhinoplasty", "breat", "hand"};
        int[] videos = {R.raw.bg_video, R.raw.perioral_video, R.raw.peri_orbital_video, R.raw.full_face_video, R.raw.mid_face_video,
                R.raw.rhinoplasty_video, R.raw.breat_video, R.raw.hand_video};
        for (int i = 0; i < flags.length; i++) {
            Video_player player = (Video_player) open(Video_player.class, flags[i]);
            // The expected URI is the package name followed by the raw resource id.
            assertEquals("android.resource://com.garlania.PlasticSurg/" + videos[i], shadowOf(player.video_player).getVideoURIString());
            assertEquals(ShadowVideoView.START, shadowOf(player.video_player).getCurrentVideoState());
            // The player's controller must be the one attached to the VideoView.
            assertSame(player.mediaController, ReflectionHelpers.getField(player.video_player, "mMediaController"));
            player.img_btn_back.performClick();
            assertTrue(player.isFinishing());
        }
    }

    /**
     * RecordVideoTest builds its intents here too, so both tests share the "flag" extra name.
     */
    static Intent intent(Class<? extends Activity> screen, String flag) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("flag", flag);
    }

    private static Activity open(Class<? extends Activity> screen, String flag) {
        return Robolectric.buildActivity(screen, intent(screen, flag)).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A raw HTML text as a TextView shows it. */
    private static String shown(int rawId) {
        Scanner html = new Scanner(RuntimeEnvironment.getApplication().getResources().openRawResource(rawId));
        // With the delimiter \A, next returns the whole stream as one token.
        return Html.fromHtml(html.useDelimiter("\\A").next()).toString();
    }

    private static void assertOpened(Activity from, Class<?> screen, String flag) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // getStringExtra returns null when no flag was put, which matches a null expectation.
        assertEquals(flag, next.getStringExtra("flag"));
    }
}
