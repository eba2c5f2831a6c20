/*
 * Runnable that calls the browser's saveImage, so opening the target file happens off the UI
 * thread.
 */
package com.eldabex.sketch;

final class SaveTask implements Runnable {
    private FolderBrowser browser;
    
    SaveTask(FolderBrowser browser) {
        this.browser = browser;
    }
    
    public final void run() {
        browser.saveImage();
    }
}
