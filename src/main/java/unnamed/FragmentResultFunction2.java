/*
 * A two-argument Kotlin function that, depending on classId, delivers saved credentials to a login
 * fragment or a forum-sync outcome to an opening fragment, and returns that handler's result.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import kotlin.jvm.functions.Function2;

import soldelia.forum.app.LoReLoginFragment;
import soldelia.forum.app.OpeningFragment;

public final class FragmentResultFunction2 implements Function2 {
   public final int classId;
   public final Fragment fragment;

   public FragmentResultFunction2(Fragment fragment, int classId) {
      this.classId = classId;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      // For 0 the fragment must be a LoReLoginFragment and both arguments Strings. Any other value
      // needs an OpeningFragment, a Boolean and a VolleyError.
      switch (this.classId) {
         case 0:
            return LoReLoginFragment.onSavedCredentialsLoaded((LoReLoginFragment)this.fragment, (String)first, (String)second);
         default:
            return OpeningFragment.onForumSyncFinished((OpeningFragment)this.fragment, (Boolean)first, (VolleyError)second);
      }
   }
}
