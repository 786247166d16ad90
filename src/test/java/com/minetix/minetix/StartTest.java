/*
 * Drives the launch path under Robolectric: each test makes sure the stub server runs, builds
 * Splash through setup() and takes the first activity it starts. One test follows that intent into
 * MinetixHome and waits for its expandable tree to fill with three server groups before checking
 * the first header; the other saves an "arabic" language preference first and expects the start to
 * land on MinetixHomeAr.
 */
package com.minetix.minetix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start job: Splash, the launcher, loads the lists from the server and opens the home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startServer() throws Exception {
        // Runs before every test; start() returns after one connection check when something
        // already answers, so only the first test pays for a launch.
        StubServer.start();
    }

    private static Intent start() throws Exception {
        // setup() takes Splash through create, start and resume; nextScreen then idles the main
        // looper until a start is recorded, failing after 20 s.
        return Ui.nextScreen(Robolectric.buildActivity(Splash.class).setup().get());
    }

    @Test
    public void guestLandsOnTheHomeWhoseTreeShowsTheServersCategories() throws Exception {
        Intent next = start();
        assertEquals(MinetixHome.class.getName(), next.getComponent().getClassName());

        MinetixHome home = Robolectric.buildActivity(MinetixHome.class, next).setup().get();
        ExpandableListView tree = home.findViewById(R.id.alllist);
        // The adapter arrives only after the server data loads, so the test waits for the adapter
        // and its three groups rather than asserting right after setup.
        Ui.waitFor(() -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() == 3);
        // The header is built through the adapter with no recycled view, so the check does not
        // depend on the tree having laid out its rows.
        TextView first = tree.getExpandableListAdapter().getGroupView(0, false, null, tree)
                .findViewById(R.id.lblListHeader);
        assertEquals("Fashion", first.getText().toString());
    }

    @Test
    public void savedArabicOpensTheArabicHome() throws Exception {
        // commit() writes at once, so the preference is stored before Splash is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("language", "arabic").commit();
        assertEquals(MinetixHomeAr.class.getName(), start().getComponent().getClassName());
    }
}
