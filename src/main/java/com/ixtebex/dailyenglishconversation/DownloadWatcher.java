/*
 * Polls the system download manager on a background thread for one queued download and feeds its
 * percentage into the lesson list. The constructor reads the row's progress text and download
 * button, so it must run on the UI thread while the row is on screen. run first posts
 * ZeroProgressUpdater to show "0 %". On each pass it then queries the download by id, stores the
 * percentage in the activity's downloadProgress map under the row position, and posts a
 * ProgressUpdater to redraw the row. The loop ends after a pass that sees success or failure, or
 * when the download's row is gone.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.DownloadManager;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ralrerel.Lesson;

class DownloadWatcher implements Runnable {
    final long downloadId;
    final LessonLookupActivity lessonActivity;
    final Lesson lesson;
    final int rowPosition;
    View rowView;
    ImageButton downloadButton;
    TextView progressText;

    /**
     * rowPosition is the adapter position; subtracting the first visible position gives the child
     * index, so the row has to be visible for getChildAt to return a view.
     */
    DownloadWatcher(LessonLookupActivity lessonActivity, int rowPosition, long downloadId, Lesson lesson) {
        this.lessonActivity = lessonActivity;
        this.rowPosition = rowPosition;
        this.downloadId = downloadId;
        this.lesson = lesson;

        //find the progress widget inside the given rowview
        rowView = lessonActivity.listView.getChildAt(rowPosition - lessonActivity.listView.getFirstVisiblePosition());
        progressText = (TextView) rowView.findViewById(R.id.text_progress);
        downloadButton = (ImageButton) rowView.findViewById(R.id.btn_download);

    }

    @Override
    public void run() {
        try {
            lessonActivity.runOnUiThread(new ZeroProgressUpdater(this));

            Boolean downloading = true;
            while (downloading) {
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(downloadId);
                Cursor cursor = lessonActivity.downloadManager.query(q);
                // A missing row (the download was removed) ends the watch.
                if (cursor.getCount()<1)
                { cursor.close(); break; }
                if (!cursor.moveToFirst())
                { cursor.close(); break; }
                int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // The pass that sees the final status still records its progress below, so the
                // last value posted comes from that pass.
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    downloading = false;
                }
                if (bytes_total > 0) {
                    // The 100L makes the product a long, so large sizes do not wrap: 150,000 of
                    // 600,000 bytes gives 25.
                    long dl_progress = bytes_downloaded * 100L / bytes_total;
                    lessonActivity.downloadProgress.put(rowPosition, (int)dl_progress);
                    lessonActivity.runOnUiThread(new ProgressUpdater(DownloadWatcher.this));
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {

        }


    }
}
