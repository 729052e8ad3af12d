// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player: inventory, food and what they are shown. */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();

    protected Player(Level level) { super(null, level); }

    public Inventory getInventory() { return inventory; }

    public FoodData getFoodData() { return foodData; }

    public ItemStack getMainHandItem() { return inventory.getSelected(); }

    public ItemStack getItemInHand(InteractionHand hand) {
        // In this stub the off hand always gives an empty stack, while the game returns whatever
        // the player holds there.
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : ItemStack.EMPTY;
    }

    public abstract boolean isCreative();

    public abstract boolean isSpectator();

    public abstract void displayClientMessage(Component message, boolean actionBar);

    @Override public float getEyeHeight() { return 1.62f; }

    /** Drops the stack at the player's feet. */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack.copy());
        level().addFreshEntity(item);
        stack.setCount(0);
        return item;
    }
}
