/*
 * Drives the drawing tools with key presses and menu commands, then reads the canvas's private
 * marks, cursor, tool and stamp index. Every case starts from a cleared canvas with tool 1, whose
 * holds add LineShape marks. One MIDlet serves all cases in the JVM, so a case that changes
 * colours or speed puts them back.
 */
package com.eldabex.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import unnamed.GeometricShape;
import unnamed.LineShape;
import unnamed.StampImage;

public class DrawingJobsTest extends MidletTestSupport {

    @Before
    public void emptyCanvasWithLineTool() throws Exception {
        canvasShown();
        // Clear drops the marks left by earlier cases, so each size asserted below counts only
        // this case's marks.
        command("Clear");
        selectTool(1);
    }

    @Test
    public void heldDirectionExtendsOneSegmentAndATurnOrDottingStartsAnother() throws Exception {
        // A 300 ms hold of one direction grows a single horizontal segment more than 5 pixels
        // long, not one mark per step.
        hold(RIGHT, 300);
        assertEquals(1, marks().size());
        LineShape first = (LineShape) marks().elementAt(0);
        assertTrue(first.endX - first.x > 5);
        assertEquals(first.y, (int) first.endY);
        assertFalse(first.dashed);
        Image picture = canvas().snapshot();
        // The snapshot leaves out the top bar while marks use canvas coordinates, so y is shifted
        // up by topBarHeight; 3 pixels past the start lies on the drawn line.
        assertEquals(canvas().getPenColor(), rgb(picture, first.x + 3, first.y - canvas().topBarHeight));

        hold(DOWN, 200);
        assertEquals(2, marks().size());
        LineShape turn = (LineShape) marks().elementAt(1);
        assertEquals((int) first.endX, turn.x);
        assertTrue(turn.endY > turn.y);

        // '3' starts a third mark although the direction stays down, and that mark is dashed; '9'
        // likewise starts a fourth with dashing off.
        press('3');
        hold(DOWN, 200);
        assertEquals(3, marks().size());
        assertTrue(((LineShape) marks().elementAt(2)).dashed);
        press('9');
        hold(DOWN, 200);
        assertFalse(((LineShape) marks().elementAt(3)).dashed);
    }

    @Test
    public void shapeToolStretchesOneShapeAndCyclesFiveTypes() throws Exception {
        // '#' steps from tool 1 to tool 2, where a right hold and then a down hold stretch one
        // filled arc rather than adding a second mark.
        press('#');
        assertEquals(2, tool());
        hold(RIGHT, 200);
        hold(DOWN, 200);
        assertEquals(1, marks().size());
        GeometricShape shape = (GeometricShape) marks().elementAt(0);
        assertEquals(GeometricShape.TYPE_FILL_ARC, shape.type);
        assertTrue(shape.endX - shape.x > 5 && shape.endY - shape.y > 5);

        // Each type change makes the next hold add a new shape, so two changes leave three marks.
        press('3');
        hold(RIGHT, 100);
        assertEquals(GeometricShape.TYPE_DRAW_ARC, ((GeometricShape) marks().lastElement()).type);
        press('9');
        press('9');
        hold(RIGHT, 100);
        assertEquals(3, marks().size());
        assertEquals(GeometricShape.TYPE_FILL_TRIANGLE, ((GeometricShape) marks().lastElement()).type);
        press('3');
        hold(LEFT, 100);
        assertEquals(GeometricShape.TYPE_FILL_ARC, ((GeometricShape) marks().lastElement()).type);
    }

    @Test
    public void fireStampsAtTheCursorAndThreeAndNineWrap() throws Exception {
        selectTool(3);
        assertEquals(0, field(canvas(), "stampIndex"));
        press(FIRE);
        assertEquals(1, marks().size());
        StampImage stamp = (StampImage) marks().elementAt(0);
        assertEquals((int) cursorX(), stamp.x);
        assertEquals((int) cursorY(), stamp.y);
        assertEquals(0x3366CC, rgb(canvas().snapshot(), stamp.x, stamp.y - canvas().topBarHeight));

        // '9' from index 0 wraps to the last stamp path, and '3' from the last wraps back to 0.
        press('9');
        assertEquals(StampImage.STAMP_PATHS.length - 1, field(canvas(), "stampIndex"));
        press('3');
        assertEquals(0, field(canvas(), "stampIndex"));
    }

    @Test
    public void toolZeroMovesWithoutDrawing() throws Exception {
        selectTool(0);
        float x = cursorX();
        hold(LEFT, 200);
        assertTrue(cursorX() < x);
        assertEquals(0, marks().size());
    }

    @Test
    public void keypadStepsColoursAndSpeedWrappingAtBothEnds() throws Exception {
        int[] palette = SketchCanvas.palette;
        assertEquals(palette[0], canvas().getPenColor());
        // '7' steps back and '1' forward, both wrapping: from index 0, '7' gives 15 and '1'
        // returns to 0. Each '*' moves the keys on to the next setting: pen colour, then
        // background, then speed.
        press('7');
        assertEquals(palette[15], canvas().getPenColor());
        press('1');
        assertEquals(palette[0], canvas().getPenColor());

        press('*');
        assertEquals(palette[15], canvas().getBackgroundColor());
        press('1');
        assertEquals(palette[0], canvas().getBackgroundColor());
        press('7');
        assertEquals(palette[15], canvas().getBackgroundColor());

        press('*');
        assertEquals(50, canvas().getSpeed());
        // Speed starts at 50 and steps by 10 between 10 and 90: four presses of '1' reach 90, one
        // more wraps to 10, and '7' wraps back to 90.
        for (int speed = 60; speed <= 90; speed += 10) {
            press('1');
            assertEquals(speed, canvas().getSpeed());
        }
        press('1');
        assertEquals(10, canvas().getSpeed());
        press('7');
        assertEquals(90, canvas().getSpeed());

        // back to speed 50 and the pen colour mode for the other tests
        for (int i = 0; i < 4; i++) {
            press('7');
        }
        press('*');
    }

    @Test
    public void undoRemovesTheLastMarkAndReturnsTheCursor() throws Exception {
        hold(RIGHT, 200);
        LineShape first = (LineShape) marks().elementAt(0);
        hold(DOWN, 200);
        // Undo removes the down segment and puts the cursor back at its start, which is the first
        // segment's end; a second Undo returns it to the first start.
        command("Undo");
        assertEquals(1, marks().size());
        assertEquals((int) first.endX, (int) cursorX());
        command("Undo");
        assertEquals(0, marks().size());
        assertEquals(first.x, (int) cursorX());
        assertEquals(first.y, (int) cursorY());
    }

    @Test
    public void clearRemovesMarksAndBackdropAndCentresTheCursor() throws Exception {
        hold(UP, 200);
        canvas().backdrop = Image.createImage(10, 10);
        command("Clear");
        assertEquals(0, marks().size());
        assertNull(canvas().backdrop);
        assertEquals(canvas().getWidth() / 2.0f, cursorX(), 0);
        assertEquals(canvas().getHeight() / 2.0f, cursorY(), 0);
    }
}
