/*
 * Extends Source with typed readers for bytes, numbers, strings and lines, plus lookahead through
 * peek and peekBuffer, searching, select, skipping and an InputStream view. It is also a
 * ReadableByteChannel.
 */
package app.buffer;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.ByteString;

public interface BufferedSource extends Source, ReadableByteChannel {
  Buffer buffer();
  
  boolean exhausted();
  
  long findByteString(ByteString bytes);
  
  Buffer peekBuffer();
  
  BufferedSource peek();
  
  /**
   * Readers that declare EOFException use it to signal that the source ended before the requested
   * bytes arrived.
   */
  byte[] readByteArray(long byteCount) throws EOFException;
  
  byte[] readByteArray();
  
  byte readByte() throws EOFException;
  
  ByteString readByteString(long byteCount) throws EOFException;
  
  InputStream inputStream();
  
  long readAll(Sink sink);
  
  int readInt() throws EOFException;
  
  long readLongValue() throws EOFException;
  
  short readShort() throws EOFException;
  
  String readString(Charset charset);
  
  String readUtf8Line() throws EOFException;
  
  String readUtf8LineLimit(long limit) throws EOFException;
  
  /**
   * require reports missing bytes by throwing EOFException, while request reports the same
   * condition through its boolean result.
   */
  void require(long byteCount) throws EOFException;
  
  boolean request(long byteCount);
  
  int select(Options options);
  
  void skip(long byteCount);
  
  long indexOfByteString(ByteString bytes);
}
