package com.eldabex.sketch;

/**
 * Represents a command to open the list of a sub-folder branch.
 */
final class FolderOpenTask implements Runnable {
  private final String folderPath;
  private ImageBrowser browser;
  
  FolderOpenTask(ImageBrowser browser, String folderPath) {
    this.browser = browser;
    this.folderPath = folderPath;
  }
  
  /**
   * Invoke the enterDirectory method on the browser instance
   * with the given path parameter.
   */
  public final void run() {
    browser.enterDirectory(folderPath);
  }

}
