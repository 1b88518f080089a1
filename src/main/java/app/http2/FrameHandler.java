package app.http2;

import java.io.IOException;
import java.util.List;

import okio.BufferedSource;

public interface FrameHandler {
  /** Handle an incoming request stream. */
  boolean onRequest(int streamId, List requestHeaders);

  /** Handle an incoming reply headers block. */
  boolean onHeaders(int streamId, List requestHeaders, boolean inFinished);

  /**
   * Handle a data frame which has {@code byteCount} bytes available in {@code source}.
   */
  boolean onData(int streamId, BufferedSource source, int byteCount, boolean inFinished)
      throws IOException;

  /** Handle an incoming reset frame. */
  void onReset(int streamId, ErrorCode errorCode);

  /**
   * Accepts every request, headers block and data frame, and ignores resets. Data bytes are still
   * consumed so the source stays positioned past the frame.
   */
  FrameHandler NO_OP = new FrameHandler() {
    @Override public boolean onRequest(int streamId, List requestHeaders) {
      // Just say yes.
      return true;
    }

    @Override public boolean onHeaders(
        int streamId, List requestHeaders, boolean inFinished) {
      // Just say yes.
      return true;
    }

    // Skipping exactly byteCount drains this frame's payload. Returning true without skipping
    // would leave those bytes in source for the next read.
    @Override public boolean onData(
        int streamId, BufferedSource source, int byteCount, boolean inFinished) throws IOException {
      // Just discard the bytes and say yes.
      source.skip(byteCount);
      return true;
    }

    @Override public void onReset(int streamId, ErrorCode errorCode) {
    }
  };
}
