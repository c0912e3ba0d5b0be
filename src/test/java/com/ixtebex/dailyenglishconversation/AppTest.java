/*
 * Shared helpers for the Robolectric screen tests. startApp builds the main menu, and menuButton
 * lays its list out so the rows exist as children, then finds a button by label or tag. clickMenu
 * taps that button and takes the intent the shadow recorded, and start turns such an intent back
 * into a set-up screen. idleUntil and waitFor drive the paused main looper while background
 * threads finish. DownloadsWithCursor is a DownloadManager shadow that a test opts into through
 * Config. Everything is static: the main looper and the shadow's list of started activities are
 * the state the calls share.
 */
package com.ixtebex.dailyenglishconversation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/** What the screens' tests share: the app's start, its main menu's buttons, waiting, and a download cursor. */
public final class AppTest {
    /** Starts the app at its main menu, which copies the databases and opens them in AppUtils (public for CoreTest). */
    public static ControllerActivity2 startApp() {
        // setup runs the lifecycle through resume and visible, so the returned menu is ready to be
        // laid out and tapped.
        return Robolectric.buildActivity(ControllerActivity2.class).setup().get();
    }

    /** Sets up the screen that this intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            // The intent names only a class, so the class is loaded by name and narrowed to
            // Activity. The cast to T is unchecked, so a caller that expects the wrong screen type
            // fails with a ClassCastException at its own assignment, not here.
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded fails the test as an assertion rather than
            // leaking a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Lays the main menu out and returns its first row button with this label (a String) or action tag (an Integer). */
    static View menuButton(ControllerActivity2 menu, Object labelOrAction) {
        ListView list = menu.findViewById(R.id.lstMenu);
        // A ListView makes row children only when it is laid out. Measuring exactly 1080 by 4000
        // pixels gives the rows room to be created, so getChildCount covers them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup buttons = list.getChildAt(i).findViewById(R.id.flowButtons);
            // A String can only equal a label and an Integer can only equal a tag, because equals
            // never matches across those types; one argument therefore serves both kinds of
            // lookup.
            for (int j = 0; j < buttons.getChildCount(); j++)
                if (labelOrAction.equals(((TextView) buttons.getChildAt(j)).getText().toString()) || labelOrAction.equals(buttons.getChildAt(j).getTag()))
                    return buttons.getChildAt(j);
            // The right-hand image button of each row is matched by its tag only.
            View right = list.getChildAt(i).findViewById(R.id.imgRightButton);
            if (labelOrAction.equals(right.getTag()))
                return right;
        }
        // Rows and buttons are scanned in order, so the first match wins; no match at all fails
        // the test.
        throw new AssertionError("no menu button " + labelOrAction);
    }

    /** Taps the main menu's button with this label or action and returns the intent that the tap sends. */
    static Intent clickMenu(ControllerActivity2 menu, Object labelOrAction) {
        menuButton(menu, labelOrAction).performClick();
        // getNextStartedActivity removes the intent it returns, so asking again after a single tap
        // gives null.
        return shadowOf(menu).getNextStartedActivity();
    }

    /** The app's start, its menu button with this label or action, and the screen that the button starts. */
    static <T extends Activity> T fromMenu(Object labelOrAction) {
        return start(clickMenu(startApp(), labelOrAction));
    }

    /** Idles the main looper, moving its clock on by clockMillis each time, until done holds or about 5 s have passed; returns done. */
    static boolean idleUntil(long clockMillis, BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a 50 ms real sleep, about 5 s in all, give background threads time
        // to run. Each round then runs the main-looper tasks that are due and moves the paused
        // clock by clockMillis; with 0, only tasks that are already due run.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMillis));
        }
        // done is asked once more, so a condition that became true in the last round still counts.
        return done.getAsBoolean();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits with the looper clock held still and fails the test if done never holds.
        assertTrue(idleUntil(0, done));
    }

    /**
     * Robolectric's DownloadManager cursor lacks isAfterLast, which the screens' queue checks call, and reads the sizes only with getLong.
     * A query off the main thread takes 10 ms, as the real one's trip to the download provider does: the screens' watchers poll
     * without a pause and would otherwise post progress faster than the main looper can run it.
     */
    @Implements(DownloadManager.class)
    public static class DownloadsWithCursor extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            try {
                // Only background callers are slowed; a main-thread query returns at once, so the
                // UI thread is never held up.
                if (Looper.myLooper() != Looper.getMainLooper())
                    Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, so a watcher thread being stopped still sees the
                // interrupt after the query returns.
                Thread.currentThread().interrupt();
            }
            return new CursorWrapper(super.query(query)) {
                @Override
                public boolean isAfterLast() {
                    // The cursor is past its end once the position reaches the count; for example,
                    // with one request, moving to position 1 gives 1 >= 1, which is true.
                    return getPosition() >= getCount();
                }

                @Override
                public int getInt(int column) {
                    // Sizes are kept as longs, so an int read that gives zero falls back to the
                    // long, narrowed to int. For example, a total stored as 2048 makes
                    // super.getInt return 0, and the method returns 2048.
                    return super.getInt(column) != 0 ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }
}
