package com.eldabex.sketch;

/**
 * Calls canvas.update about every 20 ms, passing the real elapsed time.
 */
public final class RenderLoop extends Thread {

	private SketchCanvas canvas;
	private boolean paused;
	private boolean stopped;
	private long lastTime;
	
	public RenderLoop(SketchCanvas canvas) {
		this.canvas = canvas;
	}
	
	/**
	 * Synchronized so notify can wake run when unpausing.
	 */
	public final synchronized void setPaused(boolean pause) {
		paused = pause;
		if(!paused) {
			// The first frame after a pause gets 0, so the pause is not counted as elapsed time.
			lastTime = 0;
			notify();
		}
	}
	
	/**
	 * Takes effect at the next loop check. Wakes the loop if it is paused, so it ends.
	 */
	public final synchronized void halt() {
		stopped = true;
		notify();
	}
    
    public final void run() {

        int delay = 20; // 20ms = 50 frames per second
      
        while (!stopped) {        	
            // block while paused
            synchronized (this) {            	
            	while (paused && !stopped) {
            		try {
            			System.out.println("waiting");
            			wait();
            		} catch (Exception e) {}
            	}
            }
            // A loop halted while paused draws no further frame.
            if (stopped) {
            	break;
            }
        	
        	long start = System.currentTimeMillis();
        	// The first frame gets 0.
        	long elapsed = lastTime > 0 ? start - lastTime: 0;
        	
        	// Input and graphics updates
        	canvas.update(elapsed);
        	
            // work out how long to sleep for
            
            lastTime = start;
            
            long stop = System.currentTimeMillis();
            // Sleeps for the rest of the frame. Example: a 15 ms update waits 5 ms. At 20 ms or
            // more it only yields.
            long wait = delay - (stop - start);
			
            synchronized(this) {
            	try {
            		if (wait > 0) {
            			// wait releases the monitor, so setPaused can run during the delay.
            			wait(wait);
            		} else {
            			yield();
            		}
            	} catch (Exception e) {} // Ignore
            }
        }
    }
}
