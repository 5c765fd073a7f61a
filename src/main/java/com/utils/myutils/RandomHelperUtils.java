package com.utils.myutils;

import java.util.Random;

public class RandomHelperUtils {

    private static final Random random = new Random();

    /**
     * length characters, each drawn from alphabet; characters listed more than once come up more
     * often. A length of 0 gives "".
     */
    public static String getRandomString(int length, String alphabet) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // With length above 0, an empty alphabet throws from nextInt(0); a negative length
            // throws from the StringBuilder.
            builder.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return builder.toString();
    }
}
