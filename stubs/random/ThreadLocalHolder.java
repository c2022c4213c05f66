/*
 * Stand-in for the Kotlin standard library's fallback thread-local random storage: each thread gets
 * its own java.util.Random, made on first use.
 */
package random;

import java.util.Random;

final class ThreadLocalHolder extends ThreadLocal<Random> {

    @Override
    protected Random initialValue() {
        return new Random();
    }
}
