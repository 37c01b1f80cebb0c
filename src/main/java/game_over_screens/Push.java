package game_over_screens;

import com.bralerix.blackjack.R;

/** Shown when the hands tie. */
public class Push extends GameOverScreen {

    public Push() {
        super(R.string.push);
    }
}
