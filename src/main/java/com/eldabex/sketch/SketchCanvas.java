/*
 * Game canvas holding the drawing: marks painted in order over a background color and an optional
 * backdrop image, plus a cursor steered by held direction keys. Each frame the render loop calls
 * update, which reads key states, moves the cursor by speed times elapsed time, extends or starts
 * a line or shape mark for the current tool, then draws and flushes the scene. keyPressed handles
 * the keypad shortcuts, while the settings and stamp forms change the same state through the
 * setters.
 */
package com.eldabex.sketch;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GeometricShape;
import unnamed.LineShape;
import unnamed.PngEncoder;
import unnamed.Shape;
import unnamed.StampImage;

/**
 * <P>Core drawing logic.</P>
 * 
 */
public final class SketchCanvas extends GameCanvas {

	protected Sketch sketch;
	
	/**
	 * Direction of the last line step, or -1 so the next line step starts a new segment instead of
	 * extending the last one.
	 */
	private int lastDirection;
	/**
	 * Which parameter the 1 and 7 keys change: 1 pen color, 2 background color, 3 speed.
	 */
	private int paramMode;
	/**
	 * 1 draws lines, 2 draws geometric shapes, 3 places stamps; 0 only moves the cursor.
	 */
	private int tool;
	/**
	 * Forces the next shape step to start a new shape instead of resizing the last one.
	 */
	private boolean shapeDirty;
	
	// coordinates
	private float speed;
	/**
	 * Kept as float so small moves add up: at speed 0.05 and 20 ms per frame the cursor moves 1
	 * pixel.
	 */
	private float cursorX;
	private float cursorY;
	
	// marks
	private Vector marks;
	
	// colors
	private int penColor;
	private int backgroundColor;
	
	private int stampIndex;
	
	// Shape
	private int shapeType = GeometricShape.TYPE_FILL_ARC;
	private boolean strokeDashed = false;

	private Image stampImage;
	
	/**
	 * Set by ImageLoader from its own thread; null means no backdrop.
	 */
	protected Image backdrop;
	/**
	 * 0 until the first drawScene computes it; cursor clamping and backdrop scaling read it.
	 */
	protected int topBarHeight;
	
	/**
	 * 16 colors
	 */
	private static int colorBlack = 0x000000;
	private static int colorMaroon = 0x800000;
	private static int colorGreen = 0x008000;
	private static int colorOlive = 0x808000;
	private static int colorNavy = 0x000080;
	private static int colorPurple = 0x800080;
	private static int colorTeal = 0x008080;
	private static int colorSilver = 0xC0C0C0;
	private static int colorGray = 0x808080;
	private static int colorRed = 0xFF0000;
	private static int colorLime = 0x00FF00;
	private static int colorYellow = 0xFFFF00;
	private static int colorBlue = 0x0000FF;
	private static int colorFuchsia = 0xFF00FF;
	private static int colorAqua = 0x00FFFF;
	private static int colorWhite = 0xFFFFFF;
	
	/**
	 * palette and colorNames are parallel arrays; keypad cycling and the settings form rely on
	 * index i meaning the same color in both.
	 */
	public static int[] palette = {colorBlack, colorMaroon, colorGreen, colorOlive, colorNavy, colorPurple, colorTeal, colorSilver, colorGray, colorRed, colorLime, colorYellow, colorBlue, colorFuchsia, colorAqua, colorWhite};
	
	public static String[] colorNames = {"black", "maroon", "green", "olive", "navy", "purple", "teal", "silver", "gray", "red", "lime", "yellow", "blue", "fuchsia", "aqua", "white"};
	
	
	/**
	 * Bounds for keypad speed changes, in thousandths of a pixel per millisecond; stepping past
	 * either end wraps to the other.
	 */
	private int speedMin = 10;
	private int speedMax = 90;
	private int speedStep = 6;
	
	/**
	 * Create GameCanvas
	 * @param app
	 */
	public SketchCanvas(Sketch app) {
		// false keeps key events coming, so keyPressed handles shortcuts while update polls held
		// keys.
		super(false);
		
		this.sketch = app;
		this.marks = new Vector();
		
		this.lastDirection = -1;
		
		this.cursorX = getWidth() / 2.0f;
		this.cursorY = getHeight() / 2.0f;
		
		this.speed = 0.05f;
		
		this.tool = 1;
		this.paramMode = 1;
		
		this.penColor = colorBlack;
		this.backgroundColor = colorWhite;
		
		this.stampIndex = 0;
		
		this.shapeType = GeometricShape.TYPE_FILL_ARC;
		this.strokeDashed = false;
		
		// Loads the preview for stamp index 0 so the stamp tool has an icon from the start.
		this.loadStamp();
	}
	

