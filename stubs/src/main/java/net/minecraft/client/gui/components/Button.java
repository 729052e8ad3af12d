// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A clickable box with a centred label. */
public class Button {
    public interface OnPress {
        void onPress(Button b);
    }

    public boolean active = true;
    private final Component message;
    private final OnPress onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    private Button(Component message, OnPress onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int w = 150;
        private int h = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            return this;
        }

        public Button build() {
            return new Button(message, onPress, x, y, w, h);
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void onPress() {
        onPress.onPress(this);
    }

    /** Presses the button when it is active and (mx, my) lies inside it. */
    public boolean mouseClicked(double mx, double my, int button) {
        // Any mouse button presses here, since the button argument is ignored; the game's widgets
        // take only the left button (0) and also play a click sound.
        if (!active || mx < x || my < y || mx >= x + width || my >= y + height) return false;
        onPress();
        return true;
    }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        g.fill(x, y, x + width, y + height, active ? 0xFF000000 : 0xFF101010);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, active ? 0xFF6F6F6F : 0xFF2E2E2E);
        g.drawCenteredString(Minecraft.getInstance().font, message, x + width / 2,
                y + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }
}
