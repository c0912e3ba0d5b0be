/*
 * Robolectric tests that open the irregular-verb, verb-quiz, tense, quick-lesson, bookmark and
 * picture-quiz screens through AppTest.fromMenu and drive them by view id, clicks and adapter
 * calls. A screen launch is followed with next, which takes the intent the previous activity
 * started and starts it with AppTest.start. Audio goes through ShadowMediaPlayer: a media-info
 * provider gives each data source a duration and, where needed, records it, so a test can check
 * which source played and idle the main looper past that duration to reach completion. Screens
 * that load content call ContentServer.start first and poll with AppTest.waitFor until the
 * background work lands.
 */
package com.ixtebex.dailyenglishconversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import app.ralrerel.AppUtils;
import app.ralrerel.IrregularVerb;
import contentserver.ContentServer;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Irregular verbs, verb quiz, tenses, quick lessons and the picture quiz, started as the main menu starts them. */
@RunWith(RobolectricTestRunner.class)
public class VerbsTest {
    /**
     * Application context, used only to save the picture-quiz score at the end of the last test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric keeps a queue of intents the activity started; each call takes one from it, so
     * two calls in a row follow two launches.
     */
    private static Activity next(Activity from) {
        return AppTest.start(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Checks the buttons in the order of ids and returns the first whose tag equals tag, or null
     * when none does. The quiz marks the right answer with "1" and wrong ones with "0".
     */
    private static Button tagged(Activity a, String tag, int... ids) {
        for (int id : ids)
            if (tag.equals(a.findViewById(id).getTag()))
                return a.findViewById(id);
        return null;
    }

    /**
     * The verb quiz's four answer buttons, in the order tagged scans them.
     */
    private static final int[] ANSWERS = {R.id.cmdAnswer1, R.id.cmdAnswer2, R.id.cmdAnswer3, R.id.cmdAnswer4};

    /**
     * Works for any view under parent, such as a list row or a dialog's decor view, as long as the
     * id is a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Menu 10: the verb list shows each verb's forms, searches them, plays a form, looks a verb up, and a row tap opens it. */
    @Test
    public void verbListSearchesPlaysAndOpensVerb() throws Exception {
        // The provider records each source in the order it is loaded and gives it 1000 ms, so
        // idling two seconds always runs playback to completion.
        ContentServer.start();
        ArrayList<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        IVActivity a = AppTest.fromMenu(10);
        ListView list = a.findViewById(R.id.lstList);
        // The fixed data has four verbs, so the unfiltered list has four rows; row 1 is begin.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("begin began begins begun beginning", text(row, R.id.txtVerb) + " " + text(row, R.id.txtPS) + " "
                + text(row, R.id.txt3RD) + " " + text(row, R.id.txtPP) + " " + text(row, R.id.txtPaP));
        // The row's buttons leave the row tap to the list.
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, ((ViewGroup) row).getDescendantFocusability());

        // A speaker plays its form and shows "speaking" until the audio ends.
        ImageButton speaker = row.findViewById(R.id.btnSpeakPS);
        // The speaker stays disabled while its audio plays, so it cannot be started twice.
        speaker.performClick();
        assertFalse(speaker.isEnabled());
        // Two seconds is longer than the 1000 ms duration, so completion fires and re-enables the
        // speaker; the first recorded source is the past-simple form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(DataSource.toDataSource("http://audio.example/iv/began.mp3"), played.get(0));
        assertTrue(speaker.isEnabled());
        assertEquals(R.drawable.speaknow, shadowOf(speaker.getDrawable()).getCreatedFromResId());

        // The definition button looks the base form up.
        row.findViewById(R.id.btnDefinition).performClick();
        // The definition fills in after a background lookup, which is why the content is polled
        // and not read at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppTest.waitFor(() -> text(dialog.getWindow().getDecorView(), R.id.txtContent).contains("take the first step"));

        // Search: a case-insensitive part of the base form; blank shows all; Clear resets.
        EditText search = a.findViewById(R.id.txtSearch);
        // The filter matches anywhere in the base form, ignoring case: "OS" is found only in
        // choose.
        search.setText("OS");
        assertEquals(1, count(a));
        assertEquals("choose", ((IrregularVerb) list.getItemAtPosition(0)).BaseForm);
        // "g" matches begin and go.
        search.setText("g");
        assertEquals(2, count(a));
        // Text that is only spaces counts as blank and shows all four verbs.
        search.setText(" ");
        assertEquals(4, count(a));
        search.setText("xyz");
        assertEquals(0, count(a));
        // The handler is called directly with a null view.
        a.clear_click(null);
        assertEquals(4, count(a));

        search.setText("go");
        // Position 0 is taken from the filtered adapter, so it opens go and not the first verb of
        // the full list.
        list.performItemClick(null, 0, 0);
        Activity detail = next(a);
        assertTrue(detail instanceof IrregularVerbDetail);
        assertEquals("go", text(detail.getWindow().getDecorView(), R.id.txtTitle));
    }

