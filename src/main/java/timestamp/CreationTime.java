/*
 * Immutable metadata entry holding one creation timestamp as a long, written to a parcel as that
 * single long and compared by value.
 */
package timestamp;

import com.google.common.primitives.Longs;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;
import widget.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

public final class CreationTime implements Metadata.Entry {

  public static final Parcelable.Creator<CreationTime> CREATOR =
      new ParcelCreator(1);

  public final long creationTime;

  public CreationTime(long creationTime) {
    this.creationTime = creationTime;
  }

  /**
   * This reads exactly the one long that writeToParcel writes, so the two must stay in step if
   * fields are added.
   */
  public CreationTime(Parcel parcel) {
    this.creationTime = parcel.readLong();
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof CreationTime)) {
      return false;
    }
    return this.creationTime == ((CreationTime) obj).creationTime;
  }

  /**
   * There is no wrapped format or byte payload, because this entry carries no embedded metadata to
   * decode.
   */
  @Override
  public final Format getWrappedMetadataFormat() {
    return null;
  }

  @Override
  public final byte[] getWrappedMetadataBytes() {
    return null;
  }

  @Override
  public final int hashCode() {
    // It hashes the same single field that equals compares, so equal entries hash equal.
    return Longs.hashCode(this.creationTime);
  }

  @Override
  public final String toString() {
    // One fixed sentinel value prints as unset, and any other value, including 0, prints as the
    // raw number.
    return "Creation time: " + (this.creationTime == -2082844800000L ? "unset" : Long.valueOf(this.creationTime));
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  /**
   * The entry adds nothing to MediaMetadata, so its value can only be read through this object.
   */
  @Override
  public final void populateMediaMetadata(MediaMetadata.Builder builder) {
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeLong(this.creationTime);
  }
}
