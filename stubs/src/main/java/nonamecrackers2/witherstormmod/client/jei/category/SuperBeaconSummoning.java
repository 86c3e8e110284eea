// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.jei.category;

import nonamecrackers2.witherstormmod.common.item.crafting.ResummonSuperBeaconRecipe;

public class SuperBeaconSummoning {
    public boolean isHandled(ResummonSuperBeaconRecipe recipe) {
        return recipe.getEntity() != null;
    }
}