    /** A verb: its forms, play and pause of its audio, each form's audio, seeking, sharing. */
    @Test
    public void verbDetailShowsFormsAndPlaysAudio() throws Exception {
        DataSource going = DataSource.toDataSource("http://audio.example/iv/going.mp3");
        // The going form gets 2000 ms and every other source 1000 ms, so the seek bar's maximum
        // shows which audio is loaded.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ds.equals(going) ? 2000 : 1000, 0));
        Activity verbs = AppTest.fromMenu(10);
        ListView list = verbs.findViewById(R.id.lstList);
        // Position 3 of the unfiltered list is go.
        list.performItemClick(null, 3, 3);
        IrregularVerbDetail d = (IrregularVerbDetail) next(verbs);
        assertEquals("go", text(d.getWindow().getDecorView(), R.id.txtTitle));
        // A non-breaking space separates the label from the form.
        assertEquals("Past Simple:\u00a0went", text(d.getWindow().getDecorView(), R.id.txtPastSimple));
        assertEquals("Present Participle/Gerund:\u00a0going", text(d.getWindow().getDecorView(), R.id.txtGerund));
        ImageButton play = d.findViewById(R.id.imgPlay);
        SeekBar seek = d.findViewById(R.id.seekBar1);
        // The play button toggles between the pause and play drawables; the seek bar is enabled
        // only once the audio has loaded.
        play.performClick();
        AppTest.waitFor(() -> seek.isEnabled());
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(1000, seek.getMax());
        play.performClick();
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // When the audio ends the button shows play again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // A form's own audio: the seek bar takes its length, and one tap pauses it.
        d.gerundPlay(null);
        // Playing the gerund loads its own source, so the maximum changes from 1000 to 2000.
        AppTest.waitFor(() -> seek.getMax() == 2000);
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Calls the seek listener as a user seek to 1500 ms; the short idle lets the progress
        // updater write back the playback position, which can only be at or past the seek point.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 1500, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(seek.getProgress() >= 1500);
        play.performClick();
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // The share handler starts a chooser that wraps the share intent in EXTRA_INTENT, and the
        // shared text ends with the app's package id.
        d.share_click(null);
        Intent chooser = shadowOf(d).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.ixtebex.dailyenglishconversation"));

        // Audio that fails to load leaves the button on play, so a later tap tries again.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://audio.example/iv/choose.mp3"), new java.io.IOException("no audio"));
        // Loading the choose audio throws, so the wait below ends once the loading dialog has
        // closed.
        list.performItemClick(null, 2, 2);
        Activity c = next(verbs);
        ImageButton retry = c.findViewById(R.id.imgPlay);
        retry.performClick();
        AppTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.play, shadowOf(retry.getDrawable()).getCreatedFromResId());
        assertFalse(c.findViewById(R.id.seekBar1).isEnabled());

