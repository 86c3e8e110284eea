// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class WitherStormModConfig {
    public static final ForgeConfigSpec SERVER_SPEC;
    public static final Server SERVER;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        SERVER = new Server(builder);
        SERVER_SPEC = builder.build();
    }

    public static class Server {
        public final ForgeConfigSpec.BooleanValue amuletOverride;
        public final ForgeConfigSpec.ConfigValue<Double> blockClusterPullSpeedModifier;
        public final ForgeConfigSpec.IntValue catchFireFuseTicks;
        public final ForgeConfigSpec.IntValue dropInterval;
        public final ForgeConfigSpec.BooleanValue formidibombFuseEnabled;
        public final ForgeConfigSpec.ConfigValue<Integer> minimumSpawnCheckInterval;
        public final ForgeConfigSpec.IntValue playerInvulnerableTime;
        public final ForgeConfigSpec.ConfigValue<Integer> playerSummoningDelay;
        public final ForgeConfigSpec.ConfigValue<Integer> playerSummoningDelayOnKill;
        public final ForgeConfigSpec.BooleanValue shouldDropFromInventory;
        public final ForgeConfigSpec.ConfigValue<Integer> witherStormSummoningDelay;

        Server(ForgeConfigSpec.Builder builder) {
            builder.push("wither_storm");
            amuletOverride = builder.define("amuletOverride", true);
            blockClusterPullSpeedModifier = builder.define("blockClusterPullSpeedModifier", 1.0);
            witherStormSummoningDelay = builder.defineInRange("witherStormSummoningDelay", 5, 1, 20);
            minimumSpawnCheckInterval = builder.defineInRange("minimumSpawnCheckInterval", 200, 1, 72000);
            builder.pop().push("formidibomb");
            catchFireFuseTicks = builder.defineInRange("catchFireFuseTicks", 80, 1, 72000);
            dropInterval = builder.defineInRange("dropInterval", 4, 1, 100);
            formidibombFuseEnabled = builder.define("formidibombFuseEnabled", true);
            shouldDropFromInventory = builder.define("shouldDropFromInventory", true);
            builder.pop().push("player");
            playerInvulnerableTime = builder.defineInRange("playerInvulnerableTime", 5, 1, 10);
            playerSummoningDelay = builder.defineInRange("playerSummoningDelay", 5, 1, 60);
            playerSummoningDelayOnKill = builder.defineInRange("playerSummoningDelayOnKill", 10, 1, 60);
            builder.pop();
        }
    }
}
