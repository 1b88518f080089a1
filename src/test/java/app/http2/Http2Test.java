/*
 * Tests the HTTP/2 settings store, covering which ids it keeps, its getters' defaults and
 * mergeFrom. It also tests the no-op frame handler and the message and code of a stream reset
 * exception.
 */
package app.http2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import okio.Buffer;

import org.junit.Test;

public class Http2Test {

    @Test
    public void settingsKeepWhatIsSet() {
        Settings settings = new Settings();
        // Ids 10 and -1 are not kept: only MAX_FRAME_SIZE and id 1 count toward size, which is 2.
        settings.set(Settings.MAX_FRAME_SIZE, 16384).set(1, 0).set(10, 7).set(-1, 7);
        assertTrue(settings.isSet(1));
        assertFalse(settings.isSet(2));
        assertEquals(16384, settings.get(Settings.MAX_FRAME_SIZE));
        assertEquals(2, settings.size());
        // A stored 0 counts as set and is returned, not replaced by the default.
        assertEquals(0, settings.getHeaderTableSize());
        // The argument is only a fallback, so the stored 16384 wins over 1.
        assertEquals(16384, settings.getMaxFrameSize(1));
        settings.clear();
        assertEquals(0, settings.size());
        // A cleared id reads as 0.
        assertEquals(0, settings.get(Settings.MAX_FRAME_SIZE));
    }

    @Test
    public void gettersGiveTheirDefaultsWhenUnset() {
        Settings settings = new Settings();
        // Unset, the header table size gives -1 and the initial window gives 65535.
        assertEquals(-1, settings.getHeaderTableSize());
        assertEquals(65535, settings.getInitialWindowSize());
        assertEquals(100, settings.getMaxConcurrentStreams(100));
        assertEquals(16384, settings.getMaxFrameSize(16384));
    }

    @Test
    public void mergeFromCopiesOnlyWhatTheOtherHasSet() {
        Settings settings = new Settings().set(Settings.MAX_CONCURRENT_STREAMS, 10).set(1, 4096);
        // Only ids set in the other store are copied; its 0 for id 1 overwrites 4096, and id 4
        // (MAX_CONCURRENT_STREAMS here) is left as it was.
        settings.mergeFrom(new Settings().set(Settings.INITIAL_WINDOW_SIZE, 1000).set(1, 0));
        assertEquals(3, settings.size());
        assertEquals(10, settings.getMaxConcurrentStreams(100));
        assertEquals(1000, settings.getInitialWindowSize());
        assertEquals(0, settings.getHeaderTableSize());
    }

    @Test
    public void noOpHandlerAcceptsAllAndSkipsTheDataBytes() throws Exception {
        Buffer buffer = new Buffer().writeUtf8("framenext");
        // The handler consumes the 5 data bytes it is told about, leaving the rest of the buffer
        // unread.
        assertTrue(FrameHandler.NO_OP.onData(1, buffer, 5, false));
        assertEquals("next", buffer.readUtf8());
        assertTrue(FrameHandler.NO_OP.onRequest(1, Collections.emptyList()));
        assertTrue(FrameHandler.NO_OP.onHeaders(1, Collections.emptyList(), true));
        FrameHandler.NO_OP.onReset(1, ErrorCode.CANCEL);
    }

    @Test
    public void streamResetKeepsItsCode() {
        StreamResetException e = new StreamResetException(ErrorCode.REFUSED_STREAM);
        // The message puts the code's name after a fixed prefix.
        assertEquals("stream was reset: REFUSED_STREAM", e.getMessage());
        assertSame(ErrorCode.REFUSED_STREAM, e.errorCode);
    }
}
