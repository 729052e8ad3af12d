// Stand-in of brigadier's API, written from this mod's calls.
package com.mojang.brigadier.exceptions;

/** A command or a tag that could not be parsed, with a message for the player. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
