/*
 * Wraps a stream that should deliver expectedLength bytes, counting every byte read through it and
 * throwing IOException when end of stream comes before that many. available() reports at least the
 * bytes still expected: expected 100 with 40 read gives 60 even if the inner stream reports less.
 */
package cache.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {
  public final long expectedLength;
  public int totalBytesRead;

  public ExpectedLengthInputStream(InputStream inputStream, long expectedLength) {
    super(inputStream);
    this.expectedLength = expectedLength;
  }

  @Override
  public synchronized int available() throws IOException {
    return (int) Math.max(this.expectedLength - this.totalBytesRead, this.in.available());
  }

  @Override
  public synchronized int read() throws IOException {
    int read = super.read();
    // A byte read counts as 1, and end of stream goes on as -1 so the shortfall check runs.
    countBytes(read >= 0 ? 1 : -1);
    return read;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    // Goes through the ranged read so counting happens in one place.
    return read(buffer, 0, buffer.length);
  }

  @Override
  public synchronized int read(byte[] buffer, int offset, int count) throws IOException {
    count = super.read(buffer, offset, count);
    countBytes(count);
    return count;
  }

  // Adds the bytes read; at end of stream fails if fewer than the expected length arrived.
  public final int countBytes(int count) throws IOException {
    // Bytes beyond expectedLength are counted but never rejected.
    if (count >= 0) {
      this.totalBytesRead += count;
    } else if (this.expectedLength - this.totalBytesRead > 0) {
      throw new IOException("Failed to read all expected data, expected: " + this.expectedLength
          + ", but read: " + this.totalBytesRead);
    }
    return count;
  }
}
