/*
 * Checks that the terms and privacy settings screen titles its toolbar from
 * setting_terms_privacy_info, loads a page whose URL ends with the agreement's HTML file name into
 * its WebView, and finishes when the home item is selected.
 */
package com.obsavel.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.photocollageayoub.studiomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class TermsPageTest {
    @Test
    public void showsTermsPageAndUpCloses() {
        SettingTermsPrivacyActivity activity = Robolectric.setupActivity(SettingTermsPrivacyActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.setting_terms_privacy_info), toolbar.getTitle().toString());
        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("Terms_of_Use_Agreement_and_Privacy_Policy_CollageMaker.html"));
        // The home item is sent straight to onOptionsItemSelected, as a tap on the toolbar's up
        // arrow would send it.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
