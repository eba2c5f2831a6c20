/*
 * Runnable that opens one chosen entry in a folder browser, so the file listing runs on its own
 * thread.
 */
package com.eldabex.sketch;

final class EnterFolderTask implements Runnable {
    private FolderBrowser browser;
    private final String currentItem;
    
    EnterFolderTask(FolderBrowser browser, String item) {
        this.browser = browser;
        currentItem = item;
    }
    
    public final void run() {
        browser.openEntry(currentItem);
    }
}
