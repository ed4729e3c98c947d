/*
 * Packs four unrelated single-argument functions into one class, selected by index: two dispatcher
 * Key calls on a coroutine context element, a debug-probe call on a coroutine owner, and an
 * Integer handler.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.debug.internal.DebugProbesImpl;

import soldelia.forum.app.EarnPointsTutorial_PostlistFragment;

public final class ElementKeyFunction implements Function1 {
    public final int index;

    public ElementKeyFunction(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object object) {
        // The cast follows the index, so a mismatched argument throws ClassCastException; any
        // index outside 0 to 2 takes the Integer path.
        switch (this.index) {
            case 0: {
                return ((CoroutineDispatcher.Key)null).a((CoroutineContext.Element)object);
            }
            case 1: {
                return ((ExecutorCoroutineDispatcher.Key)null).a((CoroutineContext.Element)object);
            }
            case 2: {
                return DebugProbesImpl.b((DebugProbesImpl.CoroutineOwner)object);
            }
        }
        return EarnPointsTutorial_PostlistFragment.toUnit((Integer)object);
    }
}
