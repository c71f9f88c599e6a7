/*
 * Runs the two plain Android activities under Robolectric with no game running. The web view must
 * load the address passed to it, and the film page must hand its link's address to the web view
 * and finish on exit.
 */
package com.dortavel.curiosity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Test
    public void webViewLoadsTheAddressOfItsUriExtra() {
        // "uri" is the same extra key ReflectiveFilmActivity writes when its link is clicked.
        Intent intent = new Intent().putExtra("uri", "https://example.org/page");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView1);
        assertEquals("https://example.org/page", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void filmLinkOpensItsPageInTheWebViewAndExitFinishes() {
        ReflectiveFilmActivity activity = Robolectric.setupActivity(ReflectiveFilmActivity.class);
        // The expected address comes from this link view's tag, which onFilmLinkClicked passes on.
        activity.findViewById(R.id.youtubeLink).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.youtube.com/", started.getStringExtra("uri"));
        activity.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
