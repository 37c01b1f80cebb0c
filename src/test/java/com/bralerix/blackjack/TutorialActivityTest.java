/*
 * Drives the tutorial screen under Robolectric with simulated touches and checks which picture its
 * pager shows and which activity it starts. A swipe down, a swipe up, a pinch and a double tap, in
 * that order, step through tutorialList pictures 0 to 3 and then open the menu, while gestures out
 * of turn leave the picture as it is.
 */
package com.bralerix.blackjack;

import static com.bralerix.blackjack.User.doubleTap;
import static com.bralerix.blackjack.User.fling;
import static com.bralerix.blackjack.User.opened;
import static com.bralerix.blackjack.User.pinch;
import static com.bralerix.blackjack.User.shownPage;
import static com.bralerix.blackjack.User.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.Butils;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /**
     * JUnit builds a new instance for each test, so every test starts from a freshly set-up
     * activity on its first picture.
     */
    private final TutorialActivity tutorial =
            Robolectric.buildActivity(TutorialActivity.class).setup().get();
    private final ViewGroup pager = tutorial.findViewById(R.id.pager);
    private final View layer = tutorial.findViewById(R.id.frFragContainerWraper);

    private void swipeDown() {
        // Drags 220 px downward at x 160, from y 100 to y 320, on the wrapper layer rather than
        // the pager.
        fling(layer, 160, 100, 160, 320);
    }

    private void swipeUp() {
        fling(layer, 160, 320, 160, 100);
    }

    @Test
    public void eachCuedGestureShowsTheNextPictureAndTheLastOpensTheMenu() throws Exception {
        assertEquals(Butils.tutorialList[0], shownPage(pager));
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.imgPager).getVisibility());
        swipeDown();
        assertEquals(Butils.tutorialList[1], shownPage(pager));
        swipeUp();
        assertEquals(Butils.tutorialList[2], shownPage(pager));
        pinch(layer);
        assertEquals(Butils.tutorialList[3], shownPage(pager));
        doubleTap(layer);
        assertEquals(MenuActivity.class, opened(tutorial));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void gesturesOutOfOrderDoNothing() throws Exception {
        doubleTap(layer);
        pinch(layer);
        swipeUp();
        assertEquals(Butils.tutorialList[0], shownPage(pager));

        swipeDown();
        // A second swipe down is not the cued next gesture, so the picture stays at index 1.
        swipeDown();
        pinch(layer);
        doubleTap(layer);
        assertEquals(Butils.tutorialList[1], shownPage(pager));
        // Null means no activity was started, so the double tap out of turn did not open the menu.
        assertNull(opened(tutorial));
    }

    @Test
    public void theCloseButtonOpensTheMenuAtAnyStep() throws Exception {
        swipeDown();
        tap(tutorial.findViewById(R.id.buttonClose));
        assertEquals(MenuActivity.class, opened(tutorial));
        assertTrue(tutorial.isFinishing());
    }
}
