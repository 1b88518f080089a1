package app.http2;

import java.util.Arrays;

/**
 * Holds up to ten values indexed 0 to 9. Bit i of presentFlags records whether values[i] was set.
 */
public final class Settings {
  static final int MAX_CONCURRENT_STREAMS = 4;
  static final int INITIAL_WINDOW_SIZE = 7;
  static final int MAX_FRAME_SIZE = 5;
  /** Bit field describing which values are present. */
  private int presentFlags;
  /** The settings' values. */
  private final int[] values = new int[10];

  
  /*@return the number of values in this instance. */
  int size() {
    // Counts set bits for ids 0 to 9. For example, presentFlags 0b10010000 gives 2, for ids 4 and
    // 7.
    int count = 0;
    int recordMask = 1;
    for (int i = 0; i < values.length; i++, recordMask <<= 1) {
      if ((presentFlags & recordMask) != 0) {
        count++;
      }
    }
    return count;
  }

  /** Reset all values and flags back to zero. */
  void clear() {
    presentFlags = 0;
    Arrays.fill(values, 0);
  }

  /**
   * Copy the values that are set in the supplied settings.
   *
   * @param other Settings to be copied from.
   */
  void mergeFrom(Settings other) {
    // Only ids set in other are copied. Values already here that other lacks are kept.
    for (int i = 0; i < values.length; i++) {
      if (other.isSet(i))
        set(i, other.get(i));
    }
  }

  /**
   * Set a flag and its value.
   *
   * @param id Index in values to set.
   * @param value Value to set at index {@code id}.
   */
  Settings set(int id, int value) {
    // Ids outside 0 to 9 are dropped silently, so they never touch presentFlags.
    if (id < 0 || id >= values.length)
      return this; // Out of range. Discard the setting.
    int bit = 1 << id;
    presentFlags |= bit;
    values[id] = value;
    return this;
  }

  /**
   * Returns the flag at {@code id}. If the flag is not set this returns zero.
   *
   * @param id Index in values to read.
   */
  int get(int id) {
    // Does not check presentFlags. Ids outside 0 to 9 throw ArrayIndexOutOfBoundsException.
    return values[id];
  }

  /*@return the header table size, -1 when unset. */
  int getHeaderTableSize() {
    return ((presentFlags & (1 << 1)) != 0) ? values[1] : -1;
  }
  /*@return the initial window size, 65535 when unset. */
  int getInitialWindowSize() {
    return ((presentFlags & (1 << INITIAL_WINDOW_SIZE)) != 0) ? values[INITIAL_WINDOW_SIZE] : 65535;
  }

  /*@return the maximum concurrent streams, {@code defaultValue} when unset. */
  int getMaxConcurrentStreams(int defaultValue) {
    return ((presentFlags & (1 << MAX_CONCURRENT_STREAMS)) != 0) ? values[MAX_CONCURRENT_STREAMS]
            : defaultValue;
  }

  /*@return the maximum frame size, {@code defaultValue} when unset. */
  int getMaxFrameSize(int defaultValue) {
    return ((presentFlags & (1 << MAX_FRAME_SIZE)) != 0) ? values[MAX_FRAME_SIZE] : defaultValue;
  }

  /*@return true iff {@code id} has a flag. */
  boolean isSet(int id) {
    // Java shifts use only the low five bits of id, so isSet(33) tests bit 1.
    int bit = 1 << id;
    return (presentFlags & bit) != 0;
  }
}
