package lib.app.common.util;

import java.util.Random;

/**
 * Random numbers for display.
 */
public class RandomUtil {

    private static final Random RANDOM = new Random();

    /**
     * @return a number from min to max, both included
     */
    public static int getRandomNum(int min, int max) {
        // Needs max >= min, or nextInt throws. (3, 5) gives 3, 4 or 5.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
