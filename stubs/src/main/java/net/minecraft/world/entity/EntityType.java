// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;

/** A kind of entity, made by its factory. */
public final class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final float height;

    private EntityType(EntityFactory<T> factory, float height) {
        this.factory = factory;
        this.height = height;
    }

    public T create(Level level) { return factory.create(this, level); }

    public float getHeight() { return height; }

    @Override public String toString() {
        Object id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity" : id.toString();
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float height = 1.8f;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /**
         * This stub drops the category, and sized below drops the width, while the game's builder
         * keeps both for the type it builds.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float w, float h) {
            height = h;
            return this;
        }

        public Builder<T> clientTrackingRange(int chunks) { return this; }

        public EntityType<T> build(String id) { return new EntityType<>(factory, height); }
    }
}
