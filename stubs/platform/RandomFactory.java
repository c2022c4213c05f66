/*
 * Stand-in for the Kotlin standard library's platform implementations, as far as RandomSource uses
 * them: makes the random source that RandomSource.DEFAULT hands every call to.
 */
package platform;

import random.RandomProvider;
import random.RandomSource;

public class RandomFactory {

    public static final RandomFactory Default = new RandomFactory();

    public RandomSource create() {
        return new RandomProvider();
    }
}
