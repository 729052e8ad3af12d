/*
 * Defines a block whose state carries a memory number. Right-clicking it on the server asks the
 * story code to collect that memory for the player, and plays a chime only when the collection
 * reports success.
 */
package com.zalvalor.block;

import com.zalvalor.registry.ModSounds;
import com.zalvalor.story.StoryManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A floating shard holding one of the thirty-two memories. Using it collects memory MEMORY + 1
 * for the player, with a chime when the collection succeeds.
 */
public class MemoryFragmentBlock extends Block {
    /** The memory id minus one, 0..31 (see {@code Build.fragment}). */
    public static final IntegerProperty MEMORY = IntegerProperty.create("memory", 0, 31);

    public MemoryFragmentBlock(Properties properties) {
        super(properties);
        // The default state stores 0, which the use handler turns into memory 1.
        registerDefaultState(stateDefinition.any().setValue(MEMORY, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // A block state can only hold properties declared here, so the constructor's setValue on
        // MEMORY would fail without this line.
        builder.add(MEMORY);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            // The stored value is offset by one, so a state of 31 collects memory 32. Passing null
            // as the player to playSound sends the chime to every nearby player, including the one
            // who used the block.
            if (StoryManager.collectMemory(sp, state.getValue(MEMORY) + 1)) {
                level.playSound(null, pos, ModSounds.CHIME.get(), SoundSource.PLAYERS, 0.8F, 1.2F);
            }
        }
        // The client gets SUCCESS, so the arm swings; the server gets CONSUME. Only the server
        // branch above changes anything.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
