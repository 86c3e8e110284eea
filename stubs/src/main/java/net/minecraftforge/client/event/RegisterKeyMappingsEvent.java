// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /** A key mapping is known to the client from its making (KeyMapping.ALL); registering adds nothing here. */
    public void register(KeyMapping key) {
    }
}
