/*
 * Draws 1000 values from RandomSource.DEFAULT.nextIntLimit(7). Each value must lie in 0..6 and all
 * seven values must appear, while a bound of 0 must throw IllegalArgumentException.
 */
package random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class RandomSourceTest {

    @Test
    public void nextIntLimitStaysBelowItsBoundAndRejectsZero() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 1000; i++) {
            int value = RandomSource.DEFAULT.nextIntLimit(7);
            assertTrue(value >= 0 && value < 7);
            seen.add(value);
        }
        // For uniform draws the chance that any one value never appears in 1000 tries is about
        // 7·(6/7)^1000, far too small to flake.
        assertEquals(7, seen.size());
        assertThrows(IllegalArgumentException.class, () -> RandomSource.DEFAULT.nextIntLimit(0));
    }
}
