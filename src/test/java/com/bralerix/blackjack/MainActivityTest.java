/*
 * Robolectric tests of the blackjack table, driven as a user would. Each round is a bet on the bid
 * screen and a deal, then hits as downward flings, stands as upward flings and double downs as
 * double taps. The tests check the delayed dealer play, the result word and the payout through the
 * bank text and Butils. arrange swaps Deck.REGULAR.fullDeck for a list that hands out chosen
 * values in order, and the waits give the table's delayed steps time to run.
 */
package com.bralerix.blackjack;

import static cards.Card.Value.ACE;
import static cards.Card.Value.EIGHT;
import static cards.Card.Value.FIVE;
import static cards.Card.Value.FOUR;
import static cards.Card.Value.KING;
import static cards.Card.Value.NINE;
import static cards.Card.Value.SEVEN;
import static cards.Card.Value.SIX;
import static cards.Card.Value.TEN;
import static cards.Card.Value.THREE;
import static cards.Card.Value.TWO;
import static com.bralerix.blackjack.User.doubleTap;
import static com.bralerix.blackjack.User.fling;
import static com.bralerix.blackjack.User.opened;
import static com.bralerix.blackjack.User.picture;
import static com.bralerix.blackjack.User.press;
import static com.bralerix.blackjack.User.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.AbstractList;
import java.util.List;

