// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int f_135010_, EntityDataSerializer<T> f_135011_) {

    @Override public boolean equals(Object o) { return o instanceof EntityDataAccessor<?> a && a.f_135010_ == f_135010_; }

    @Override public int hashCode() { return f_135010_; }

    @Override public String toString() { return "<entity data: " + f_135010_ + ">"; }
}