	/**
	 * Capture the drawing (without top bar and cursor) as Image
	 * @return Image
	 */
	public final Image snapshot() {
		int width = getWidth();
		int height = getHeight();
		
		Image img = Image.createImage(width, height);
		Graphics g = img.getGraphics();
		
		this.drawScene(g, false);
		
		// Drawing without navigation leaves out the cursor and bar, and the crop drops the bar
		// rows: a 320 pixel high canvas with a 19 pixel bar gives 301 rows starting at row 19.
		return Image.createImage(img, 0, topBarHeight, width, height - topBarHeight, Sprite.TRANS_NONE);
	}
	
	/**
	 * Undo last mark
	 */
	public final void undo() {
		if(marks.size() > 0) {
			int index = marks.size()-1;
			Shape shape = (Shape)marks.elementAt(index);
			// The cursor returns to where the removed mark began, so drawing resumes from there.
			this.cursorX = shape.x;
			this.cursorY = shape.y;
			marks.removeElementAt(index);
			
			this.lastDirection = -1; // allows linking
		}
	}
	
	/**
	 * Clear all marks and reset cursor position to center of screen
	 */
	public final void clear() {
		marks.removeAllElements();
		this.lastDirection = -1;
		this.cursorX = getWidth() / 2.0f;
		this.cursorY = getHeight() / 2.0f;
		
		if(StampImage.imageCache != null) {
			StampImage.imageCache.clear();
		}
		
		backdrop = null;
	}
	
	/**
	 * Adjust pen speed
	 * @param speed in thousandths
	 */
	public final void setSpeed(int speed) {
		// Speed 50 becomes 0.05 pixels per millisecond; getSpeed reverses the scaling.
		this.speed = speed/(float)1000;
	}
	
	/**
	 * Get pen speed
	 * @return speed in thousandths
	 */
	public final int getSpeed() {
		return (int)(this.speed * 1000);
	}

	/**
	 * Get pen color
	 */
	public final int getPenColor() {
		return penColor;
	}

	/**
	 * Set pen color
	 * @param color
	 */
	public final void setPenColor(int color) {
		// A color change breaks line linking so the next step starts a segment in the new color.
		if(this.penColor != color) {
			this.lastDirection = -1;
		}
		this.penColor = color;
	}

	/**
	 * Get background color
	 */
	public final int getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Set background color
	 * @param backgroundColor
	 */
	public final void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Set stamp index
	 * @param index
	 */
	public final void setStampIndex(int index) {
		this.tool = 3;
		this.stampIndex = index;
		loadStamp();
	}
	
	//
	// Rendering
	//
	
