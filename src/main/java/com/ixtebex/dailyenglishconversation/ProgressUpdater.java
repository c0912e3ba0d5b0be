/*
 * Runs on the UI thread and turns the percentage stored for a DownloadWatcher's row into text on
 * its Lesson, such as "42 %", marking the lesson downloaded at 100 or more. The row's views are
 * looked up again on every run, and only while the row is visible, because scrolling moves and
 * recycles views. For an off-screen row only the Lesson changes, and the adapter shows the new
 * text on its next bind.
 */
package com.ixtebex.dailyenglishconversation;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Shows the current download progress in the lesson's row on the UI thread.
 */
class ProgressUpdater implements Runnable {
    final DownloadWatcher downloadWatcher;

    ProgressUpdater(DownloadWatcher downloadWatcher) { this.downloadWatcher = downloadWatcher; }

    @Override
    public void run() {
        downloadWatcher.lesson.progress = String.valueOf(downloadWatcher.lessonActivity.downloadProgress.get(downloadWatcher.rowPosition)) + " %";
        // Unboxing needs a map entry for the row, which DownloadWatcher puts before posting this.
        if (downloadWatcher.lessonActivity.downloadProgress.get(downloadWatcher.rowPosition) >= 100) {
            downloadWatcher.lesson.downloaded = true;
        }
        if (downloadWatcher.rowPosition  >= downloadWatcher.lessonActivity.listView.getFirstVisiblePosition() &&
                downloadWatcher.rowPosition  <= downloadWatcher.lessonActivity.listView.getLastVisiblePosition()) {
            downloadWatcher.rowView = downloadWatcher.lessonActivity.getChildViewAt(downloadWatcher.rowPosition, downloadWatcher.lessonActivity.listView);

            downloadWatcher.progressText = (TextView) downloadWatcher.rowView.findViewById(R.id.text_progress);
            downloadWatcher.downloadButton = (ImageButton) downloadWatcher.rowView.findViewById(R.id.btn_download);
            downloadWatcher.progressText.setText(downloadWatcher.lesson.progress);
            if (downloadWatcher.lessonActivity.downloadProgress.get(downloadWatcher.rowPosition) >= 100) {
                if (downloadWatcher.downloadButton != null) {
                    downloadWatcher.downloadButton.setBackgroundResource(R.drawable.delete_file);

                }
            }
        }
    }
}
