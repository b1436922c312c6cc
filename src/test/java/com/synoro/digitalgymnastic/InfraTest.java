package com.synoro.digitalgymnastic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class InfraTest {
    @Test
    public void appName() {
        assertEquals("HOSA", RuntimeEnvironment.getApplication().getString(com.dorletix.hosa.R.string.app_name));
    }
}
