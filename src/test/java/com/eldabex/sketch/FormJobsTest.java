/*
 * Checks the screens reached from the canvas menu: the stamp picker, settings form, help, buy and
 * licence screens. Items are found by type and position through item(), and item commands are
 * fired straight through each item's listener. Each case starts and ends on the canvas, so the
 * next one finds the canvas's commands.
 */
package com.eldabex.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import unnamed.StampImage;

public class FormJobsTest extends MidletTestSupport {

    @Before
    public void onTheCanvas() throws Exception {
        canvasShown();
    }

    private static <T extends Item> T item(Form form, Class<T> type, int nth) {
        for (int i = 0; i < form.size(); i++) {
            // The post-decrement counts matches down: for nth 1 the first match only brings it to
            // 0, and the second match is returned.
            if (type.isInstance(form.get(i)) && nth-- == 0) {
                return type.cast(form.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + form.getTitle());
    }

    @Test
    public void selectStamperSetsTheChosenStampAndCancelKeepsIt() throws Exception {
        command("Select Stamper");
        StamperPicker picker = shown(StamperPicker.class);
        assertEquals(StampImage.STAMP_PATHS.length, picker.size());
        // Choosing entry 42 also switches to tool 3, the stamp tool, so FIRE stamps that path.
        itemCommand(picker.get(42), "OK");
        canvasShown();
        assertEquals(3, tool());
        press(FIRE);
        assertEquals(StampImage.STAMP_PATHS[42], field(marks().lastElement(), "path"));

        command("Select Stamper");
        shown(StamperPicker.class);
        command("Cancel");
        canvasShown();
        // Cancel keeps the stamp index chosen before.
        assertEquals(42, field(canvas(), "stampIndex"));
    }

    @Test
    public void settingsApplyOnOkAndNotOnCancel() throws Exception {
        command("Settings");
        Form form = shown(SettingsForm.class);
        // The first choice group sets the pen colour and the second the background, each by
        // palette index.
        item(form, ChoiceGroup.class, 0).setSelectedIndex(9, true);
        item(form, ChoiceGroup.class, 1).setSelectedIndex(4, true);
        // the gauge's lowest step still gives the slowest keypad speed
        item(form, Gauge.class, 0).setValue(0);
        command("OK");
        canvasShown();
        assertEquals(SketchCanvas.palette[9], canvas().getPenColor());
        assertEquals(SketchCanvas.palette[4], canvas().getBackgroundColor());
        assertEquals(10, canvas().getSpeed());

        command("Settings");
        form = shown(SettingsForm.class);
        // The form opens showing the values now in use.
        assertEquals(9, item(form, ChoiceGroup.class, 0).getSelectedIndex());
        item(form, ChoiceGroup.class, 0).setSelectedIndex(2, true);
        item(form, Gauge.class, 0).setValue(9);
        command("Cancel");
        canvasShown();
        assertEquals(SketchCanvas.palette[9], canvas().getPenColor());
        assertEquals(10, canvas().getSpeed());
    }

    @Test
    public void helpShowsAndBackReturns() throws Exception {
        command("Help");
        HelpScreen help = shown(HelpScreen.class);
        assertTrue(help.get(0) instanceof ImageItem);
        command("Back");
        canvasShown();
    }

    @Test
    public void buyOpensTheStoreLinkThroughThePlatform() throws Exception {
        command("Buy");
        BuyScreen buy = shown(BuyScreen.class);
        itemCommand(item(buy, LinkItem.class, 0), "Open");
        // The emulator reports a platform request as a message, which the listener set up in
        // MidletTestSupport collects.
        waitFor(() -> messages.contains(
                "MIDlet requests that the device handle the following URL: http://vendor.example/store/"));
        command("Back");
        canvasShown();
    }

    @Test
    public void licenseShowsTheSerialAndRefusesCodesThatDoNotMatch() throws Exception {
        RecordStore store = RecordStore.openRecordStore("sklic", false);
        String record = new String(store.getRecord(1));
        store.closeRecordStore();
        assertEquals(5, record.length());

        command("Enter License");
        LicenseScreen screen = shown(LicenseScreen.class);
        // The second SmallTextItem shows the 5-character record kept in the sklic store.
        assertEquals(record, item(screen, SmallTextItem.class, 1).getText());
        // Each refused code brings an error alert, and OK must return to the licence screen rather
        // than the canvas.
        for (String code : new String[] {"00000", ""}) {
            item(screen, TextField.class, 0).setString(code);
            command("Save");
            Alert alert = shown(Alert.class);
            assertEquals("Product Licensing", alert.getTitle());
            assertSame(AlertType.ERROR, alert.getType());
            command("OK");
            waitFor(() -> current() == screen);
        }
        store = RecordStore.openRecordStore("sklic", false);
        // Refused codes leave the stored record as it was.
        assertEquals(record, new String(store.getRecord(1)));
        store.closeRecordStore();
        command("Back");
        canvasShown();
        // Buy and Enter License stay on the canvas while the app is unlicensed.
        assertTrue(hasCommand("Buy") && hasCommand("Enter License"));
    }
}
