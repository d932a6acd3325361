/*
 * Transport contract for a printer: timed byte reads, writes and closing.
 */
package printer;

public abstract interface PrinterPort
{
  public abstract byte[] read(int timeout);

  public abstract int write(byte[] buffer);

  byte[] readRetry(int timeout);

  public abstract boolean close();
}
