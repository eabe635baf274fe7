/*
 * On each client key input event, checks TOGGLE_KEY with m_90859_ and, when it reports true, flips
 * the shared Keybinds.panic flag and shows a Figura warning toast whose translation key names the
 * new state.
 */
package net.solderix.extrapanic;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.figuramc.figura.gui.FiguraToast;
import org.figuramc.figura.utils.FiguraText;

@Mod.EventBusSubscriber(modid = "extrapanic", value = Dist.CLIENT)
public class KeyInputHandler {
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (Keybinds.TOGGLE_KEY.m_90859_()) {
            Keybinds.panic = !Keybinds.panic;
            FiguraToast.sendToast(FiguraText.of(
                    Keybinds.panic ? "extra.panic_enabled" : "extra.panic_disabled"
            ), FiguraToast.ToastType.WARNING);
        }
    }
}
