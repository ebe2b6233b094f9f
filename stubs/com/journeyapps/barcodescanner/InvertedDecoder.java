// Stand-in for zxing-android-embedded's InvertedDecoder (see Decoder): decodes the inverted
// image, for light codes on a dark ground.
package com.journeyapps.barcodescanner;

import com.google.zxing.LuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;

public class InvertedDecoder extends Decoder {

    public InvertedDecoder(Reader reader) {
        super(reader);
    }

    @Override
    public Result decode(LuminanceSource source) {
        return super.decode(source.invert());
    }
}
