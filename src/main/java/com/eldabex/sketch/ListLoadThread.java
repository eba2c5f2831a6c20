package com.eldabex.sketch;

/**
 * Represents the Thread to run a refresh of the file listing.
 */
final class ListLoadThread extends Thread {
  
  private ImageBrowser browser;

  ListLoadThread(ImageBrowser browser) {
    this.browser = browser;
  }
  
  /**
   * Invoke the loadEntries method on the browser instance.
   */
  public final void run() {
    browser.loadEntries();
  }
}
