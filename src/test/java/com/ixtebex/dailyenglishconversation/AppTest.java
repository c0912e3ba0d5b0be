package com.ixtebex.dailyenglishconversation;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/** What the screens' tests share. */
final class AppTest {
    /** Robolectric's DownloadManager cursor lacks isAfterLast, which the screens' queue checks call, and reads the sizes only with getLong. */
    @Implements(DownloadManager.class)
    public static class DownloadsWithCursor extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public boolean isAfterLast() {
                    return getPosition() >= getCount();
                }

                @Override
                public int getInt(int column) {
                    return super.getInt(column) != 0 ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }
}
