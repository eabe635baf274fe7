// Stand-in for Figura's texts: gives the translation key.
package org.figuramc.figura.utils;

public class FiguraText {
    public static String of(String key) { return "figura." + key; }
}
