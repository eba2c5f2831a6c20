/*
 * Checks pausing, resuming and exiting the MIDlet, and that a render loop paused before it starts
 * can still be halted.
 */
package com.eldabex.sketch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class LifecycleTest extends MidletTestSupport {

    @Test
    public void startsOnTheCanvasPausesResumesAndExits() throws Exception {
        canvasShown();
        assertTrue(hasCommand("Exit"));
        float x = cursorX();
        hold(RIGHT, 300);
        assertTrue(cursorX() > x);

        MIDletAccess access = MIDletBridge.getMIDletAccess(sketch);
        access.pauseApp();
        // Pausing leaves the controller thread waiting rather than ended, and after startApp the
        // cursor moves again.
        waitFor(() -> sketch.controller.getState() == Thread.State.WAITING);
        access.startApp();
        canvasShown();
        x = cursorX();
        hold(RIGHT, 300);
        assertTrue(cursorX() > x);

        command("Exit");
        sketch.controller.join(2000);
        assertFalse(sketch.controller.isAlive());
        assertNotSame(sketch, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void aLoopHaltedWhilePausedEnds() throws Exception {
        // as the platform destroys a paused MIDlet: pauseApp, then destroyApp
        RenderLoop loop = new RenderLoop(canvas());
        loop.setPaused(true);
        loop.start();
        waitFor(() -> loop.getState() == Thread.State.WAITING);
        // halt must wake the waiting loop; otherwise join times out with the loop still alive.
        loop.halt();
        loop.join(2000);
        assertFalse(loop.isAlive());
    }
}
