/*
 * Robolectric tests for the launcher, MainActivity. With no stored token it stays on the
 * registration form and starts nothing. With TOKEN and USERNAME stored, it starts Main_Screen and
 * finishes itself. Each test gets its own MockWebServer from TestHost.server and shuts it down
 * afterward.
 */
package com.zenvetec.mahalagalidesaidss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void launcherShowsRegistrationForm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.name, R.id.number, R.id.password, R.id.email, R.id.refer, R.id.gologin}) {
            View view = activity.findViewById(id);
            assertNotNull(view);
            assertEquals(View.VISIBLE, view.getVisibility());
        }
        // A null here means the launcher started no other screen, so the form is what the user
        // stays on.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedTokenLandsOnMainScreen() {
        TestHost.store("TOKEN", "t1");
        TestHost.store("USERNAME", "9876543210");
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(Main_Screen.class.getName(), next.getComponent().getClassName());
        // The launcher finishes after starting Main_Screen. Its intent is then replayed to check
        // that Main_Screen builds with its drawer layout.
        assertTrue(launcher.get().isFinishing());
        Main_Screen home = Robolectric.buildActivity(Main_Screen.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.drawer_layout));
    }
}
