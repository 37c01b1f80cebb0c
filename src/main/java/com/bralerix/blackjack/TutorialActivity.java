/*
 * Runs a four-step gesture tutorial on a watch: a one-row pager shows one picture per column from
 * Butils.tutorialList, and an animated hand image hints at the next gesture. The counter moveCount
 * is shared by the gesture and scale listeners and only advances in order: swipe down (0 to 1),
 * swipe up (1 to 2), pinch (2 to 3), double tap (3 to 4). Each step moves the pager to the column
 * matching the new count. The last step, or the close button at any time, opens MenuActivity and
 * finishes this activity. Views and listeners are wired only after the WatchViewStub has inflated
 * its layout.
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
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import utils.Butils;

public class TutorialActivity extends Activity {

    GridViewPager gridViewPager;
    ScaleGestureDetector scaleDetector;
    private static final String DEBUG_TAG = "Gestures";
    private TextView mTextView;
    private GestureDetector gestureDetector;
    private FrameLayout eventTouchLayer;
    private static int SWIPE_DOWN = 0;
    private static int SWIPE_UP = 1;
    private static int SWIPE_RIGHT = 2;
    private static int SWIPE_LEFT = 3;
    ImageView imgHand;
    /**
     * Tutorial step reached so far; each listener acts only when this holds the one value its
     * gesture expects, so gestures done out of order are ignored.
     */
    private int moveCount = 0;
    private Animation mAnimation;
    ImageButton btnClose;
    int[] gestureMove = {SWIPE_DOWN, SWIPE_UP, SWIPE_LEFT, SWIPE_RIGHT};
    private GestureDetectorCompat mDetector;
    /**
     * Static, so it is shared by all instances and outlives an activity restart in the same
     * process; it is written on page selection and page creation but only read for logging.
     */
    private static int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // The detectors exist before the stub inflates, because the touch listeners set up there
        // use them.
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        gestureDetector = new GestureDetector(this, new GestureListener());
        // A second detector with its own listener instance serves the pager; both listener
        // instances change the same outer moveCount, so a step counts once whichever view saw it.
        mDetector = new GestureDetectorCompat(this, new GestureListener());
        final WatchViewStub stub = findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                Butils.storeCurrentBackgroundNumber(TutorialActivity.this, 0);
                gridViewPager = findViewById(R.id.pager);
                gridViewPager.setAdapter(new MyGridViewPagerAdapter());
                eventTouchLayer = findViewById(R.id.frFragContainerWraper);
                imgHand = findViewById(R.id.imgPager);
                btnClose = findViewById(R.id.buttonClose);
                imgHand.setVisibility(View.VISIBLE);
                // Hint for the first step: the hand slides from its place down by a fifth of the
                // parent's height, suggesting a downward swipe.
                mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, .2f);
                mAnimation.setDuration(1500);

                mAnimation.setRepeatCount(TranslateAnimation.INFINITE);
                mAnimation.setRepeatMode(TranslateAnimation.INFINITE);
                mAnimation.setInterpolator(new LinearInterpolator());
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The close button leaves the tutorial at any step, not just after the
                        // last gesture.
                        Intent i = new Intent(TutorialActivity.this, MenuActivity.class);
                        startActivity(i);
                        TutorialActivity.this.finish();
                    }
                });
                imgHand.setAnimation(mAnimation);


                // The overlay consumes every event by returning true and feeds each one to both
                // detectors, so one touch stream can be read as a pinch and as a swipe or tap.
                eventTouchLayer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        scaleDetector.onTouchEvent(event);

                        gestureDetector.onTouchEvent(event);
                        return true;


                    }
                });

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
                        pageNumber = column;

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                gridViewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Returning the detector's result consumes the down event, because onDown
                        // answers true, so pages change through the setCurrentItem calls in the
                        // gesture steps.
                        return mDetector.onTouchEvent(motionEvent);
                    }
                });

            }
        });
    }


    private class MyGridViewPagerAdapter extends GridPagerAdapter {

        @Override
        public int getRowCount() {
            return 1;
        }


        @Override
        public int getColumnCount(int row) {
            // Steps move to columns 1 to 3, so this list needs at least four entries for every
            // step to have a page.
            return Butils.tutorialList.length;
        }

        @Override
        protected Object instantiateItem(ViewGroup container, int row, int col) {
            // The pager may create neighbouring pages before they are shown, so pageNumber then
            // holds the last created column rather than the visible one.
            pageNumber=col;
            final View view = LayoutInflater.from(TutorialActivity.this.getApplicationContext())
                    .inflate(R.layout.grid_view_pager_item, container, false);
            ImageView backgroundOptions = view.findViewById(R.id.imageBackgroundView);
            Log.e("Instantiate", String.valueOf(pageNumber));
            // Each column shows the resource at the same index of the list.
            backgroundOptions.setBackgroundResource(Butils.tutorialList[col]);
            container.addView(view);
            return view;
        }

        @Override
        protected void destroyItem(ViewGroup container, int row,
                                   int col, Object view) {

            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 50;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.e("DoubleTap", "DoubleTap: ");
            // Only the final step reacts; raising the count to 4 makes a further double tap before
            // the activity closes do nothing.
            if (moveCount == 3) {
                moveCount++;
                imgHand.setVisibility(View.GONE);
                imgHand.setAnimation(null);
                Intent i1 = new Intent(TutorialActivity.this, MenuActivity.class);
                startActivity(i1);
                TutorialActivity.this.finish();
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // GestureDetector only goes on to report flings and double taps for a gesture whose
            // down event was answered with true.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Horizontal tests run first. A fling whose x changes by more than 100 px at over 200
            // px/s horizontal speed is only logged, even if it also moved vertically. For example,
            // a fling from (100,100) to (260,220) at 300 px/s horizontally lands here, not in the
            // downward branch, so no step advances.
            if (e1.getX() - e2.getX() > 100.0F && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // right to left swipe
                Log.e("Touch", "From Left to Right");


            } else if (e2.getX() - e1.getX() > 100.0F && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // left to right swipe
                Log.e("Touch", "From Right to Left");

            } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE) {
                // Bottom to top
                if (moveCount == 1) {
                    // Second step: an upward move of more than 50 px with moveCount at 1 raises it
                    // to 2, shows column 2 and hides the hand, since the pinch step has no hand
                    // hint.
                    moveCount++;
                    gridViewPager.setCurrentItem(0, moveCount);
                    imgHand.setVisibility(View.GONE);
                    imgHand.setAnimation(null);
                    Log.e("Touch", "From Bottom to Top");
                }
            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE) {
                // Top to bottom

                if (moveCount == 0) {
                    // First step: for example, y going from 100 to 180 is 80 px, more than 50, so
                    // with moveCount at 0 the count becomes 1.
                    moveCount++;
                    imgHand.setAnimation(null);
                    // The pager's one row shows the picture of the step just reached, moveCount.
                    gridViewPager.setCurrentItem(0, moveCount);
                    // New hint for the upward swipe: the hand starts 70% of the parent's height
                    // below its place and travels to 20% above it over two seconds.
                    mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0.7f, TranslateAnimation.RELATIVE_TO_PARENT, -.2f);
                    mAnimation.setDuration(2000);
                    mAnimation.setFillAfter(true);
                    mAnimation.setRepeatCount(TranslateAnimation.INFINITE);
                    mAnimation.setRepeatMode(TranslateAnimation.INFINITE);
                    mAnimation.setInterpolator(new LinearInterpolator());
                    imgHand.setAnimation(mAnimation);
                    Log.e("Touch", "From Top to Bottom");
                }
            }
            return true;
        }


    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e("SCALE", "SCALE: " + moveCount);
            // Third step: a scale callback while moveCount is 2 raises it to 3 and shows column 3.
            // Later scale callbacks in the same pinch see 3 and change nothing.
            if (moveCount == 2) {
                moveCount++;
                gridViewPager.setCurrentItem(0, moveCount);
                imgHand.setVisibility(View.GONE);
                imgHand.setAnimation(null);
                Log.e("SCALE", "SCALE inside: " + moveCount);
            }


            return true;
        }
    }

}
