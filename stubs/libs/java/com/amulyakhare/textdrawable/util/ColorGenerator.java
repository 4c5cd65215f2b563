// Stand-in for the TextDrawable library, which no registry serves: its ColorGenerator picks a
// colour from a fixed material palette by the key's hash, so the same key always gets the same colour.
package com.amulyakhare.textdrawable.util;

public final class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[] {
            0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5, 0xff2196f3, 0xff03a9f4,
            0xff00bcd4, 0xff009688, 0xff4caf50, 0xffff9800, 0xffff5722, 0xff795548, 0xff607d8b});

    private final int[] colors;

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    /** Math.abs(hash) % size, written so Integer.MIN_VALUE gives a valid index too; null counts as 0. */
    public int getColor(Object key) {
        int hash = key == null ? 0 : key.hashCode();
        return colors[Math.abs(hash % colors.length)];
    }
}
