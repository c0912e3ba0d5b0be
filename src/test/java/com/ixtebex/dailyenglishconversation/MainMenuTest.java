/*
 * Tests the main menu right after the app starts: the files it copies into the app's files
 * directory, its nine-row list, the intents its buttons send, and the word-set dialog shown before
 * Hangman. The menu is started in a field initializer, and JUnit makes a new instance for every
 * test, so each test gets a freshly started app.
 */
package com.ixtebex.dailyenglishconversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import app.ralrerel.AppUtils;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private ControllerActivity2 menu = AppTest.startApp();

    @Test
    public void startCopiesTheDatabasesAndShowsNineRows() {
        // The reading-list file is created alongside the three databases.
        for (String name : new String[] {"data14.db", "fixeddata4.db", "words1.db", "readinglist.txt"})
            assertTrue(name, new File(menu.getFilesDir(), name).exists());
        assertNotNull(AppUtils.dataDb);
        ListView list = menu.findViewById(R.id.lstMenu);
        assertEquals(9, list.getAdapter().getCount());
        // menuButton fails the test if no Remove Ads button exists, so the call itself is the
        // check.
        AppTest.menuButton(menu, "Remove Ads");
        assertEquals("Conversations", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void aButtonStartsItsScreenWithItsExtras() {
        // Buttons are matched by label here; Easy opens a lesson list at level 2 with lesson type
        // 1.
        Intent easy = AppTest.clickMenu(menu, "Easy [2]");
        assertEquals(LessonLookupActivity.class.getName(), easy.getComponent().getClassName());
        assertEquals(2, easy.getIntExtra("Level", 0));
        assertEquals(1, easy.getIntExtra("LESSONTYPE", 0));
        Intent phrases = AppTest.clickMenu(menu, "Favorite");
        assertEquals(IdiomsListActivity.class.getName(), phrases.getComponent().getClassName());
        assertTrue(phrases.getBooleanExtra("favorite", false));
        assertEquals(Intent.ACTION_VIEW, AppTest.clickMenu(menu, "Privacy Policy").getAction());
    }

    @Test
    public void theWordSetDialogStartsTheGameWithTheChosenSet() {
        AppTest.menuButton(menu, "Hangman").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnTOEIC).performClick();
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(HangmanActivity.class.getName(), game.getComponent().getClassName());
        // The TOEIC button chooses word set 2 and closes the dialog.
        assertEquals(2, game.getIntExtra("wordset", -1));
        assertTrue(!dialog.isShowing());
    }
}
