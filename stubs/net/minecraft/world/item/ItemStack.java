// Stand-in for Minecraft 1.20.1's ItemStack: only the members the mod calls, working in memory.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public boolean m_41619_() { return this == f_41583_ || item == Items.f_41852_ || count <= 0; }
    public int m_41741_() { return item.getMaxStackSize(); }
    public void m_41764_(int n) { count = n; }
    public void m_41769_(int n) { count += n; }
    public void m_41774_(int n) { count -= n; }
    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count); }
    public boolean m_150930_(Item other) { return m_41720_() == other; }

    /** Same item (the stand-in keeps no tags). */
    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }

    /**
     * Raw count and the item's Object text; the game prints getCount() and the item id, "0 air"
     * when empty.
     */
    @Override public String toString() { return count + " " + item; }
}
