/*
 * Decides who may use WelvaDor's server-side requests.
 */
package welvador;

import net.minecraft.commands.CommandSourceStack;

/** Server-side permission rule: operators only (permission level 2 and above). */
public final class Permissions {
    private Permissions() {
    }

    public static boolean canUse(CommandSourceStack source) {
        return source.hasPermission(2);
    }
}