	/**
	 * Update canvas
	 * @param elapsed time in milliseconds
	 */
	public final void update(long elapsed) {
		// determine keypress
		
		int direction = -1;
		// Elapsed 0, as on the first frame after a pause, reads no keys, so the cursor stays put
		// but the scene is still redrawn.
		if(elapsed > 0) {
			int keyState = this.getKeyStates();
			
			// Directions run clockwise from 1 up to 8 up-left; left wins over right, and up over
			// down, when both are held.
			if((keyState & GameCanvas.LEFT_PRESSED) != 0) {
				if((keyState & GameCanvas.UP_PRESSED) != 0) {
					direction = 8;
				} else if((keyState & GameCanvas.DOWN_PRESSED) != 0) {
					direction = 6;
				} else {
					direction = 7;
				}
			} else if((keyState & GameCanvas.RIGHT_PRESSED) != 0) {
				if((keyState & GameCanvas.UP_PRESSED) != 0) {
					direction = 2;
				} else if((keyState & GameCanvas.DOWN_PRESSED) != 0) {
					direction = 4;
				} else {
					direction = 3;
				}
			} else {
				if((keyState & GameCanvas.UP_PRESSED) != 0) {
					direction = 1;
				} else if((keyState & GameCanvas.DOWN_PRESSED) != 0) {
					direction = 5;
				} else {
					direction = -1;
				}
			}
		}
		
		// determine new coordinates
		
		if(direction > -1) {
			// Diagonals move d on each axis: speed 0.05 and 20 ms give d = 1, so direction 2 moves
			// one pixel right and one up.
			float d = this.speed * elapsed;
			
			float oX = this.cursorX;
			float oY = this.cursorY;
			
			// translate cursor
			
			if(direction == 1) {
				this.cursorY -= d;
			} else if(direction == 2) {
				this.cursorX += d;
				this.cursorY -= d;
			} else if(direction == 3) {
				this.cursorX += d;
			} else if(direction == 4) {
				this.cursorX += d;
				this.cursorY += d;
			} else if(direction == 5) {
				this.cursorY += d;
			} else if(direction == 6) {
				this.cursorX -= d;
				this.cursorY += d;
			} else if(direction == 7) {
				this.cursorX -= d;
			} else if(direction == 8) {
				this.cursorX -= d;
				this.cursorY -= d;
			}
			
			// verify cursor in screen bounds
			this.cursorX = Math.max(this.cursorX, 0);
			this.cursorX = Math.min(this.cursorX, this.getWidth()-1);
			// The cursor stays below the top bar line and inside the canvas edges.
			this.cursorY = Math.max(this.cursorY, topBarHeight + 1);
			this.cursorY = Math.min(this.cursorY, this.getHeight()-1);
			
			// lineseg as current tool
			if(tool == 1) {
				// link shapes
				LineShape linkSegment = null;
				// Holding one direction extends the last segment; a new direction, another dash
				// style or pen color, or a last mark that is not a line starts a new segment from
				// the old cursor position.
				if(direction == this.lastDirection && marks.size() > 0) {
					Shape tmpShape = (Shape)marks.lastElement();
					if(tmpShape instanceof LineShape) {
						linkSegment = (LineShape)tmpShape;
					}
				}
				
				if(linkSegment != null && linkSegment.dashed == strokeDashed && linkSegment.color == penColor) {
					linkSegment.endX = this.cursorX;
					linkSegment.endY = this.cursorY;
				} else {
					LineShape lineseg = new LineShape(strokeDashed);
					lineseg.x = (int)oX;
					lineseg.y = (int)oY;
					lineseg.endX = this.cursorX;
					lineseg.endY = this.cursorY;
					lineseg.color = penColor;
					
					marks.addElement(lineseg);
					PngEncoder.invalidate();
				}
				lastDirection = direction;
			} else if(tool == 2) {
				GeometricShape linkShape = null;
				if(marks.size() > 0) {
					Shape tmp = (Shape)marks.lastElement();
					if(tmp instanceof GeometricShape) {
						linkShape = (GeometricShape)tmp;
					}
				}
				
				// A new shape starts at the old cursor position and pushes the cursor 5 pixels
				// down and right so it has a size; otherwise the last shape of the same type is
				// resized to the cursor and recolored.
				if(shapeDirty || linkShape == null || linkShape.type != shapeType) {
					shapeDirty = false;
					GeometricShape shape = new GeometricShape(shapeType);
					shape.x = (int)oX;
					shape.y = (int)oY;
					this.cursorX += 5;
					this.cursorY += 5;
					shape.endX = this.cursorX;
					shape.endY = this.cursorY;
					shape.color = penColor;
					
					marks.addElement(shape);
					PngEncoder.invalidate();
				} else {
					linkShape.endX = this.cursorX;
					linkShape.endY = this.cursorY;
					linkShape.color = penColor;
				}
			} else {
				// Other tools reset linking so switching back to lines starts a fresh segment.
				lastDirection = -1;
			}
		}
		
		// render to screen
		Graphics g = this.getGraphics();
		drawScene(g, true);
		
		flushGraphics();
	}
	