        // Without streaming a form is downloaded first: tapped while another plays, one tap still pauses it.
        ContentServer.start();
        // With streaming off, audio is saved under the app folder in external storage, which has
        // to exist before the download.
        AppUtils.streamingEnabled = false;
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), AppUtils.appFolderName).mkdirs();
        list.performItemClick(null, 3, 3);
        IrregularVerbDetail g = (IrregularVerbDetail) next(verbs);
        SeekBar gSeek = g.findViewById(R.id.seekBar1);
        AppTest.waitFor(() -> gSeek.isEnabled());
        g.gerundPlay(null);
        AppTest.waitFor(() -> gSeek.isEnabled());
        ImageButton gPlay = g.findViewById(R.id.imgPlay);
        gPlay.performClick();
        // Streaming is switched back on before the assertion, so a failing assertion cannot leave
        // it off.
        AppUtils.streamingEnabled = true;
        assertEquals(R.drawable.play, shadowOf(gPlay.getDrawable()).getCreatedFromResId());
    }

    /** Menu 11: the quiz shows a verb's definition; the right verb scores, a wrong one shows the right one. */
    @Test
    public void verbQuizChecksAnswersAndKeepsScore() throws Exception {
        // Menu 11 opens the verb quiz.
        VerbQuizActivity a = AppTest.fromMenu(11);
        ArrayList<IrregularVerb> verbs = AppUtils.fixedDataDb.getAllVerbs();
        // Five rounds are more than the four verbs, so at least one question comes from a
        // reshuffled round.
        for (int round = 1; round <= 5; round++) {
            Button right = tagged(a, "1", ANSWERS);
            String meaning = ((TextView) a.findViewById(R.id.txtQuizMeaning)).getText().toString();
            // Finds the verb named on the right button and expects the shown meaning to be its
            // HTML definition rendered as plain text.
            IrregularVerb asked = verbs.stream().filter(v -> v.BaseForm.contentEquals(right.getText())).findFirst().get();
            assertEquals(android.text.Html.fromHtml(asked.Definition).toString(), meaning);
            // Round 2 is answered wrong; the right button is then marked with the correct-answer
            // background and the score does not rise, which gives 4 out of 5.
            if (round == 2) {
                tagged(a, "0", ANSWERS).performClick();
                assertEquals(R.drawable.correctbutton, shadowOf(right.getBackground()).getCreatedFromResId());
            } else
                right.performClick();
            // After any answer all four buttons are disabled and only Next moves on.
            for (int id : ANSWERS)
                assertFalse(a.findViewById(id).isEnabled());
            assertEquals(View.VISIBLE, a.findViewById(R.id.cmdNextQuestion).getVisibility());
            a.findViewById(R.id.cmdNextQuestion).performClick();
        }
        // Four right answers out of five; the fifth question came from a reshuffled round.
        assertEquals("Score 4", ((TextView) a.findViewById(R.id.txtScore)).getText().toString());
    }

    /** Menu 12: the tense list opens a tense's lesson from the assets. */
    @Test
    public void tenseListOpensLesson() throws Exception {
        TenseListActivity a = AppTest.fromMenu(12);
        ListView list = a.findViewById(R.id.lstList);
        // Seventeen tenses are listed, and position 2 is Simple Past, whose lesson text comes from
        // the assets.
        assertEquals(17, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        Activity detail = next(a);
        assertTrue(detail instanceof TenseDetailActivity);
        assertEquals("Simple Past", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.txtContent)).getText().toString().contains("She worked yesterday."));
    }

    /**
     * Reads the current adapter count, so it reflects any search filter.
     */
    private static int count(Activity a) {
        return ((ListView) a.findViewById(R.id.lstList)).getAdapter().getCount();
    }

    /** Menu 20: fetches new lessons, stores them, lists them newest first and opens one. */
    @Test
    public void quickLessonsFetchStoreAndOpen() throws Exception {
        ContentServer.start();
        QuickLessonListActivity a = AppTest.fromMenu(20);
        // Before the first fetch nothing is stored, so the empty-list notice is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.relEmptyInfo).getVisibility());
        a.findViewById(R.id.btnRefresh).performClick();
        // The fetch stores three lessons, and the highest stored id is then 3.
        AppTest.waitFor(() -> count(a) == 3);
        assertEquals(3, AppUtils.dataDb.getLastArticleId());
        ListView list = a.findViewById(R.id.lstList);
        // Row 0 is lesson 3, which shows the list is newest first.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Polite Requests", ((TextView) row.findViewById(R.id.title)).getText().toString());
        list.performItemClick(null, 0, 0);
        Activity detail = next(a);
        assertEquals("Polite Requests", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        android.widget.ImageView image = detail.findViewById(R.id.imgContent);
        // The image starts as the loading placeholder and is swapped once it downloads.
        AppTest.waitFor(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.loading);
        // Opening a lesson records its id under ARTICLE_ID.
        assertEquals(3, AppUtils.dataDb.getIntValue("ARTICLE_ID"));
    }

    /** Menu 21 and the bookmark icon: only bookmarked lessons are listed, and a refetch keeps bookmarks. */
    @Test
    public void bookmarksListOnlyBookmarkedLessons() throws Exception {
        ContentServer.start();
        QuickLessonListActivity all = AppTest.fromMenu(20);
        all.findViewById(R.id.btnRefresh).performClick();
        AppTest.waitFor(() -> count(all) == 3);
        // No lesson has been opened yet, so ARTICLE_ID reads -1.
        assertEquals(-1, AppUtils.dataDb.getIntValue("ARTICLE_ID"));

        ((ListView) all.findViewById(R.id.lstList)).performItemClick(null, 1, 1);
        Activity detail = next(all);
        // Row 1 holds lesson 2, one below the newest.
        assertEquals("Make or Do?", text(detail.getWindow().getDecorView(), R.id.txtTitle));
        ImageButton bookmark = detail.findViewById(R.id.btnBookmark);
        // Tapping bookmarks lesson 2 in the data store and switches the icon to the favourite
        // drawable.
        bookmark.performClick();
        assertTrue(AppUtils.dataDb.isArticleLiked(2));
        assertEquals(R.drawable.favorite, shadowOf(bookmark.getBackground()).getCreatedFromResId());

        // The server sends only ids above minid (the newest stored), so a stored lesson keeps its bookmark.
        all.findViewById(R.id.btnRefresh).performClick();
        // The refresh button is re-enabled only when the fetch finishes, which marks the end of
        // the wait.
        AppTest.waitFor(() -> all.findViewById(R.id.btnRefresh).isEnabled());
        assertTrue(AppUtils.dataDb.isArticleLiked(2));

        // Menu 21 reuses the lesson-list screen with a Bookmarks title, no refresh button and only
        // liked lessons.
        QuickLessonListActivity marked = AppTest.fromMenu(21);
        assertEquals("Bookmarks", ((TextView) marked.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, marked.findViewById(R.id.btnRefresh).getVisibility());
        assertEquals(1, count(marked));

        // A second tap removes the bookmark.
        bookmark.performClick();
        // The detail screen still toggles the bookmark, and a freshly opened Bookmarks list shows
        // none.
        assertFalse(AppUtils.dataDb.isArticleLiked(2));
        assertEquals(0, count(AppTest.fromMenu(21)));
    }

    /** Menu 22: the picture quiz shows a story; only its own picture is right, which moves the score on. */
    @Test
    public void pictureQuizChecksPickedPicture() throws Exception {
        ContentServer.start();
        // Menu 22 opens the picture quiz; each story's picture loads from the content server and
        // replaces the placeholder.
        KnowledgeQuizActivity a = AppTest.fromMenu(22);
        int[] pictures = {R.id.btnImage1, R.id.btnImage2, R.id.btnImage3};
        // The pictures come from the media server, by the stories' image names.
        for (int id : pictures)
            AppTest.waitFor(() -> ((ImageButton) a.findViewById(id)).getDrawable() != null
                    && shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId() != R.drawable.imageloading);
        // The four stories in the order the quiz asks them.
        String[] texts = {"The boy is riding a bike.", "The cat is sleeping on the sofa.", "She is eating an apple.", "The plane is taking off."};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], ((TextView) a.findViewById(R.id.txtText)).getText().toString());
            int right = 0;
            for (int id : pictures)
                if ("1".equals(a.findViewById(id).getTag()))
                    right++;
            // Exactly one of the three pictures is tagged as right.
            assertEquals(1, right);
            View wrong = null;
            for (int id : pictures)
                if ("0".equals(a.findViewById(id).getTag()))
                    wrong = a.findViewById(id);
            // Picks the last wrong-tagged picture; a wrong pick shows the wrong notice and leaves
            // the score at i.
            wrong.performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.txtWrong).getVisibility());
            assertEquals(String.valueOf(i), ((TextView) a.findViewById(R.id.txtScore)).getText().toString());
            for (int id : pictures)
                if ("1".equals(a.findViewById(id).getTag()))
                    a.findViewById(id).performClick();
            // The right pick raises both the shown score and the saved score to i + 1.
            assertEquals(String.valueOf(i + 1), ((TextView) a.findViewById(R.id.txtScore)).getText().toString());
            assertEquals(i + 1, AppUtils.getKnowScore(a));
            a.findViewById(R.id.btnContinue).performClick();
        }
        // After the fourth story the completion notice shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtComplete).getVisibility());
        // The saved score is where the quiz starts again.
        AppUtils.saveKnowScore(app, 2);
        Activity again = AppTest.fromMenu(22);
        assertEquals(texts[2], ((TextView) again.findViewById(R.id.txtText)).getText().toString());
        assertNotEquals(View.VISIBLE, again.findViewById(R.id.txtComplete).getVisibility());
    }
}
