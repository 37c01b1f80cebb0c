/*
 * Options screen that routes to the tutorial, the bet increment screen or the background picker.
 * Each destination can be reached from its image button or from the layout row around it, and both
 * listeners start the same activity and finish this one. A right-to-left fling on the stub returns
 * to MenuActivity without saving anything. Views are looked up in the WatchViewStub inflation
 * callback, so setOnClickListener runs from there and the view fields stay null before it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

public class OptionActivity extends Activity {

    private ImageButton btnTutorial;
    private ImageButton btnIncrements;
    private ImageButton btnBackgrounds;

    private LinearLayout btnLayoutTutorial;
    private LinearLayout btnLayoutIncrements;
    private LinearLayout btnLayoutBackgrounds;


    private TextView mTextView;
    private static final String DEBUG_TAG = "Gestures";

    private GestureDetector gestureDetector = null;


    private static int SPLASH_TIME_OUT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


         super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        // Created before inflation so the stub's touch listener can use it at any time.
        gestureDetector = new GestureDetector(this, new GestureListener());

         final WatchViewStub stub = findViewById(R.id.watch_view_stub);
         stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
             @Override
             public void onLayoutInflated(WatchViewStub stub) {
                 mTextView = stub.findViewById(R.id.text);
                 btnTutorial = stub.findViewById(R.id.button_options_tutorial);
                 btnIncrements = stub.findViewById(R.id.button_options_increments);
                 btnBackgrounds = stub.findViewById(R.id.button_options_backgrounds);


                 //LayoutOptions

                 btnLayoutTutorial = stub.findViewById(R.id.layout_tutorial);
                 btnLayoutIncrements = stub.findViewById(R.id.layout_increments);
                 btnLayoutBackgrounds = stub.findViewById(R.id.layout_backgrounds);


                 // Wiring has to wait until all six views above are found, since it dereferences
                 // each one.
                 setOnClickListener();
             }
         });


         // Returning the detector's result keeps the gesture coming to this stub after onDown
         // accepts it, so a fling can be detected.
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


    /**
     * Registers two listeners per destination, one on the button and one on its layout row;
     * changing a destination means editing both.
     */
    private void setOnClickListener() {

        btnTutorial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent i = new Intent(OptionActivity.this, TutorialActivity.class);
                startActivity(i);
                Log.e("btnTutorial", "btnTutorial");
                // Finishing here means BetIncrementActivity and BackgroundActivity come back by
                // starting MenuActivity, not by returning to this screen.
                finish();
            }

        });


        btnIncrements.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent i = new Intent(OptionActivity.this, BetIncrementActivity.class);
                startActivity(i);
                Log.e("btnIncrements", "btnIncrements");
                finish();
            }

        });


        btnBackgrounds.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent i = new Intent(OptionActivity.this, BackgroundActivity.class);
                startActivity(i);
                Log.e("btnBackgrounds", "btnBackgrounds");
                finish();
            }

        });






        //LAYOUTlistener

        btnLayoutTutorial.setOnClickListener(new View.OnClickListener() {

            // Same destination as btnTutorial, so a tap anywhere in the row acts like the button.
            @Override
            public void onClick(View view) {

                Intent i = new Intent(OptionActivity.this, TutorialActivity.class);
                startActivity(i);
                Log.e("btnTutorial", "btnTutorial");
                finish();
            }

        });


        btnLayoutIncrements.setOnClickListener(new View.OnClickListener() {

            // Same destination as btnIncrements.
            @Override
            public void onClick(View view) {

                Intent i = new Intent(OptionActivity.this, BetIncrementActivity.class);
                startActivity(i);
                Log.e("btnIncrements", "btnIncrements");
                finish();
            }

        });


        btnLayoutBackgrounds.setOnClickListener(new View.OnClickListener() {

            // Same destination as btnBackgrounds.
            @Override
            public void onClick(View view) {

                Intent i = new Intent(OptionActivity.this, BackgroundActivity.class);
                startActivity(i);
                Log.e("btnBackgrounds", "btnBackgrounds");
                finish();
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
            // Accepting the down event is what later lets the detector report a fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX,
                               float velocityY) {

            // right to left: return to the menu
            if (e1.getX()- e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                // Needs more than 120 px of leftward travel and horizontal speed above 200 px/s; a
                // swipe from x 250 to x 100 (150 px) at 300 px/s qualifies, while one covering
                // only 100 px does not.
                Log.e("Play", "From Right to Left");
                // Unlike the bet screen, nothing is stored before leaving; the fling only
                // navigates.
                Intent i = new Intent(OptionActivity.this, MenuActivity.class);
                startActivity(i);
                Log.e("btnBackgrounds", "btnBackgrounds");
                finish();

                return true;
            }

            return false; // Bubble up to other views
        }
    }


}
