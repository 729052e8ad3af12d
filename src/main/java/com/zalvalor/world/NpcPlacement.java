/*
 * Holds one NPC's kind, area-local position, yaw, name, story-state spawn condition and
 * starting-asleep flag.
 */
package com.zalvalor.world;

import com.zalvalor.entity.NpcKind;
import com.zalvalor.story.StoryData;

import java.util.function.Predicate;

public record NpcPlacement(NpcKind kind, double x, double y, double z, float yaw,
                           String name, Predicate<StoryData> cond, boolean sleeping) {}
