package com.garlania.PlasticSurg;

/**
 * Texts that several screens show: the link to the full version (tapping it calls openLink) and
 * the note put in place of what only the full version has.
 */
public class Util {

    /**
     * This is HTML markup; the tests compare it after Html.fromHtml, as a TextView shows it.
     */
    public static String openLinkText = "<u><font color='#1565C0'>Get the full version of the app</font></u>";

    public static String textForFreeApp = "The video and the recording for this surgery are in the <b>full version</b> of the app.";
}
