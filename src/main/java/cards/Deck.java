package cards;

import java.util.ArrayList;
import java.util.List;

/**
 * The 52 cards. Index i of fullDeck is suit i / 13 and value i % 13, the same order as the frames
 * of the card sprite sheet, so one index selects both a card and its picture.
 */
public class Deck {

    public static final Deck REGULAR = new Deck();

    public List<Card> fullDeck = new ArrayList<Card>();

    private Deck() {
        for (Card.Suit suit : Card.Suit.values()) {
            for (Card.Value value : Card.Value.values()) {
                fullDeck.add(new Card(value, suit));
            }
        }
    }
}
