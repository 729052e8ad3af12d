/*
 * Holds the fixed list of area definitions and looks areas up by key or by world x. Both lookups
 * scan the list in order and return null when nothing matches.
 */
package com.zalvalor.world;

import java.util.List;

import net.minecraft.core.BlockPos;

/** Tüm odaların katalogu. */
public final class Areas {
    public static final List<AreaDef> ALL = List.of(
            LobbyArea.DEF, SchoolArea.DEF, PoolArea.DEF, HotelArea.DEF, MallArea.DEF, FieldsArea.DEF,
            LoungeArea.DEF, RooftopArea.DEF, TrainArea.DEF, BedroomArea.DEF, LastRoomArea.DEF);

    private Areas() {}

    public static AreaDef byId(String id) {
        for (AreaDef a : ALL) if (a.id.equals(id)) return a;
        return null;
    }

    /** Konum hangi odanın yuvasında? (z eksenine bakılmaz.) */
    public static AreaDef at(BlockPos pos) {
        // Adding 256 centres each 512-wide slot on its ox. World x 4608 gives floorDiv(4864, 512)
        // = 9, and x -257 gives -1, an index no listed area uses.
        int idx = Math.floorDiv(pos.getX() + 256, 512);
        for (AreaDef a : ALL) if (a.index == idx) return a;
        return null;
    }
}
