/*
 * Thread that runs a folder browser's first listing off the thread that built the browser.
 */
package com.eldabex.sketch;

final class FolderListThread extends Thread {
    private FolderBrowser browser;
    
    FolderListThread(FolderBrowser browser) {
        this.browser = browser;
    }
    
    public final void run() {
        browser.refreshEntries();
    }
}