import cards.Card;
import cards.Deck;
import utils.Butils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Card> deck = Deck.REGULAR.fullDeck;
    private MainActivity table;

    /**
     * Deck.REGULAR is static and lives across tests, so the real list goes back after any arrange.
     */
    @After
    public void restoreTheDeck() {
        Deck.REGULAR.fullDeck = deck;
    }

    /**
     * The table's next draws get these values in order, whichever cards it picks: each draw reads
     * a card that no draw of the round has read before.
     */
    private void arrange(final Card.Value... values) {
        Deck.REGULAR.fullDeck = new AbstractList<Card>() {
            private int drawn;
            private int lastIndex = -1;

            @Override
            public Card get(int index) {
                // Repeated reads of one index count as one draw; only a change of index moves on
                // to the next value, so values[0] answers every read until a second index is read.
                if (index != lastIndex) {
                    lastIndex = index;
                    drawn++;
                }
                // Index ordinal() is the CLUBS card of that value in Deck's order, so a real card
                // with the arranged value comes back; a draw past the last value throws
                // ArrayIndexOutOfBoundsException.
                return deck.get(values[drawn - 1].ordinal());
            }

            @Override
            public int size() {
                return deck.size();
            }
        };
    }

    private void open() {
        table = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String shown(int id) {
        return ((TextView) table.findViewById(id)).getText().toString();
    }

    /**
     * Each press adds the stored increment, 10 by default, if the bank covers it.
     */
    private void bet(int taps) {
        for (int i = 0; i < taps; i++) {
            press(table.findViewById(R.id.button_bid_bet));
        }
    }

    private void deal() {
        press(table.findViewById(R.id.button_bid_deal));
    }

    private boolean bidding() {
        return table.findViewById(R.id.button_bid_deal) != null;
    }

    /** The window's root: a gesture sent there reaches whatever lies on top of the table. */
    private View screen() {
        return table.getWindow().getDecorView();
    }

    /**
     * A downward fling is a hit; stand below is the same fling upward.
     */
    private void hit() {
        fling(screen(), 160, 100, 160, 320);
    }

    private void stand() {
        fling(screen(), 160, 320, 160, 100);
    }

    /** Whether a card's face shows on the view: the dealer's hidden card has none. */
    private boolean faceShown(int id) {
        Drawable face = ((ImageView) table.findViewById(id)).getDrawable();
        return face instanceof BitmapDrawable && ((BitmapDrawable) face).getBitmap() != null;
    }

    /** The word of the result screen, once it shows. */
    private String result() {
        TextView word = table.findViewById(R.id.textGameOver);
        return word == null ? null : word.getText().toString();
    }

    @Test
    public void playFromTheMenuBetsDealsHitsStandsAndSettlesTheRound() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        press(menu.findViewById(R.id.button_menu_play));
        table = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity())
                .setup().get();
        assertTrue(bidding());
        assertEquals("100", shown(R.id.textWon));

        bet(1);
        assertEquals("90", shown(R.id.textWon));
        assertEquals("10", shown(R.id.textBetAmount));

        // Player TEN + SIX = 16, dealer TEN + FIVE = 15; the hit FOUR makes 20 and the dealer's
        // TWO makes 17, so the player wins: 90 + 2 × 10 = 110.
        arrange(TEN, SIX, TEN, FIVE, FOUR, TWO);
        deal();
        assertFalse(bidding());
        assertEquals("16", shown(R.id.textPlayerCardCount));
        assertFalse(faceShown(R.id.computer_player_card_1));
        // The dealer's first card must show the face-down picture until the stand turns it over.
        assertEquals(R.drawable.card_dealer_face_down, picture(table.findViewById(R.id.computer_player_card_1)));
        assertTrue(faceShown(R.id.computer_player_card_2));

        hit();
        assertEquals("20", shown(R.id.textPlayerCardCount));
        stand();
        assertTrue(faceShown(R.id.computer_player_card_1));
        waitFor(1500);
        assertEquals("17", shown(R.id.textDealerCardCount));
        waitFor(1000);
        assertEquals("Win", result());
        assertEquals("110", shown(R.id.textWon));
        // The new bank is stored as well as shown.
        assertEquals(110, Butils.getCurrentBankAmount(context), 0);
        waitFor(1000);
        assertTrue(bidding());
    }

    @Test
    public void aDoubleTapOnNineToElevenDoublesTheBetFromTheBankDealsOneCardAndHandsOver() {
        open();
        bet(1);
        // Player 5 + 6 = 11 may double, and dealer TEN + SEVEN = 17 stands. Only five values are
        // arranged, so the hit after the double must draw nothing, or the draw runs past the
        // array.
        arrange(FIVE, SIX, TEN, SEVEN, TEN);
        deal();

        doubleTap(screen());
        assertEquals("20", shown(R.id.textBetAmount));
        // The extra 10 comes out of the bank, 90 - 10 = 80, and the win pays 2 × 20 onto it for
        // 120.
        assertEquals("80", shown(R.id.textWon));
        hit();
        waitFor(1500);
        assertEquals("21", shown(R.id.textPlayerCardCount));
        waitFor(1000);
        assertEquals("Win", result());
        assertEquals("120", shown(R.id.textWon));

        waitFor(1000);
        bet(1);
        // A fresh round after a double must take hits again: 2 + 3 + 4 = 9.
        arrange(TWO, THREE, TEN, SEVEN, FOUR);
        deal();
        hit();
        assertEquals("9", shown(R.id.textPlayerCardCount));
    }

    @Test
    public void aFastRightToLeftSwipeOnTheTableOpensTheMenu() throws Exception {
        open();
        bet(1);
        arrange(TEN, SIX, TEN, SEVEN);
        deal();
        fling(screen(), 280, 200, 60, 200);
        assertEquals(MenuActivity.class, opened(table));
        assertTrue(table.isFinishing());
    }

    @Test
    public void gesturesOutsideTheHandInPlayChangeNothing() {
        open();
        ViewGroup playerHand = table.findViewById(R.id.layout_main_player_hand);
        ViewGroup dealerHand = table.findViewById(R.id.layout_main_dealer_hand);
        bet(2);
        // Hits while the bid screen shows must deal nothing: the hand keeps its 2 views, and the
        // bet and bank stay 20 and 80.
        for (int i = 0; i < 4; i++) {
            hit();
        }
        waitFor(2000);
        assertTrue(bidding());
        assertEquals(2, playerHand.getChildCount());
        assertEquals("80", shown(R.id.textWon));
        assertEquals("20", shown(R.id.textBetAmount));

        // Player 15 stands against 16, and the dealer draws TEN to bust at 26. The second stand,
        // sent while the dealer plays, must not draw a fourth card or pay twice: 80 + 40 = 120.
        arrange(TEN, FIVE, TEN, SIX, TEN, TEN, TEN);
        deal();
        stand();
        waitFor(300);
        stand();
        waitFor(2200);
        assertEquals(3, dealerHand.getChildCount());
        assertEquals("Win", result());
        assertEquals("120", shown(R.id.textWon));
        waitFor(3000);

        bet(1);
        // Player 16 + TEN busts at 26, the second hit must add no card, and the bet is lost: 120 -
        // 10 = 110.
        arrange(TEN, SIX, TEN, SEVEN, TEN, TEN);
        deal();
        hit();
        hit();
        waitFor(1000);
        assertEquals(3, playerHand.getChildCount());
        assertEquals("Busted", result());
        assertEquals("110", shown(R.id.textWon));
    }

    @Test
    public void theRoundSettlesWhileTheTableIsStoppedOrLeftWithBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        table = controller.get();
        bet(1);
        arrange(TEN, EIGHT, TEN, SEVEN);
        deal();
        stand();
        // Player 18 stands against 17. The delayed result and bid screens must still be added
        // while the activity is stopped after saving its state.
        controller.pause().saveInstanceState(new Bundle()).stop();
        waitFor(2000);
        controller.restart().resume();
        assertEquals("Win", result());
        assertTrue(bidding());

        bet(1);
        // 17 stands against 16, and the dealer's TEN busts at 26; the payout must be stored even
        // after Back and destroy: 110 - 10 + 20 = 120.
        arrange(TEN, SEVEN, TEN, SIX, TEN);
        deal();
        stand();
        table.onBackPressed();
        controller.pause().stop().destroy();
        waitFor(2500);
        assertEquals(120, Butils.getCurrentBankAmount(context), 0);
    }

    @Test
    public void doubleDownIsRefusedBelowNineAndAfterTheFirstTwoCards() {
        open();
        bet(1);
        // 5 is below nine, so the first double tap is refused; after the hit the hand is 9 but
        // holds three cards, so the second is refused too.
        arrange(TWO, THREE, TEN, SEVEN, FOUR);
        deal();
        doubleTap(screen());
        hit();
        assertEquals("9", shown(R.id.textPlayerCardCount));
        doubleTap(screen());
        waitFor(1500);
        assertEquals("10", shown(R.id.textBetAmount));
        assertEquals("90", shown(R.id.textWon));
    }

    @Test
    public void anAceCountsElevenWhileTheHandStaysAtTwentyOneOrLessThenOne() {
        open();
        bet(1);
        // Two aces give 11 + 1 = 12, and NINE makes 21. The next TEN turns the first ace to 1 for
        // 1 + 1 + 9 + 10 = 21, and the last TEN makes 31 and busts.
        arrange(ACE, ACE, TEN, SEVEN, NINE, TEN, TEN);
        deal();
        assertEquals("12", shown(R.id.textPlayerCardCount));
        hit();
        assertEquals("21", shown(R.id.textPlayerCardCount));
        hit();
        assertEquals("21", shown(R.id.textPlayerCardCount));
        hit();
        waitFor(1000);
        assertEquals("Busted", result());
        assertEquals("90", shown(R.id.textWon));
        assertEquals(90, Butils.getCurrentBankAmount(context), 0);
    }

    @Test
    public void theDealerDrawsBelowSeventeenAndStandsOnSeventeen() {
        open();
        bet(1);
        // Dealer 16 draws ACE: 16 + 11 = 27 is over 21, so the ace counts 1 for 17, and the last
        // TEN must stay undrawn against the player's 18.
        arrange(TEN, EIGHT, TEN, SIX, ACE, TEN);
        deal();
        stand();
        ViewGroup dealerHand = table.findViewById(R.id.layout_main_dealer_hand);
        waitFor(1500);
        assertEquals(3, dealerHand.getChildCount());
        assertEquals("17", shown(R.id.textDealerCardCount));
        waitFor(3000);
        assertEquals(3, dealerHand.getChildCount());
        assertEquals("Win", result());
        assertEquals("110", shown(R.id.textWon));
    }

    @Test
    public void aBlackjackPaysTwoAndAHalfTimesThePushReturnsTheBetTheLossNothingAndTheBankIsKept() {
        open();
        bet(1);
        // A two-card ACE + KING pays 2.5 × 10 = 25 onto the bank of 90, for 115.
        arrange(ACE, KING, TEN, SEVEN);
        deal();
        waitFor(1000);
        assertEquals("BlackJack", result());
        assertEquals("115", shown(R.id.textWon));
        waitFor(1000);

        bet(1);
        // The dealer's blackjack ends the round with no stand: 115 - 10 = 105.
        arrange(TEN, SEVEN, ACE, KING);
        deal();
        waitFor(1000);
        assertEquals("Lose", result());
        assertEquals("105", shown(R.id.textWon));
        waitFor(1000);

        bet(1);
        // 19 each, so the bet comes back: 105 - 10 + 10 = 105.
        arrange(TEN, NINE, TEN, NINE);
        deal();
        stand();
        waitFor(1000);
        assertEquals("Push", result());
        assertEquals("105", shown(R.id.textWon));

        // A new table reads the bank from storage.
        open();
        assertEquals("105", shown(R.id.textWon));
    }

    @Test
    public void theBidScreenRefusesADealWithNoBetAndABetTheBankCannotCover() {
        Butils.storeCurrentBankAmount(context, 15);
        open();
        // With no bet, Deal is refused and the bid screen stays.
        deal();
        assertTrue(bidding());

        // The bank of 15 covers the first 10 and leaves 5, which can't cover the second.
        bet(2);
        assertEquals("5", shown(R.id.textWon));
        assertEquals("10", shown(R.id.textBetAmount));
    }
}
