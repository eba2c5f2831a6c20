/*
 * Draws a bundled image resource, one of the listed stamp paths, centred on the Shape's anchor
 * point. Each decoded image is kept in a static table keyed by path and shared by all stamps, so a
 * resource that loads once is reused afterwards; paint goes through that table lazily on every
 * call.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StampImage extends Shape {
	private String path;
    /**
     * Paths inside the application archive; Image.createImage(String) resolves them from the
     * resource root, hence the leading slash.
     */
    public static String[] STAMP_PATHS = { "/stamps/default.png",
    	"/stamps/anger.png", "/stamps/disgust.png", "/stamps/fear.png", "/stamps/joy.png", 
    	"/stamps/sorrow.png", "/stamps/surprise.png", "/stamps/Add.png", 
    	"/stamps/Cart.png", "/stamps/Compile.png", "/stamps/Computer.png", 
    	"/stamps/Cut.png", "/stamps/Delete.png", "/stamps/Disc.png", "/stamps/Error.png", 
    	"/stamps/Favorite.png", "/stamps/Favorite2.png", "/stamps/Flag-Blue.png", 
    	"/stamps/Flag-Green.png", "/stamps/Flag-Purple.png", "/stamps/Flag-Red.png", 
    	"/stamps/Forbidden.png", "/stamps/Home.png", "/stamps/Key.png", 
    	"/stamps/Left.png", "/stamps/Link.png", "/stamps/Lock.png", "/stamps/Mail.png", 
    	"/stamps/Next.png", "/stamps/Note.png", "/stamps/Ok.png", "/stamps/Previous.png", 
    	"/stamps/Right.png", "/stamps/Tag-Blue.png", "/stamps/Tag-Red.png", 
    	"/stamps/Talk.png", "/stamps/Time.png", "/stamps/Trash.png", 
    	"/stamps/Unlock.png", "/stamps/User.png", "/stamps/Warning.png", "/stamps/Web.png",
    	
    	"/stamps/santa32.png", "/stamps/gift32.png", "/stamps/xmas32.png", "/stamps/stocking32.png",
    	"/stamps/astron32.png", "/stamps/rocket32.png", "/stamps/satellite32.png", "/stamps/saturn32.png", 
    	"/stamps/giraffe32.png", "/stamps/elephant32.png", "/stamps/parrot32.png", "/stamps/monkey32.png", 
    	"/stamps/hippo32.png", "/stamps/deckchair32.png", "/stamps/parasol32.png", "/stamps/lifebelt32.png", 
    	"/stamps/bucket32.png", "/stamps/oscar32.png", "/stamps/clapper32.png", "/stamps/reel32.png", 
    	"/stamps/popcorn32.png", "/stamps/kite32.png", "/stamps/beachball32.png", "/stamps/blocks32.png", 
    	"/stamps/scream32.png", "/stamps/head32.png", "/stamps/eye32.png", "/stamps/pumpkin32.png", 
    	"/stamps/frypan32.png", "/stamps/whisk32.png", "/stamps/chef32.png", "/stamps/bowl32.png", 
    	"/stamps/pan32.png", "/stamps/racingcar32.png", "/stamps/wheel32.png", "/stamps/chequered32.png", 
    	"/stamps/cat32.png", "/stamps/dog32.png", "/stamps/hamster32.png", "/stamps/penguin32.png", 
    	"/stamps/turtle32.png", "/stamps/arcodeltriunfo32.png", "/stamps/cristoredentor32.png", 
    	"/stamps/estatuadelalibertad32.png", "/stamps/torredepisa32.png", "/stamps/torreeiffel32.png", 
    	"/stamps/bcake32.png", "/stamps/prez32.png" };
    
    /**
     * Maps each path to its decoded Image; created on the first load and shared by every
     * StampImage instance.
     */
    public static Hashtable imageCache;

    public StampImage(String path) {
		this.path = path;
	}
    
    private Image loadImage() {
    	// A stamp with a null path draws nothing, and this check also keeps a null key out of the
    	// Hashtable, which would throw.
    	if(path==null){
    		return null;
    	}
		if (imageCache == null) {
			imageCache = new Hashtable();
		}
		Image image = (Image) imageCache.get(path);
		// On a cache miss the resource is decoded and stored; if decoding fails with IOException
		// nothing is cached and null is returned, so paint skips the stamp and the next paint
		// tries again.
		if (image == null) {
			try {
			    image = Image.createImage(path);
			    imageCache.put(path, image);
			} catch (IOException e){
			    e.printStackTrace();
			}
		}
		return image;
    }

    public final void paint(Graphics graphics) {
    	Image image = loadImage();
    	if (image != null) {
    		// The stamp is centred on (x, y) rather than hung from its top-left corner.
    		graphics.drawImage(image, x, y, Graphics.HCENTER | Graphics.VCENTER);
    	}
	}

}
