package game_over_screens;

import com.bralerix.blackjack.R;

/** Shown when the player wins. */
public class Win extends GameOverScreen {

    public Win() {
        super(R.string.win);
    }
}
