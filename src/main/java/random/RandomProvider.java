package random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

/**
 * Casts whatever the storage holds to Random after a non-null check.
 */
public final class RandomProvider extends AbstractRandom {

    private final ThreadLocalHolder storage = new ThreadLocalHolder();
    @Override
    public Random getRandom() {
        Object obj = storage.get();
        Intrinsics.checkNotNullExpressionValue(obj, "implStorage.get()");
        return (Random)obj;
    }

}
