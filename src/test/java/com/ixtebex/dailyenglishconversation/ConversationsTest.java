/*
 * Robolectric tests of the conversation screens reached from the main menu: the topic list, the
 * lesson lists by level, favourites, history, unread lessons, and the bubble viewer with its
 * audio, word lookup and downloads. Each test reaches a screen the way the app does, taking the
 * intent that a tap records and starting it. After every start the main looper is idled by 200 ms,
 * so work the screen posted has run before views are read. The data database, the reading-list
 * file and the static settings in AppUtils are shared state that the tests both seed and check;
 * tearDown puts streaming back on.
 */
package com.ixtebex.dailyenglishconversation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import app.ralrerel.AppUtils;
import app.ralrerel.ChatItem;
import app.ralrerel.Lesson;
import app.ralrerel.TopicItem;
import app.ralrerel.WordMeaningDialog;
import com.sun.net.httpserver.HttpServer;
import contentserver.ContentServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 5 "Conversations": the menu row's screens, from the intents the main menu sends. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        app = RuntimeEnvironment.getApplication();
        // Every source the media player opens reports a 1000 ms duration and no preparation delay,
        // which is why the viewer's seek bar maximum later becomes 1000.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the app's start: the main menu copies the databases and prepares their tables
        start(new Intent(app, ControllerActivity2.class));
    }

    /** The streaming setting is static: a test that turns it off leaves the default for the next. */
    @After
    public void tearDown() {
        AppUtils.streamingEnabled = true;
    }

    /** Starts the main menu, taps its button with this action and returns the intent that the tap sends. */
    private Intent menu(int action) {
        // Each call starts a fresh main menu, so the screen it leads to reads the database as it
        // is at that moment, for example after a favourite has just been set.
        return AppTest.clickMenu(start(new Intent(app, ControllerActivity2.class)), action);
    }

    private static <T extends Activity> T start(Intent intent) {
        T a = AppTest.start(intent);
        // Lets work the screen posted during setup run before the test reads its views.
        idle();
        return a;
    }

    private static void idle() {
        // Moves the paused main looper 200 ms forward, running tasks delayed up to that time as
        // well as those already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Unlike AppTest.waitFor, the clock moves 200 ms each round, so delayed main-thread posts
        // also fire while the test waits.
        assertTrue(AppTest.idleUntil(200, done));
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.lstList);
    }

    /** Lesson ids of the rows of a lesson list, in order. */
    private static List<Integer> ids(Activity a) {
        List<Integer> ids = new ArrayList<>();
        // Reads the adapter rather than the child views, so every row counts whether or not it is
        // laid out, in the order the screen sorted and filtered.
        for (int i = 0; i < list(a).getAdapter().getCount(); i++)
            ids.add(((Lesson) list(a).getAdapter().getItem(i)).id);
        return ids;
    }

    private static View row(Activity a, int lessonId) {
        ListView lv = list(a);
        for (int i = 0; i < lv.getChildCount(); i++)
            if (((Lesson) lv.getChildAt(i).findViewById(R.id.toptext).getTag()).id == lessonId)
                return lv.getChildAt(i);
        throw new AssertionError("no row " + lessonId);
    }

    /** Taps the lesson's title in the list and starts the screen that the tap asks for. */
    private ConversationBubbleViewer open(Activity list, int lessonId) {
        // The tap only records an intent. It is checked to name ConversationBubbleViewer and then
        // started, so the viewer gets exactly the extras the list put in.
        row(list, lessonId).findViewById(R.id.toptext).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ConversationBubbleViewer.class.getName(), next.getComponent().getClassName());
        return start(next);
    }

    private static ChatItem bubble(Activity viewer, int i) {
        // Bubbles come from the adapter as ChatItem objects, so index i is the i-th transcript
        // line whether or not it is on screen.
        return (ChatItem) ((ListView) viewer.findViewById(R.id.lstMessages)).getAdapter().getItem(i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyTopicsOpenATopicsLessons() {
        // The Integer 1 matches the menu button tagged with action 1, whose intent starts
        // ConversationTopicList.
        ConversationTopicList topics = start(menu(1));
        ListView lv = list(topics);
        assertEquals(21, lv.getAdapter().getCount());
        // The Shopping row is found by its title because its position is not fixed;
        // performItemClick with a null view still fires the click listener at that position.
        int shopping = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (((TopicItem) lv.getAdapter().getItem(i)).title.equals("Shopping"))
                shopping = i;
        lv.performItemClick(null, shopping, 0);
        Intent next = shadowOf(topics).getNextStartedActivity();
        assertEquals(LessonLookupActivity.class.getName(), next.getComponent().getClassName());
        // For Shopping, the topic list sends level 9, topic 1 and lesson type 1.
        assertEquals(9, next.getIntExtra("Level", 0));
        assertEquals(1, next.getIntExtra("TopicID", 0));
        assertEquals(1, next.getIntExtra("LESSONTYPE", 0));
        // the topic filter: only that topic's lessons, easy and intermediate
        assertEquals(Arrays.asList(6, 10, 9085), ids(start(next)));
    }

    @Test
    public void easyListsMarkReadUnreadAndStudyingRows() {
        // The reading list holds ids wrapped in commas: ",6," marks lesson 6 as read. setLastVisit
        // then makes 10 the studying lesson of CONVO_EASY.
        AppUtils.writeFileText(app, "readinglist.txt", ",6,");
        AppUtils.dataDb.setLastVisit("CONVO_EASY", 10);
        LessonLookupActivity easy = start(menu(2));
        assertEquals(Arrays.asList(4, 6, 10, 12, 1141), ids(easy));
        // Three states, three title colours: lesson 6 (read) gets one colour, lesson 4 (untouched)
        // stays black, and lesson 10 (last visited) gets another. The bottom line of a row shows
        // the lesson's topic code.
        assertEquals(Color.rgb(108, 111, 113), ((TextView) row(easy, 6).findViewById(R.id.toptext)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) row(easy, 4).findViewById(R.id.toptext)).getCurrentTextColor());
        assertEquals(Color.rgb(35, 134, 73), ((TextView) row(easy, 10).findViewById(R.id.toptext)).getCurrentTextColor());
        assertEquals("HOUSE_HOME", ((TextView) row(easy, 4).findViewById(R.id.bottomtext)).getText().toString());
        // Action 3 opens a second lesson list with its own set of ids.
        assertEquals(Arrays.asList(9001, 9004, 9085, 9086), ids(start(menu(3))));
    }

    @Test
    public void openLessonShowsBubblesPlaysAndRecordsTheVisit() throws Exception {
        LessonLookupActivity easy = start(menu(2));
        ConversationBubbleViewer viewer = open(easy, 1141);
        assertEquals("Run out of detergent", text(viewer, R.id.txtTitle));
        ChatItem first = bubble(viewer, 0), second = bubble(viewer, 1);
        assertEquals("We have run out of detergent.", first.text);
        // The first two lines sit on opposite sides, and lineNo holds the line number as text, so
        // the second line has "2".
        assertTrue(first.left);
        assertFalse(second.left);
        assertEquals("2", second.lineNo);
        assertEquals(4, ((ListView) viewer.findViewById(R.id.lstMessages)).getAdapter().getCount());
        // history, last visit (the studying marker) and the reading list
        assertEquals(1141, AppUtils.dataDb.getHistory(0).get(0).id);
        assertEquals(1141, AppUtils.dataDb.getLastVisitLesson("CONVO_EASY"));
        assertTrue(AppUtils.readFileText(app, "readinglist.txt").contains(",1141,"));
        // the whole conversation: play (streamed), seek, pause
        SeekBar seek = viewer.findViewById(R.id.seekBar1);
        viewer.findViewById(R.id.imgPlay).performClick();
        // Play prepares the streamed player off the main thread. The wait ends once the seek bar
        // has taken the 1000 ms duration set in setUp and has been enabled.
        waitFor(() -> seek.getMax() == 1000 && seek.isEnabled());
        assertEquals(R.drawable.pause, shadowOf(((ImageButton) viewer.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId());
        // The change is reported as coming from the user, as a drag would be, so the viewer seeks
        // to 500 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 500, true);
        // The second tap pauses; the position stays at 500 and the button shows play again.
        viewer.findViewById(R.id.imgPlay).performClick();
        idle();
        assertEquals(500, seek.getProgress());
        assertEquals(R.drawable.play, shadowOf(((ImageButton) viewer.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId());
        // favourite
        viewer.findViewById(R.id.imgFavorite).performClick();
        // The favourite flag is stored as the string "1".
        assertEquals("1", AppUtils.dataDb.getLessonFavoriteFlag(1141));
        // one line's clip needs the downloaded audio
        ((ImageButton) ((ListView) viewer.findViewById(R.id.lstMessages)).getChildAt(0).findViewById(R.id.playsentence2)).performClick();
        // Until the audio is downloaded, a line's play button shows a toast that starts with
        // "Download" instead of playing.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download"));
        // back on the list, the lesson is the studying one
        easy = start(menu(2));
        assertEquals(Color.rgb(35, 134, 73), ((TextView) row(easy, 1141).findViewById(R.id.toptext)).getCurrentTextColor());
    }

    @Test
    public void tappedWordIsLookedUpAndBookmarked() throws Exception {
        // In lesson 6, the second line (row 1) holds "book" as a clickable span.
        ConversationBubbleViewer viewer = open(start(menu(2)), 6);
        TextView line = ((ListView) viewer.findViewById(R.id.lstMessages)).getChildAt(1).findViewById(R.id.singleMessage);
        // Calling the span's onClick directly does what a tap on the word does: it opens the word
        // dialog.
        span(viewer, 1, "book").onClick(line);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WordMeaningDialog);
        TextView meaning = dialog.findViewById(R.id.txtContent);
        TextView info = dialog.findViewById(R.id.txtInfo);
        // The meaning loads in the background. The info line reads LOADING until the lookup fills
        // the content, and then it is hidden.
        assertEquals("LOADING...", info.getText().toString());
        waitFor(() -> meaning.getText().toString().contains("a written work"));
        assertEquals(View.INVISIBLE, info.getVisibility());
        assertTrue(meaning.getText().toString().contains("volume"));
        dialog.findViewById(R.id.imgBookmark).performClick();
        // Bookmarks are stored per lesson and word, here lesson 6 and "book".
        assertTrue(AppUtils.dataDb.isWordBookmarked(6, "book"));
        dialog.findViewById(R.id.cmdClose).performClick();
        // After Close, the viewer's content field shows the looked-up word; after Back, further
        // down, it is empty.
        assertEquals("book", text(viewer, R.id.txtContent));
        // another word searched in the dialog; unknown words are "NOT FOUND"
        span(viewer, 1, "book").onClick(line);
        Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.txtHeader)).setText("qwertyuiop");
        // A typed word is looked up with the search button; "qwertyuiop" has no entry, so the
        // content shows NOT FOUND.
        second.findViewById(R.id.imgSearch).performClick();
        TextView notFound = second.findViewById(R.id.txtContent);
        waitFor(() -> notFound.getText().toString().contains("NOT FOUND"));
        ((EditText) second.findViewById(R.id.txtHeader)).setText("book");
        // "book" is already bookmarked, so a second tap on the bookmark clears it.
        second.findViewById(R.id.imgBookmark).performClick();
        assertFalse(AppUtils.dataDb.isWordBookmarked(6, "book"));
        second.onBackPressed();
        assertEquals("", text(viewer, R.id.txtContent));
    }

    private static ClickableSpan span(Activity viewer, int row, String word) {
        // Walks every ClickableSpan in the row's text and returns the first one whose covered text
        // is exactly the word; if none matches, the test fails.
        Spanned s = (Spanned) ((TextView) ((ListView) viewer.findViewById(R.id.lstMessages)).getChildAt(row).findViewById(R.id.singleMessage)).getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class))
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(word))
                return span;
        throw new AssertionError(word);
    }

    @Test
    public void favouritesHistoryAndUnreadLists() {
        // Favouriting 9085 from the second list makes it the only entry in the action-16 list, and
        // opening it from there still loads its transcript.
        ConversationBubbleViewer viewer = open(start(menu(3)), 9085);
        viewer.findViewById(R.id.imgFavorite).performClick();
        LessonLookupActivity favourites = start(menu(16));
        assertEquals(Arrays.asList(9085), ids(favourites));
        // a favourite reopens with its transcript
        assertEquals("Big D has a promotion this week.", bubble(open(favourites, 9085), 0).text);
        // Action 17 is the history list: it shows only the lesson that was opened, with the clock
        // icon on its last-visited mark.
        assertEquals(Arrays.asList(9085), ids(start(menu(17))));
        assertEquals(R.drawable.clock, shadowOf(row(start(menu(17)), 9085).findViewById(R.id.lastvisited).getBackground()).getCreatedFromResId());
        // Action 18 draws on the nine lessons of both lists; opening 9085 put it on the reading
        // list, so eight are left.
        List<Integer> unread = ids(start(menu(18)));
        assertEquals(8, unread.size());
        assertFalse(unread.contains(9085));
    }

    /**
     * Opts into DownloadsWithCursor so the list's download watcher can read the queue through
     * Robolectric's DownloadManager.
     */
    @Test
    @Config(shadows = AppTest.DownloadsWithCursor.class)
    public void downloadProgressUnzipAndRemove() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LessonLookupActivity easy = start(menu(2));
        row(easy, 6).findViewById(R.id.btn_download).performClick();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = shadowOf(dm);
        // Tapping the cloud button queues exactly one DownloadManager request.
        assertEquals(1, sdm.getRequestCount());
        long id = firstDownloadId(dm);
        ShadowDownloadManager.ShadowRequest request = shadowOf(sdm.getRequest(id));
        assertEquals("http://audio.example/conversations2015/e6.zip", request.getUri().toString());
        // the download itself, as DownloadManager would do it
        File zip = new File(request.getDestination().getPath());
        assertEquals(new File(app.getExternalFilesDir(null), "FBRalreRel/e6.zip"), zip);
        // Robolectric does no downloading, so the test fetches the request's URL itself into the
        // request's destination, making the app folder first.
        zip.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, zip.toPath());
        }
        // tapped again while it runs: the download keeps its bytes and is not queued twice
        row(easy, 6).findViewById(R.id.btn_download).performClick();
        assertTrue(zip.exists());
        assertEquals(1, sdm.getRequestCount());
        // With equal sizes the watcher computes full progress; for example, 2048 bytes of 2048
        // gives 100 %.
        request.setTotalSize(zip.length());
        request.setBytesSoFar(zip.length());
        // complete only once 100 % shows: the watcher stops at that status, and may read the bytes before it and the status after it
        waitFor(() -> "100 %".equals(((TextView) row(easy, 6).findViewById(R.id.text_progress)).getText().toString()));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Once the download has succeeded, the row's button becomes the delete-file icon.
        assertEquals(R.drawable.delete_file, shadowOf(row(easy, 6).findViewById(R.id.btn_download).getBackground()).getCreatedFromResId());
        // the viewer unzips the clips and plays one line
        ConversationBubbleViewer viewer = open(easy, 6);
        File folder = new File(app.getExternalFilesDir(null), "FBRalreRel");
        assertTrue(new File(folder, "e6_05.mp3").exists());
        assertFalse(zip.exists());
        ((ListView) viewer.findViewById(R.id.lstMessages)).getChildAt(1).findViewById(R.id.playsentence1).performClick();
        // With the clips in place, a line plays without any toast.
        assertNull(ShadowToast.getLatestToast());
        // remove the audio
        row(easy, 6).findViewById(R.id.btn_download).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(folder, "e6.mp3").exists());
        assertFalse(new File(folder, "e6_01.mp3").exists());
        assertEquals(R.drawable.cloud_download, shadowOf(row(easy, 6).findViewById(R.id.btn_download).getBackground()).getCreatedFromResId());
        // a download removed from the queue ends its watcher
        row(easy, 10).findViewById(R.id.btn_download).performClick();
        // Lesson 10's download starts a watcher thread. The second request's id is taken to be one
        // past the first, and removing that id from the queue must make the watcher stop.
        waitFor(ConversationsTest::downloadWatcherRuns);
        dm.remove(firstDownloadId(dm) + 1);
        waitFor(() -> !downloadWatcherRuns());
    }

    private static boolean downloadWatcherRuns() {
        // A thread counts as the watcher when any frame of its stack belongs to DownloadWatcher,
        // so no handle to the thread is needed.
        return Thread.getAllStackTraces().values().stream().anyMatch(
                trace -> Arrays.stream(trace).anyMatch(f -> f.getClassName().equals(DownloadWatcher.class.getName())));
    }

    @Test
    public void viewerDownloadsTheAudioWhenNotStreaming() throws Exception {
        LessonLookupActivity easy = start(menu(2));
        row(easy, 6).findViewById(R.id.toptext).performClick();
        // The viewer intent is taken from the list tap and reused: once with AudioURL replaced,
        // and once as it is.
        Intent lesson = shadowOf(easy).getNextStartedActivity();
        // With streaming off, the viewer downloads the whole mp3 before playing.
        AppUtils.streamingEnabled = false;
        File mp3 = new File(app.getExternalFilesDir(null), "FBRalreRel/e6.mp3");
        // the connection drops after the first bytes: no partial file is left to pass for the audio
        HttpServer dropping = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        dropping.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[100]);
            ex.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        dropping.start();
        start(new Intent(lesson).putExtra("AudioURL", "http://127.0.0.1:" + dropping.getAddress().getPort() + "/e6.mp3"));
        waitFor(() -> "Audio Download Error! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        dropping.stop(0);
        // The failed download leaves no e6.mp3 behind.
        assertFalse(mp3.exists());
        // the screen is left while its download runs: the file is kept, and no player plays on
        List<Runnable> download = new ArrayList<>();
        // AsyncTask work is collected into the list instead of being run, so it can run after the
        // viewer has been destroyed.
        ShadowPausedAsyncTask.overrideExecutor(download::add);
        ActivityController<ConversationBubbleViewer> viewer = Robolectric.buildActivity(ConversationBubbleViewer.class, lesson).setup();
        viewer.pause().stop().destroy();
        // The collected download runs only now, after destroy, and the file is still written.
        download.forEach(Runnable::run);
        idle();
        assertTrue(mp3.exists());
        // The viewer's private player field is read by reflection: either no player was made, or
        // it is not playing.
        MediaPlayer player = ReflectionHelpers.getField(viewer.get(), "player");
        assertTrue(player == null || !player.isPlaying());
    }

    private static long firstDownloadId(DownloadManager dm) {
        // An unfiltered query; the id is read from its first row.
        android.database.Cursor c = dm.query(new DownloadManager.Query());
        c.moveToFirst();
        long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        c.close();
        return id;
    }

    @Test
    public void searchFiltersTitles() {
        LessonLookupActivity easy = start(menu(2));
        EditText search = easy.findViewById(R.id.txtSearch);
        // "AT THE" keeps only lessons 6 and 10, and "zzz" matches none.
        search.setText("AT THE");
        assertEquals(Arrays.asList(6, 10), ids(easy));
        search.setText("zzz");
        assertEquals(0, list(easy).getAdapter().getCount());
        // Blank text counts as no filter, so all five rows come back.
        search.setText("  ");
        assertEquals(5, list(easy).getAdapter().getCount());
        search.setText("detergent");
        // clear_click empties the box and brings back the full list of five.
        easy.clear_click(null);
        assertEquals("", search.getText().toString());
        assertEquals(5, list(easy).getAdapter().getCount());
    }

    @Test
    public void unreadListLeavesOutWholeIdsOfTheReadingList() {
        AppUtils.writeFileText(app, "readinglist.txt", ",4,9001,");
        // Ids are compared whole: ",4," removes 4 but keeps 1141 and 9004, which only contain a 4,
        // and ",9001," removes 9001.
        assertEquals(Arrays.asList(6, 10, 12, 1141, 9004, 9085, 9086), ids(start(menu(18))));
    }

    @Test
    public void favouriteAndHistoryRoundTrips() {
        // an easy lesson (ids up to 1000 too)
        LessonLookupActivity easy = start(menu(2));
        ConversationBubbleViewer viewer = open(easy, 6);
        viewer.findViewById(R.id.imgFavorite).performClick();
        // Each open starts a new viewer, whose favourite button tag shows the stored flag;
        // favouriting and then unfavouriting leaves "0" and an empty favourites list.
        assertEquals("1", open(easy, 6).findViewById(R.id.imgFavorite).getTag());
        open(easy, 6).findViewById(R.id.imgFavorite).performClick();
        assertEquals("0", open(easy, 6).findViewById(R.id.imgFavorite).getTag());
        assertEquals(0, ids(start(menu(16))).size());
        open(easy, 10);
        open(easy, 6);
        // History shows the latest visit first: 6, opened after 10, comes first, and opening it
        // again does not add a second entry.
        assertEquals(Arrays.asList(6, 10), ids(start(menu(17))));
    }
}
