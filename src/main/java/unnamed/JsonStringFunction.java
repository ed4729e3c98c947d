/*
 * Kotlin Function1 that binds one JSONObject and, for each key it is invoked with, returns what
 * StringExKt's a or b gives for that object and key.
 */
package unnamed;

import com.cyvelin.auth.extensions.StringExKt;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class JsonStringFunction implements Function1 {
    public final int kind;
    public final JSONObject json;

    public JsonStringFunction(JSONObject json, int kind) {
        this.kind = kind;
        this.json = json;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object key) {
        // Kind 0 selects b and any other kind a; the key must be a String or the cast throws.
        switch (this.kind) {
            case 0:
                return StringExKt.b(this.json, (String) key);
            default:
                return StringExKt.a(this.json, (String) key);
        }
    }
}
