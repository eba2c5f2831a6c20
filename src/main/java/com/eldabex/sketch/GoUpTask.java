/*
 * Runnable that passes the chosen entry, which is the go-up entry at its one call site, to the
 * browser's openEntry on its own thread.
 */
package com.eldabex.sketch;

final class GoUpTask implements Runnable {
    private FolderBrowser browser;
    private final String currentItem;
    
    GoUpTask(FolderBrowser browser, String item) {
        this.browser = browser;
        currentItem = item;
    }
    
    public final void run() {
        browser.openEntry(currentItem);
    }
}
