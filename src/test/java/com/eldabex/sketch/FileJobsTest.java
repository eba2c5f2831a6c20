/*
 * Exercises the file browsers, background image loading and PNG saving against the emulator's file
 * system, whose roots c/ and e/ sit under the temporary user.home. A browser is driven by
 * selecting a List entry and invoking a command, then waiting for the listing to change, and loads
 * and saves are polled until they finish. The last case calls PngEncoder directly to check output
 * larger than one stored deflate block.
 */
package com.eldabex.sketch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.microedition.ImplFactory;

import unnamed.LineShape;
import unnamed.PngEncoder;

public class FileJobsTest extends MidletTestSupport {
    private static final String UP_ONE = "Go Up One Level";
    private static File root;

    @BeforeClass
    public static void fileRoots() throws Exception {
        // the phone's roots c/ and e/, under the user.home the emulator was given
        root = new File(home, ".microemulator/filesystem/c");
        // mkdirs returns false when the folder already exists; it succeeds here because the
        // superclass's @BeforeClass runs first and makes a fresh user.home.
        assertTrue(root.mkdirs());
        assertTrue(new File(home, ".microemulator/filesystem/e/a/b").mkdirs());
    }

    @Before
    public void onTheCanvas() throws Exception {
        canvasShown();
    }

