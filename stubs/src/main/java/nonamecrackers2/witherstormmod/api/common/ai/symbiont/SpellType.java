// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.api.common.ai.symbiont;

import java.util.function.Function;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;

public class SpellType {
    private final String name;
    private final Function<WitheredSymbiontEntity, SymbiontSpell> factory;

    public SpellType(String name, Function<WitheredSymbiontEntity, SymbiontSpell> factory) {
        this.name = name;
        this.factory = factory;
    }

    public SymbiontSpell createInstance(WitheredSymbiontEntity entity) {
        return factory == null ? null : factory.apply(entity);
    }

    public boolean isEmpty() {
        return factory == null;
    }

    @Override
    public String toString() {
        return name;
    }
}
