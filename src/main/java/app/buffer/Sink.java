/*
 * Byte destination contract: write takes bytes from a Buffer, and the sink can be flushed, closed
 * and given a timeout.
 */
package app.buffer;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
  @Override
  void close();
  
  @Override
  void flush();
  
  Timeout timeout();
  
  void write(Buffer source, long byteCount);
}
