// Stand-in of the game's API, written from this mod's calls.
package net.minecraft;

import java.util.function.LongSupplier;

public final class Util {
    private Util() {}

    /** What the clock reads; the host points it at the game clock (50 ms a tick). */
    public static LongSupplier timeSource = System::currentTimeMillis;

    public static long getMillis() { return timeSource.getAsLong(); }
}
