/*
 * Two verification states, each carrying the lowercase string returned by getStatus; getEntries
 * returns a Kotlin EnumEntries list of both constants, built once from values().
 */
package soldelia.forum.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum VerificationStatus {

  VERIFIED("verified"),
  PENDING("pending");

  private static final EnumEntries<VerificationStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  private final String status;

  VerificationStatus(String status){
    this.status=status;
  }

  @NotNull
  public final String getStatus(){return this.status;}

  @NotNull
  public static EnumEntries<VerificationStatus> getEntries(){return $ENTRIES;}
}
