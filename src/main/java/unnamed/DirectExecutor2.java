package unnamed;

import java.util.concurrent.Executor;

// Runs each task directly on the calling thread.
public final class DirectExecutor2 implements Executor {
   public final int classId;

   public DirectExecutor2(int classId) {
      this.classId = classId;
   }

   @Override
   public final void execute(Runnable runnable) {
      // Every classId takes the same branch, so the stored value has no effect.
      switch (this.classId) {
         default:
            runnable.run();
      }
   }
}
