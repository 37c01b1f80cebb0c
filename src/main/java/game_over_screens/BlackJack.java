package game_over_screens;

import com.bralerix.blackjack.R;

/** Shown when a two-card 21. */
public class BlackJack extends GameOverScreen {

    public BlackJack() {
        super(R.string.blackjack);
    }
}
