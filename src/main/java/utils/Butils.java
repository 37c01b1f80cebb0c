package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.blackjack.R;

/**
 * The player's choices and bank, kept in the app's SharedPreferences so they last across screens
 * and starts, and the pictures that the background and tutorial screens page through.
 */
public class Butils {

    /** Table backgrounds, indexed by the stored background number. */
    public static int[] backgroundList = {
            R.drawable.background_green, R.drawable.background_blue, R.drawable.background_red};

    /** One picture per tutorial step, in order: swipe down, swipe up, pinch, double tap. */
    public static int[] tutorialList = {
            R.drawable.tutorial_swipe_down, R.drawable.tutorial_swipe_up,
            R.drawable.tutorial_pinch, R.drawable.tutorial_double_tap};

    private static final String PREFERENCES = "blackjack";
    private static final String BACKGROUND_NUMBER = "background_number";
    private static final String BET_AMOUNT = "bet_amount";
    private static final String BANK_AMOUNT = "bank_amount";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void storeCurrentBackgroundNumber(Context context, int number) {
        preferences(context).edit().putInt(BACKGROUND_NUMBER, number).apply();
    }

    public static int getCurrentBackgroundNumber(Context context) {
        return preferences(context).getInt(BACKGROUND_NUMBER, 0);
    }

    /** The step that the bid screen adds to the bet per tap. */
    public static void storeCurrentBetAmount(Context context, int amount) {
        preferences(context).edit().putInt(BET_AMOUNT, amount).apply();
    }

    public static int getCurrentBetAmount(Context context) {
        return preferences(context).getInt(BET_AMOUNT, 10);
    }

    public static void storeCurrentBankAmount(Context context, float amount) {
        preferences(context).edit().putFloat(BANK_AMOUNT, amount).apply();
    }

    public static float getCurrentBankAmount(Context context) {
        return preferences(context).getFloat(BANK_AMOUNT, 100);
    }
}
