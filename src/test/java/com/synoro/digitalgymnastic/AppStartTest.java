package com.synoro.digitalgymnastic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;

import com.synoro.digitalgymnastic.utils.UtilsSharePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

/** The app process starts: the manifest's Application runs its onCreate to the end. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsWithAppFont() {
        assertSame(RuntimeEnvironment.getApplication(), HikoDigitalgyApplication.getInstance());
        // the last steps of onCreate (after push set-up and the daos) have run
        assertNotNull(UtilsSharePreference.getInstance());
        for (Typeface face : new Typeface[] { Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE }) {
            assertEquals("fonts/fz_font.TTF", ((ShadowLegacyTypeface) Shadow.extract(face)).getFontDescription().getFamilyName());
        }
    }
}
