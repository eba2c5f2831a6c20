package com.eldabex.sketch;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the real Sketch MIDlet in MicroEmulator's headless host, once per test JVM (surefire
 * forks one for each test class), and drives it by keys and commands as a user does.
 */
abstract class MidletTestSupport {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    /** user.home of this JVM: the file roots c/ and e/ are made under it. */
    static File home;
    static File outbox;
    static Sketch sketch;
    /** What the emulator told the user, such as platform requests. */
    static final List<String> messages = new Vector<String>();

    @BeforeClass
    public static void startMidlet() throws Exception {
        if (sketch != null) {
            return;
        }
        home = Files.createTempDirectory("sketch-home").toFile();
        System.setProperty("user.home", home.getPath());
        outbox = new File(home, "outbox");
        System.setProperty("mms.outbox", outbox.getPath());
        Message.addListener((level, title, text, throwable) -> messages.add(text));
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--impl", "org.microemu.cldc.file.FileSystem", "com.eldabex.sketch.Sketch"});
        sketch = (Sketch) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> sketch.drawCanvas != null && current() == sketch.drawCanvas);
    }

    static SketchCanvas canvas() {
        return sketch.drawCanvas;
    }

    static DisplayAccess displayAccess() {
        return MIDletBridge.getMIDletAccess(sketch).getDisplayAccess();
    }

    static Displayable current() {
        return Display.getDisplay(sketch).getCurrent();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until a screen of the given type is shown (setCurrent takes effect on the event queue). */
    static <T> T shown(Class<T> type) throws Exception {
        waitFor(() -> type.isInstance(current()));
        return type.cast(current());
    }

    static void canvasShown() throws Exception {
        waitFor(() -> current() == canvas());
    }

    /** Presses and releases a key, then gives the event queue and the render loop time to run. */
    static void press(int keyCode) throws Exception {
        hold(keyCode, 0);
    }

    static void hold(int keyCode, long millis) throws Exception {
        displayAccess().keyPressed(keyCode);
        Thread.sleep(millis);
        displayAccess().keyReleased(keyCode);
        Thread.sleep(150);
    }

    static boolean hasCommand(String label) {
        return findCommand(label) != null;
    }

    /** Invokes a command of the current screen, as choosing it from the phone's menu does. */
    static void command(String label) {
        Command c = findCommand(label);
        if (c == null) {
            fail("no command " + label + " on " + current());
        }
        displayAccess().commandAction(c, current());
    }

    private static Command findCommand(String label) {
        for (Object ui : displayAccess().getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        return null;
    }

    /** Invokes a command of a focused item, as the phone does through the item's listener. */
    static void itemCommand(Item item, String label) throws Exception {
        for (Object c : (Vector<?>) field(item, "commands")) {
            if (((Command) c).getLabel().equals(label)) {
                ((ItemCommandListener) field(item, "commandListener")).commandAction((Command) c, item);
                return;
            }
        }
        fail("no command " + label + " on " + item);
    }

    /** Reads a field that the code keeps private, such as the canvas's marks and cursor. */
    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Vector<?> marks() throws Exception {
        return (Vector<?>) field(canvas(), "marks");
    }

    static float cursorX() throws Exception {
        return (Float) field(canvas(), "cursorX");
    }

    static float cursorY() throws Exception {
        return (Float) field(canvas(), "cursorY");
    }

    static int tool() throws Exception {
        return (Integer) field(canvas(), "tool");
    }

    /** Presses '#' until the given tool is chosen. */
    static void selectTool(int tool) throws Exception {
        while (tool() != tool) {
            press('#');
        }
    }

    /** The colour of a pixel of an image, without its alpha. */
    static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }
}
