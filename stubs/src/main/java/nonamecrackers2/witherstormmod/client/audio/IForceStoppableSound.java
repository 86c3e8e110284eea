// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.audio;

public interface IForceStoppableSound {
    void forceStop();
}
