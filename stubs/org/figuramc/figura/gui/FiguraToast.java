// Stand-in for Figura's toasts: prints them.
package org.figuramc.figura.gui;

public class FiguraToast {
    public enum ToastType { WARNING }

    public static void sendToast(Object title, ToastType type) { System.out.println("toast " + type + " " + title); }
}
