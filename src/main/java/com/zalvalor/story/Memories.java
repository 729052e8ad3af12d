package com.zalvalor.story;

import java.util.Set;

/**
 * The thirty-two memory fragments, ids 1..TOTAL. Ids above {@link #MAIN} are optional.
 */
public final class Memories {

    public static final int TOTAL = 32;

    /** Highest id of the main memories. Optional collectibles live above this id. */
    public static final int MAIN = 22;

    /**
     * Includes 32, which is above MAIN and therefore optional.
     */
    public static final Set<Integer> KEY = Set.of(1, 5, 9, 14, 18, 22, 32);

    /** Optional memories are those with id > MAIN. */
    public static boolean optional(int id) {
        // With MAIN 22 and TOTAL 32, ids 23 to 32 are optional, ten in all.
        return id > MAIN;
    }

    private Memories() {}
}
