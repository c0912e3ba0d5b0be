/*
 * Robolectric tests that drive the older ControllerActivity menu and check where each tap leads.
 * Most tests tap a row or button, take the intent it started from the shadow activity, and either
 * compare that intent or build the target screen from it. The update-check and dictionary tests
 * talk to ContentServer, so they start it first. The conversation-list test first runs
 * AppTest.startApp so that the databases those screens read are in place.
 * General.showRequireUpdate is a static flag that every activity build reads, so each test sets it
 * before building the menu.
 */
package com.ixtebex.dailyenglishconversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import contentserver.ContentServer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OlderMenuTest {
    private static ControllerActivity menu() {
        // Cleared before setup() because the start-up update check runs during setup. The
        // quiet-check test sets the flag to true to exercise that path.
        General.showRequireUpdate = false;
        return Robolectric.buildActivity(ControllerActivity.class).setup().get();
    }

    /** Taps the row with this text; returns the screen it starts (null if none). */
    private static Intent tap(ControllerActivity a, String row) {
        ListView list = a.findViewById(R.id.lstList);
        // Scans every row and compares its exact MyMenuItem text, then clicks the first match. If
        // no row matches, the method throws AssertionError and never returns null, so a renamed
        // row fails the test at once.
        for (int i = 0; i < list.getCount(); i++)
            if (((MyMenuItem) list.getItemAtPosition(i)).text.equals(row)) {
                shadowOf(list).performItemClick(i);
                // Taking the next started intent also removes it from the shadow's queue, so the
                // next tap in the same test only sees its own intent.
                return shadowOf(a).getNextStartedActivity();
            }
        throw new AssertionError("no row " + row);
    }

    private static int listed(Class<? extends Activity> type, Intent screen) {
        Activity s = Robolectric.buildActivity(type, screen).setup().get();
        // Runs work that the screen posted to the main looper during setup, so that the row count
        // reflects the filled list.
        ShadowLooper.idleMainLooper();
        return ((ListView) s.findViewById(R.id.lstList)).getCount();
    }

    @Test
    public void rowsOpenTheirScreens() {
        ControllerActivity a = menu();
        // Each pair holds the visible row text and the simple class name the row must start. The
        // row text doubles as the assertion message, so a failure names the row.
        String[][] rows = {
                {"Conversation Topics", "ConversationTopicList"},
                {"Favorite Conversations", "LessonLookupActivity"},
                {"Common Sentences & Expressions (All)", "WordPlayActivity"},
                {"Sentential Topics", "SpeakingTopicListActivity"},
                {"Favorite Idioms & Phrases", "IdiomSearchActivity"},
                {"Irregular Verbs", "IVActivity"},
                {"English Tenses", "TenseListActivity"},
                {"Configurations", "Settings"},
                {"Copyrights", "CopyrightActivity"}};
        for (String[] row : rows)
            assertEquals(row[0], "com.ixtebex.dailyenglishconversation." + row[1], tap(a, row[0]).getComponent().getClassName());
    }

    @Test
    public void conversationListsAreFilled() {
        // the app's start (its launcher) has set up the databases that the current screens read
        AppTest.startApp();
        ControllerActivity a = menu();
        assertTrue(listed(LessonLookupActivity.class, tap(a, "Conversations - Easy level")) > 0);
        assertTrue(listed(LessonLookupActivity.class, tap(a, "Conversations - Intermediate & Advanced level")) > 0);
    }

    @Test
    public void idiomListIsFilled() {
        assertTrue(listed(IdiomsListActivity.class, tap(menu(), "Necessary Idioms and Phrases")) > 0);
    }

    /**
     * Taps the row and waits until the dialog's message is no longer the "Checking..."
     * placeholder, then returns the same dialog so the caller can read the final answer.
     */
    private static AlertDialog checkForUpdates(ControllerActivity a) throws Exception {
        tap(a, "Check for Updates");
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        AppTest.idleUntil(0, () -> !shadowOf(d).getMessage().toString().equals("Checking..."));
        return d;
    }

    @Test
    public void checkForUpdatesAsksTheVersionService() throws Exception {
        ContentServer.start();
        ControllerActivity a = menu();
        AlertDialog d = checkForUpdates(a);
        assertEquals("This version is up-to-date.", shadowOf(d).getMessage().toString());
        // When the installed version is current there is nothing to install, so the positive
        // button stays disabled.
        assertFalse(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        // Lowering the installed versionName to "0.9" makes the same service answer count as
        // newer, which switches the dialog to its update message.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = "0.9";
        d = checkForUpdates(a);
        assertEquals("A new version is available!", shadowOf(d).getMessage().toString());
        // The enabled positive button sends the store's details page for this package; idling lets
        // the click's work run before the intent is read.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.ixtebex.dailyenglishconversation", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void quietCheckAtStartOffersOnlyANewVersion() throws Exception {
        ContentServer.start();
        General.showRequireUpdate = true;
        Robolectric.buildActivity(ControllerActivity.class).setup();
        // The condition never holds, so this idles as long as idleUntil allows, which gives the
        // quiet check time to finish. With the version current, no dialog may appear.
        AppTest.idleUntil(0, () -> false);
        assertEquals(null, ShadowAlertDialog.getLatestDialog());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        // Set again before the second build so that this start also runs the quiet check.
        General.showRequireUpdate = true;
        Robolectric.buildActivity(ControllerActivity.class).setup();
        AppTest.idleUntil(0, () -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("A new version is available!", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

        // a check asked for while the quiet one still runs gets its own answer
        List<Runnable> checks = new ArrayList<>();
        // From here on, AsyncTasks are queued in the list and not run. This means the start-up
        // check and the tapped check are both pending when the test runs them together, and the
        // tapped dialog must still receive its own result.
        ShadowPausedAsyncTask.overrideExecutor(checks::add);
        General.showRequireUpdate = true;
        ControllerActivity a = Robolectric.buildActivity(ControllerActivity.class).setup().get();
        tap(a, "Check for Updates");
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        checks.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        assertEquals("A new version is available!", shadowOf(d).getMessage().toString());
    }

    @Test
    public void storeRowsAndShareOpenTheStoreAndTheShareSheet() {
        ControllerActivity a = menu();
        // Rate This App opens the store details page; the next row opens a store search by
        // publisher.
        assertEquals("market://details?id=com.ixtebex.dailyenglishconversation", tap(a, "Rate This App").getDataString());
        assertEquals("market://search?q=pub:Example Studio", tap(a, "More Free English Apps").getDataString());
        a.findViewById(R.id.btnShare).performClick();
        // The share button starts a chooser, and the real ACTION_SEND intent is carried in its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixtebex.dailyenglishconversation",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dictionaryLooksUpAWord() throws Exception {
        ContentServer.start();
        ControllerActivity a = menu();
        a.findViewById(R.id.btnDict).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.txtHeader)).setText("hello");
        d.findViewById(R.id.imgSearch).performClick();
        TextView content = d.findViewById(R.id.txtContent);
        // The lookup finishes when the content stops starting with "Loading".
        AppTest.idleUntil(0, () -> !content.getText().toString().startsWith("Loading"));
        // Expected layout of one entry: a bullet before the part of speech, then dash lines for
        // the meaning, synonyms and examples, with each example indented by non-breaking spaces
        // and a "+".
        assertEquals("\u2022 noun\n-an expression of greeting\n-Synonyms: hi,howdy\n-Examples:\n"
                + "\u00a0\u00a0+\u00a0She said hello to everyone\n\u00a0\u00a0+\u00a0Hello there\n\n", content.getText().toString());
        // this dialog has no loading line of its own: the shared layout gives it none
        assertEquals("", ((TextView) d.findViewById(R.id.txtInfo)).getText().toString());
        // a server that takes the request and never answers: both lookup dialogs give up
        try (Socket stalled = stallContentServer()) {
            // Shortens the dialog's TIMEOUT_MILLISEC field to 1000 ms by reflection, so the
            // stalled request gives up within the test.
            ReflectionHelpers.setField(d, "TIMEOUT_MILLISEC", 1000);
            d.findViewById(R.id.imgSearch).performClick();
            // A second dialog type built for the same word; showing it starts its own lookup,
            // which hits the same stalled server.
            Dialog other = new WordMeaningNoFavoriteDialog(a, "hello");
            ReflectionHelpers.setField(other, "TIMEOUT_MILLISEC", 1000);
            other.show();
            TextView otherContent = other.findViewById(R.id.txtContent);
            AppTest.waitFor(() -> content.getText().toString().equals("Network Error!")
                    && otherContent.getText().toString().equals("Network Error!"));
        }
    }

    /** Holds the content server's http side busy with a request whose body never comes. */
    private static Socket stallContentServer() throws Exception {
        // Connects to the host in the contentserver.ip property, or to loopback if the property is
        // unset, on port 80.
        Socket s = new Socket(System.getProperty("contentserver.ip", "127.0.0.1"), 80);
        // The headers promise a 10-byte body that is never sent, so the server keeps waiting on
        // this request. The short sleep gives it time to accept the connection before the lookups
        // start.
        s.getOutputStream().write("POST /americanenglish/getenword.php HTTP/1.1\r\nHost: words.example\r\nContent-Length: 10\r\n\r\n".getBytes());
        Thread.sleep(200);
        return s;
    }

    @Test
    public void bannerFollowsItsListenerAndBackGoesHome() {
        ControllerActivity a = menu();
        // the ads stand-in fills no ad: the listener hides the banner
        assertEquals(View.GONE, ((ViewGroup) a.findViewById(R.id.adViewContainerMain)).getChildAt(0).getVisibility());
        // Back starts the home screen and does not finish the menu, so the activity must not be
        // finishing afterwards.
        a.onBackPressed();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(a.isFinishing());
    }
}
