/*
 * Builds zxing decoders for the scanner: createDecoder merges the caller's hints with this
 * factory's own hints, formats and character set into one MultiFormatReader, then wraps that
 * reader as decoderMode selects.
 */
package app.scanner;

import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.journeyapps.barcodescanner.Decoder;
import com.journeyapps.barcodescanner.InvertedDecoder;
import com.journeyapps.barcodescanner.MixedDecoder;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class DecoderFactory implements com.journeyapps.barcodescanner.DecoderFactory {

    private Collection formats;
    private Map hints;
    private String characterSet;
    private int decoderMode;
    
    /**
     * With every field null and decoderMode 0, the decoder uses only the caller's hints and plain
     * Decoder wrapping.
     */
    public DecoderFactory() {}

    public DecoderFactory(Collection formats, Map hints, String characterSet, int decoderMode) {
        this.formats = formats;
        this.hints = hints;
        this.characterSet = characterSet;
        this.decoderMode = decoderMode;
    }

    @Override
    public Decoder createDecoder(Map resultPointCallbackMap) {
        // Starts from the given hints, the hints of this factory override them
        Map hintMap = new EnumMap(DecodeHintType.class);
        // The EnumMap accepts only DecodeHintType keys. Later puts override these entries.
        hintMap.putAll(resultPointCallbackMap);

        if (hints != null) {
            hintMap.putAll(hints);
        }

        // Explicitly set formats as defined by this factory
        if (formats != null) {
            hintMap.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }

        if (characterSet != null) {
            hintMap.put(DecodeHintType.CHARACTER_SET, characterSet);
        }

        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hintMap);

        // Mode 1 gives an InvertedDecoder and mode 2 a MixedDecoder. Any other value, including
        // the default 0, falls through to a plain Decoder.
        switch (decoderMode) {
            case 1:
                return new InvertedDecoder(reader);
            case 2:
                return new MixedDecoder(reader);
        }

        return new Decoder(reader);
    }
}
