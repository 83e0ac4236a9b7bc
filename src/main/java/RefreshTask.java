import java.util.TimerTask;

/**
 * Timer task that repaints the game canvas on every tick.
 */
public final class RefreshTask extends TimerTask {

	private FugoCanvas canvas;

	public RefreshTask(FugoCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		// repaint() only asks for a paint, which runs later.
		this.canvas.repaint();
	}
}
