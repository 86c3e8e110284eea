// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.init;

import java.util.function.Function;
import java.util.function.Supplier;
import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SpellType;
import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SymbiontSpell;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.symbiont.*;

public class WitherStormModSymbiontSpellTypes {
    public static final Supplier<SpellType> EMPTY = register("empty", null);
    public static final Supplier<SpellType> EVOKER_FANGS = register("evoker_fangs", Basic::new);
    public static final Supplier<SpellType> SHULKER_BULLETS = register("shulker_bullets", Basic::new);
    public static final Supplier<SpellType> ARROWS = register("arrows", ArrowsSpell::new);
    public static final Supplier<SpellType> SMASH = register("smash", Basic::new);
    public static final Supplier<SpellType> FIRE_BALLS = register("fire_balls", Basic::new);
    public static final Supplier<SpellType> WITHER_SKULLS = register("wither_skulls", WitherSkullsSpell::new);
    public static final Supplier<SpellType> PULL = register("pull", PullSpell::new);
    public static final Supplier<SpellType> THROWING = register("throwing", ThrowingSpell::new);
    public static final Supplier<SpellType> BOMBING = register("bombing", BombingSpell::new);
    public static final Supplier<SpellType> PULSE = register("pulse", PulseSpell::new);

    private static Supplier<SpellType> register(String name, Function<WitheredSymbiontEntity, SymbiontSpell> factory) {
        SpellType type = new SpellType(name, factory);
        return () -> type;
    }

    private static class Basic extends SymbiontSpell {
        Basic(WitheredSymbiontEntity entity) {
            super(entity);
        }
    }
}
