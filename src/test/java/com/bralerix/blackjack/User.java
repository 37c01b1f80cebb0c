package com.bralerix.blackjack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

/** What a user does to a screen: touches dispatched to a view as the main looper's clock runs. */
final class User {

    private User() {
    }

    static void tap(View view) {
        tapAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A tap at the middle of a view, sent to its window's root there, so what lies on top gets it. */
    static void press(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tapAt(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    static void tapAt(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        send(view, down, MotionEvent.ACTION_DOWN, x, y);
        waitFor(50);
        send(view, down, MotionEvent.ACTION_UP, x, y);
        waitFor(0);
    }

    static void doubleTap(View view) {
        tap(view);
        waitFor(150);
        tap(view);
    }

    /** A fast swipe: 10 ms between moves. */
    static void fling(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        send(view, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int step = 1; step < 5; step++) {
            waitFor(10);
            send(view, down, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5);
        }
        waitFor(10);
        send(view, down, MotionEvent.ACTION_UP, toX, toY);
        waitFor(0);
    }

    /** Two fingers, 200 px apart across the middle of the view, moving apart. */
    static void pinch(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        send(view, down, MotionEvent.ACTION_DOWN, x - 100, y);
        send(view, down, MotionEvent.ACTION_POINTER_DOWN | second, x - 100, y, x + 100, y);
        for (int step = 1; step <= 5; step++) {
            waitFor(10);
            send(view, down, MotionEvent.ACTION_MOVE, x - 100 - 10 * step, y, x + 100 + 10 * step, y);
        }
        send(view, down, MotionEvent.ACTION_POINTER_UP | second, x - 150, y, x + 150, y);
        waitFor(10);
        send(view, down, MotionEvent.ACTION_UP, x - 150, y);
        waitFor(0);
    }

    /** Lets the given time pass on the main looper, running what falls due. */
    static void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The drawable resource that the shown page of a pager has for its background. */
    static int shownPage(ViewGroup pager) {
        int shown = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown = picture(pager.getChildAt(i));
            }
        }
        return shown;
    }

    /** The drawable resource of a view's background. */
    static int picture(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The activity that the screen started last, or null. */
    static Class<?> opened(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    /** Each finger is an x, y pair. */
    private static void send(View view, long downTime, int action, float... fingers) {
        int count = fingers.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[2 * i];
            coords[i].y = fingers[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count,
                properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
