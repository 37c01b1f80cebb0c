package game_over_screens;

import com.bralerix.blackjack.R;

/** Shown when the dealer wins. */
public class Lose extends GameOverScreen {

    public Lose() {
        super(R.string.lose);
    }
}
