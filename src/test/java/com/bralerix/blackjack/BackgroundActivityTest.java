/*
 * Robolectric tests of the background picker. Horizontal flings page through
 * Butils.backgroundList, and each page shown is stored at once as the background number. A double
 * tap or the close button opens the menu and finishes the picker, and a table built afterwards
 * shows the stored background. Real view animations are switched on before each test and off after
 * it, so the repeating arrow fade can run.
 */
package com.bralerix.blackjack;

import static com.bralerix.blackjack.User.doubleTap;
import static com.bralerix.blackjack.User.fling;
import static com.bralerix.blackjack.User.opened;
import static com.bralerix.blackjack.User.picture;
import static com.bralerix.blackjack.User.shownPage;
import static com.bralerix.blackjack.User.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import utils.Butils;

@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The arrows fade in an AnimationSet that repeats forever, which Robolectric's own animation
     * runner never lets end: the platform's animations are used instead.
     */
    @Before
    public void usePlatformAnimations() {
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void restoreAnimations() {
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void swipesPageThroughTheBackgroundsStoringEachAndTheTableShowsTheChosenOne() throws Exception {
        // The stored 2 is expected to be replaced: the picker opens on page 0 and stores 0, so an
        // earlier choice doesn't decide the first page.
        Butils.storeCurrentBackgroundNumber(context, 2);
        BackgroundActivity screen = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        ViewGroup pager = screen.findViewById(R.id.pager);
        View leftArrow = screen.findViewById(R.id.image_arrow_left_one);
        assertEquals(0, Butils.getCurrentBackgroundNumber(context));
        assertEquals(Butils.backgroundList[0], shownPage(pager));
        assertEquals(View.GONE, leftArrow.getVisibility());

        float y = pager.getHeight() / 2f;
        int last = Butils.backgroundList.length - 1;
        // Flings once past the last page: with three backgrounds the loop runs pages 1, 2 and 3,
        // and Math.min holds 3 at 2, so the extra swipe must leave the last page both shown and
        // stored.
        for (int page = 1; page <= last + 1; page++) {
            fling(pager, 280, y, 60, y);
            assertEquals(Butils.backgroundList[Math.min(page, last)], shownPage(pager));
            assertEquals(Math.min(page, last), Butils.getCurrentBackgroundNumber(context));
            assertEquals(View.VISIBLE, leftArrow.getVisibility());
        }
        // Flings back from last - 1 down to 0, and the stored number must follow each page.
        for (int page = last - 1; page >= 0; page--) {
            fling(pager, 60, y, 280, y);
            assertEquals(page, Butils.getCurrentBackgroundNumber(context));
        }
        // Back on page 0, the left arrow must hide again.
        assertEquals(View.GONE, leftArrow.getVisibility());
        // One more right-to-left fling leaves page 1 stored, which the table built below must
        // show.
        fling(pager, 280, y, 60, y);

        doubleTap(pager);
        assertEquals(MenuActivity.class, opened(screen));
        assertTrue(screen.isFinishing());

        MainActivity table = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Butils.backgroundList[1], picture(table.findViewById(R.id.bgContainer)));
    }

    @Test
    public void theCloseButtonReturnsToTheMenu() throws Exception {
        BackgroundActivity screen = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        tap(screen.findViewById(R.id.buttonClose));
        assertEquals(MenuActivity.class, opened(screen));
        assertTrue(screen.isFinishing());
    }
}
