/*
 * Robolectric tests of the options screen. The tutorial, increments and backgrounds rows open
 * TutorialActivity, BetIncrementActivity and BackgroundActivity, whether the icon or the row
 * itself is tapped, and each finishes the options screen. Only a right-to-left fling beside a row
 * returns to the menu.
 */
package com.bralerix.blackjack;

import static com.bralerix.blackjack.User.fling;
import static com.bralerix.blackjack.User.opened;
import static com.bralerix.blackjack.User.tap;
import static com.bralerix.blackjack.User.tapAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {

    @Test
    public void eachIconAndTheRowAroundItOpenTheirScreen() throws Exception {
        // Each pair is an icon and its row, and index i lines up with screens[i].
        int[][] iconAndRow = {
                {R.id.button_options_tutorial, R.id.layout_tutorial},
                {R.id.button_options_increments, R.id.layout_increments},
                {R.id.button_options_backgrounds, R.id.layout_backgrounds}};
        Class<?>[] screens = {TutorialActivity.class, BetIncrementActivity.class, BackgroundActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // A fresh screen for each tap, since the one before is already finishing.
            OptionActivity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
            tap(options.findViewById(iconAndRow[i][0]));
            assertEquals(screens[i], opened(options));
            assertTrue(options.isFinishing());

            options = Robolectric.buildActivity(OptionActivity.class).setup().get();
            View row = options.findViewById(iconAndRow[i][1]);
            // A tap near the row's left edge at mid height must open the same screen as its icon.
            tapAt(row, 2, row.getHeight() / 2f);
            assertEquals(screens[i], opened(options));
            assertTrue(options.isFinishing());
        }
    }

    @Test
    public void onlyAFastRightToLeftSwipeBesideARowReturnsToTheMenu() throws Exception {
        for (int row : new int[] {R.id.layout_tutorial, R.id.layout_increments, R.id.layout_backgrounds}) {
            OptionActivity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
            View screen = options.getWindow().getDecorView();
            int[] at = new int[2];
            options.findViewById(row).getLocationInWindow(at);
            // Window coordinates of the row's middle, so the fling runs across that row.
            float y = at[1] + options.findViewById(row).getHeight() / 2f;
            float edge = screen.getWidth() - 1;

            // A 220-pixel fling from left to right must open nothing and leave the screen running.
            fling(screen, 1, y, 221, y);
            assertNull(opened(options));
            assertFalse(options.isFinishing());

            // The same length from the right edge leftward must open the menu.
            fling(screen, edge, y, edge - 220, y);
            assertEquals(MenuActivity.class, opened(options));
            assertTrue(options.isFinishing());
        }
    }
}