    private static java.util.List<String> entries(List list) {
        java.util.List<String> entries = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            entries.add(list.getString(i));
        }
        return entries;
    }

    /** Chooses an entry and a command of the browser, then waits until it lists the expected entries. */
    private static void choose(List list, String entry, String command, String... expected) throws Exception {
        waitFor(() -> entries(list).contains(entry));
        list.setSelectedIndex(entries(list).indexOf(entry), true);
        command(command);
        // Without expected entries nothing is awaited; the set comparison ignores order, so a
        // listing in any order passes.
        if (expected.length > 0) {
            waitFor(() -> new HashSet<String>(entries(list)).equals(new HashSet<String>(Arrays.asList(expected))));
        }
    }

    @Test
    public void browsersGoUpOneLevelFromANestedFolder() throws Exception {
        for (String menu : new String[] {"Save", "Background Image"}) {
            command(menu);
            List browser = shown(List.class);
            // Each folder lists Go Up One Level before its subfolders; the empty b/ lists only
            // that entry, and going up from a/ reaches the roots, which have no such entry.
            choose(browser, "e/", "Open", UP_ONE, "a/");
            choose(browser, "a/", "Open", UP_ONE, "b/");
            choose(browser, "b/", "Open", UP_ONE);
            choose(browser, UP_ONE, "Open", UP_ONE, "b/");
            choose(browser, UP_ONE, "Open", UP_ONE, "a/");
            choose(browser, UP_ONE, "Open", "c/", "e/");
            command("Cancel");
            canvasShown();
        }
    }

    @Test
    public void backgroundImageListsImagesAndLoadsOneScaledBelowTheTopBar() throws Exception {
        BufferedImage photo = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 50; y++) {
                photo.setRGB(x, y, 0xFF0000);
            }
        }
        File folder = new File(root, "pictures");
        folder.mkdir();
        ImageIO.write(photo, "png", new File(folder, "photo.png"));
        Files.write(new File(folder, "notes.txt").toPath(), "not a picture".getBytes());
        Files.write(new File(folder, "broken.jpg").toPath(), "not a picture either".getBytes());

        command("Background Image");
        List browser = shown(ImageBrowser.class);
        choose(browser, "c/", "Open");
        // notes.txt is left out of the listing while broken.jpg is offered, although its bytes are
        // not a picture.
        choose(browser, "pictures/", "Open", UP_ONE, "photo.png", "broken.jpg");
        choose(browser, "photo.png", "Open");
        canvasShown();
        int below = canvas().getHeight() - canvas().topBarHeight;
        // The emulator makes the pixels of an immutable copy on another thread after its first draw,
        // so the backdrop may show in a later snapshot than the first.
        waitFor(() -> rgb(canvas().snapshot(), canvas().getWidth() / 2, below / 2) == 0xFF0000);
        // The photo is fitted by the smaller ratio: for a 240-wide canvas with 280 pixels below
        // the bar, min(5.6, 2.4) = 2.4 gives a 240 by 120 backdrop.
        float scale = Math.min(below / 50f, canvas().getWidth() / 100f);
        assertEquals((int) (100 * scale), canvas().backdrop.getWidth());
        assertEquals((int) (50 * scale), canvas().backdrop.getHeight());
        // The load must close its file connection, and, below, it must also close it when decoding
        // fails.
        waitFor(() -> openFileConnections() == 0);

        command("Background Image");
        browser = shown(ImageBrowser.class);
        choose(browser, "c/", "Open");
        choose(browser, "pictures/", "Open", UP_ONE, "photo.png", "broken.jpg");
        choose(browser, "broken.jpg", "Open");
        assertEquals("Error", shown(Alert.class).getTitle());
        waitFor(() -> openFileConnections() == 0);
        command("OK");
    }

    /** The connections that the emulator's file API has opened and that are not closed yet. */
    private static int openFileConnections() throws Exception {
        // Reaches into the emulator's connection registry by reflection, where the file protocol's
        // implementation keeps a list of open connections.
        Object files = ((Map<?, ?>) field(ImplFactory.instance(), "implementationsGCF")).get("file");
        return ((java.util.List<?>) field(files, "openConnection")).size();
    }

    @Test
    public void saveWritesThePictureAsPngAndNeverOverwrites() throws Exception {
        command("Clear");
        hold(RIGHT, 300);
        LineShape line = (LineShape) marks().elementAt(0);

        File saved = new File(root, "drawing.png");
        saveAs("drawing");
        canvasShown();
        // The file may still be being written when the canvas returns, and a partial file does not
        // decode, so reading is retried until it succeeds.
        waitFor(() -> readable(saved));
        BufferedImage image = ImageIO.read(saved);
        assertEquals(canvas().getWidth(), image.getWidth());
        assertEquals(canvas().getHeight() - canvas().topBarHeight, image.getHeight());
        // The saved picture leaves out the top bar, so rows shift up by its height; the mask drops
        // the alpha that getRGB adds.
        assertEquals(canvas().getPenColor(), image.getRGB(line.x + 3, line.y - canvas().topBarHeight) & 0xFFFFFF);

        byte[] before = Files.readAllBytes(saved.toPath());
        hold(DOWN, 200);
        saveAs("drawing");
        assertEquals("File Exists", shown(Alert.class).getTitle());
        command("OK");
        TextBox box = shown(TextBox.class);
        String[] files = root.list();
        // An empty name must be refused without writing: after a short pause the folder holds the
        // same files and the first save is unchanged.
        box.setString("");
        command("OK");
        Thread.sleep(300);
        assertArrayEquals(files, root.list());
        assertArrayEquals(before, Files.readAllBytes(saved.toPath()));
        command("Cancel");
    }

    private static void saveAs(String name) throws Exception {
        command("Save");
        choose(shown(FolderBrowser.class), "c/", "Select");
        shown(TextBox.class).setString(name);
        command("OK");
    }

    private static boolean readable(File png) {
        try {
            return ImageIO.read(png) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void scanlinesLongerThanOneStoredBlockStillDecode() throws Exception {
        int width = 200, height = 120; // 120 rows of 601 bytes: 72,120 bytes of scanlines
        int[] pixels = new int[width * height];
        // A fixed seed gives the same pixels on every run.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextInt(0x1000000);
        }
        // At 1 + 3 * 200 = 601 bytes per row, the 72,120 bytes exceed the 65,535 of one stored
        // block, so StreamCodec writes a block of 65,535 and a final one of 6,585.
        byte[] png = PngEncoder.encode(Image.createRGBImage(pixels, width, height, false));
        BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(png));
        for (int i = 0; i < pixels.length; i++) {
            assertEquals(pixels[i], decoded.getRGB(i % width, i / width) & 0xFFFFFF);
        }
    }
}
