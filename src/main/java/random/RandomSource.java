/*
 * Declares an int random source backed by one instance that RandomFactory.Default creates at class
 * load. DEFAULT forwards every call to that instance through getInstance.
 */
package random;

import kotlin.jvm.internal.DefaultConstructorMarker;
import platform.RandomFactory;

import java.io.Serializable;

public abstract class RandomSource {

    public static final DelegatingSource DEFAULT = new DelegatingSource(null);
    private static final RandomSource instance = RandomFactory.Default.create();

    public abstract int nextInt();
    public abstract int nextIntLimit(int bound);


    public static final class DelegatingSource extends RandomSource implements Serializable {
        @Override
        public int nextInt() {
            return getInstance().nextInt();
        }

        @Override
        public int nextIntLimit(int bound) {
            return getInstance().nextIntLimit(bound);
        }


        private DelegatingSource() {}


        /**
         * This public constructor ignores its marker argument, which is how DEFAULT is built with
         * null.
         */
        public DelegatingSource(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final RandomSource getInstance() {
        return instance;
    }
}
