/*
 * Static wrappers around platform WindowInsets.Builder calls and WindowInsetsAnimation
 * constructors. Each makes exactly one call and passes its arguments through unchanged.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsCompatHelper {
   public static void noOp() {
   }

   /**
    * typeMask is a bit set of WindowInsets.Type values. The builder is changed in place, and
    * nothing is returned.
    */
   public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
      builder.setInsets(typeMask, insets);
   }

   /**
    * The platform rejects a mask containing the IME type here with an IllegalArgumentException.
    */
   public static void setInsetsIgnoringVisibility(WindowInsets.Builder builder, int typeMask, Insets insets) {
      builder.setInsetsIgnoringVisibility(typeMask, insets);
   }

   public static void setVisible(WindowInsets.Builder builder, int typeMask, boolean visible) {
      builder.setVisible(typeMask, visible);
   }

   /**
    * The lower bound comes first, in the same order the Bounds constructor takes it.
    */
   public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
      return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
   }

   public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
      return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
   }
}
