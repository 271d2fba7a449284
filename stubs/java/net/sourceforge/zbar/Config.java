// Stand-in for ZBar's Java binding (net.sourceforge.zbar.Config): the served binding needs native
// libraries that cannot load here. Own code written from the app's callers: scanner settings.
package net.sourceforge.zbar;

public class Config {
    /** Scan every n-th pixel row (0 turns row scanning off). */
    public static final int X_DENSITY = 0x100;
    /** Scan every n-th pixel column (0 turns column scanning off). */
    public static final int Y_DENSITY = 0x101;

    private Config() {
    }
}
