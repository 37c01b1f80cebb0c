/*
 * Robolectric test of the way in. The launcher intent must name MenuActivity, Play must open
 * MainActivity once and finish the menu, and Options must open OptionActivity the same way.
 */
package com.bralerix.blackjack;

import static com.bralerix.blackjack.User.opened;
import static com.bralerix.blackjack.User.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void theLauncherOpensTheMenuWhosePlayOpensTheTableOnceAndOptionsTheOptions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launcher entry, so moving that entry fails here.
        assertEquals(MenuActivity.class.getName(), launcher.getComponent().getClassName());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launcher).setup().get();
        View play = menu.findViewById(R.id.button_menu_play);
        // Two taps on Play: only the first may start the table, so the second call to opened must
        // find nothing.
        tap(play);
        tap(play);
        assertEquals(MainActivity.class, opened(menu));
        assertNull(opened(menu));
        assertTrue(menu.isFinishing());

        // A fresh menu, since the first one is already finishing.
        menu = Robolectric.buildActivity(MenuActivity.class, launcher).setup().get();
        tap(menu.findViewById(R.id.button_menu_options));
        assertEquals(OptionActivity.class, opened(menu));
        assertTrue(menu.isFinishing());
    }
}
