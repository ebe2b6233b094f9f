// Stand-in for zxing-android-embedded's MixedDecoder (see Decoder): decodes each frame as it is,
// then inverted when nothing was found.
package com.journeyapps.barcodescanner;

import com.google.zxing.LuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;

public class MixedDecoder extends Decoder {

    public MixedDecoder(Reader reader) {
        super(reader);
    }

    @Override
    public Result decode(LuminanceSource source) {
        Result result = super.decode(source);
        // Each frame gets both tries here; the library's MixedDecoder alternates, decoding one
        // frame plain and the next inverted.
        return result != null ? result : super.decode(source.invert());
    }
}
