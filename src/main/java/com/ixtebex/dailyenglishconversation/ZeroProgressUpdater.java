/*
 * Sets "0 %" in the progress text that the DownloadWatcher constructor found; the watcher posts it
 * to the UI thread when it starts.
 */
package com.ixtebex.dailyenglishconversation;

class ZeroProgressUpdater implements Runnable {
    final DownloadWatcher downloadWatcher;
    ZeroProgressUpdater(DownloadWatcher downloadWatcher) { this.downloadWatcher = downloadWatcher; }

    @Override
    public void run() {
        downloadWatcher.progressText.setText("0 %");
    }
}
