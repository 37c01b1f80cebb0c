/*
 * Main menu with two buttons: Play opens MainActivity and Options opens OptionActivity, and each
 * finishes this screen after starting the next. The buttons are looked up and wired inside the
 * WatchViewStub inflation callback because they do not exist before the stub inflates.
 */
package com.bralerix.blackjack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class MenuActivity extends Activity {

     private ImageButton btnOptions;
    private ImageButton btnPlay;

    private TextView mTextView;

    private static int SPLASH_TIME_OUT = 100;



    @Override
    protected void onCreate(Bundle savedInstanceState) {


         super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);


         final WatchViewStub stub = findViewById(R.id.watch_view_stub);
         stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
             @Override
             public void onLayoutInflated(WatchViewStub stub) {
                 mTextView = stub.findViewById(R.id.text);
                 btnPlay = stub.findViewById(R.id.button_menu_play);
                 btnOptions = stub.findViewById(R.id.button_menu_options);

                 setOnClickListener();
             }
         });


        Log.e("Play", "Play");

    }


    private void setOnClickListener()
    {
        btnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Disabling the button first stops a second tap during the transition from
                // starting another MainActivity.
                btnPlay.setEnabled(false);
                btnPlay.setClickable(false);
                Intent i = new Intent(MenuActivity.this, MainActivity.class);
                startActivity(i);
                Log.e("Play", "PlayNow");
                // Finishing takes the menu off the back stack; the other screens here return by
                // starting a new MenuActivity.
                finish();

            }

        });


        btnOptions.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(MenuActivity.this, OptionActivity.class);
                startActivity(i);
                Log.e("OptionActivity", "OptionActivity");
                finish();
            }

        });


    }

}
