// Stand-in for Wither Storm Delight: only what the mod uses.
package show.wsd.mod.item;

public class GoldenAppleConsumableItem {
}
