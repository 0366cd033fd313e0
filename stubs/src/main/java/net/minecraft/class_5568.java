// Stand-in for Minecraft 1.20.1's EntityLike (class_5568): what the entity tables key entities by.
package net.minecraft;

import java.util.UUID;

public interface class_5568 {
    /** getId. */
    int method_5628();

    /** getUuid. */
    UUID method_5667();

    /** getBoundingBox. */
    class_238 method_5829();
}
