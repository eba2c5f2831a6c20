package com.eldabex.sketch;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

/**
 * Specialized Image Item that carries the index of the image it shows.
 */
final class IndexedImageItem extends ImageItem {

  private int index;
  
  /**
   * Creates the item from the image resource and attaches the picker's command.
   * @param owner the picker listening to the item's command
   * @param path resource path of the image
   * @param keyIdx index of the image
   */
  public IndexedImageItem(StamperPicker owner,  String path, int keyIdx) throws IOException {
    super(null, Image.createImage(path), Item.LAYOUT_2, null);
    this.index = keyIdx;
    addCommand(owner.okCommand);
    setItemCommandListener(owner);
  }
  
  /**
   * Returns the index
   * @return the index of this indexed image item
   */
  public final int getIndex() {
    return index;
  }
  
}
