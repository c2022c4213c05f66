package random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

/**
 * Returns the calling thread's Random from the storage after a non-null check.
 */
public final class RandomProvider extends AbstractRandom {

    private final ThreadLocalHolder storage = new ThreadLocalHolder();
    @Override
    public Random getRandom() {
        Random random = storage.get();
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return random;
    }

}
