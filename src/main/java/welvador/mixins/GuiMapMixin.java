/*
 * Adds the analysis entry to Xaero's World Map right-click menu.
 */
package welvador.mixins;

import java.util.ArrayList;

import welvador.client.AnalysisRightClickOption;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.map.gui.GuiMap;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

/** Client mixin on {@link GuiMap}'s right-click options. */
@Mixin(value = GuiMap.class, remap = false)
public abstract class GuiMapMixin {
    /**
     * At RETURN the map has already built its option list, so the entry is appended after all of
     * the map's own options.
     */
    @Inject(method = "getRightClickOptions", at = @At("RETURN"))
    private void welvador$addAnalysis(CallbackInfoReturnable<ArrayList<RightClickOption>> cir) {
        ArrayList<RightClickOption> options = cir.getReturnValue();
        if (AnalysisRightClickOption.available()) {
            // options.size(), read before the add, is the new entry's index. The double cast hands
            // the option the map screen whose menu is being built.
            options.add(new AnalysisRightClickOption((GuiMap) (Object) this, options.size()));
        }
    }
}
