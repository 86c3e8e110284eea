// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head;

import java.util.ArrayList;
import java.util.List;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class HeadManager {
    private final List<WitherStormHead> heads = new ArrayList<>();
    private final List<AdditionalHead> otherHeads = new ArrayList<>();

    public HeadManager(WitherStormEntity storm, int total) {
        heads.add(new WitherStormHead(storm, 0));
        for (int i = 1; i < total; i++) {
            AdditionalHead head = new AdditionalHead(storm, i);
            heads.add(head);
            otherHeads.add(head);
        }
    }

    public WitherStormHead getHead(int index) {
        return index >= 0 && index < heads.size() ? heads.get(index) : null;
    }

    public List<WitherStormHead> getHeads() {
        return heads;
    }

    public List<AdditionalHead> getOtherHeads() {
        return otherHeads;
    }

    public void tick() {
        heads.forEach(WitherStormHead::doServerAi);
    }
}
