/*
 * Static helpers for task code: an interruption check that turns a pending interrupt into an
 * InterruptedException, a close that swallows errors, and adapters that wrap a file's FileChannel
 * as streams, readers and writers. Every adapter goes through the channel, so closing the wrapper
 * closes the file, and reads or writes move the file's own position.
 */
package au.com.ralmefen.futureTalker;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.nio.channels.Channels;
import java.nio.charset.Charset;

public class TaskUtilities {

      private static String interruptedMessage;

      /**
       * Yields first so other threads get a turn, then tests the flag with isInterrupted(), which
       * leaves it set for later blocking calls to see.
       */
      public static void checkInterrupted() throws InterruptedException
      {
        Thread.yield();
        if (Thread.currentThread().isInterrupted())
        {
          throw new InterruptedException(interruptedMessage);
        }
      }

  /** Closes an open connection ignoring exceptions.
   * @param closeable				The connection to close, may be null.
   * @return						Always null. */
  public static Closeable closeQuietly(Closeable closeable)
  {
    if (closeable == null)
      return null;
    // Throwable is caught, so even Errors raised by close() are swallowed.
    try
    {
      closeable.close();
    }
    catch (Throwable e)
    {
      // Ignore exception.
    }
    // Returning null lets a caller clear its reference in one statement, as in x =
    // closeQuietly(x).
    return null;
  }

  public static InputStream stdinStream()
  {
    // Wraps standard input's descriptor in a channel-backed stream; closing the result closes the
    // process's standard input.
    return Channels.newInputStream(new FileInputStream(FileDescriptor.in).getChannel());
  }

  public static InputStream toInputStream(RandomAccessFile file)
  {
    return Channels.newInputStream(file.getChannel());
  }

  public static OutputStream toOutputStream(RandomAccessFile file)
  {
    return Channels.newOutputStream(file.getChannel());
  }

  /** @return						An input stream built from the original file stream. */
  public static InputStream toInputStream(FileInputStream stream)
  {
    return Channels.newInputStream(stream.getChannel());
  }

  public static OutputStream toOutputStream(FileOutputStream stream)
  {
    return Channels.newOutputStream(stream.getChannel());
  }

  public static Reader toReader(RandomAccessFile file)
  {
    // The platform default charset is passed by name; the overloads that take a name instead fail
    // on an unknown charset.
    return Channels.newReader(file.getChannel(), Charset.defaultCharset().name());
  }

  public static Reader toReader(RandomAccessFile file, String charset)
  {
    return Channels.newReader(file.getChannel(), charset);
  }

  public static Writer toWriter(RandomAccessFile file)
  {
    return Channels.newWriter(file.getChannel(), Charset.defaultCharset().name());
  }

  public static Writer toWriter(RandomAccessFile file, String charset)
  {
    return Channels.newWriter(file.getChannel(), charset);
  }

  public static Reader toReader(FileInputStream stream)
  {
    return Channels.newReader(stream.getChannel(), Charset.defaultCharset().name());
  }

  public static Reader toReader(FileInputStream stream, String charset)
  {
    return Channels.newReader(stream.getChannel(), charset);
  }

  public static Writer toWriter(FileOutputStream stream)
  {
    return Channels.newWriter(stream.getChannel(), Charset.defaultCharset().name());
  }

  public static Writer toWriter(FileOutputStream stream, String charset)
  {
    return Channels.newWriter(stream.getChannel(), charset);
  }

  static
  {
    interruptedMessage = "";
  }

}
