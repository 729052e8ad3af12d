// Stand-in of brigadier's API, written from this mod's calls.
package com.mojang.brigadier.suggestion;

/** One completion text for the word being typed. */
public class Suggestion {
    private final String text;

    Suggestion(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
