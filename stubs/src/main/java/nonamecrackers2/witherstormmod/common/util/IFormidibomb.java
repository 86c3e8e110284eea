// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.util;

public interface IFormidibomb {
    int getFuseLife();

    void setLifeFuse(int fuse);
}
