package com.bralerix.blackjack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher activity under Robolectric, as Android does, and prints what
 * the screen shows. Not a test: the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        View screen = Robolectric.buildActivity(activity, launcher).setup().get().findViewById(android.R.id.content);
        System.out.println(activity.getSimpleName() + " is on screen:");
        print(screen, "  ");
    }

    /** Each shown view with an id: its type, id, and its text or the picture it shows. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            String line = indent + view.getClass().getSimpleName() + " "
                    + view.getResources().getResourceEntryName(view.getId());
            Drawable picture = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
            if (view instanceof TextView) {
                line += " \"" + ((TextView) view).getText() + "\"";
            } else if (picture != null && shadowOf(picture).getCreatedFromResId() > 0) {
                line += " showing " + view.getResources().getResourceEntryName(shadowOf(picture).getCreatedFromResId());
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
