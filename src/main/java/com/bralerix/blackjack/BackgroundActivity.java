/*
 * Shows the available backgrounds as one horizontal row of pages and records which one the user
 * lands on. The pager adapter builds one image page per entry of Butils.backgroundList. The
 * page-change listener writes the selected column through Butils.storeCurrentBackgroundNumber, so
 * the choice is saved as soon as a page settles. View lookups and listeners are set up inside the
 * WatchViewStub inflation callback, so the view fields stay null until the stub has inflated. The
 * close button and a double tap on the pager both open MenuActivity and finish this screen.
 */
package com.bralerix.blackjack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.wearable.view.GridPagerAdapter;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import utils.Butils;

public class BackgroundActivity extends Activity {

    private static final String DEBUG_TAG = "Gestures";
    private GestureDetectorCompat mDetector;
    /**
     * Static, so every instance of this activity shares it and it survives between visits; the
     * adapter and the page listener both write it, while the double-tap handler only logs it.
     */
    private static int pageNumber = 0;


    private TextView mTextView;

    GridViewPager gridViewPager;
    ImageButton btnClose;
    private  ImageView imageArrowOne;
    private  ImageView imageArrowTwo;
    private  ImageView imageArrowLeftOne;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

         super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backgrounds);

         final WatchViewStub stub = findViewById(R.id.watch_view_stub);

        // Created before inflation so it already exists when the pager's touch listener starts
        // forwarding events to it.
        mDetector = new GestureDetectorCompat(this, new GestureDoubleTap());

        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {

                // Resets the saved choice to the first background, matching the pager's starting
                // column 0, so opening and closing this screen without paging selects background
                // 0.
                Butils.storeCurrentBackgroundNumber(BackgroundActivity.this, 0);

                gridViewPager = findViewById(R.id.pager);
                gridViewPager.setAdapter(new MyGridViewPagerAdapter());

                btnClose = findViewById(R.id.buttonClose);
                btnClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The selection is already saved by onPageSelected, so closing only has to
                        // navigate.
                        Intent i = new Intent(BackgroundActivity.this, MenuActivity.class);
                        startActivity(i);
                        finish();

                    }

                });


                imageArrowOne = findViewById(R.id.image_arrow_one);
                imageArrowTwo = findViewById(R.id.image_arrow_two);
                imageArrowLeftOne = findViewById(R.id.image_arrow_left_one);

                // Each arrow gets its own animation: fully opaque to transparent over 1000 ms
                // after a 1500 ms delay, repeated indefinitely, with the accelerate interpolator
                // making the fade speed up toward its end.
                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setInterpolator(new AccelerateInterpolator());
                fadeOut.setStartOffset(1500);
                fadeOut.setDuration(1000);
                fadeOut.setRepeatCount(Animation.INFINITE);
                fadeOut.setRepeatMode(Animation.INFINITE);


                Animation fadeOut2 = new AlphaAnimation(1, 0);
                fadeOut2.setInterpolator(new AccelerateInterpolator());
                fadeOut2.setStartOffset(1500);
                fadeOut2.setDuration(1000);
                fadeOut2.setRepeatCount(Animation.INFINITE);
                fadeOut2.setRepeatMode(Animation.INFINITE);

                AnimationSet animation = new AnimationSet(false);
                animation.addAnimation(fadeOut);

                AnimationSet animation2 = new AnimationSet(false);
                animation2.addAnimation(fadeOut2);


                imageArrowOne.setAnimation(animation);
                imageArrowOne.setAlpha(45);
                imageArrowTwo.setAnimation(animation2);
                imageArrowTwo.setAlpha(45);

                gridViewPager.setOnPageChangeListener(new GridViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int row, int column, float rowOffset,
                                               float columnOffset, int rowOffsetPixels,
                                               int columnOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int row, int column) {
                        Log.e("SETBACKGROUND", "*******SETTING BACKGROUND i: " + String.valueOf(row));
                        Log.e("SETBACKGROUND", "*******SETTING BACKGROUND i2: " + String.valueOf(column));

                        // Only the column matters because the adapter has a single row; on column
                        // 0 the left arrow is hidden since no page lies to its left, while
                        // selecting column 2, for example, shows it.
                        pageNumber = column;
                        if (pageNumber == 0) {
                            imageArrowLeftOne.setVisibility(View.GONE);
                        } else {
                            imageArrowLeftOne.setVisibility(View.VISIBLE);
                        }

                        // Saving on each selection makes the stored number follow the last page
                        // settled on, whichever way the user then leaves.
                        Butils.storeCurrentBackgroundNumber(BackgroundActivity.this, column);

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // Touches on the pager reach the double-tap detector.
                gridViewPager.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Only onDoubleTap is overridden to return true, so other gestures come
                        // back false and the pager still handles its own swipes.
                        return mDetector.onTouchEvent(motionEvent);
                    }

                });

            }


        });

    }

    /**
     * Adapter for a single-row pager whose columns are the backgrounds; each page's view also
     * serves as its key object.
     */
    private class MyGridViewPagerAdapter extends GridPagerAdapter {

        @Override
        public int getRowCount() {
            return 1;

        }

        @Override
        public int getColumnCount(int row) {
            // One column per background resource; with four entries the pager shows columns 0 to
            // 3.
            return Butils.backgroundList.length;
        }

        @Override
        protected Object instantiateItem(ViewGroup container, int row, int col) {

            // The pager can build pages beside the visible one before they are selected, so after
            // this line pageNumber holds whichever column was last built or selected.
            pageNumber = col;

            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

            View view = inflater.inflate(R.layout.grid_view_pager_item, container, false);
            ImageView backgroundOptions = view.findViewById(R.id.imageBackgroundView);

            // col stays within range here because the column count equals backgroundList.length.
            backgroundOptions.setBackgroundResource(Butils.backgroundList[col]);
            // Hides the left arrow when the first page is built, before any page-change event
            // arrives.
            if (col == 0) {
                imageArrowLeftOne.setVisibility(View.GONE);
            }
            Log.e("SETBACKGROUND", "*******SETTING BACKGROUND : " + String.valueOf(col));
            // The page must be attached to the container here; the returned view is the key later
            // passed to isViewFromObject and destroyItem.
            container.addView(view);

            return view;
        }

        @Override
        protected void destroyItem(ViewGroup container, int row, int col, Object view) {
            container.removeView((View) view);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }


    }


    public class GestureDoubleTap extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            Log.e("DoubleTap", "DoubleTap: " + pageNumber);

            // Logs the saved number; the double tap itself changes nothing, since the selection
            // was stored when its page was selected.
            Log.e("SETBACKGROUND", "*******SETTING BACKGROUND geture double" + String.valueOf(Butils.getCurrentBackgroundNumber(BackgroundActivity.this)));
            Intent i = new Intent(BackgroundActivity.this, MenuActivity.class);
            startActivity(i);
            finish();

            return true;
        }

    }

}
