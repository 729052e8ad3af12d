package com.zalvalor.item;

import com.zalvalor.story.Fx;
import com.zalvalor.story.StoryManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The dream journal. Using it asks the server for the journal, as the J key does. */
public class JournalItem extends Item {

    public JournalItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The server decides, the same way RequestJournalPayload.handle does.
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            if (StoryManager.canOpenJournal(sp)) {
                StoryManager.sendJournal(sp, true);
            } else {
                Fx.hint(sp, Component.translatable("lr.msg.journal_locked"), true);
            }
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
}
