/*
 * Stand-in for the Kotlin standard library's platform random base, which does not extend this
 * tree's RandomSource: a RandomSource that takes every number from the java.util.Random that
 * getRandom() returns.
 */
package random;

import java.util.Random;

public abstract class AbstractRandom extends RandomSource {

    public abstract Random getRandom();

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    /**
     * A number from 0 up to bound, bound excluded; a bound below 1 throws IllegalArgumentException.
     */
    @Override
    public int nextIntLimit(int bound) {
        return getRandom().nextInt(bound);
    }
}
