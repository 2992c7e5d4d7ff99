import java.util.Random;

/**
 * Random numbers for the visuals.
 */
public class RandomLibrary {

	/**
	 * Returns a whole number drawn uniformly from min up to max, min included and max excluded.
	 * Example: Intervall(rand, 0, 70) / 10 gives 0 to 6.
	 */
	public static int Intervall(Random rand, int min, int max) {
		// max must be above min; Random.nextInt throws on a bound of zero or less.
		return min + rand.nextInt(max - min);
	}

}
