/*
 * Robolectric tests for the reading tests (ReadingTestsActivity opening ReadingTestDetailActivity)
 * and the story builder (LessonBuilderListForm opening SentenceBuilderForm). Each job is first
 * opened from the main menu by its label, and then its rules are exercised. For reading, these are
 * the blanks part, the true/false and question parts, retakes and stars. For the story builder,
 * they are placing words into sentences. Progress is read back through AppUtils.getReadingId and
 * through the purple title the lists give the next item. Helpers idle the main looper 1000 ms
 * after every click so that delayed work and flips settle. tap chooses an answer by its trimmed
 * label, tapBlank selects a blank through its ClickableSpan, and audioLoaded waits for the
 * ExoPlayer to be ready and returns the media URI.
 */
package com.ixtebex.dailyenglishconversation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;
import app.ralrerel.AppUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import contentserver.ContentServer;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The app's start (the main menu), then its button with this label; returns the screen it starts. */
    private static <T extends Activity> ActivityController<T> fromMenu(Class<T> c, String label) {
        // Starts the app, clicks the menu button with this label and checks the intent's class
        // first, so a wrongly wired button fails here and not inside the screen.
        Intent i = AppTest.clickMenu(AppTest.startApp(), label);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Every click is followed by 1000 ms of main-looper time, so posted and delayed work runs
        // before the next step.
        idle(1000);
    }

    /** Waits until the player has read the mp3 from the content server; returns its source. */
    private static String audioLoaded(Activity a) throws Exception {
        Player p = ((PlayerView) a.findViewById(R.id.playerView)).getPlayer();
        // Idles until the player reports STATE_READY; the assert after it fails if that never
        // happens. The returned value is the URI of the current media item.
        AppTest.idleUntil(10, () -> p.getPlaybackState() == Player.STATE_READY);
        assertEquals(Player.STATE_READY, p.getPlaybackState());
        return p.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** Clicks the first visible child of a container whose trimmed text is t. */
    private static void tap(Activity a, int container, String t) {
        ViewGroup g = a.findViewById(container);
        for (int i = 0; i < g.getChildCount(); i++) {
            // Every child is cast to TextView. Hidden children are skipped, the first visible
            // child with a matching trimmed label is clicked, and if none matches the test fails.
            TextView v = (TextView) g.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE && v.getText().toString().trim().equals(t)) {
                v.performClick();
                idle(1000);
                return;
            }
        }
        fail("no " + t);
    }

    private static View row(ListView lv, int pos) {
        return lv.getAdapter().getView(pos, null, lv);
    }

    /** The next test or lesson is written in purple. */
    private static boolean bold(View row) {
        // The colour is compared as an int produced by Color.parseColor, so any other colour
        // counts as not the next item.
        return ((TextView) row.findViewById(R.id.txtTitle)).getCurrentTextColor() == Color.parseColor("#C13AF8");
    }

    // ---- the jobs, started with the main menu's intents ----

    @Test
    public void readingEasyListsTestsAndOpensTheNext() throws Exception {
        ContentServer.start();
        ReadingTestsActivity list = fromMenu(ReadingTestsActivity.class, "Reading - Easy").get();
        ViewFlipper flipper = list.findViewById(R.id.viewFlipper);
        assertEquals(0, flipper.getDisplayedChild());
        // Start flips the screen from its intro (child 0) to the list (child 1).
        click(list, R.id.btnStart);
        assertEquals(1, flipper.getDisplayedChild());
        ListView lv = list.findViewById(R.id.lstList);
        assertEquals(2, lv.getCount());
        assertTrue(bold(row(lv, 0)));
        // Row 1 is not yet open, so clicking it starts nothing; row 0 is the next test and opens
        // its detail.
        shadowOf(lv).performItemClick(1);
        assertNull(next(list));
        shadowOf(lv).performItemClick(0);

        ReadingTestDetailActivity d = start(ReadingTestDetailActivity.class, next(list));
        assertEquals("Tom at the Market", text(d, R.id.txtTitle));
        assertEquals(2, ((ListView) d.findViewById(R.id.lstVocab)).getCount());
        // Each blank appears as a run of underscores whose length follows its answer.
        assertEquals("Tom ______ the _____ to the ________. He bought apples and bread.",
                text(d, R.id.txtLessonContent).trim());
        assertEquals("https://media.example/reading_quizzes/1.mp3", audioLoaded(d));
    }

    @Test
    public void readingMediumRunsItsOwnTests() throws Exception {
        ContentServer.start();
        ReadingTestsActivity list = fromMenu(ReadingTestsActivity.class, "Reading - Medium").get();
        ListView lv = list.findViewById(R.id.lstList);
        assertEquals("The New Neighbour", ((TextView) row(lv, 1).findViewById(R.id.txtTitle)).getText().toString());
        shadowOf(lv).performItemClick(0);

        ReadingTestDetailActivity d = start(ReadingTestDetailActivity.class, next(list));
        assertEquals("https://media.example/reading_quizzes_2/1.mp3", audioLoaded(d));
        assertEquals("Last summer we _________ a __________ near our town.", text(d, R.id.txtLessonContent).trim());
        // The first Check moves from the reading to the blanks. After the blanks are filled, one
        // Check scores them and the next continues to the true/false part.
        click(d, R.id.btnCheck);
        tap(d, R.id.relAnswerButtons, "climbed");
        // Selects the second blank, so the next answer goes there instead of to the first.
        tapBlank(d, 1);
        tap(d, R.id.relAnswerButtons, "mountain");
        click(d, R.id.btnCheck);
        click(d, R.id.btnCheck);
        assertEquals("They climbed a mountain in winter.", text(d, R.id.txtTFQuestion));
    }

    @Test
    public void storyBuilderListsLessonsAndOpensTheNext() throws Exception {
        ContentServer.start();
        LessonBuilderListForm list = fromMenu(LessonBuilderListForm.class, "Story Builder").get();
        ViewFlipper flipper = list.findViewById(R.id.viewFlipper);
        assertEquals(0, flipper.getDisplayedChild());
        click(list, R.id.btnStart);
        assertEquals(1, flipper.getDisplayedChild());
        ListView lv = list.findViewById(R.id.lstList);
        assertEquals(2, lv.getCount());
        shadowOf(lv).performItemClick(1);
        assertNull(next(list));
        shadowOf(lv).performItemClick(0);
        Intent i = next(list);
        assertEquals(1, i.getIntExtra("course_id", 0));

        SentenceBuilderForm f = start(SentenceBuilderForm.class, i);
        assertEquals("The Lost Puppy", text(f, R.id.txtTitle));
        // The five words of the first sentence start in the source area.
        assertEquals(5, ((ViewGroup) f.findViewById(R.id.flowSource)).getChildCount());
        assertEquals("https://audio.example/sentences_builder/1.1.mp3", audioLoaded(f));
    }

    // ---- the rules ----

    private static void tapBlank(Activity a, int n) {
        // Blanks are found as ClickableSpans in the lesson text. Their distinct start offsets are
        // sorted, so n counts blanks from the left. Every span that starts at the chosen offset is
        // clicked, and an n past the last blank throws.
        TextView tv = a.findViewById(R.id.txtLessonContent);
        Spanned s = (Spanned) tv.getText();
        ClickableSpan[] spans = s.getSpans(0, s.length(), ClickableSpan.class);
        int[] starts = java.util.Arrays.stream(spans).mapToInt(s::getSpanStart).distinct().sorted().toArray();
        for (ClickableSpan c : spans)
            if (s.getSpanStart(c) == starts[n]) c.onClick(tv);
    }

    private static ReadingTestDetailActivity quiz1() {
        // Opens quiz 1 directly with its extras; the level is passed boxed as an Integer.
        return start(ReadingTestDetailActivity.class, new Intent()
                .putExtra("quiz_id", 1).putExtra("title", "Tom at the Market").putExtra("level", Integer.valueOf(1)));
    }

    @Test
    public void blanksAreFilledAndCheckedAllOrNothing() {
        ReadingTestDetailActivity d = quiz1();
        // The first Check moves to the blanks part, child 1, and the button keeps reading Check.
        click(d, R.id.btnCheck);
        assertEquals(1, ((ViewFlipper) d.findViewById(R.id.viewFlipper)).getDisplayedChild());
        assertEquals("Check", text(d, R.id.btnCheck));
        // an answer before any blank is tapped goes to the first blank, centred in it
        tap(d, R.id.relAnswerButtons, "took");
        // An answer given with no blank selected goes to the first one, padded with a space on
        // each side.
        assertTrue(text(d, R.id.txtLessonContent).startsWith("Tom  took  the _____ "));
        // a word one character shorter than its blank: padded with "_" on the right
        tapBlank(d, 1);
        // Selecting a blank shows the answer panel.
        assertEquals(View.VISIBLE, d.findViewById(R.id.relAnswers).getVisibility());
        tap(d, R.id.relAnswerButtons, "took");
        // "took" has four letters and the second blank has five underscores, so one "_" remains on
        // the right.
        assertTrue(text(d, R.id.txtLessonContent).startsWith("Tom  took  the took_ to"));
        tapBlank(d, 2);
        tap(d, R.id.relAnswerButtons, "market");
        click(d, R.id.btnCheck);
        // Only one of three blanks is right, so the result is INCORRECT and the button stays on
        // Check for another try.
        assertEquals("INCORRECT", text(d, R.id.txtResult));
        assertEquals("Check", text(d, R.id.btnCheck));
        // a word longer than its blank widens it, and the blanks after it move along
        tapBlank(d, 1);
        tap(d, R.id.relAnswerButtons, "market");
        // "market" has six letters against five underscores, so the blank widens to fit and the
        // third blank's text moves right.
        assertTrue(text(d, R.id.txtLessonContent).startsWith("Tom  took  the market to the  market ."));

        tapBlank(d, 1);
        tap(d, R.id.relAnswerButtons, "bus");
        click(d, R.id.btnCheck);
        // All three blanks are right, so the button changes to Continue.
        assertEquals("CORRECT", text(d, R.id.txtResult));
        assertEquals("Continue", text(d, R.id.btnCheck));
        assertEquals("Tom  took  the  bus _ to the  market . He bought apples and bread.",
                text(d, R.id.txtLessonContent).trim());
        // once passed, the answer buttons no longer write
        tap(d, R.id.relAnswerButtons, "market");
        // After passing, choosing another answer leaves "bus" in place.
        assertTrue(text(d, R.id.txtLessonContent).contains(" bus "));
    }

    private static void answerTf(ReadingTestDetailActivity d, boolean right) {
        String q = text(d, R.id.txtTFQuestion);
        // Exactly one statement in this quiz is false; every other question is treated as true.
        boolean isTrue = !q.equals("Tom walked to the market.");
        ((RadioButton) d.findViewById(isTrue == right ? R.id.radTFTrue : R.id.radTFFalse)).setChecked(true);
        click(d, R.id.btnCheck);
        assertEquals(right ? "CORRECT" : "INCORRECT", text(d, R.id.txtResult));
        // The second click continues past the result to the next item.
        click(d, R.id.btnCheck);
    }

    private static void answerQa(ReadingTestDetailActivity d, boolean right) {
        String q = text(d, R.id.txtQAQuestion);
        // The right answer is picked from the question's first word, and each question has its own
        // wrong option.
        String good = q.startsWith("How") ? "By bus" : q.startsWith("Where") ? "To the market" : "Apples and bread";
        String pick = right ? good : (good.equals("By bus") ? "By car" : good.equals("To the market") ? "To school" : "Milk and eggs");
        int[] ids = {R.id.txtQAAnswer1, R.id.txtQAAnswer2, R.id.txtQAAnswer3, R.id.txtQAAnswer4};
        // Clicks the option whose text is the chosen answer.
        for (int id : ids)
            if (text(d, id).equals(pick)) click(d, id);
        click(d, R.id.btnCheck);
        assertEquals(right ? "CORRECT" : "INCORRECT", text(d, R.id.txtResult));
        click(d, R.id.btnCheck);
    }

    private static int star(Activity a, int id) {
        // Returns the resource id of the star's drawable, so gold and grey stars can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void trueFalseAndQuestionsAreScoredAndPassingUnlocksTheNext() {
        // Keeps the list's controller so it can be paused and resumed later to reload its
        // progress.
        ActivityController<ReadingTestsActivity> c = fromMenu(ReadingTestsActivity.class, "Reading - Easy");
        ReadingTestDetailActivity d = quiz1();
        click(d, R.id.btnCheck);
        tap(d, R.id.relAnswerButtons, "took");
        tapBlank(d, 1);
        tap(d, R.id.relAnswerButtons, "bus");
        tapBlank(d, 2);
        tap(d, R.id.relAnswerButtons, "market");
        click(d, R.id.btnCheck);
        click(d, R.id.btnCheck);
        // After the blanks pass, the true/false part is child 2.
        assertEquals(2, ((ViewFlipper) d.findViewById(R.id.viewFlipper)).getDisplayedChild());
        // a check needs a choice
        click(d, R.id.btnCheck);
        assertEquals("Check", text(d, R.id.btnCheck));
        // three misses in one part: no stars, retake, no progress
        answerTf(d, false);
        answerTf(d, false);
        answerTf(d, false);
        // After three true/false items the quiz moves to the questions, child 3. The questions'
        // last miss makes four misses in total, which ends in the summary, child 4, with grey
        // stars and no saved progress.
        assertEquals(3, ((ViewFlipper) d.findViewById(R.id.viewFlipper)).getDisplayedChild());
        answerQa(d, true);
        answerQa(d, true);
        answerQa(d, false);
        assertEquals(4, ((ViewFlipper) d.findViewById(R.id.viewFlipper)).getDisplayedChild());
        assertEquals("KEEP IT UP!", text(d, R.id.txtCongrat));
        assertEquals("Please retake the test to complete this lesson!", text(d, R.id.txtSummaryInfo));
        assertEquals(R.drawable.star_grey, star(d, R.id.imgStar1));
        assertEquals(0, AppUtils.getReadingId(d));
        // the retake asks only the missed items: two misses left gives two stars and saves progress
        click(d, R.id.btnRetake);
        assertEquals(2, ((ViewFlipper) d.findViewById(R.id.viewFlipper)).getDisplayedChild());
        answerTf(d, true);
        answerTf(d, true);
        answerTf(d, false);
        assertEquals(3, ((ViewFlipper) d.findViewById(R.id.viewFlipper)).getDisplayedChild());
        answerQa(d, false);
        assertEquals("CONGRATULATIONS!", text(d, R.id.txtCongrat));
        assertEquals("Repeat the quizzes to understand the lesson better!", text(d, R.id.txtSummaryInfo));
        // Idles 5000 ms before reading the stars, so delayed updates to their images have run.
        idle(5000);
        assertEquals(R.drawable.star_gold, star(d, R.id.imgStar2));
        assertEquals(R.drawable.star_grey, star(d, R.id.imgStar3));
        // Passing saves reading progress 1.
        assertEquals(1, AppUtils.getReadingId(d));

        // the list shows the passed test and opens the next one
        ReadingTestsActivity list = c.pause().resume().get();
        ListView lv = list.findViewById(R.id.lstList);
        assertTrue(bold(row(lv, 1)));
        shadowOf(lv).performItemClick(1);
        assertEquals(2, next(list).getIntExtra("quiz_id", 0));
        // a passed test opens for review, every answer shown
        ReadingTestDetailActivity r = quiz1();
        assertEquals("Tom  took  the  bus  to the  market . He bought apples and bread.",
                text(r, R.id.txtLessonContent).trim());
        assertEquals("You have completed this lesson. Let's keep trying to do the next lessons!",
                text(r, R.id.txtSummaryInfo));
    }

    private static void build(SentenceBuilderForm f, String... words) {
        // Taps each word in the source area in order, which places it at the end of the target
        // sentence.
        for (String w : words) tap(f, R.id.flowSource, w);
    }

    @Test
    public void storyBuilderChecksTheWordsAndSavesProgress() throws Exception {
        ContentServer.start();
        Intent i = new Intent().putExtra("course_id", 1).putExtra("course_title", "The Lost Puppy");
        SentenceBuilderForm f = start(SentenceBuilderForm.class, i);
        build(f, "puppy", "A", "little", "was");
        // With four of the five words placed, no verdict is shown yet.
        assertEquals("", text(f, R.id.text_info));
        build(f, "lost.");
        // All five words are placed in the wrong order, so the verdict is WRONG, and Next does not
        // reach the full text.
        assertEquals("WRONG", text(f, R.id.text_info));
        click(f, R.id.btn_next);
        assertEquals("", text(f, R.id.txtFullText));
        // a placed word goes back to the source; reset returns them all
        tap(f, R.id.flowTarget, "lost.");
        assertEquals(4, ((ViewGroup) f.findViewById(R.id.flowTarget)).getChildCount());
        click(f, R.id.btn_clear);
        assertEquals(0, ((ViewGroup) f.findViewById(R.id.flowTarget)).getChildCount());
        build(f, "A", "little", "puppy", "was", "lost.");
        assertEquals("CORRECT", text(f, R.id.text_info));
        click(f, R.id.btn_next);
        // A correct sentence lets Next load the second sentence with its own audio.
        assertEquals("https://audio.example/sentences_builder/1.2.mp3", audioLoaded(f));
        build(f, "A", "girl", "found", "it", "in", "the", "park.");
        assertEquals("CORRECT", text(f, R.id.text_info));
        click(f, R.id.btn_next);
        // After the last sentence, Next flips to child 1 with the sentences joined by newlines and
        // the whole lesson's audio.
        assertEquals(1, ((ViewFlipper) f.findViewById(R.id.viewFlipper)).getDisplayedChild());
        assertEquals("A little puppy was lost.\nA girl found it in the park.", text(f, R.id.txtFullText));
        assertEquals("https://audio.example/sentences_builder/1.mp3", audioLoaded(f));

        // progress: lesson 1 is done and lesson 2 is next; lesson 1 reopens on its full text
        LessonBuilderListForm list = start(LessonBuilderListForm.class, new Intent());
        ListView lv = list.findViewById(R.id.lstList);
        // Lesson 1 is finished and is no longer marked; lesson 2 is marked as the next one.
        assertFalse(bold(row(lv, 0)));
        assertTrue(bold(row(lv, 1)));
        shadowOf(lv).performItemClick(1);
        assertEquals(2, next(list).getIntExtra("course_id", 0));
        SentenceBuilderForm again = start(SentenceBuilderForm.class, i);
        // Reopening a finished lesson goes straight to its full text, child 1.
        assertEquals(1, ((ViewFlipper) again.findViewById(R.id.viewFlipper)).getDisplayedChild());
    }
}
