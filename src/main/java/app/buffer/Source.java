/*
 * Byte origin contract: read fills a Buffer and returns a long, and close may throw IOException,
 * unlike Sink.close.
 */
package app.buffer;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
  @Override
  void close() throws IOException;
  
  long read(Buffer sink, long byteCount);
  
  Timeout timeout();
}
