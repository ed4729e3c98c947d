/*
 * ValueEncoder that writes a value through JsonDataEncoderBuilder helpers. Action 0 casts the
 * value to String and calls c, and any other action casts it to Boolean and calls a, each with the
 * encoder context.
 */
package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class JsonValueEncoder implements ValueEncoder {
    public final int action;

    public JsonValueEncoder(int action) {
        this.action = action;
    }

    @Override
    public final void encode(Object p0, Object p1) {
        switch (this.action) {
            case 0:
                JsonDataEncoderBuilder.c((String) p0, (ValueEncoderContext) p1);
                return;
            default:
                JsonDataEncoderBuilder.a((Boolean) p0, (ValueEncoderContext) p1);
                return;
        }
    }
}
