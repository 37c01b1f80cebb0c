/*
 * Robolectric tests of the bet increment screen. It starts from the stored increment, plus and
 * minus change it in steps of five with zero as the floor, and only a right-to-left fling on
 * watch_view_stub stores the new amount, opens the menu and finishes. Leaving any other way keeps
 * the amount that was stored before.
 */
package com.bralerix.blackjack;

import static com.bralerix.blackjack.User.fling;
import static com.bralerix.blackjack.User.opened;
import static com.bralerix.blackjack.User.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import utils.Butils;

@RunWith(RobolectricTestRunner.class)
public class BetIncrementActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String shown(BetIncrementActivity screen) {
        return ((TextView) screen.findViewById(R.id.bet_amount)).getText().toString();
    }

    @Test
    public void plusAndMinusStepByFiveAndTheSwipeStoresTheAmountAndReturnsToTheMenu() throws Exception {
        BetIncrementActivity screen = Robolectric.buildActivity(BetIncrementActivity.class).setup().get();
        // Nothing is stored yet, so the screen shows the Butils default of 10.
        assertEquals("10", shown(screen));

        tap(screen.findViewById(R.id.button_menu_increase));
        tap(screen.findViewById(R.id.button_menu_increase));
        tap(screen.findViewById(R.id.button_menu_decrease));
        // 10 + 5 + 5 - 5 = 15.
        assertEquals("15", shown(screen));

        // From x 280 to x 60 at one height is a right-to-left fling.
        fling(screen.findViewById(R.id.watch_view_stub), 280, 10, 60, 10);
        assertEquals(MenuActivity.class, opened(screen));
        assertTrue(screen.isFinishing());
        // The amount is stored only now, on the swipe, not on each tap.
        assertEquals(15, Butils.getCurrentBetAmount(context));
    }

    @Test
    public void theAmountNeverGoesBelowZero() {
        Butils.storeCurrentBetAmount(context, 5);
        BetIncrementActivity screen = Robolectric.buildActivity(BetIncrementActivity.class).setup().get();

        tap(screen.findViewById(R.id.button_menu_decrease));
        // 5 - 5 gives 0, and the second tap must not reach -5.
        assertEquals("0", shown(screen));
        tap(screen.findViewById(R.id.button_menu_decrease));
        assertEquals("0", shown(screen));
    }

    @Test
    public void leavingAnyOtherWayKeepsTheStoredAmount() throws Exception {
        ActivityController<BetIncrementActivity> controller =
                Robolectric.buildActivity(BetIncrementActivity.class).setup();
        BetIncrementActivity screen = controller.get();
        tap(screen.findViewById(R.id.button_menu_increase));

        // A left-to-right fling opens nothing, and closing the activity through its lifecycle must
        // keep the stored 10, not the 15 on screen.
        fling(screen.findViewById(R.id.watch_view_stub), 60, 10, 280, 10);
        assertNull(opened(screen));
        controller.pause().stop().destroy();
        assertEquals(10, Butils.getCurrentBetAmount(context));
    }
}
