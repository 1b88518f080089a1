/* Stand-in for the Cocos engine's bundled okio source: it hands skip on to an okio Buffer. */
package org.cocos2dx.okio;

import java.io.IOException;

import okio.Buffer;

public class e_2 {
    private final Buffer buffer;

    public e_2(Buffer buffer) {
        this.buffer = buffer;
    }

    public void skip(long byteCount) throws IOException {
        buffer.skip(byteCount);
    }
}
