// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The game's own blocks that the mod builds with, registered under minecraft:<name>. */
public final class Blocks {
    private Blocks() {}

    /**
     * In this stub air is a plain block, while the game uses a dedicated air block.
     */
    public static final Block AIR = register("air", Block::new);
    /**
     * In this stub water is a plain block with no fluid behaviour, unlike the game's liquid block.
     */
    public static final Block WATER = register("water", Block::new);
    public static final Block OAK_DOOR = register("oak_door", DoorBlock::new);
    public static final Block IRON_DOOR = register("iron_door", DoorBlock::new);
    public static final Block DARK_OAK_DOOR = register("dark_oak_door", DoorBlock::new);
    public static final Block WHITE_BED = register("white_bed", BedBlock::new);
    public static final Block OAK_STAIRS = register("oak_stairs", StairBlock::new);
    public static final Block BIRCH_STAIRS = register("birch_stairs", StairBlock::new);
    public static final Block SPRUCE_STAIRS = register("spruce_stairs", StairBlock::new);
    public static final Block QUARTZ_STAIRS = register("quartz_stairs", StairBlock::new);
    public static final Block PURPUR_STAIRS = register("purpur_stairs", StairBlock::new);
    public static final Block BRICK_STAIRS = register("brick_stairs", StairBlock::new);
    public static final Block RED_NETHER_BRICK_STAIRS = register("red_nether_brick_stairs", StairBlock::new);
    public static final Block LECTERN = register("lectern", LecternBlock::new);
    public static final Block LADDER = register("ladder", LadderBlock::new);
    public static final Block OAK_BUTTON = register("oak_button", ButtonBlock::new);
    public static final Block OAK_WALL_SIGN = register("oak_wall_sign", WallSignBlock::new);
    public static final Block OAK_LEAVES = register("oak_leaves", LeavesBlock::new);
    public static final Block CAMPFIRE = register("campfire", CampfireBlock::new);
    public static final Block BARRIER = register("barrier", Block::new);
    public static final Block BIRCH_PLANKS = register("birch_planks", Block::new);
    /**
     * In this stub slabs, fences, trapdoors, logs, chains, bars, lanterns and the like are plain
     * blocks, so they lack the state properties the game gives them, such as slab type or axis.
     */
    public static final Block BIRCH_SLAB = register("birch_slab", Block::new);
    public static final Block BLACK_CONCRETE = register("black_concrete", Block::new);
    public static final Block BLUE_CONCRETE = register("blue_concrete", Block::new);
    public static final Block BLUE_WOOL = register("blue_wool", Block::new);
    public static final Block BOOKSHELF = register("bookshelf", Block::new);
    public static final Block CAULDRON = register("cauldron", Block::new);
    public static final Block CHAIN = register("chain", Block::new);
    public static final Block CYAN_TERRACOTTA = register("cyan_terracotta", Block::new);
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", Block::new);
    public static final Block DIRT = register("dirt", Block::new);
    public static final Block DISPENSER = register("dispenser", Block::new);
    public static final Block GLASS = register("glass", Block::new);
    public static final Block GRASS_BLOCK = register("grass_block", Block::new);
    public static final Block GRAVEL = register("gravel", Block::new);
    public static final Block GRAY_CONCRETE = register("gray_concrete", Block::new);
    public static final Block GREEN_TERRACOTTA = register("green_terracotta", Block::new);
    public static final Block GREEN_WOOL = register("green_wool", Block::new);
    public static final Block IRON_BARS = register("iron_bars", Block::new);
    public static final Block IRON_TRAPDOOR = register("iron_trapdoor", Block::new);
    public static final Block LANTERN = register("lantern", Block::new);
    public static final Block LIGHT_BLUE_CONCRETE = register("light_blue_concrete", Block::new);
    public static final Block LIGHT_BLUE_STAINED_GLASS = register("light_blue_stained_glass", Block::new);
    public static final Block LIGHT_BLUE_TERRACOTTA = register("light_blue_terracotta", Block::new);
    public static final Block LIGHT_BLUE_WOOL = register("light_blue_wool", Block::new);
    public static final Block LIGHT_GRAY_CONCRETE = register("light_gray_concrete", Block::new);
    public static final Block LIGHT_GRAY_TERRACOTTA = register("light_gray_terracotta", Block::new);
    public static final Block LIME_CONCRETE = register("lime_concrete", Block::new);
    public static final Block OAK_FENCE = register("oak_fence", Block::new);
    public static final Block OAK_LOG = register("oak_log", Block::new);
    public static final Block OAK_PLANKS = register("oak_planks", Block::new);
    public static final Block OAK_SLAB = register("oak_slab", Block::new);
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", Block::new);
    public static final Block ORANGE_STAINED_GLASS = register("orange_stained_glass", Block::new);
    public static final Block PINK_STAINED_GLASS = register("pink_stained_glass", Block::new);
    public static final Block PINK_TERRACOTTA = register("pink_terracotta", Block::new);
    public static final Block POTTED_FERN = register("potted_fern", Block::new);
    public static final Block PURPLE_TERRACOTTA = register("purple_terracotta", Block::new);
    public static final Block QUARTZ_BLOCK = register("quartz_block", Block::new);
    public static final Block RED_CARPET = register("red_carpet", Block::new);
    public static final Block RED_CONCRETE = register("red_concrete", Block::new);
    public static final Block RED_TERRACOTTA = register("red_terracotta", Block::new);
    public static final Block RED_WOOL = register("red_wool", Block::new);
    public static final Block SAND = register("sand", Block::new);
    public static final Block SEA_LANTERN = register("sea_lantern", Block::new);
    public static final Block SHROOMLIGHT = register("shroomlight", Block::new);
    public static final Block SMOOTH_STONE = register("smooth_stone", Block::new);
    public static final Block SPRUCE_PLANKS = register("spruce_planks", Block::new);
    public static final Block SPRUCE_SLAB = register("spruce_slab", Block::new);
    public static final Block TERRACOTTA = register("terracotta", Block::new);
    public static final Block WHITE_CONCRETE = register("white_concrete", Block::new);
    public static final Block YELLOW_CONCRETE = register("yellow_concrete", Block::new);
    public static final Block YELLOW_STAINED_GLASS = register("yellow_stained_glass", Block::new);
    public static final Block YELLOW_WOOL = register("yellow_wool", Block::new);

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory) {
        // In this stub every block gets the same default properties, so none of the game's
        // per-block hardness, sound or light settings are kept.
        return BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", name),
                factory.apply(BlockBehaviour.Properties.of()));
    }
}
