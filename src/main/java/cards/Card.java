package cards;

/** One playing card: its value and its suit. */
public class Card {

    /** In rank order; MainActivity scores by ordinal, so the order must stay. */
    public enum Value { TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING, ACE }

    public enum Suit { CLUBS, DIAMONDS, HEARTS, SPADES }

    public final Value mValue;
    public final Suit mColor;

    Card(Value value, Suit color) {
        mValue = value;
        mColor = color;
    }
}
