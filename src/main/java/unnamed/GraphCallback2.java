/*
 * A GraphRequest callback whose only state is classId. It sends each completed GraphResponse to
 * AppEventsCAPIManager.a for 0, or to ViewIndexer.Companion.a for any other value.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.cloudbridge.AppEventsCAPIManager;
import com.facebook.appevents.codeless.ViewIndexer;

public final class GraphCallback2 implements GraphRequest.Callback {
   public final int classId;

   public GraphCallback2(int classId) {
      this.classId = classId;
   }

   @Override
   public final void onCompleted(GraphResponse response) {
      switch (this.classId) {
         case 0:
            AppEventsCAPIManager.a(response);
            return;
         default:
            ViewIndexer.Companion.a(response);
      }
   }
}
