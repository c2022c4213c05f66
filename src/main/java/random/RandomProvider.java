package random;

import runtime.Checks;

import java.util.Random;

/**
 * Casts whatever the storage holds to Random after a non-null check.
 */
public final class RandomProvider extends AbstractRandom {

    private final ThreadLocalHolder storage = new ThreadLocalHolder();
    @Override
    public Random getRandom() {
        Object obj = storage.get();
        Checks.checkExpressionValue(obj, "implStorage.get()");
        return (Random)obj;
    }

}
