/*
 * Base of the one-word result screens: each subclass passes one string resource, and onCreateView
 * inflates the game_over_screen layout as a single TextView and sets that word on it.
 */
package game_over_screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.blackjack.R;

import fragments.BaseFragment;

/** A round's result, shown over the table in one word. */
abstract class GameOverScreen extends BaseFragment {

    /**
     * A string resource id, not text; setText looks it up when the view is built.
     */
    private final int word;

    GameOverScreen(int word) {
        this.word = word;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.game_over_screen, container, false);
        view.setText(word);
        return view;
    }
}
