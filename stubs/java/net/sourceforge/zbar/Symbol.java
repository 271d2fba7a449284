// Stand-in for ZBar's Java binding (net.sourceforge.zbar.Symbol): the served binding needs native
// libraries that cannot load here. Own code written from the app's callers: one decoded barcode,
// its text and its type (ZBar's symbology number).
package net.sourceforge.zbar;

import java.nio.charset.Charset;

public class Symbol {
    /** No symbol type. */
    public static final int NONE = 0;

    private final int type;
    private final String data;

    Symbol(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    /** The decoded text as UTF-8 bytes. */
    public byte[] getDataBytes() {
        return data.getBytes(Charset.forName("UTF-8"));
    }
}
