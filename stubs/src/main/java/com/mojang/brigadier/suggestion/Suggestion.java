// Stand-in for Minecraft 1.20.1 (Mojang libraries): only what the mod uses.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, int end, String getText) {
}
