/*
 * Robolectric tests for AppUtils' asset parsers, zip extraction and database queries. Each parser
 * is checked against the shipped assets and then against one bad line served through a mocked
 * AssetManager, where the whole load must return null. The database tests call AppTest.startApp
 * first and then read the shipped and user databases.
 */
package app.ralrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.ArrayList;
import com.ixtebex.dailyenglishconversation.AppTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * The Robolectric application, whose assets are the real shipped files.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** A context whose asset path holds the given text. */
    private static Context assets(String path, String text) throws Exception {
        // thenAnswer builds a new stream on every open, so repeated reads start from the
        // beginning. Only the given path is stubbed, and the mock answers any other path with
        // null.
        AssetManager am = mock(AssetManager.class);
        when(am.open(path)).thenAnswer(i -> new ByteArrayInputStream(text.getBytes("UTF-8")));
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return am;
            }
        };
    }

    @Test
    public void conversationLinesGiveLessonsAndAnUnknownTopicGivesNull() throws Exception {
        ArrayList<Lesson> lessons = AppUtils.loadConversations(app, "easyconversation");
        Lesson first = lessons.get(0);
        assertEquals(4, first.id);
        assertEquals((int) AppUtils.topicIds.get("HOUSE_HOME"), first.topic);
        assertEquals("easy/all/e4.txt", first.filePath);
        // One line with an unknown topic name makes the whole load return null rather than
        // skipping that line.
        String line = "7|A lesson|NO_SUCH_TOPIC|http://audio.example/a.mp3|easy/a.txt\n";
        assertNull(AppUtils.loadConversations(assets("db/iconvos.med", line), "intermediateconversation"));
    }

    @Test
    public void articleLinesGiveTranslationsAndAShortLineGivesNull() throws Exception {
        ArrayList<MessageItem> topics = AppUtils.loadArticleEntries(app, "db/speaking.txt");
        MessageItem first = topics.get(0);
        assertEquals("greetings", first.id);
        assertEquals("Greetings", first.text);
        assertEquals("Saludos", first.meta.es);
        assertEquals("Saludos", AppUtils.getTranslation("es", first.meta));
        // A line shaped differently from the shipped ones, here four fields led by "t9", makes the
        // load return null.
        assertNull(AppUtils.loadArticleEntries(assets("db/x.txt", "t9|Title|Subtitle|es=Hola\n"), "db/x.txt"));
    }

    @Test
    public void expressionLinesGiveExpressionsAndABadIdGivesNull() throws Exception {
        DailyExpression first = AppUtils.loadDailyExpressions(app).get(0);
        assertEquals(1, first.id);
        assertEquals("Break a leg", first.expression);
        // Examples are one string separated by '#', and the first shipped expression has two.
        assertEquals(2, first.examples.split("#").length);
        // A non-numeric id, "x", is enough for null.
        assertNull(AppUtils.loadDailyExpressions(assets("db/dailyex.med", "x|a|b|c\n")));
    }

    @Test
    public void unzipKeepsAnArchivesSubfoldersInsideItsFolder() throws Exception {
        File pack = new File(app.getExternalFilesDir(null), "pack");
        pack.mkdirs();
        // The archive holds a directory entry and then a one-byte file inside it. Both paths are
        // relative to the external files directory, and extraction must recreate clips/a.mp3 with
        // length 1 inside "pack".
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(pack, "p.zip")))) {
            zip.putNextEntry(new ZipEntry("clips/"));
            zip.putNextEntry(new ZipEntry("clips/a.mp3"));
            zip.write(1);
        }
        assertTrue(AppUtils.unzipFile(app, "pack/p.zip", "pack"));
        assertEquals(1, new File(pack, "clips/a.mp3").length());
    }

    @Test
    public void theShippedDatabasesAnswerTheQueries() {
        AppTest.startApp();
        AppUtils.initFixedDataDb(app);
        AppUtils.initWordsDb(app);
        ArrayList<IrregularVerb> verbs = AppUtils.fixedDataDb.getAllVerbs();
        assertEquals("arise", verbs.get(0).BaseForm);
        assertEquals("went", AppUtils.fixedDataDb.getVerb(verbs.get(3).ROWID).PastSimple);
        int all = AppUtils.fixedDataDb.getCommonSentences("@").size();
        int greetings = AppUtils.fixedDataDb.getCommonSentences("Greetings").size();
        // A single topic must give some sentences but fewer than "@", which gives all of them.
        assertTrue(greetings > 0 && greetings < all);
        assertEquals("apple", AppUtils.wordsDb.getCommonWords(0).get(0));
        assertEquals("analyse", AppUtils.wordsDb.getCommonWords(1).get(0));
        // A fresh user database has no favorites and reports -1 as the last visited lesson.
        assertEquals(0, AppUtils.dataDb.getFavoriteLessons().size());
        assertEquals(-1, AppUtils.dataDb.getLastVisitLesson("CONVO_EASY"));
    }

    @Test
    public void cleanupKeepsTheLatestHundredHistoryRows() {
        AppTest.startApp();
        // Adds 101 history rows with ids 1 to 101. After cleanup, 100 remain and the list starts
        // with the newest, id 101.
        for (int i = 1; i <= 101; i++)
            AppUtils.dataDb.addHistory(0, i, "t" + i, 1, "", "", 1);
        AppUtils.dataDb.cleanupData();
        ArrayList<Lesson> history = AppUtils.dataDb.getHistory(0);
        assertEquals(100, history.size());
        assertEquals(101, history.get(0).id);
    }
}
