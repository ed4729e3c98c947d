/*
 * Adapts one static call to Firebase's ObjectEncoder interface, handing the value and the context
 * to JsonDataEncoderBuilder.b.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class JsonObjectEncoder implements ObjectEncoder {
    @Override
    public final void encode(final Object value, final Object context) {
        // A context that is not an ObjectEncoderContext throws ClassCastException here.
        JsonDataEncoderBuilder.b(value, (ObjectEncoderContext) context);
    }
}
