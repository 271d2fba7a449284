// Stand-in for the script engine's MiscUtilities (com.zalrezo.mqm): loads a script's .ui/.uip
// layout file as JSON text. Files are UTF-8 (with or without BOM) or, failing that, GBK.
package com.zalrezo.mqm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

public class MiscUtilities {

    /**
     * The file's JSON text; "" when it cannot be read. With trimBom a leading byte-order mark is
     * dropped.
     */
    public String LoadUIFile(String path, boolean trimBom) {
        byte[] data;
        try {
            File file = new File(path);
            data = new byte[(int) file.length()];
            try (InputStream in = new FileInputStream(file)) {
                int n = 0;
                while (n < data.length) {
                    int r = in.read(data, n, data.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
            }
        } catch (IOException e) {
            return "";
        }
        String text;
        try {
            text = Charset.forName("UTF-8").newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(data)).toString();
        } catch (CharacterCodingException e) {
            text = new String(data, Charset.forName("GBK"));
        }
        if (trimBom && text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        return text;
    }
}
