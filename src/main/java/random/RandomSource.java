/*
 * Supplies the calling thread's ThreadLocalRandom as the BaseRandom source, so each thread uses
 * its own generator.
 */
package random;

import checks.NullChecks;

import java.util.concurrent.ThreadLocalRandom;

import java.util.Random;

import rng.BaseRandom;

public final class RandomSource extends BaseRandom {
    @Override
    public Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        NullChecks.checkValueNotNull(current, "ThreadLocalRandom.current()");
        return current;
    }
}
