package qrcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

public class QrCodeReaderTest {

    private static BinaryBitmap image(String text) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 230, 230, hints);
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                pixels[y * code.getWidth() + x] = code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
    }

    @Test
    public void decodesAPrintedCodeOnBothPaths() throws Exception {
        String text = "9783990440028";
        QrCodeReader reader = new QrCodeReader();

        Result pure = reader.decode(image(text),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
        assertEquals(text, pure.getText());
        assertEquals(BarcodeFormat.QR_CODE, pure.getBarcodeFormat());
        assertEquals("Q", pure.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));

        Result detected = reader.decode(image(text));
        assertEquals(text, detected.getText());
        assertEquals(3, detected.getResultPoints().length);
    }
}
