/*
 * Woodwalkers implementation of the morph compat, which always reports itself available. It turns
 * a player into a Wither Storm by creating a marked storm, setting the storm as the second shape
 * type and applying it as the current shape. Clearing passes null to the shape update. The avatar
 * check compares the current shape's entity type with the Wither Storm type.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

import tocraft.walkers.api.PlayerShape;
import tocraft.walkers.api.PlayerShapeChanger;
import tocraft.walkers.api.variant.ShapeType;

public final class WoodwalkersStormAvatarMorphCompat implements StormAvatarMorphCompat {
    @Override
    public String id() {
        return "walkers";
    }

    @Override
    public Component displayName() {
        return Component.m_237113_("Woodwalkers");
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean becomeWitherStormAvatar(ServerPlayer player) {
        ShapeType<WitherStormEntity> shapeType = ShapeType.from(WitherStormModEntityTypes.WITHER_STORM.get());
        // The storm is tagged and AI-disabled by StormAvatarMorphEntities before Woodwalkers
        // receives it.
        WitherStormEntity storm = StormAvatarMorphEntities.createWitherStormMorph(player.m_284548_());
        PlayerShapeChanger.change2ndShape(player, shapeType);
        // The boolean from updateShapes becomes the success result of the morph.
        return PlayerShape.updateShapes(player, storm);
    }

    @Override
    public boolean clearMorph(ServerPlayer player) {
        return PlayerShape.updateShapes(player, null);
    }

    @Override
    public boolean isWitherStormAvatar(ServerPlayer player) {
        // A missing shape counts as not an avatar; otherwise only the entity type is compared.
        return PlayerShape.getCurrentShape(player) != null
            && PlayerShape.getCurrentShape(player).m_6095_() == WitherStormModEntityTypes.WITHER_STORM.get();
    }
}
