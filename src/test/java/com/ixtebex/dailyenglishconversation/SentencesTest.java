/*
 * Robolectric tests that drive the app's sentence screens: the daily topic and phrase lists, the
 * More Sentences list, the sentence builder, the fill-in quiz and the quiz's audio download. Each
 * test opens its screen through the AppTest helpers, taps views, and checks the text, visibility
 * and colours that follow. Every media source the app asks to play is recorded in the played list
 * by the provider installed in setUp, so playback is checked by source rather than by sound. The
 * language choice and favourites are read back from AppUtils.dataDb. Looper time is moved on by
 * idle, and the quiz tests poll with AppTest.waitFor.
 */
package com.ixtebex.dailyenglishconversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.app.AlertDialog;
import app.ralrerel.AppUtils;
import app.ralrerel.Sentence;
import contentserver.ContentServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SentencesTest {
    /**
     * Every DataSource the shadow media player is asked to describe, in request order. A
     * copy-on-write list lets the waitFor checks read it while a player on another thread adds to
     * it.
     */
    private final List<DataSource> played = new CopyOnWriteArrayList<>();
    /**
     * Application context, used only to store the builder score before a fresh builder is opened.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Installed before each test, because ShadowMediaPlayer needs media info for a source
        // before it can prepare it. The info is a 1000 ms duration with no preparation delay, so a
        // phrase finishes after one second of looper time. That is why idle(2000) finds playback
        // over.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so the row is detached from the
     * ListView's own layout. Its click listeners still run the adapter's code, which is all the
     * tests need.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the looper lay the screen out, scrolling down until the language row whose name starts so is shown. */
    private static View shown(ListView languages, String name) {
        // Up to ten passes. Each pass idles the looper so the ListView lays out its children, then
        // searches only the attached children. If the name isn't found, it scrolls half a screen
        // and tries again. A row far down the list is reached after a few scrolls; after ten
        // misses the helper fails.
        for (int scrolls = 0; scrolls < 10; scrolls++) {
            idle(0);
            for (int i = 0; i < languages.getChildCount(); i++)
                if (text(languages.getChildAt(i), R.id.txtTitle).startsWith(name))
                    return languages.getChildAt(i).findViewById(R.id.relContainer);
            languages.scrollListBy(languages.getHeight() / 2);
        }
        throw new AssertionError(name + " is not shown");
    }

    private static int background(View container) {
        // Assumes the adapter gives the container a plain ColorDrawable background; any other
        // drawable fails the cast.
        return ((ColorDrawable) container.getBackground()).getColor();
    }

    private static void idle(int ms) {
        // Advances the main looper clock by ms and runs every task due by then; idle(0) runs only
        // what is already due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The "Everyday Sentences" row's "Daily Topics" (4); the "Conversations" row has a "Daily Topics" too. */
    private SpeakingTopicListActivity topics() {
        return AppTest.fromMenu(4);
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void dailyTopicsListAndOpenATopic() {
        SpeakingTopicListActivity a = topics();
        ListView list = list(a, R.id.lstList);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Greetings", text(first, R.id.txtLeftTitle));
        assertEquals("Shopping", text(first, R.id.txtRightTitle));
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.relRightPanel).getVisibility());

        first.findViewById(R.id.relRightPanel).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SpeakingPhraseListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("shopping", next.getStringExtra("topic_id"));
        assertEquals("Shopping", next.getStringExtra("title"));
        assertEquals(1, played.size());
    }

    @Test
    public void topicPhrasesListAndPlay() {
        SpeakingTopicListActivity t = topics();
        row(list(t, R.id.lstList), 0).findViewById(R.id.relLeftPanel).performClick();
        SpeakingPhraseListActivity a = AppTest.start(shadowOf(t).getNextStartedActivity());
        assertEquals("Greetings", text(a, R.id.txtTitle));
        ListView list = list(a, R.id.lstList);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Meeting people", text(row(list, 0), R.id.txtLabel));
        View phrase = row(list, 1);
        assertEquals("Good morning.", text(phrase, R.id.txtPhrase));
        assertEquals(View.GONE, phrase.findViewById(R.id.txtPhraseTranslation).getVisibility());

        // Cleared so that index 0 is this phrase's request and not an earlier one.
        played.clear();
        phrase.findViewById(R.id.relText).performClick();
        assertEquals("Loading...", text(a, R.id.txtLoading));
        assertEquals(DataSource.toDataSource("https://media.example/speaking_us/greetings/greetings.g01.mp3"), played.get(0));
        idle(0);
        assertEquals("Playing...", text(a, R.id.txtLoading));
        idle(2000);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.relLoading).getVisibility());

        // Tapping the bar while a phrase plays, then another phrase: the first one stops.
        phrase.findViewById(R.id.relText).performClick();
        idle(0);
        // The activity keeps its player in a private field; it is read before the next tap so its
        // state can be checked after another phrase replaces it.
        MediaPlayer first = ReflectionHelpers.getField(a, "mediaPlayer");
        a.findViewById(R.id.relLoading).performClick();
        row(list, 2).findViewById(R.id.relText).performClick();
        // END is the state a released player is left in.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // A topic without its phrase file shows an empty list.
        SpeakingPhraseListActivity none = AppTest.start(new Intent(a.getIntent()).putExtra("topic_id", "weather"));
        assertEquals(0, list(none, R.id.lstList).getAdapter().getCount());
    }

    @Test
    public void moreSentencesListAndPlay() throws Exception {
        // The list shows five sentences. Tapping play streams a sentence's audio unless a file of
        // the same name is in the sentences folder.
        WordPlayActivity a = AppTest.fromMenu("More Sentences");
        ListView list = list(a, R.id.lstList);
        assertEquals(5, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("How are you today?", text(first, R.id.txtTitle));
        first.findViewById(R.id.imgPlay).performClick();
        idle(2000);
        assertEquals(DataSource.toDataSource("https://audio.example/commonsentences/cs001.mp3"), played.get(0));

        // A downloaded copy in the sentences folder is played instead of the stream.
        File local = new File(a.getExternalFilesDir(null), AppUtils.sentencesFolderPath + "/cs002.mp3");
        local.getParentFile().mkdirs();
        // An empty file is enough: only whether the file exists is tested, not its contents.
        new FileOutputStream(local).close();
        row(list, 1).findViewById(R.id.imgPlay).performClick();
        assertEquals(DataSource.toDataSource(local.getPath()), played.get(1));
    }

    @Test
    public void languageChoiceDrivesTheTranslations() {
        SpeakingTopicListActivity a = topics();
        ListView topicList = list(a, R.id.lstList);
        assertEquals("", text(row(topicList, 0), R.id.txtLeftSubtitle));

        a.findViewById(R.id.btnLanguages).performClick();
        assertEquals(2, ((ViewFlipper) a.findViewById(R.id.viewFlipper)).getDisplayedChild());
        // The ListView makes and reuses the rows as it lays them out, after each tap and on a scroll.
        ListView languages = list(a, R.id.lstLanguages);
        shown(languages, "German").performClick();
        assertEquals("de", AppUtils.dataDb.getVarValue("SPEAKING_USER_LANGUAGE_ID"));
        // The row is looked up again after each tap because the list rebuilds its rows, so a view
        // kept from before may no longer be the German row.
        assertEquals(0xFF08C4B9, background(shown(languages, "German")));
        shown(languages, "French").performClick();
        assertEquals("fr", AppUtils.dataDb.getVarValue("SPEAKING_USER_LANGUAGE_ID"));
        assertEquals(0xFF08C4B9, background(shown(languages, "French")));
        assertEquals(0xFF787979, background(shown(languages, "German")));
        assertEquals("Salutations", text(row(topicList, 0), R.id.txtLeftSubtitle));
        shown(languages, "Spanish").performClick();
        assertEquals("es", AppUtils.dataDb.getVarValue("SPEAKING_USER_LANGUAGE_ID"));
        assertEquals(0xFF08C4B9, background(shown(languages, "Spanish")));

        // The phrase screen and a new topic screen read the stored choice.
        SpeakingTopicListActivity again = topics();
        assertEquals("En el aeropuerto", text(row(list(again, R.id.lstList), 1), R.id.txtLeftSubtitle));
        row(list(again, R.id.lstList), 0).findViewById(R.id.relLeftPanel).performClick();
        SpeakingPhraseListActivity p = AppTest.start(shadowOf(again).getNextStartedActivity());
        View phrase = row(list(p, R.id.lstList), 1);
        assertEquals("Buenos d\u00edas.", text(phrase, R.id.txtPhraseTranslation));
        assertEquals(View.VISIBLE, phrase.findViewById(R.id.txtPhraseTranslation).getVisibility());
        // Writing the variable straight to dataDb skips the language list. Restarting the phrase
        // screen with the same intent shows it reads the stored id when it starts.
        AppUtils.dataDb.replaceVar("SPEAKING_USER_LANGUAGE_ID", "cns");
        p = AppTest.start(new Intent(p.getIntent()));
        assertEquals("\u65e9\u4e0a\u597d\u3002", text(row(list(p, R.id.lstList), 1), R.id.txtPhraseTranslation));
    }

    @Test
    public void favouritesAreKeptById() {
        SpeakingTopicListActivity a = topics();
        assertEquals(View.VISIBLE, a.findViewById(R.id.relEmptyFav).getVisibility());
        row(list(a, R.id.lstList), 0).findViewById(R.id.btnFavoriteRight).performClick();
        assertEquals(Collections.singletonList("shopping"), AppUtils.dataDb.getFavoritePhraseTopics());

        a.findViewById(R.id.btnFavoriteTopics).performClick();
        ListView favourites = list(a, R.id.lstFavorites);
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals("Shopping", text(row(favourites, 0), R.id.txtLeftTitle));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.relEmptyFav).getVisibility());

        row(favourites, 0).findViewById(R.id.btnFavoriteLeft).performClick();
        assertTrue(AppUtils.dataDb.getFavoritePhraseTopics().isEmpty());
        a.findViewById(R.id.btnFavoriteTopics).performClick();
        assertEquals(0, favourites.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.relEmptyFav).getVisibility());
    }

    private SentenceBuilderActivity builder() {
        return AppTest.fromMenu("Sentence Builder");
    }

    private static void tap(ViewGroup flow, String word) {
        // Clicks the first visible tile whose trimmed text is the word. Invisible tiles are
        // skipped because a used source tile stays in place, hidden, until it is taken back.
        for (int i = 0; i < flow.getChildCount(); i++) {
            TextView tile = (TextView) flow.getChildAt(i);
            if (tile.getVisibility() == View.VISIBLE && tile.getText().toString().trim().equals(word)) {
                tile.performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + word);
    }

    @Test
    public void sentenceBuilderSolveHearAndList() {
        SentenceBuilderActivity a = builder();
        ViewGroup source = a.findViewById(R.id.flowSource);
        assertEquals(7, source.getChildCount());
        for (String w : "I wake up at seven every day.".split(" ")) tap(source, w);
        assertEquals("CORRECT", text(a, R.id.text_info));
        assertEquals("My score: 1", text(a, R.id.txtScore));
        assertTrue(a.findViewById(R.id.btn_next).isEnabled());

        a.findViewById(R.id.btn_next).performClick();
        assertEquals(4, source.getChildCount());
        a.findViewById(R.id.btnPronounce).performClick();
        assertEquals(1, played.size());

        a.findViewById(R.id.txtList).performClick();
        ListView solved = list(a, R.id.lstList);
        assertEquals(1, solved.getAdapter().getCount());
        View first = row(solved, 0);
        assertEquals("I wake up at seven every day. ", text(first, R.id.txtTitle));
        first.findViewById(R.id.imgPlay).performClick();
        assertEquals(2, played.size());
    }

    @Test
    public void builderChecksTheWordOrder() {
        SentenceBuilderActivity a = builder();
        ViewGroup source = a.findViewById(R.id.flowSource);
        ViewGroup target = a.findViewById(R.id.flowTarget);
        List<String> words = Arrays.asList("I wake up at seven every day.".split(" "));
        Collections.reverse(words);
        for (String w : words) tap(source, w);
        assertEquals("WRONG", text(a, R.id.text_info));
        assertFalse(a.findViewById(R.id.btn_next).isEnabled());

        tap(target, "I");
        assertEquals(6, target.getChildCount());
        assertEquals(View.VISIBLE, source.getChildAt(indexOf(source, "I")).getVisibility());
        a.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, target.getChildCount());
        for (int i = 0; i < source.getChildCount(); i++) assertEquals(View.VISIBLE, source.getChildAt(i).getVisibility());

        // Every sentence solved: the builder shows the end.
        AppUtils.saveSpeakEnglishScore(ctx, 236);
        SentenceBuilderActivity done = builder();
        assertEquals("You have completed all the sentences.", text(done, R.id.text_info));
        assertEquals(View.INVISIBLE, done.findViewById(R.id.relTarget).getVisibility());
    }

    private static int indexOf(ViewGroup flow, String word) {
        // Unlike tap, it also finds hidden tiles, so it can locate a source tile whatever its
        // visibility; -1 when no tile matches.
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (((TextView) flow.getChildAt(i)).getText().toString().trim().equals(word)) return i;
        }
        return -1;
    }

    private SentenceQuizActivity quiz() throws InterruptedException {
        // Waits for the waiting overlay to hide, so a sentence is on screen before the tests read
        // it.
        SentenceQuizActivity a = AppTest.fromMenu("Quiz");
        AppTest.waitFor(() -> a.findViewById(R.id.relWaiting).getVisibility() == View.INVISIBLE);
        return a;
    }

    /** The shown sentence, found by its words around the masked one; the masked word is returned in word[0]. */
    private static Sentence shown(Activity a, String[] word) {
        // Splits the shown text on spaces and compares it with each common sentence of the same
        // word count. A shown word containing "_" marks the masked position; every other word must
        // match exactly. Example: shown "How are you ____?" against "How are you today?" gives
        // masked 3. The masked word becomes "today" once punctuation is stripped.
        String[] shown = text(a, R.id.text_sentence).split(" ");
        for (Sentence s : AppUtils.fixedDataDb.getCommonSentences("@")) {
            String[] words = s.text.split(" ");
            int masked = -1;
            boolean same = words.length == shown.length;
            for (int i = 0; same && i < words.length; i++) {
                if (shown[i].contains("_")) masked = i;
                else same = shown[i].equals(words[i]);
            }
            // masked >= 0 means a fully revealed sentence never matches; only one with a blank
            // counts.
            if (same && masked >= 0) {
                word[0] = words[masked].replaceAll("[?.,!;]", "");
                return s;
            }
        }
        throw new AssertionError("not shown: " + Arrays.toString(shown));
    }

    private static void type(Activity a, String letters) {
        // Letters are typed one at a time. Each letter clicks the first enabled button with
        // exactly that label, then the labelled continue moves on to the next letter. Disabled
        // buttons are skipped, so a repeated letter needs another enabled button; a letter with
        // none fails.
        ViewGroup flow = a.findViewById(R.id.flowButtons);
        next:
        for (char c : letters.toCharArray()) {
            for (int i = 0; i < flow.getChildCount(); i++) {
                Button b = (Button) flow.getChildAt(i);
                if (b.isEnabled() && b.getText().toString().equals(String.valueOf(c))) {
                    b.performClick();
                    continue next;
                }
            }
            throw new AssertionError("no letter " + c);
        }
    }

    @Test
    public void sentenceQuizFillTheWordAndHearIt() throws Exception {
        SentenceQuizActivity a = quiz();
        String[] word = new String[1];
        Sentence s = shown(a, word);
        type(a, word[0]);
        assertEquals("CORRECT", text(a, R.id.text_info));
        assertEquals(s.text, text(a, R.id.text_sentence));

        a.findViewById(R.id.imgPlay).performClick();
        AppTest.waitFor(() -> played.contains(DataSource.toDataSource(s.audioUrl))
                && a.findViewById(R.id.relWaiting).getVisibility() == View.INVISIBLE);

        // A stream that fails to load is reported.
        a.findViewById(R.id.btn_next).performClick();
        // The exception is registered for the next sentence's URL before play is tapped. Preparing
        // that source then throws, and the error dialog's message is checked.
        ShadowMediaPlayer.addException(DataSource.toDataSource(shown(a, word).audioUrl), new IOException());
        a.findViewById(R.id.imgPlay).performClick();
        AppTest.waitFor(() -> a.findViewById(R.id.relWaiting).getVisibility() == View.INVISIBLE);
        assertEquals("Unable to load the audio.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void sentenceQuizChecksTheTypedWord() throws Exception {
        SentenceQuizActivity a = quiz();
        String[] word = new String[1];
        shown(a, word);
        String masked = text(a, R.id.text_sentence);
        type(a, word[0].substring(1) + word[0].charAt(0));
        assertEquals("WRONG", text(a, R.id.text_info));

        a.findViewById(R.id.btn_clear).performClick();
        assertEquals(masked, text(a, R.id.text_sentence));
        type(a, word[0]);
        assertEquals("CORRECT", text(a, R.id.text_info));
        String solved = text(a, R.id.text_sentence);
        a.findViewById(R.id.btn_clear).performClick();
        assertEquals(solved, text(a, R.id.text_sentence));

        a.findViewById(R.id.btn_next).performClick();
        assertTrue(text(a, R.id.text_sentence).contains("_"));
    }

    @Test
    @Config(shadows = AppTest.DownloadsWithCursor.class)
    public void sentenceQuizDownloadsAllAudio() throws Exception {
        // ContentServer is started before the quiz opens; later the zip is read from its URL with
        // a plain stream.
        ContentServer.start();
        SentenceQuizActivity a = quiz();
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        // A download that fails ends its watcher; so does one removed from the queue.
        long failed = startQuizDownload(a, dm);
        AppTest.waitFor(() -> !noQuizDownloadWatcher());
        // Marking the request failed and sending the completion broadcast makes the watcher thread
        // end, which the next wait checks.
        shadowOf(shadowOf(dm).getRequest(failed)).setStatus(DownloadManager.STATUS_FAILED);
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppTest.waitFor(SentencesTest::noQuizDownloadWatcher);
        // Removed so that the next query's first row is the newly started download and not this
        // one.
        dm.remove(failed);
        long removed = startQuizDownload(a, dm);
        AppTest.waitFor(() -> !noQuizDownloadWatcher());
        dm.remove(removed);
        AppTest.waitFor(SentencesTest::noQuizDownloadWatcher);
        startQuizDownload(a, dm);

        // The stand-in DownloadManager only records the request: fetch it from the server in its place.
        Cursor c = dm.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        DownloadManager.Request request = shadowOf(dm).getRequest(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
        String url = shadowOf(request).getUri().toString();
        assertEquals("http://files.example/myconversations/sentences/sentences.zip", url);
        // Files.copy throws if the destination already exists, so the app must not have created
        // the zip file itself.
        File zip = new File(shadowOf(request).getDestination().getPath());
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, zip.toPath());
        }
        // Marked successful only after the zip is in place, so the completion broadcast makes the
        // app unpack it. The sentence audio then appears in the folder, the zip is deleted, and
        // the button reads Downloaded.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppTest.waitFor(() -> text(a, R.id.cmdDownload).equals("Downloaded"));
        File folder = new File(a.getExternalFilesDir(null), AppUtils.sentencesFolderPath);
        assertTrue(new File(folder, "cs005.mp3").exists());
        assertFalse(zip.exists());

        // Now the downloaded copy is played.
        String[] word = new String[1];
        Sentence s = shown(a, word);
        a.findViewById(R.id.imgPlay).performClick();
        // The local path is the sentences folder plus the file name taken from the sentence's
        // audio URL.
        assertTrue(played.contains(DataSource.toDataSource(new File(folder, AppUtils.getFileName(s.audioUrl)).getPath())));
    }

    private static boolean noQuizDownloadWatcher() {
        // Scans the stacks of all live threads for a frame in a nested class of
        // SentenceQuizActivity, one whose name carries a "$", running a run method. True when no
        // such frame exists, and any nested runnable of the activity counts.
        return Thread.getAllStackTraces().values().stream().noneMatch(trace -> Arrays.stream(trace).anyMatch(
                f -> f.getClassName().startsWith(SentenceQuizActivity.class.getName() + "$") && f.getMethodName().equals("run")));
    }

    /** Taps the quiz's download and confirms, without the microphone permission; returns the request's id. */
    private static long startQuizDownload(SentenceQuizActivity a, DownloadManager dm) {
        // Taps download and then the dialog's positive button. idle(0) runs the posted UI update
        // so the button shows Downloading... Reading the first row of the query relies on earlier
        // downloads having been removed from the queue.
        a.findViewById(R.id.cmdDownload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Downloading...", text(a, R.id.cmdDownload));
        Cursor c = dm.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        return c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
    }
}
