package app.http2;

import java.io.IOException;

/** Thrown when a stream was reset. */
public final class StreamResetException extends IOException {
  public final ErrorCode errorCode;

  /**
   * The code is kept in errorCode so callers need not parse the message.
   */
  public StreamResetException(ErrorCode errorCode) {
    super("stream was reset: " + errorCode);
    this.errorCode = errorCode;
  }
}
