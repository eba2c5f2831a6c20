/*
 * Checks that a licence code stored beside the serial but not matching it is ignored on the next
 * start, by restarting the MIDlet in the same emulator.
 */
package com.eldabex.sketch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

public class LicenseRuleTest extends MidletTestSupport {

    @Test
    public void aStoredCodeThatDoesNotMatchStillStartsUnlicensed() throws Exception {
        RecordStore store = RecordStore.openRecordStore("sklic", false);
        // Appends a code after the serial that is expected not to match it.
        byte[] record = (new String(store.getRecord(1)) + "00000").getBytes();
        store.setRecord(1, record, 0, record.length);
        store.closeRecordStore();

        // start again as a phone does: a new VM holds no licence manager, the record store stays
        Field instance = LicenseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Sketch first = sketch;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != first);
        // Later helpers read the static sketch, so it must point at the new MIDlet.
        sketch = (Sketch) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> sketch.drawCanvas != null);
        canvasShown();

        assertFalse(LicenseManager.getInstance().isLicensed());
        assertTrue(hasCommand("Buy") && hasCommand("Enter License"));
    }
}