	private void drawScene(Graphics g, boolean nav) {
		// Determine and cache height of top bar which accommodates the font
		if(topBarHeight == 0) {
			// At least 19 pixels, or the font height plus 4 if taller.
			topBarHeight = Math.max(19, g.getFont().getHeight() + 4);
		}
		
		// fill backgound
		g.setColor(backgroundColor);
		
		int width = getWidth();
		int height = getHeight();
		
		g.fillRect(0, 0, width, height);
		
		// draw backdrop
		if(backdrop != null) {
			// Centered in the area below the top bar: with a bar of 19 and height 320, at y 169.
			g.drawImage(backdrop, width/2, (topBarHeight + height)/2, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		// draw marks
		for(int i = 0, n = marks.size(); i < n; i++) {
			Shape shape = (Shape)marks.elementAt(i);
			shape.paint(g);
		}
		
		// draw navigation info
		if(!nav) {
			return;
		}
		
		width = getWidth();
		
		// draw cursor
		int cursorPx = (int)this.cursorX - 2;
		int cursorPy = (int)this.cursorY - 2;
		g.setColor(colorRed);
		g.fillRect(cursorPx, cursorPy, 5, 5);
		g.setColor(colorBlue);
		g.drawRect(cursorPx, cursorPy, 4, 4);
		
		// draw top bar background
		g.setColor(colorWhite);
		g.fillRect(0, 0, width, topBarHeight);
		g.setColor(colorBlack);
		g.drawLine(0, topBarHeight, width, topBarHeight);
		
		// draw top bar labels
		String label = "";
		if(paramMode == 1) {
			label = "color ";
		} else if(paramMode == 2) {
			label = "bkgnd ";
		} else if(paramMode == 3) {
			label = "speed ";
		}
		
		int x = 3;
		int y = 0;
		
		g.drawString(label, x, y + 2, Graphics.TOP | Graphics.LEFT);
		x += g.getFont().stringWidth(label);
		
		// The speed text starts at x 40 or later, keeping its place when the label is short.
		int startX = Math.max(x, 40);
		String s = (this.getSpeed()) + "";
		
		// write speed
		g.drawString(s, startX, y + 2, Graphics.TOP | Graphics.LEFT);
		x = startX + g.getFont().stringWidth(s) + 3;
		
		// draw background color sample
		g.setColor(backgroundColor);
		g.fillRect(x, y+2, 10, 10);
		g.setColor(colorBlack);
		g.drawRect(x, y+2, 10, 10);
		// The pen swatch is drawn 5 right and 5 down, overlapping the background swatch.
		x += 5;
		
		// draw pen color sample
		g.setColor(penColor);
		g.fillRect(x, y+5+2, 10, 10);
		g.setColor(colorBlack);
		g.drawRect(x, y+5+2, 10, 10);
		x += 15;
		
		// draw current tool icon
		
		int lineHeight = g.getFont().getHeight();
		// Top of the 14 pixel tool icon, centered on the text line but never above row 1.
		int mid = Math.max(y + 2 + lineHeight/2 - 7, 1);
		
		if(tool == 1) {
			if(strokeDashed) {
				g.setStrokeStyle(Graphics.DOTTED);
			} else {
				g.setStrokeStyle(Graphics.SOLID);
			}
			
			g.drawLine(x, mid, x + 14, mid + 14);
			g.setStrokeStyle(Graphics.SOLID);
		} else if(tool == 2) {
			if(shapeType == GeometricShape.TYPE_FILL_ARC) {
				g.fillArc(x, mid, 14, 14, 0, 360);
			} else if(shapeType == GeometricShape.TYPE_DRAW_ARC) {
				g.drawArc(x, mid, 14, 14, 0, 360);	
			} else if(shapeType == GeometricShape.TYPE_FILL_RECT) {
				g.fillRect(x, mid, 14, 14);
			} else if(shapeType == GeometricShape.TYPE_DRAW_RECT) {
				g.drawRect(x, mid, 14, 14);
			} else if(shapeType == GeometricShape.TYPE_FILL_TRIANGLE) {
				g.fillTriangle(x, mid, x, mid + 14, x + 14, mid + 14);
			}
		} else if(tool == 3) {
			if(stampImage != null) {
				g.drawImage(stampImage, x, mid, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	
	
	//
	// Input Handling
	//
	
	protected final void keyPressed(int keyCode) {
		// With the stamp tool, FIRE places the selected stamp at the cursor and ends handling;
		// other keys fall through to the shortcuts below.
		if(this.tool == 3) {
			int gameaction = this.getGameAction(keyCode);
			if(gameaction == GameCanvas.FIRE) {
				if(this.stampIndex >= 0) {
					StampImage stamp = new StampImage(StampImage.STAMP_PATHS[this.stampIndex]);
					stamp.x = (int)this.cursorX;
					stamp.y = (int)this.cursorY;
					
					marks.addElement(stamp);
					PngEncoder.invalidate();
				}
				
				return;
			}
		}
		
		// # cycles tools 1, 2, 3, 0; entering the shape tool sets shapeDirty so the first move
		// starts a new shape.
		if(keyCode == Canvas.KEY_POUND) {
			// tool
			this.tool++;
			if(this.tool > 3) {
				this.tool = 0;
			}
			
			if(tool == 2) {
				shapeDirty = true;
			}
		} else if(keyCode == Canvas.KEY_STAR) {
			// adjust speed/pen/background
			this.paramMode++;
			if(this.paramMode > 3) {
				this.paramMode = 1;
			}
		} else if(keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM7) {
			// 1 steps forward and 7 back through the palette with wrap-around; a color not in the
			// palette counts as index 0, and white +1 gives black.
			if(this.paramMode == 1 || this.paramMode == 2) {
				int currentColorVal = paramMode == 1 ? this.penColor : this.backgroundColor;
				
				int index = 0;
				for(int i = 0; i < palette.length; i++) {
					if(currentColorVal == palette[i]) {
						index = i;
						break;
					}
				}
				
				if(keyCode == Canvas.KEY_NUM1) {
					index++;
					if(index > (palette.length - 1)) {
						index = 0;
					}
				} else if(keyCode == Canvas.KEY_NUM7) {
					index--;
					if(index < 0) {
						index = palette.length - 1;
					}
				}
				
				if(this.paramMode == 1) {
					// The setter is used for the pen so a change also breaks line linking.
					this.setPenColor(palette[index]);
				} else {
					this.backgroundColor = palette[index];
				}
			} else if(this.paramMode == 3) {
				// Wraps between the bounds: 90 + 10 gives 10, and 10 - 10 gives 90.
				int speed = this.getSpeed();
				
				if(keyCode == Canvas.KEY_NUM1) {
					speed += 10;
					
					if(speed > speedMax) {
						speed = speedMin;
					}
				} else if(keyCode == Canvas.KEY_NUM7) {
					speed -= 10;
					
					if(speed < speedMin) {
						speed = speedMax;
					}
				}
				
				this.setSpeed(speed);
			} 
		} else if(keyCode == Canvas.KEY_NUM3) {
			// 3 and 9 both toggle dashing for lines, step the shape type for shapes and step the
			// stamp for stamps, each with wrap-around.
			if(this.tool == 1) {
				this.strokeDashed = !this.strokeDashed;
			} else if(this.tool == 2) {
				// Stepping assumes the shape type constants run consecutively from TYPE_FILL_ARC
				// to TYPE_FILL_TRIANGLE.
				shapeType++;
				if(shapeType > GeometricShape.TYPE_FILL_TRIANGLE) {
					shapeType = GeometricShape.TYPE_FILL_ARC;
				}
				
				shapeDirty = true;
			} else if(this.tool == 3) {
				stampIndex++;
				if(stampIndex > (StampImage.STAMP_PATHS.length - 1)) {
					stampIndex = 0;
				}
				loadStamp();
			}
		} else if(keyCode == Canvas.KEY_NUM9) {
			if(this.tool == 1) {
				this.strokeDashed = !this.strokeDashed;
			} else if(this.tool == 2) {
				shapeType--;
				if(shapeType < GeometricShape.TYPE_FILL_ARC) {
					shapeType = GeometricShape.TYPE_FILL_TRIANGLE;
				}
				
				shapeDirty = true;
			} else if(this.tool == 3) {
				stampIndex--;
				if(stampIndex < 0) {
					stampIndex = StampImage.STAMP_PATHS.length - 1;
				}
				loadStamp();
			}
		}
	}
	
	/**
	 * Loads the preview for stampIndex as a resource; on failure the preview is null and the top
	 * bar shows no stamp icon.
	 */
	private void loadStamp() {
		try {
			stampImage = Image.createImage(StampImage.STAMP_PATHS[stampIndex]);
		} catch(IOException ioe) {
			ioe.printStackTrace();
			stampImage = null;
			return;
		}
	}
	
	/**
	 * Set backdrop to image at path
	 * @param path
	 */
	public final void loadBackdrop(String path) {
		// The old backdrop disappears at once; a null or empty path leaves none, otherwise
		// ImageLoader sets the new one later from its own thread.
		backdrop = null;
			
		if (path == null || path.length() == 0) {
			return;
		} else {
			new ImageLoader(this, path).start();
		}
	}
}
