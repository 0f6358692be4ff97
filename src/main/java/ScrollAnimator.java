/**
 * Animates the bingo canvas: over twelve frames 100 ms apart, it steps timerAngle from 396 down to
 * 0 in 36-unit steps, requesting a repaint before each change.
 */
public final class ScrollAnimator implements Runnable {
		
	private int step=0;
	private int position=0;
	
	private static ScrollAnimator _instance; 
		
	public static ScrollAnimator getInstance() { 
		if (_instance == null) {
			_instance = new ScrollAnimator(); 
		}
		return _instance; 
	}
		
	public final void run() {
		step=0;
		position=36*12;
		// Twelve frames, each moving the position 36 units closer to zero
		while(step<12){
			BingoCanvas.getInstance().repaint();

			position -= 36;
			BingoCanvas.getInstance().timerAngle = position;

			step ++;
			
			try {
				Thread.sleep(100);
			} catch (Exception e) {}
		}
	}
	
}
