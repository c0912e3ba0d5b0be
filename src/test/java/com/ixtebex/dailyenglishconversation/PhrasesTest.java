/*
 * Robolectric tests for the phrase screens reached from ControllerActivity2: the idiom list with
 * audio and details, favourites, the daily expressions cards and quiz, search filtering, and
 * favourite toggles stored in AppUtils.fixedDataDb. startApp runs before each test; it starts
 * ContentServer and one main menu so the databases are copied first. Each test then opens a fresh
 * menu through menu(action), which clicks the button with that action number by way of
 * AppTest.clickMenu and returns the sent intent. start() builds the screen and idles the main
 * looper. The expected counts and texts come from the data in those databases, such as five
 * phrases, two favourites and six expressions.
 */
package com.ixtebex.dailyenglishconversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import app.ralrerel.AppUtils;
import contentserver.ContentServer;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhrasesTest {

    @Before
    public void startApp() throws Exception {
        ContentServer.start();
        // the app's start: the main menu copies the databases
        start(new Intent(RuntimeEnvironment.getApplication(), ControllerActivity2.class));
    }

    /** Starts the main menu, taps its button with this action and returns the intent that the tap sends. */
    private static Intent menu(int action) {
        // Builds a new menu on every call, so each tap reads the started-intent queue of a fresh
        // activity.
        return AppTest.clickMenu(start(new Intent(RuntimeEnvironment.getApplication(), ControllerActivity2.class)), action);
    }

    private static <T extends Activity> T start(Intent intent) {
        T a = AppTest.start(intent);
        // Idles the main looper so that lists and text posted during startup are in place before
        // the assertions.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static View row(Activity a, int pos) {
        // DailyExpressionsActivity keeps its list under lstSearchList and the other screens under
        // lstList. getView with a null convertView builds a new row view, and clicks on its
        // children still reach the listeners the adapter attached.
        ListView list = a.findViewById(a instanceof DailyExpressionsActivity ? R.id.lstSearchList : R.id.lstList);
        return list.getAdapter().getView(pos, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int count(Activity a) {
        return ((ListView) a.findViewById(a instanceof DailyExpressionsActivity ? R.id.lstSearchList : R.id.lstList)).getAdapter().getCount();
    }

    private static int res(Drawable d) {
        // Gives the resource id the drawable was loaded from, so backgrounds and icons can be
        // compared with R.drawable constants.
        return shadowOf(d).getCreatedFromResId();
    }

    private static DetailActivity openDetail(Activity list, View clicked) {
        clicked.performClick();
        // Clicks the view, then builds whatever activity that click started.
        return start(shadowOf(list).getNextStartedActivity());
    }

    // Menu 6 "Phrases": the list, its audio, and the detail with previous/next.
    @Test
    public void phrasesFromMenu() {
        IdiomsListActivity a = start(menu(6));
        assertEquals(5, count(a));
        View r = row(a, 0);
        assertEquals("break the ice", text(r, R.id.toptext));
        assertEquals("to start a conversation\nin an awkward or new situation", text(r, R.id.bottomtext));

        // Every data source reports a 1000 ms duration with no preparation delay. Playback
        // therefore ends after 1000 ms of looper time, which is why idling 1100 ms below
        // re-enables the button.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ImageButton speak = r.findViewById(R.id.btnSpeak);
        speak.performClick();
        ShadowLooper.idleMainLooper();
        // Reads the screen's mediaPlayer field by reflection to see that the tap really started
        // playback.
        MediaPlayer mp = ReflectionHelpers.getField(a, "mediaPlayer");
        assertTrue(mp.isPlaying());
        // The speak button stays disabled while the clip plays, so taps cannot overlap.
        assertFalse(speak.isEnabled());
        shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(speak.isEnabled());

        DetailActivity d = openDetail(a, r.findViewById(R.id.lnrLeftPanel));
        assertEquals("break the ice", text(d.getWindow().getDecorView(), R.id.txtName));
        // The detail text joins the meaning, an "Example" heading and the examples, the later ones
        // marked with a dot; it is trimmed before comparing.
        assertEquals("to start a conversation\nin an awkward or new situation\n\nExample\nShe told a joke to break the ice.\n\u25cf The host broke the ice with a game.",
                text(d.getWindow().getDecorView(), R.id.txtExample).trim());
        // Next goes from the first phrase to the second. Two previous steps then pass the first
        // phrase and wrap to the last one, which is ROWID 5 of the five rows.
        d.next_click(null);
        assertEquals("by the way", ((TextView) d.findViewById(R.id.txtName)).getText().toString());
        d.previous_click(null);
        d.previous_click(null);
        assertEquals("no worries", ((TextView) d.findViewById(R.id.txtName)).getText().toString());
    }

    // Menu 7 "Favorite" and 19 (bookmark icon) send the same intent: favourites only.
    @Test
    public void favoritesFromMenu() {
        // Both actions must give the same two-item favourites list, with the filled favourite icon
        // on each row.
        for (int action : new int[] {7, 19}) {
            IdiomsListActivity a = start(menu(action));
            assertEquals(2, count(a));
            assertEquals("by the way", text(row(a, 0), R.id.toptext));
            assertEquals("no worries", text(row(a, 1), R.id.toptext));
            assertEquals(R.drawable.favorite, res(((ImageButton) row(a, 1).findViewById(R.id.favorite)).getDrawable()));
        }
    }

    // The older menu's "Favorite Idioms & Phrases": IdiomSearchActivity with Favorite 1.
    @Test
    public void favoriteSearchFromOlderMenu() throws Exception {
        // The Favorite extra set to 1 limits this search screen to favourites.
        IdiomSearchActivity a = start(new Intent(RuntimeEnvironment.getApplication(), IdiomSearchActivity.class).putExtra("Favorite", 1));
        ListView list = a.findViewById(R.id.lstList);
        // The adapter is set only after the screen loads its data, so the test waits for it before
        // counting rows.
        AppTest.idleUntil(0, () -> list.getAdapter() != null);
        assertEquals(2, count(a));
        assertEquals("no worries", text(row(a, 1), R.id.toptext));
        // The arguments are the view, the position and the id; row 1 is "no worries".
        list.performItemClick(row(a, 1), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("IdiomList", next.getStringExtra("TableName"));
        // The detail is addressed by the row's database id, 5, and not by its list position, 1.
        assertEquals(5, next.getIntExtra("ROWID", 0));
        DetailActivity d = start(next);
        assertEquals("no worries", ((TextView) d.findViewById(R.id.txtName)).getText().toString());
        assertEquals(R.drawable.favorite, res(((ImageButton) d.findViewById(R.id.imgFavorite)).getDrawable()));
    }

    // Menu 8 "Expressions": shuffled details with next/previous, the list and opening from it.
    @Test
    public void expressionsFromMenu() {
        DailyExpressionsActivity a = start(menu(8));
        ViewFlipper flipper = a.findViewById(R.id.viewflipper);
        TextView title = a.findViewById(R.id.txtTitle);
        assertEquals(0, flipper.getDisplayedChild());
        String first = title.getText().toString();
        // Each example line starts with a bullet.
        assertTrue(((TextView) a.findViewById(R.id.txtExamples)).getText().toString().startsWith("\u2022"));
        a.next_click(null);
        String second = title.getText().toString();
        // Next moves to another expression in the shuffled order.
        assertNotEquals(first, second);
        a.next_click(null);
        // cmdList switches the flipper to child 1, the full list of six expressions.
        a.cmdList_click(null);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(6, count(a));
        // cmdRandom returns to the cards at the start of the same shuffled order. The first title
        // comes back and next again gives the second, so this button does not reshuffle.
        a.cmdRandom_click(null);
        assertEquals(first, title.getText().toString());
        a.next_click(null);
        assertEquals(second, title.getText().toString());

        a.cmdList_click(null);
        ((TextView) a.findViewById(R.id.txtSearch)).setText("TAKE");
        assertEquals(1, count(a));
        ListView list = a.findViewById(R.id.lstSearchList);
        // Clicking a search result flips back to the card view and shows that expression with its
        // meaning and examples.
        list.performItemClick(row(a, 0), 0, 0);
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals("Take it easy", title.getText().toString());
        assertEquals("Relax; do not worry or work too hard.", ((TextView) a.findViewById(R.id.txtMeanings)).getText().toString());
        assertEquals("\u2022Take it easy this weekend.\n\u2022Take it easy, we have plenty of time.",
                ((TextView) a.findViewById(R.id.txtExamples)).getText().toString());
    }

    // Menu 9 "Quiz": opens on the quiz tab with a question whose right answer matches the meaning.
    @Test
    public void quizFromMenu() {
        DailyExpressionsActivity a = start(menu(9));
        // Action 9 opens DailyExpressionsActivity directly on child 2, the quiz.
        assertEquals(2, ((ViewFlipper) a.findViewById(R.id.viewflipper)).getDisplayedChild());
        assertEquals(meaningOf(a, correct(a).getText().toString()), ((TextView) a.findViewById(R.id.txtQuizMeaning)).getText().toString());
    }

    private static final int[] ANSWERS = {R.id.cmdAnswer1, R.id.cmdAnswer2, R.id.cmdAnswer3, R.id.cmdAnswer4};

    /**
     * The right answer is the button whose tag is "1". The buttons are checked in ANSWERS order,
     * and the method throws if no button is tagged.
     */
    private static Button correct(Activity a) {
        for (int id : ANSWERS)
            if ("1".equals(a.findViewById(id).getTag())) return a.findViewById(id);
        throw new AssertionError("no answer tagged correct");
    }

    private static String meaningOf(Activity a, String expression) {
        // Reloads all expressions and returns the meaning of the first one whose text matches
        // exactly, or null if none does.
        for (app.ralrerel.DailyExpression e : AppUtils.loadDailyExpressions(a))
            if (e.expression.equals(expression)) return e.meaning;
        return null;
    }

    // The quiz's answer check, over more than one round (the list reshuffles after the last question).
    @Test
    public void quizAnswerCheck() {
        DailyExpressionsActivity a = start(menu(9));
        Button next = a.findViewById(R.id.cmdNextQuestion);
        // Eight questions against six expressions means the loop runs past the end of the list and
        // into the reshuffled order.
        for (int q = 0; q < 8; q++) {
            TextView meaning = a.findViewById(R.id.txtQuizMeaning);
            Button right = correct(a);
            assertEquals(meaningOf(a, right.getText().toString()), meaning.getText().toString());
            java.util.Set<String> shown = new java.util.HashSet<>();
            Button wrong = null;
            for (int id : ANSWERS) {
                Button b = a.findViewById(id);
                shown.add(b.getText().toString());
                assertTrue(b.isEnabled());
                if (b != right) wrong = b;
            }
            // The four options must be four different texts.
            assertEquals(4, shown.size());
            // The next-question button stays hidden until an answer is chosen.
            assertEquals(View.INVISIBLE, next.getVisibility());
            // Even rounds pick the right answer and odd rounds pick a wrong one, so both outcomes
            // are checked.
            if (q % 2 == 0) {
                a.answer_click(right);
                // A right pick turns green via correctbutton, and the other options keep
                // bluebutton.
                assertEquals(R.drawable.correctbutton, res(right.getBackground()));
                assertEquals(R.drawable.bluebutton, res(wrong.getBackground()));
            } else {
                a.answer_click(wrong);
                // A wrong pick gets wrongbutton, and the right option is still revealed with
                // correctbutton.
                assertEquals(R.drawable.wrongbutton, res(wrong.getBackground()));
                assertEquals(R.drawable.correctbutton, res(right.getBackground()));
            }
            // Any answer disables all four options and shows the next button.
            for (int id : ANSWERS) assertFalse(a.findViewById(id).isEnabled());
            assertEquals(View.VISIBLE, next.getVisibility());
            a.nextquestion_click(next);
        }
    }

    // Search: the phrases list matches case-sensitively, the older favourites search ignores case; clear shows all.
    @Test
    public void searchFilters() throws Exception {
        IdiomsListActivity a = start(menu(6));
        TextView box = a.findViewById(R.id.txtSearch);
        // "ice" matches only "break the ice" and "Ice" matches only "Ice cold", which shows that
        // this list compares case-sensitively.
        box.setText("ice");
        assertEquals(1, count(a));
        assertEquals("break the ice", text(row(a, 0), R.id.toptext));
        box.setText("Ice");
        assertEquals(1, count(a));
        assertEquals("Ice cold", text(row(a, 0), R.id.toptext));
        // Clearing restores all five phrases.
        a.clear_click(null);
        assertEquals(5, count(a));

        IdiomSearchActivity s = start(new Intent(RuntimeEnvironment.getApplication(), IdiomSearchActivity.class).putExtra("Favorite", 1));
        AppTest.idleUntil(0, () -> ((ListView) s.findViewById(R.id.lstList)).getAdapter() != null);
        ((TextView) s.findViewById(R.id.txtSearch)).setText("WAY");
        assertEquals(1, count(s));
        assertEquals("by the way", text(row(s, 0), R.id.toptext));
        s.clear_click(null);
        assertEquals(2, count(s));
    }

    // The favourite toggle in the list and in the detail, and what the favourites list then holds.
    @Test
    public void favoriteToggle() {
        IdiomsListActivity a = start(menu(6));
        ImageButton fav = row(a, 0).findViewById(R.id.favorite);
        // Row 0 is ROWID 1; clicking it marks it with "1" in the idiomlist table.
        fav.performClick();
        assertEquals(R.drawable.favorite, res(fav.getDrawable()));
        assertEquals("1", AppUtils.fixedDataDb.getFavoriteValue("idiomlist", 1));
        IdiomsListActivity favs = start(menu(7));
        // The favourites list grows from two entries to three, with the new one first.
        assertEquals(3, count(favs));
        assertEquals("break the ice", text(row(favs, 0), R.id.toptext));

        // Row 1 of the favourites list is ROWID 2; clicking it again stores "0" and shows the
        // empty icon.
        fav = row(favs, 1).findViewById(R.id.favorite);
        fav.performClick();
        assertEquals(R.drawable.infavorite, res(fav.getDrawable()));
        assertEquals("0", AppUtils.fixedDataDb.getFavoriteValue("idiomlist", 2));

        // Row 2 of the full list is ROWID 3, which is not a favourite, so its detail opens with
        // the empty star.
        DetailActivity d = openDetail(a, row(a, 2).findViewById(R.id.lnrLeftPanel));
        ImageButton star = d.findViewById(R.id.imgFavorite);
        assertEquals(R.drawable.infavorite, res(star.getDrawable()));
        star.performClick();
        assertEquals(R.drawable.favorite, res(star.getDrawable()));
        assertEquals("1", AppUtils.fixedDataDb.getFavoriteValue("idiomlist", 3));
        // Moving away and back reloads the entry, and the star must still show it as a favourite.
        d.next_click(null);
        d.previous_click(null);
        assertEquals(R.drawable.favorite, res(star.getDrawable()));
        star.performClick();
        assertEquals("0", AppUtils.fixedDataDb.getFavoriteValue("idiomlist", 3));
        // Adding ROWID 1 and removing 2 and 3 leaves two favourites.
        assertEquals(2, count(start(menu(7))));
    }
}
