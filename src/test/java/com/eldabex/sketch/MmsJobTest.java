/*
 * Drives the sketch's MMS form and checks what the stub MMS connection writes to the outbox
 * folder. The send helper fills phone, subject and message, confirms the "Sending MMS" alert, then
 * polls the numbered folder until message.txt lists every expected part.
 */
package com.eldabex.sketch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class MmsJobTest extends MidletTestSupport {

    /** Fills in the MMS form and sends; returns the outbox index once the message is delivered. */
    private static List<String> send(String phone, String message, int number, int parts) throws Exception {
        command("Send MMS");
        MmsScreen form = shown(MmsScreen.class);
        ((TextField) form.get(0)).setString(phone);
        ((TextField) form.get(1)).setString("My sketch");
        ((TextField) form.get(2)).setString(message);
        command("Send MMS");
        assertEquals("Sending MMS", shown(Alert.class).getString());
        command("OK");
        canvasShown();
        File index = new File(outbox, number + "/message.txt");
        // message.txt is written after the part files and holds To, Subject and one line a part,
        // so 2 + parts lines means delivery is complete; text plus image gives 4.
        waitFor(() -> index.exists() && Files.readAllLines(index.toPath()).size() == 2 + parts);
        return Files.readAllLines(index.toPath());
    }

    @Test
    public void sendDeliversTheSnapshotAndTheMessageAsMms() throws Exception {
        hold(RIGHT, 300);
        assertEquals(Arrays.asList("To: mms://5551234", "Subject: My sketch", "id1: text/plain", "id2: image/png"),
                send("5551234", "Look, a line \u00fc", 1, 2));
        // A non-ASCII character checks that the text part is stored as UTF-8.
        assertArrayEquals("Look, a line \u00fc".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(outbox, "1/id1").toPath()));
        BufferedImage image = ImageIO.read(new File(outbox, "1/id2"));
        assertEquals(canvas().getWidth(), image.getWidth());
        // The snapshot leaves out the canvas's top bar, so it is that much shorter.
        assertEquals(canvas().getHeight() - canvas().topBarHeight, image.getHeight());

        // An empty message adds no text part, so the image becomes id1 and message.txt has three
        // lines.
        assertEquals(Arrays.asList("To: mms://5551234", "Subject: My sketch", "id1: image/png"),
                send("5551234", "", 2, 1));
    }

    @Test
    public void backReturnsAndAnEmptyNumberShowsAnError() throws Exception {
        canvasShown();
        command("Send MMS");
        shown(MmsScreen.class);
        command("Back");
        canvasShown();

        // Counting folders before the attempt lets the check below show that the failed send
        // delivered nothing.
        int sent = outbox.exists() ? outbox.list().length : 0;
        command("Send MMS");
        shown(MmsScreen.class);
        command("Send MMS");
        waitFor(() -> current() instanceof Alert && "Error".equals(((Alert) current()).getTitle()));
        // Gives any late delivery time to create a folder before recounting.
        Thread.sleep(300);
        assertEquals(sent, outbox.exists() ? outbox.list().length : 0);
        // The emulator keeps one "next screen" for all alerts, so the Error alert, shown over the
        // "Sending MMS" one, leads back to it for ever; a phone returns to the canvas.
        sketch.showCanvas();
    }
}
