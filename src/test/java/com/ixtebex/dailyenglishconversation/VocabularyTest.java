/*
 * Robolectric tests for the vocabulary list, the listening quiz and hangman, each opened from the
 * main menu by its button label and, for the games, a word-set button in a dialog. Before each
 * test, setUp records every played DataSource in played, gives each one 1000 ms, and starts
 * ContentServer. SETS gives the two words of each set, in the same order as SET_BUTTONS and the
 * per-set preference keys. Small helpers read list words, rows, letter buttons and texts. The
 * pack-download tests drive ShadowDownloadManager by hand: they write the file, set the request
 * status, and send ACTION_DOWNLOAD_COMPLETE themselves.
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
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import contentserver.ContentServer;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The AppTest.DownloadsWithCursor shadow is registered for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.DownloadsWithCursor.class)
public class VocabularyTest {
    /**
     * Index 0, 1 and 2 are the common, IELTS and TOEIC sets; with two words per set, any word a
     * game picks is one of two.
     */
    static final List<List<String>> SETS = Arrays.asList(
            Arrays.asList("apple", "water"), Arrays.asList("analyse", "concept"), Arrays.asList("budget", "invoice"));
    /**
     * Filled by the media-info provider, and cleared inside a test before each part whose played
     * sources are checked.
     */
    final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        ContentServer.start();
    }

    /** The app's start (the main menu), its button with this label, then the word-set dialog's button if any. */
    static <T extends Activity> T start(String label, int setButton) {
        // A setButton of 0 skips the dialog, as the vocabulary list opens without one; the screen
        // returned is the launch the menu queued.
        ControllerActivity2 menu = AppTest.startApp();
        AppTest.menuButton(menu, label).performClick();
        if (setButton != 0)
            ShadowDialog.getLatestDialog().findViewById(setButton).performClick();
        return AppTest.start(shadowOf(menu).getNextStartedActivity());
    }

    static final int[] SET_BUTTONS = {R.id.btnCommon, R.id.btnIELTS, R.id.btnTOEIC};

    /**
     * Adapter items are the words themselves, so they are cast to String.
     */
    static List<String> words(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add((String) list.getAdapter().getItem(i));
        return out;
    }

    /**
     * Builds a fresh row with no view to reuse, so its buttons reflect the current state.
     */
    static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    boolean playedUrl(String url) {
        return played.contains(DataSource.toDataSource(url));
    }

    /**
     * Every child of the letter layout is taken to be a Button.
     */
    static List<Button> letters(Activity a) {
        ViewGroup flow = a.findViewById(R.id.flowButtons);
        List<Button> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++)
            out.add((Button) flow.getChildAt(i));
        return out;
    }

    /** Taps the first enabled letter button showing c; false when there is none. */
    static boolean tap(Activity a, char c) {
        // Disabled buttons are skipped, so a repeated letter, such as the two p's of apple, needs
        // a second button showing it.
        for (Button b : letters(a))
            if (b.isEnabled() && b.getText().toString().equalsIgnoreCase(String.valueOf(c))) {
                b.performClick();
                return true;
            }
        return false;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void vocabListShowsTheThreeWordSets() {
        VocabListActivity a = start("Vocabulary", 0);
        // The common set shows first; the IELTS and TOEIC headers switch the flipper to lists 2
        // and 3.
        assertEquals(SETS.get(0), words(a.findViewById(R.id.lstList1)));
        a.findViewById(R.id.relIELTS).performClick();
        assertEquals(SETS.get(1), words(a.findViewById(R.id.lstList2)));
        a.findViewById(R.id.relTOEIC).performClick();
        assertEquals(SETS.get(2), words(a.findViewById(R.id.lstList3)));
        assertEquals(2, ((android.widget.ViewFlipper) a.findViewById(R.id.viewflipper)).getDisplayedChild());
        assertEquals("budget", ((TextView) row(a.findViewById(R.id.lstList3), 0).findViewById(R.id.bottomtext)).getText());
    }

    @Test
    public void vocabListOpensAWordsMeaning() throws Exception {
        VocabListActivity a = start("Vocabulary", 0);
        a.findViewById(R.id.relIELTS).performClick();
        // Row 1 of the IELTS list is concept; its dictionary button opens a dialog whose content
        // fills in later.
        row(a.findViewById(R.id.lstList2), 1).findViewById(R.id.cmdDict).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("concept", ((TextView) d.findViewById(R.id.txtHeader)).getText().toString());
        TextView content = d.findViewById(R.id.txtContent);
        AppTest.waitFor(() -> content.getText().toString().contains("an abstract idea"));
        assertTrue(content.getText().toString().contains("conception, construct"));
        assertTrue(content.getText().toString().contains("The concept of freedom"));
    }

    @Test
    public void vocabListStreamsThenDownloadsUnzipsAndPlaysThePack() throws Exception {
        VocabListActivity a = start("Vocabulary", 0);
        ListView list = a.findViewById(R.id.lstList1);
        // Unpacked word audio lands in v_0 under the app's external files folder.
        File local = new File(a.getExternalFilesDir(null), "v_0/apple.mp3");

        // No local file: the word is streamed.
        ImageButton listen = row(list, 0).findViewById(R.id.cmdListen);
        // With no local file the word streams, and the icon shows the streaming drawable.
        listen.performClick();
        assertTrue(playedUrl("https://cdn.example/enwords/a/apple.mp3"));
        assertEquals(R.drawable.speakingnow, shadowOf(listen.getDrawable()).getCreatedFromResId());

        // The pack: dialog, request, the downloaded file, completion broadcast, unzip.
        a.findViewById(R.id.download_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmed download enqueue its single request.
        ShadowLooper.idleMainLooper();
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        DownloadManager.Request req = dm.getRequest(0);
        String url = shadowOf(req).getUri().toString();
        assertEquals("https://cdn.example/vocab2/ielts_common_toeic.zip", url);
        File zip = new File(a.getExternalFilesDir(null), "v_0/ielts_common_toeic.zip");
        // Copies the pack from the request's URL into the path the screen unzips from.
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, zip.toPath());
        }
        // A second request while it runs is refused and leaves its file alone.
        a.findViewById(R.id.download_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second confirmed download while one runs adds no request and keeps the file.
        ShadowLooper.idleMainLooper();
        assertTrue(zip.exists());
        assertEquals(1, dm.getRequestCount());
        // A successful status plus the completion broadcast makes the screen unzip, show Completed
        // and delete the zip; every word of all three sets is then an mp3 in v_0.
        shadowOf(req).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppTest.waitFor(() -> text(a, R.id.txtProgress).equals("Completed"));
        assertFalse(zip.exists());
        for (List<String> set : SETS)
            for (String w : set)
                assertTrue(w, new File(a.getExternalFilesDir(null), "v_0/" + w + ".mp3").isFile());

        // A local file now: it is played instead of the stream.
        played.clear();
        // The row is rebuilt so it sees the local file; a local play shows the speaking drawable,
        // not the streaming one.
        listen = row(list, 0).findViewById(R.id.cmdListen);
        listen.performClick();
        assertTrue(played.contains(DataSource.toDataSource(local.getPath())));
        assertFalse(playedUrl("https://cdn.example/enwords/a/apple.mp3"));
        assertEquals(R.drawable.speaking, shadowOf(listen.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void vocabListPackErrorsAreShown() throws Exception {
        VocabListActivity a = start("Vocabulary", 0);
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        a.findViewById(R.id.download_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A failed download shows "Error".
        shadowOf(dm.getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        // A failed status on completion shows Error.
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();
        assertEquals("Error", text(a, R.id.txtProgress));

        // A zip whose file sits in a folder cannot be unzipped: "Error", and the zip is kept.
        File zip = new File(a.getExternalFilesDir(null), "v_0/ielts_common_toeic.zip");
        // The only entry is inside the sub folder, which the unzip rejects; the zip stays and no
        // apple.mp3 is written.
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            z.putNextEntry(new java.util.zip.ZipEntry("sub/apple.mp3"));
            z.write(new byte[] {1, 2, 3});
        }
        shadowOf(dm.getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ((TextView) a.findViewById(R.id.txtProgress)).setText("");
        // The progress text was cleared first, so the wait below sees a fresh Error and not the
        // earlier one.
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppTest.waitFor(() -> text(a, R.id.txtProgress).equals("Error"));
        assertTrue(zip.exists());
        assertFalse(new File(a.getExternalFilesDir(null), "v_0/apple.mp3").exists());

        // A download cancelled from its notification loses its row: the progress polling ends without a crash.
        List<Throwable> crashes = new ArrayList<>();
        // Collects uncaught exceptions from any thread, such as the progress poller.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        DownloadManager manager = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        // Removes the first request so a new download can start; that download becomes request 1.
        manager.remove(0);
        a.findViewById(R.id.download_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Removing request 1 while it is polled drops its row.
        manager.remove(1);
        // Gives the poller time to notice the missing row before the handler is reset.
        Thread.sleep(300);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void listeningQuizPlaysAndAcceptsAWordOfEachChosenSet() throws Exception {
        // Sets 1 and 2 are each opened from the menu, and the set index also names the preference
        // key.
        for (int set : new int[] {1, 2}) {
            played.clear();
            ListeningQuizActivity a = start("Listening Quiz", SET_BUTTONS[set]);
            // The quiz plays one word of the set on start; its source is found by base, first
            // letter and word.
            String word = playedWord(set, "https://content.example/enwords/");
            // Sixteen letter buttons are shown.
            assertEquals(16, letters(a).size());
            for (char c : word.toCharArray())
                assertTrue(tap(a, c));
            assertEquals(View.VISIBLE, a.findViewById(R.id.btnNext).getVisibility());
            // A correct spelling scores 1 and stores the set's best score in the vocab_game
            // preferences.
            assertEquals("1", text(a, R.id.score));
            assertEquals(1, a.getSharedPreferences("vocab_game", 0).getInt("vocab_game_listening_" + set, 0));
        }
    }

    /**
     * Throws with the number of played sources when no word of the set was played.
     */
    String playedWord(int set, String base) {
        for (String w : SETS.get(set))
            if (playedUrl(base + w.charAt(0) + "/" + w + ".mp3"))
                return w;
        throw new AssertionError("no word of set " + set + " played: " + played.size());
    }

    @Test
    public void listeningQuizChecksTheSpelling() throws Exception {
        ListeningQuizActivity a = start("Listening Quiz", R.id.btnCommon);
        String word = playedWord(0, "https://content.example/enwords/");
        TextView answer = a.findViewById(R.id.txtAnswer);
        // A wrong last letter is not accepted; undo re-enables it, and the right one is.
        for (char c : word.substring(0, word.length() - 1).toCharArray())
            tap(a, c);
        // Takes the last enabled button whose letter differs from the last letter of the word.
        Button wrong = null;
        for (Button b : letters(a))
            if (b.isEnabled() && !b.getText().toString().equalsIgnoreCase(word.substring(word.length() - 1)))
                wrong = b;
        wrong.performClick();
        assertFalse(wrong.isEnabled());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btnNext).getVisibility());
        assertEquals(android.graphics.Color.WHITE, answer.getCurrentTextColor());
        // Clearing removes only the last letter and re-enables its button, leaving word.length() -
        // 1 letters.
        a.findViewById(R.id.imgClearAnswer).performClick();
        assertTrue(wrong.isEnabled());
        assertEquals(word.length() - 1, answer.getText().length());
        tap(a, word.charAt(word.length() - 1));
        // Finishing the spelling turns the answer green, disables every letter and hides the
        // replay count.
        assertEquals(android.graphics.Color.rgb(62, 233, 50), answer.getCurrentTextColor());
        for (Button b : letters(a))
            assertFalse(b.isEnabled());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.imgListenCount).getVisibility());

        // Next word: the other word of the set, a fresh answer, the replay count shown again.
        played.clear();
        // Next plays the set's other word, empties the answer and keeps the score at 1.
        a.findViewById(R.id.btnNext).performClick();
        String next = playedWord(0, "https://content.example/enwords/");
        assertFalse(next.equals(word));
        assertEquals("", answer.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgListenCount).getVisibility());
        assertEquals("1", text(a, R.id.score));
    }

    @Test
    public void listeningQuizDownloadsThePack() throws Exception {
        ListeningQuizActivity a = start("Listening Quiz", R.id.btnIELTS);
        // Here the pack starts from the quiz's download text, with no confirm dialog.
        a.findViewById(R.id.txtDownload).performClick();
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        ShadowDownloadManager.ShadowRequest req = shadowOf(dm.getRequest(0));
        assertEquals("http://content.example/vocab2/ielts_common_toeic.zip", req.getUri().toString());
        assertTrue(req.getDestination().getPath().endsWith("/v_0/ielts_common_toeic.zip"));
        // At 50 of 100 bytes the poller shows 50%.
        req.setBytesSoFar(50);
        req.setTotalSize(100);
        AppTest.waitFor(() -> text(a, R.id.txtDownload).equals("Downloading... 50%"));
        // A second tap while it runs is refused and leaves the part already downloaded.
        File zip = new File(req.getDestination().getPath());
        // Writes a partial file so the refused second tap can be shown to keep it.
        Files.write(zip.toPath(), new byte[50]);
        a.findViewById(R.id.txtDownload).performClick();
        assertTrue(zip.exists());
        assertEquals(1, dm.getRequestCount());
        // The status is set only once the watcher has shown 100%: it stops at that status, and may
        // read the bytes before it and the status after it.
        req.setBytesSoFar(100);
        // At 100 of 100 the text moves to the saving message.
        AppTest.waitFor(() -> text(a, R.id.txtDownload).equals("Saving files... Do NOT quit the app."));
        req.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    @Test
    public void hangmanIsWonForEachChosenSet() throws Exception {
        // Sets 0 and 2; each game shows twenty letter buttons.
        for (int set : new int[] {0, 2}) {
            played.clear();
            HangmanActivity a = start("Hangman", SET_BUTTONS[set]);
            assertEquals(20, letters(a).size());
            // Guessing the letters of both words of the set solves whichever word it is.
            for (char c : (SETS.get(set).get(0) + SETS.get(set).get(1)).toCharArray())
                if (text(a, R.id.txtAnswer).contains("_"))
                    tap(a, c);
            // Taps stop once no blank is left; tap returns false for a letter with no enabled
            // button, and that is ignored. The revealed word is spaced and upper case, so it is
            // joined and lowered before the check.
            String word = text(a, R.id.txtAnswer).replace(" ", "").toLowerCase();
            assertTrue(word, SETS.get(set).contains(word));
            assertEquals("CONTINUE", text(a, R.id.btnNext));
            assertEquals("1", text(a, R.id.txtScore));
            // A win shows CONTINUE, scores 1 and saves the set's best score in the hangman
            // preferences.
            assertEquals(1, a.getSharedPreferences("hangman", 0).getInt("hangman_bestscore_" + set, 0));
            a.findViewById(R.id.imgPlaySound).performClick();
            assertTrue(playedUrl("https://media.example/enwords/" + word.charAt(0) + "/" + word + ".mp3"));
        }
    }

    @Test
    public void hangmanGuessesLossAndReplay() throws Exception {
        // Both common words have five letters, so the mask is five blanks either way.
        HangmanActivity a = start("Hangman", R.id.btnCommon);
        View man = a.findViewById(R.id.imgMan);
        assertTrue(text(a, R.id.txtAnswer).matches("_( _){4}"));
        // A letter in both words (a hit) is revealed and costs nothing.
        tap(a, 'A');
        // A right guess adds no picture to the man.
        assertTrue(text(a, R.id.txtAnswer).contains("A"));
        assertEquals(null, man.getBackground());
        // Ten letters in neither word lose the round; further taps are ignored.
        int misses = 0;
        // Letters in neither word are misses; the first shows stage 01 and the tenth shows stage
        // 10, turns the word red and offers REPLAY.
        for (Button b : letters(a))
            if (misses < 10 && !"applewater".contains(b.getText().toString().toLowerCase())) {
                b.performClick();
                misses++;
                if (misses == 1)
                    assertEquals(R.drawable.hangman_01, shadowOf(man.getBackground()).getCreatedFromResId());
            }
        assertEquals(R.drawable.hangman_10, shadowOf(man.getBackground()).getCreatedFromResId());
        assertEquals(a.getResources().getColor(R.color.hangman_fail),
                ((ColorDrawable) a.findViewById(R.id.relWord).getBackground()).getColor());
        assertEquals("REPLAY", text(a, R.id.btnNext));
        String masked = text(a, R.id.txtAnswer);
        // After a loss, P and W (each in only one word) reveal nothing, so the mask stays the
        // same.
        tap(a, 'P');
        tap(a, 'W');
        assertEquals(masked, text(a, R.id.txtAnswer));
        // Replay: a new masked word, the man cleared, normal colour.
        a.findViewById(R.id.btnNext).performClick();
        // Replay picks a new word, clears the man, hides the button and restores the normal
        // colour.
        assertTrue(text(a, R.id.txtAnswer).matches("_( _){4}"));
        assertEquals(null, man.getBackground());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btnNext).getVisibility());
        assertEquals(a.getResources().getColor(R.color.hangman_normal),
                ((ColorDrawable) a.findViewById(R.id.relWord).getBackground()).getColor());
    }
}
