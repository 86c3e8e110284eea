// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.resources.color;

import java.awt.Color;

public class ColorSet {
    public static final ColorSet DEFAULT = new ColorSet(new Color(0xB25BE0), new Color(0x5A2E70));
    private final Color tractorBeamColor;
    private final Color tractorBeamNightColor;

    public ColorSet(Color tractorBeamColor, Color tractorBeamNightColor) {
        this.tractorBeamColor = tractorBeamColor;
        this.tractorBeamNightColor = tractorBeamNightColor;
    }

    public Color tractorBeamColor() {
        return tractorBeamColor;
    }

    public Color tractorBeamNightColor() {
        return tractorBeamNightColor;
    }
}
