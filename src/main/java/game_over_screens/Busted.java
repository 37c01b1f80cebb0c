package game_over_screens;

import com.bralerix.blackjack.R;

/** Shown when the player's hand goes over 21. */
public class Busted extends GameOverScreen {

    public Busted() {
        super(R.string.busted);
    }
}
