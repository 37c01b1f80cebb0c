package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.blackjack.MainActivity;
import com.bralerix.blackjack.R;

import utils.Butils;

/**
 * The bid screen over the table. Bet moves the stored bet increment from the bank to the bet while
 * the bank covers it; Deal, once something is bet, takes this screen out, and its remove listener
 * deals the round.
 */
public class FragBid extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bid, container, false);
        view.findViewById(R.id.button_bid_bet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int increment = Butils.getCurrentBetAmount(getActivity());
                if (MainActivity.playerBankAmount >= increment) {
                    MainActivity.playerBankAmount -= increment;
                    MainActivity.playerBetAmount += increment;
                }
                showAmounts();
            }
        });
        view.findViewById(R.id.button_bid_deal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.playerBetAmount > 0) {
                    ((BaseFragmentActivity) getActivity()).removeFragment(FragBid.this);
                }
            }
        });
        showAmounts();
        return view;
    }

    /** Shows the bank, truncated as the table shows it, and the bet, whose panel a round hides. */
    private void showAmounts() {
        MainActivity.bankTextView.setText(String.valueOf((int) MainActivity.playerBankAmount));
        MainActivity.betTextView.setText(String.valueOf(MainActivity.playerBetAmount));
        MainActivity.betTextView.setVisibility(View.VISIBLE);
        ((View) MainActivity.betTextView.getParent()).setVisibility(View.VISIBLE);
    }
}
