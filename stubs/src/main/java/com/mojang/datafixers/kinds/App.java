// Stand-in for Minecraft 1.20.1 (Mojang libraries): only what the mod uses.
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
