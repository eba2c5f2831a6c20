/*
 * String item in a small plain system font that always starts on a new line, with the caller's
 * alignment added to its layout.
 */
package com.eldabex.sketch;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

final class SmallTextItem extends StringItem {
    /**
     * One font instance is shared by all small-text items.
     */
    private static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    
    public SmallTextItem(final String text, final int layout) {
        this(null, text, layout);
    }
    
    public SmallTextItem(final String label, final String text, final int layout) {
        super(label, text);
        this.setFont(smallFont);
        // The ImageItem layout constants that callers pass are inherited from Item, so they
        // combine here directly.
        this.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE | layout);
    }
}
