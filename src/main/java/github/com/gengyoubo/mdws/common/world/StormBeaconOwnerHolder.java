/*
 * Accessors for a storm beacon's owner UUID, plus a refunded check and a refund action that takes
 * the server level.
 */
package github.com.gengyoubo.mdws.common.world;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

public interface StormBeaconOwnerHolder {
    UUID mdws$getStormBeaconOwner();

    void mdws$setStormBeaconOwner(UUID ownerUuid);

    boolean mdws$hasStormBeaconRefunded();

    boolean mdws$refundStormBeacon(ServerLevel level);
}
