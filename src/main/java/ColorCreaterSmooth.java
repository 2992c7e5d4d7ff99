/**
 * Smooth colour generator for the visuals. Each channel walks by incr between its lower and upper
 * limit and turns at either end, so the colour drifts smoothly; a colour is held for dist calls of
 * createColor before the next step.
 */
public class ColorCreaterSmooth {
	// current red, green and blue
	private int[] colour;

	// lower and upper limit of each channel
	private int[] min, max;

	// true while a channel walks towards its upper limit
	private boolean[] rising;

	/**
	 * Step added or taken per channel when a hold ends; 0 keeps the colour still.
	 */
	private int incr;

	// calls a colour is held, and calls made since the last step
	private int dist, held;

	/**
	 * The colour starts at (r, g, b), which is also each channel's lower limit until a reset.
	 */
	public ColorCreaterSmooth(Visual owner, int r, int g, int b, int maxR, int maxG, int maxB, int incr, int dist) {
		colour = new int[] { r, g, b };
		min = new int[] { r, g, b };
		max = new int[] { maxR, maxG, maxB };
		rising = new boolean[] { true, true, true };
		this.incr = incr;
		this.dist = dist;
	}

	/**
	 * Returns the current {red, green, blue}, then moves on by one call.
	 */
	public int[] createColor() {
		// A copy, so a call returns the colour from before its own step and the caller cannot
		// change the walk.
		int[] rgb = { colour[0], colour[1], colour[2] };
		held++;
		// With dist 3 the first three calls return the start colour and the fourth the stepped
		// one.
		if (held >= dist) {
			held = 0;
			for (int i = 0; i < 3; i++) {
				if (rising[i]) {
					colour[i] += incr;
					if (colour[i] >= max[i]) {
						// Clamped, so with incr 4 and upper limit 10 the channel goes 8, 10, 6,
						// not 12.
						colour[i] = max[i];
						rising[i] = false;
					}
				} else {
					colour[i] -= incr;
					if (colour[i] <= min[i]) {
						colour[i] = min[i];
						rising[i] = true;
					}
				}
			}
		}
		return rgb;
	}

	public void setIncr(int incr) {
		this.incr = incr;
	}

	/**
	 * New limits, maxima first; a channel outside them comes back inside.
	 */
	public void reset(int maxR, int maxG, int maxB, int minR, int minG, int minB) {
		max = new int[] { maxR, maxG, maxB };
		min = new int[] { minR, minG, minB };
		for (int i = 0; i < 3; i++) {
			if (colour[i] > max[i]) {
				colour[i] = max[i];
			}
			if (colour[i] < min[i]) {
				colour[i] = min[i];
			}
		}
	}

	// new upper limits, the lower ones at half of them
	public void reset(int maxR, int maxG, int maxB) {
		// Integer halves: 255 gives a lower limit of 127.
		reset(maxR, maxG, maxB, maxR / 2, maxG / 2, maxB / 2);
	}

	public void garbageCollect() {
		colour = null;
		min = null;
		max = null;
		rising = null;
	}

}
