package app.scan.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/** The code formats the scanner looks for when its caller names none: QR codes first, then barcodes. */
public final class DecodeFormats {
    public static final Collection<BarcodeFormat> primaryFormats = Collections.unmodifiableList(
            Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX));
    public static final Collection<BarcodeFormat> secondaryFormats = Collections.unmodifiableList(
            Arrays.asList(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.ITF,
                    BarcodeFormat.CODABAR));

    private DecodeFormats() {
    }
}
