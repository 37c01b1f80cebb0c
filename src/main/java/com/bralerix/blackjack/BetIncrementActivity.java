/*
 * Lets the user adjust the bet amount in steps of 5 and save it. The starting amount is read from
 * Butils in onCreate, and the plus and minus buttons change a local copy and refresh the label.
 * Only a right-to-left fling writes it back with Butils.storeCurrentBetAmount, then returns to
 * MenuActivity. Buttons and label are looked up in the WatchViewStub inflation callback, so
 * setOnClickListener must not run before then.
 */
package com.bralerix.blackjack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import utils.Butils;

public class BetIncrementActivity extends Activity {



     private ImageButton btnIncreaseBet;
     private ImageButton btnDecreaseBet;



     /**
      * Working copy of the bet; it can differ from the stored amount until a fling saves it.
      */
     private int currentBetAmount;

    private TextView mTextView;
    private TextView txtBetView;


    private static final String DEBUG_TAG = "Gestures";
    private GestureDetector gestureDetector = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


         super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_increment);

        gestureDetector = new GestureDetector(this, new BetIncrementActivity.GestureListener());

        // Read before inflation so the label can show it as soon as the label is found.
        currentBetAmount = Butils.getCurrentBetAmount(this);


         final WatchViewStub stub = findViewById(R.id.watch_view_stub);
         stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
             @Override
             public void onLayoutInflated(WatchViewStub stub) {
                 mTextView = stub.findViewById(R.id.text);
                 btnIncreaseBet = stub.findViewById(R.id.button_menu_increase);
                 btnDecreaseBet = stub.findViewById(R.id.button_menu_decrease);
                 txtBetView = stub.findViewById(R.id.bet_amount);

                 txtBetView.setText(String.valueOf(currentBetAmount));
                 setOnClickListener();
             }

         });

         // Touches on the stub go to the detector; returning its result lets the stub keep
         // receiving the gesture once onDown has accepted it.
         stub.setOnTouchListener (new View.OnTouchListener () {
             public boolean onTouch( View v, MotionEvent ev ) {

                 boolean status = false;

                 // Give the touch event to the gesture detector
                 if (gestureDetector.onTouchEvent(ev))
                 {
                     Log.e("Play", "Play on touch");
                     status = true;
                 }
                 return status;
             }
         } );



        Log.e("Play", "Play");

    }


    private void setOnClickListener()
    {
        btnDecreaseBet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e("Play", "PlayNow");

                // Lowers by 5 only when the result stays at or above 0: 10 becomes 5, but 3 stays
                // 3 because 3 - 5 = -2.
                if (currentBetAmount - 5 >= 0)
                {
                    currentBetAmount = currentBetAmount - 5;
                }

                txtBetView.setText(String.valueOf(currentBetAmount));


            }

        });


        btnIncreaseBet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e("OptionActivity", "OptionActivity");

                // No upper limit is applied; 20 becomes 25.
                currentBetAmount = currentBetAmount + 5;

                txtBetView.setText(String.valueOf(currentBetAmount));
            }

        });


    }


    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;


        @Override
        public boolean onDown(MotionEvent e)
        {
            Log.e("Play", "onDown");
            // Returning true for the first touch lets the rest of the gesture reach the detector,
            // which onFling needs in order to fire.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX,
                               float velocityY) {

            // right to left: store the bet and return to the menu
            if (e1.getX()- e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                // Reached when the finger moved left more than 120 px at over 200 px/s; a swipe
                // from x 300 to x 150 at -400 px/s passes, since 150 > 120 and 400 > 200.
                Log.e("Play", "From Right to Left");
                Intent i = new Intent(BetIncrementActivity.this, MenuActivity.class);
                startActivity(i);
                // Saves the edited amount so that a later getCurrentBetAmount returns the value
                // shown here.
                Butils.storeCurrentBetAmount(BetIncrementActivity.this, currentBetAmount);
                Log.e("btnBackgrounds", "btnBackgrounds");
                finish();
                return true;
            }

            return false; // Bubble up to other views
        }
    }

}
