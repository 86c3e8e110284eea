/*
 * Marks a dropped item entity with a persistent-data flag so later code can recognise it as a
 * symbiont drop. It also flags command-block books through SymbiontCommandBookDrop when the entity
 * implements that interface.
 */
package github.com.gengyoubo.mdws.common.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;

public final class SymbiontDropProtection {
    private static final String PROTECTED_TAG = "MdwsWitheredSymbiontDrop";
    private static final TagKey<Item> COMMAND_BLOCK_BOOKS =
            ItemTags.create(ResourceLocation.fromNamespaceAndPath("mdws", "plain_command_block_books"));

    private SymbiontDropProtection() {}

    public static void protect(ItemEntity itemEntity) {
        // Written to the entity's persistent data, so the mark is saved with the entity.
        itemEntity.getPersistentData().m_128379_(PROTECTED_TAG, true);
        // The book flag is set only when the item is in the plain_command_block_books tag and the
        // entity implements the interface; otherwise only the data tag is written.
        if (itemEntity.m_32055_().m_204117_(COMMAND_BLOCK_BOOKS)
                && itemEntity instanceof SymbiontCommandBookDrop commandBookDrop) {
            commandBookDrop.mdws$setSymbiontCommandBookDrop(true);
        }
    }

    public static boolean isProtected(ItemEntity itemEntity) {
        // A missing key reads as false, so unmarked entities are not protected.
        return itemEntity.getPersistentData().m_128471_(PROTECTED_TAG);
    }
}
