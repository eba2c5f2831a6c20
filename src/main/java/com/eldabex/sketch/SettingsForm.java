/*
 * Form that sets pen color, background color and pen speed without the keypad. It reads the
 * canvas's current values when built, writes them back only on OK, and returns to the canvas after
 * either command, so Cancel discards any edits.
 */
package com.eldabex.sketch;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Spacer;

/**
 * <P>Changes settings without having to use keys.</P>
 * 
 */
public final class SettingsForm extends Form implements CommandListener {
	
	private Sketch sketch;
	private SketchCanvas canvas;
	
	private ChoiceGroup colorGroup;
	private ChoiceGroup backgroundGroup;
	private Gauge speedGauge;
	
	private Command okCommand;
	private Command cancelCommand;
	
	public SettingsForm(Sketch sketch, SketchCanvas canvas) {
		super("Sketch :: Settings");
		
		this.sketch = sketch;
		this.canvas = canvas;
		
		okCommand = new Command("OK", Command.OK, 1);
		addCommand(okCommand);
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		addCommand(cancelCommand);
		setCommandListener(this);
		
		buildForm();
	}

	private void buildForm() {
		colorGroup = new ChoiceGroup("Color: ", Choice.POPUP);
		backgroundGroup = new ChoiceGroup("Bckgrnd: ", Choice.POPUP);
		
		int penColor = canvas.getPenColor();
		int bckColor = canvas.getBackgroundColor();
		
		int penIndex = -1;
		int bckIndex = -1;
		
		// palette and colorNames are parallel, so choice index i in both groups means palette[i];
		// a current color not found in palette leaves that popup at its default selection.
		for(int i = 0; i < SketchCanvas.palette.length; i++) {
			int color = SketchCanvas.palette[i];
			
			// One swatch image serves as the icon in both groups.
			Image img = Image.createImage(20, 16);
			Graphics g = img.getGraphics();
			g.setColor(color);
			g.fillRect(0, 0, 20, 16);
			String colorStr = SketchCanvas.colorNames[i];
			
			colorGroup.append(colorStr, img);
			backgroundGroup.append(colorStr, img);
			
			if(penColor == color) {
				penIndex = i;
			}
			
			if(bckColor == color) {
				bckIndex = i;
			}
			
			img = null;
			g = null;
		}
		
		if(penIndex > -1) {
			colorGroup.setSelectedIndex(penIndex, true);
		}
		
		if(bckIndex > -1) {
			backgroundGroup.setSelectedIndex(bckIndex, true);
		}
		
		append(colorGroup);
		append(backgroundGroup);
		
		int speedMax = 9;
		// The canvas keeps speed in thousandths (10 to 90) and the gauge shows tenths of that: 50
		// becomes gauge value 5.
		int speed = canvas.getSpeed() / 10;
		speedGauge = new Gauge("Speed", true, speedMax, speed);
		append(speedGauge);
		
		// NOTE - Insert extra spacing between controls
		append(new Spacer(5, 5));
		
		SmallTextItem notice = new SmallTextItem("Note: ", "The above settings can be changed individually using the keypad.", 1);
		append(notice);
	}

	public final void commandAction(Command c, Displayable d) {
		if(c == okCommand) {
			int penIndex = colorGroup.getSelectedIndex();
			int bckIndex = backgroundGroup.getSelectedIndex();
			int speed = speedGauge.getValue();
			
			// Gauge 0 is raised to 1 so speed never becomes zero; gauge 0 gives 10, gauge 9 gives
			// 90.
			speed = speed == 0 ? 1 : speed;
			speed *= 10;
			
			if(penIndex > -1) {
				canvas.setPenColor(SketchCanvas.palette[penIndex]);
			}
			
			if(bckIndex > -1) {
				canvas.setBackgroundColor(SketchCanvas.palette[bckIndex]);
			}
			
			canvas.setSpeed(speed);
		}
		
		sketch.showCanvas();
	}
}
