// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

public final class ObfuscationReflectionHelper {
    private ObfuscationReflectionHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getPrivateValue(Class<?> owner, Object instance, String fieldName) {
        try {
            // Looks the name up as given; Forge first remaps it.
            Field f = owner.getDeclaredField(fieldName);
            f.setAccessible(true);
            return (T) f.get(instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to read field " + fieldName + " of " + owner.getName(), e);
        }
    }
}
