/*
 * String item in a bold, underlined, medium system font, used for section titles on the help form.
 */
package com.eldabex.sketch;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

final class HeadingItem extends StringItem {
    public HeadingItem(final HelpScreen help, final String text) {
        this(help, null, text);
    }
    
    private HeadingItem(final HelpScreen help, final String label, final String text) {
        super(null, text);
        this.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM));
        // LAYOUT_2 applies the newer layout rules, so the newline-before request takes effect and
        // each heading starts its own line.
        this.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE);
    }
}
