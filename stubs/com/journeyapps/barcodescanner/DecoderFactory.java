// Stand-in for zxing-android-embedded's DecoderFactory (see DecoratedBarcodeView): builds the
// Decoder a barcode view decodes its frames with.
package com.journeyapps.barcodescanner;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public interface DecoderFactory {
    Decoder createDecoder(Map<DecodeHintType, ?> baseHints);
}
