// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;
}
