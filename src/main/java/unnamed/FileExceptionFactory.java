/*
 * Static helpers that build file-system exceptions with fixed messages for a failed delete, a
 * directory copied into its own subdirectory, a loop, and a missing source. A further helper walks
 * a file tree and lets checked exceptions pass through unwrapped.
 */
package unnamed;

import java.nio.file.FileSystemException;
import java.nio.file.FileSystemLoopException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Set;

public abstract class FileExceptionFactory {
   /**
    * The exception carries no path, and its message points to suppressed exceptions, so individual
    * failures are meant to be attached with addSuppressed.
    */
   public static FileSystemException createDeleteFailedException() {
      return new FileSystemException("Failed to delete one or more files. See suppressed exceptions for details.");
   }

   public static FileSystemException createRecursiveCopyException(String file, String other) {
      return new FileSystemException(file, other, "Recursively copying a directory into its subdirectory is prohibited.");
   }

   public static FileSystemLoopException createLoopException(String file) {
      return new FileSystemLoopException(file);
   }

   public static NoSuchFileException createNoSuchFileException(String file, String other) {
      return new NoSuchFileException(file, other, "The source file doesn't exist.");
   }

   public static void noOp() {
   }

   /**
    * Any IOException from Files.walkFileTree, or any exception thrown by the visitor, leaves this
    * method unchanged rather than wrapped.
    */
   public static void walkFileTree(Path start, Set options, int maxDepth, FileVisitor visitor) {
      try {
         Files.walkFileTree(start, options, maxDepth, visitor);
      } catch (Throwable thrown) {
         // rethrowUnchecked always throws, so no value ever reaches this throw. Its
         // RuntimeException return type only lets the compiler see that this path ends.
         throw rethrowUnchecked(thrown);
      }
   }

   // Rethrows any throwable, including checked ones, without declaring it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
