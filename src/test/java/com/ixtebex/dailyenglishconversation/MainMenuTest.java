package com.ixtebex.dailyenglishconversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import app.ralrerel.AppUtils;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private ControllerActivity2 menu = Robolectric.buildActivity(ControllerActivity2.class).setup().get();

    /** Lays the menu out and returns the button with this label. */
    private Button button(String label) {
        ListView list = menu.findViewById(R.id.lstMenu);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup buttons = list.getChildAt(i).findViewById(R.id.flowButtons);
            for (int j = 0; j < buttons.getChildCount(); j++)
                if (((Button) buttons.getChildAt(j)).getText().toString().equals(label))
                    return (Button) buttons.getChildAt(j);
        }
        throw new AssertionError(label);
    }

    private Intent click(String label) {
        button(label).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void startCopiesTheDatabasesAndShowsNineRows() {
        for (String name : new String[] {"data14.db", "fixeddata4.db", "words1.db", "readinglist.txt"})
            assertTrue(name, new File(menu.getFilesDir(), name).exists());
        assertNotNull(AppUtils.dataDb);
        ListView list = menu.findViewById(R.id.lstMenu);
        assertEquals(9, list.getAdapter().getCount());
        button("Remove Ads");
        assertEquals("Conversations", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void aButtonStartsItsScreenWithItsExtras() {
        Intent easy = click("Easy [2]");
        assertEquals(LessonLookupActivity.class.getName(), easy.getComponent().getClassName());
        assertEquals(2, easy.getIntExtra("Level", 0));
        assertEquals(1, easy.getIntExtra("LESSONTYPE", 0));
        Intent phrases = click("Favorite");
        assertEquals(IdiomsListActivity.class.getName(), phrases.getComponent().getClassName());
        assertTrue(phrases.getBooleanExtra("favorite", false));
        assertEquals(Intent.ACTION_VIEW, click("Privacy Policy").getAction());
    }

    @Test
    public void theWordSetDialogStartsTheGameWithTheChosenSet() {
        button("Hangman").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnTOEIC).performClick();
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(HangmanActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(2, game.getIntExtra("wordset", -1));
        assertTrue(!dialog.isShowing());
    }
}
