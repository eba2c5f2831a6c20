/*
 * Runs on its own thread to read an image file from the device file system, scale it to fit the
 * canvas area below the top bar while keeping its aspect ratio, and store it as the canvas
 * backdrop, which later frames draw centered under the bar. Any exception is shown in an error
 * alert on the canvas's display instead.
 */
package com.eldabex.sketch;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageLoader extends Thread {

	private SketchCanvas canvas;
	private final String path;

	ImageLoader(SketchCanvas canvas, String path) {
		this.canvas = canvas;
		this.path = path;
	}
	
	public final void run() {
		FileConnection fc = null;
		DataInputStream in = null;
		try {			
			// open file
			fc = (FileConnection)Connector.open("file:///" + this.path);
			in = fc.openDataInputStream();
			Image source = Image.createImage(in);
			in.close();
			
			// NOTE - Create screen sized image and stretch image for max size
			
			int height = source.getHeight();
			int width = source.getWidth();
			// The smaller ratio makes the whole image fit: a 480x400 image on a 240x320 canvas
			// with a 19 pixel bar gives min(301/400, 240/480) = 0.5, so 240x200.
			float scalefactor = Math.min((canvas.getHeight() - canvas.topBarHeight)/(float)height, canvas.getWidth()/(float)width);
			int h = (int)(height * scalefactor);
			int w = (int)(width * scalefactor);
			
			Image resized = Image.createImage(w, h);
			Graphics g = resized.getGraphics();
			
			for(int y = 0; y < h; y++) {
				for(int x = 0; x < w; x++) {
					g.setClip(x, y, 1, 1);
					// Each one-pixel clip receives source pixel (x*width/w, y*height/h); for width
					// 200 and w 100, target x 10 draws the source shifted to -10, showing source
					// column 20.
					g.drawImage(source, x - x * width/w, y - y * height/h, Graphics.LEFT | Graphics.TOP);
				}
			}
			
			canvas.backdrop = Image.createImage(resized);
			source = null;
			resized = null;
		} catch (Exception e) {
			Alert alert = new Alert("Error");
			alert.setString(e.getClass().getName() + ": " + e.getMessage());
			Display.getDisplay(canvas.sketch).setCurrent(alert);
			e.printStackTrace();
		} finally {
			// The file is closed whether or not it could be read.
			try {
				if (in != null) {
					in.close();
				}
				if (fc != null) {
					fc.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
