// Stand-in for the game's key binding.
package net.minecraft.client;

public class KeyMapping {
    public final String name, category;
    public int clickCount;

    /**
     * The key code is dropped here; the game's binding keeps it.
     */
    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.category = category;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
