/**
 * Sine and cosine of whole degrees, scaled by 100000, read from a table that is filled once.
 */
public class TrigLookupTable {

	// sine of 0 to 359 degrees, times 100000
	private static final int[] SINUS = new int[360];

	static {
		for (int i = 0; i < 360; i++) {
			// Rounds to nearest, not towards zero as a plain cast would.
			SINUS[i] = (int) Math.floor(Math.sin(Math.toRadians(i)) * 100000 + 0.5);
		}
	}

	/**
	 * Any angle is valid: it wraps round the circle, so -90 and 630 both give the sine of 270.
	 */
	public static int getSinus(int degrees) {
		// Java's % keeps the sign, so -90 % 360 is -90 and needs 360 added.
		degrees %= 360;
		if (degrees < 0) {
			degrees += 360;
		}
		return SINUS[degrees];
	}

	// cos(a) = sin(a + 90)
	public static int getCosinus(int degrees) {
		// Reducing first keeps the + 90 from overflowing near Integer.MAX_VALUE.
		return getSinus(degrees % 360 + 90);
	}

}
