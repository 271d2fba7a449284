// Stand-in for ZBar's Java binding (net.sourceforge.zbar.ImageScanner): the served binding needs
// native libraries that cannot load here. Own code written from the app's callers: the decoding is
// handed to ZXing (com.google.zxing:core), limited to the barcode kinds ZBar reads. The picture
// (grey "Y800", within its crop) is read as it is while X_DENSITY is not 0, and, when that finds
// nothing and Y_DENSITY is not 0, turned a quarter so that upright 1-D barcodes are read too.
// The density's step size itself is not used: ZXing picks its own rows.
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    // ZBar's symbology numbers for the kinds it reads.
    private static final int EAN8 = 8;
    private static final int UPCE = 9;
    private static final int UPCA = 12;
    private static final int EAN13 = 13;
    private static final int I25 = 25;
    private static final int DATABAR = 34;
    private static final int DATABAR_EXP = 35;
    private static final int CODABAR = 38;
    private static final int CODE39 = 39;
    private static final int PDF417 = 57;
    private static final int QRCODE = 64;
    private static final int CODE93 = 93;
    private static final int CODE128 = 128;

    private final MultiFormatReader reader = new MultiFormatReader();
    private int xDensity = 1;
    private int yDensity = 1;
    private SymbolSet results = new SymbolSet(Collections.<Symbol>emptyList());

    public ImageScanner() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.EAN_8, BarcodeFormat.UPC_E,
                BarcodeFormat.UPC_A, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.RSS_14,
                BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39,
                BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128));
        reader.setHints(hints);
    }

    /** symbology 0 means every kind; only the scan densities are taken into account. */
    public synchronized void setConfig(int symbology, int config, int value) {
        if (config == Config.X_DENSITY) {
            xDensity = value;
        } else if (config == Config.Y_DENSITY) {
            yDensity = value;
        }
    }

    /**
     * Scans a grey picture; returns how many symbols were found (read them with getResults), or
     * -1 when the picture is not grey or has no data.
     */
    public synchronized int scanImage(Image image) {
        results = new SymbolSet(Collections.<Symbol>emptyList());
        byte[] data = image.getGreyData();
        if (!Image.isGrey(image.getFormat()) || data == null || data.length < image.getWidth() * image.getHeight()) {
            return -1;
        }
        int[] crop = image.getClippedCrop();
        int left = crop[0];
        int top = crop[1];
        int width = crop[2];
        int height = crop[3];
        if (width == 0 || height == 0) {
            return 0;
        }
        Result result = null;
        if (xDensity > 0) {
            result = decode(new PlanarYUVLuminanceSource(data, image.getWidth(), image.getHeight(),
                    left, top, width, height, false));
        }
        if (result == null && yDensity > 0) {
            // Turned a quarter clockwise: column x of the crop becomes row x.
            byte[] turned = new byte[width * height];
            for (int y = 0; y < height; y++) {
                int row = (top + y) * image.getWidth() + left;
                for (int x = 0; x < width; x++) {
                    turned[x * height + (height - 1 - y)] = data[row + x];
                }
            }
            result = decode(new PlanarYUVLuminanceSource(turned, height, width, 0, 0, height, width, false));
        }
        if (result == null) {
            return 0;
        }
        List<Symbol> symbols = new ArrayList<>();
        symbols.add(new Symbol(typeOf(result.getBarcodeFormat()), result.getText()));
        results = new SymbolSet(symbols);
        return symbols.size();
    }

    public synchronized SymbolSet getResults() {
        return results;
    }

    private Result decode(PlanarYUVLuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static int typeOf(BarcodeFormat format) {
        switch (format) {
            case EAN_8:
                return EAN8;
            case UPC_E:
                return UPCE;
            case UPC_A:
                return UPCA;
            case EAN_13:
                return EAN13;
            case ITF:
                return I25;
            case RSS_14:
                return DATABAR;
            case RSS_EXPANDED:
                return DATABAR_EXP;
            case CODABAR:
                return CODABAR;
            case CODE_39:
                return CODE39;
            case PDF_417:
                return PDF417;
            case QR_CODE:
                return QRCODE;
            case CODE_93:
                return CODE93;
            case CODE_128:
                return CODE128;
            default:
                return Symbol.NONE;
        }
    }
}
