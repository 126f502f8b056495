/*
 * Extends Sink with writers for bytes, ByteStrings, numbers and UTF-8 text, and with
 * WritableByteChannel support. Each write method returns a BufferedSink so calls can be chained,
 * and buffer() exposes a Buffer.
 */
package app.buffer;

import java.nio.channels.WritableByteChannel;

import okio.ByteString;

public interface BufferedSink extends Sink, WritableByteChannel {
  Buffer buffer();
  
  @Override
  void flush();
  
  BufferedSink write(byte[] paramArrayOfbyte);
  
  BufferedSink write(byte[] paramArrayOfbyte, int offset, int byteCount);
  
  long writeAll(Source source);
  
  BufferedSink writeByte(int b);
  
  BufferedSink writeByteString(ByteString byteString);
  
  BufferedSink writeDecimalLong(long value);
  
  BufferedSink writeHexLong(long value);
  
  BufferedSink writeInt(int i);
  
  BufferedSink writeShort(int s);
  
  BufferedSink writeUtf8(String string);
  
  /**
   * Unlike the byte-array overload's offset and count, this range is given as begin and end
   * indices.
   */
  BufferedSink writeUtf8Range(String string, int beginIndex, int endIndex);
}
