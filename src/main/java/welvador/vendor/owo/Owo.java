/*
 * Shared mod id and a logger named after it; the class cannot be instantiated.
 */
package welvador.vendor.owo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/// Misc stuff owo-lib needs.
public final class Owo {
    /// Mod id
    public static final String MOD_ID = "welvador";

    /// Owo's trusty logger
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private Owo() {}
}
