package com.eldabex.sketch;

/**
 * Represents a command to open a file within the ImageBrowser.
 */
final class FileOpenTask implements Runnable {
  private final String filePath;
  private ImageBrowser browser;

  FileOpenTask(ImageBrowser browser, String filePath) {
    this.browser = browser;
    this.filePath = filePath;
  }

  
  /**
   * Invoke the chooseImage method on the browser instance.
   * Values should already be guaranteed as appropriate.
   */
  public final void run() {
    browser.chooseImage(filePath);
  }

}
