import java.util.Random;

/**
 * Shuffles the covers of one level on its own thread; the canvas shows each swap as a slide.
 */
public final class GameLogic implements Runnable {

	/**
	 * Lanes being swapped; 6 means no swap.
	 * */
	public volatile int swapFrom = 6, swapTo = 6;

	/**
	 * Outcome under each lane's cover; outcome 0 is the kiss.
	 * */
	public int[] laneOutcomes = new int[6];

	private FugoCanvas canvas;
	private ScreenKiss_N240_320 midlet;
	private int delay;
	private Random random = new Random();

	public GameLogic(FugoCanvas canvas, ScreenKiss_N240_320 midlet) {
		this.canvas = canvas;
		this.midlet = midlet;
	}

	public void setDelay(int ms) {
		this.delay = ms;
	}

	/**
	 * Plays one round: 10 swaps of lanes 1 or 2 apart, each waiting for the canvas's slide.
	 */
	public void run() {
		// lanes is level + 2 and laneOutcomes holds 6, so level must stay at most 4.
		int lanes = this.canvas.level + 2;
		for (int i = 0; i < lanes; i++)
			this.laneOutcomes[i] = i;

		try {
			for (int n = 0; n < 10; n++) {
				// A round left for a new game or the score screen makes no more swaps.
				if (!this.inRound())
					return;
				int distance = 1 + this.random.nextInt(2);
				// Keeps from + distance below lanes. Distance 2 needs at least 3 lanes, as
				// nextInt(0) throws.
				int from = this.random.nextInt(lanes - distance);
				// swapTo is written before swapFrom, both volatile, so a thread that sees the new
				// swapFrom also sees its swapTo.
				this.swapTo = from + distance;
				this.swapFrom = from;

				// The canvas calls finishSwap() and sets both back to 6 once the slide is shown.
				while ((this.swapFrom != 6 || this.swapTo != 6) && this.inRound())
					Thread.sleep(20);
				Thread.sleep(this.delay);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Reached only after all 10 swaps or an interrupt; a round left early returns above
		// without setting it.
		this.midlet.shuffleDone = true;
	}

	/**
	 * The round goes on while its board, its slide or the pause menu over them is shown.
	 */
	private boolean inRound() {
		int state = this.canvas.state;
		return state == 16 || state == 17 || state == 1;
	}

	/**
	 * Exchanges the outcomes of the two lanes being swapped.
	 */
	public void finishSwap() {
		// Valid only while a swap is pending; once both are back to 6 the index is out of range.
		int outcome = this.laneOutcomes[this.swapFrom];
		this.laneOutcomes[this.swapFrom] = this.laneOutcomes[this.swapTo];
		this.laneOutcomes[this.swapTo] = outcome;
	}
}
