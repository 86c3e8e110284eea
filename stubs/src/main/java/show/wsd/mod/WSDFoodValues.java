// Stand-in for Wither Storm Delight: only what the mod uses.
package show.wsd.mod;

public class WSDFoodValues {
}
