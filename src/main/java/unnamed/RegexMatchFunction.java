/*
 * Captures a Kotlin Regex, an input and a start index, so a later invoke passes all three to
 * Regex.a and returns its result unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;

public final class RegexMatchFunction implements Function0 {
   public final Regex regex;
   public final CharSequence input;
   public final int startIndex;

   public RegexMatchFunction(Regex regex, CharSequence input, int startIndex) {
      this.regex = regex;
      this.input = input;
      this.startIndex = startIndex;
   }

   @Override
   public final Object invoke() {
      return Regex.a(this.regex, this.input, this.startIndex);
   }
}
