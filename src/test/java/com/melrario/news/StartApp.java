package com.melrario.news;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrario.news.activity.GuideActivity;
import com.melrario.nyrm.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric the way Android does: the Application from the manifest (AppContext), then the
 * launcher activity the manifest names, then any activity it hands on to. Prints the texts each screen shows.
 * On a first start (always, since Robolectric begins with empty storage) that is the guide; its start button is
 * then tapped and the main screen printed. Needs the server stand-in running (see README).
 * Not a test: run through main() (README "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        if (screen instanceof GuideActivity) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.guide_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            settle();
            System.out.println("-- swipe to the last guide page");
            print(screen);
            System.out.println("-- tap the start button (click_view)");
            screen.findViewById(R.id.click_view).performClick();
            show(shadowOf(screen).getNextStartedActivity());
        }
    }

    /** Creates the activity the intent names, follows it while it finishes and hands on, and prints it. */
    private static Activity show(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (activity.isFinishing() && next != null) {
            System.out.println("== " + activity.getClass().getSimpleName() + " finished, opened " + next.getComponent().getShortClassName());
            return show(shadowOf(activity).getNextStartedActivity());
        }
        print(activity);
        return activity;
    }

    /** Lets the requests' threads answer and the main looper handle their replies. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /** Texts (and descriptions of views without text) of the views that are on screen; [*] marks selected ones. */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (text != null && text.toString().trim().length() > 0) {
            System.out.println((view.isSelected() ? "[*] " : "    ") + text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
