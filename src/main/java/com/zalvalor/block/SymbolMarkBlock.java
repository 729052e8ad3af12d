/*
 * Defines a block whose state carries a symbol index from 0 to 11. When a player uses it with an
 * empty hand on the server, the index is passed to StoryManager.collectSymbol. A chime plays at
 * the block only if that call returns true.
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
 * A carved mark carrying one of twelve symbols. Using it collects the symbol for the player,
 * with a chime when the collection succeeds.
 */
public class SymbolMarkBlock extends Block {
    /** Which symbol this mark shows, 0..11. */
    public static final IntegerProperty SYMBOL = IntegerProperty.create("symbol", 0, 11);

    public SymbolMarkBlock(Properties properties) {
        super(properties);
        // The default state shows symbol 0, so any other symbol needs a state with SYMBOL set
        // explicitly, within the property's 0 to 11 range.
        registerDefaultState(stateDefinition.any().setValue(SYMBOL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SYMBOL);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Collection runs only on the logical server with a ServerPlayer, so it happens once per
        // use rather than again on the client.
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            if (StoryManager.collectSymbol(sp, state.getValue(SYMBOL))) {
                // A null player makes the sound go to every nearby player, including the one who
                // used the mark.
                level.playSound(null, pos, ModSounds.CHIME.get(), SoundSource.PLAYERS, 0.8F, 0.8F);
            }
        }
        // This gives SUCCESS on the client, which swings the arm, and CONSUME on the server,
        // whether or not the symbol was newly collected.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
