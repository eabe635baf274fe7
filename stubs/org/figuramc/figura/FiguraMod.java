// Stand-in for Figura's main class: keeps the profiler's depth.
package org.figuramc.figura;

public class FiguraMod {
    public static int profilerDepth;

    public static void pushProfiler(Object section) { profilerDepth++; }
    public static void popProfiler() { profilerDepth--; }
    public static void popProfiler(int count) { profilerDepth -= count; }
}
