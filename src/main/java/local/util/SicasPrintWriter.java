package local.util;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * PrintWriter whose writes wait on a static lock shared by all instances, so only one write runs
 * at a time across every SicasPrintWriter.
 */
public class SicasPrintWriter extends PrintWriter {

  // bloqueo compartido: cada escritura espera hasta que se libere
  private static final ReentrantLock LOCK = new ReentrantLock();

  public void addBlock() {
    LOCK.lock();
  }

  public void removeBlock() {
    LOCK.unlock();
  }

  public SicasPrintWriter(Writer writer) {
    super(writer);
  }

  public SicasPrintWriter(OutputStream out) {
    super(out);
  }

  public SicasPrintWriter(Writer writer, boolean autoFlush) {
    super(writer, autoFlush);
  }

  public SicasPrintWriter(OutputStream out, boolean autoFlush) {
    super(out, autoFlush);
  }

  /**
   * Pattern repeated in every override: take the shared lock, write, release. An
   * exception from super leaves the lock held and blocks all later writes from other threads.
   */
  public void write(int c) {
    addBlock();
    super.write(c);
    removeBlock();
  }

  public void write(char[] buf, int off, int len) {
     addBlock();
     super.write(buf, off, len);
     removeBlock();
  }

  public void write(char[] buf) {
     addBlock();
     super.write(buf);
     removeBlock();
  }

  public void write(String s, int off, int len) {
     addBlock();
     super.write(s, off, len);
     removeBlock();
  }

  public void write(String s) {
     addBlock();
     super.write(s);
     removeBlock();
  }

  public void print(boolean b) {
     addBlock();
     super.print(b);
     removeBlock();
  }

  public void print(char c) {
     addBlock();
     super.print(c);
     removeBlock();
  }

  public void print(int i) {
     addBlock();
     super.print(i);
     removeBlock();
  }

  public void print(long l) {
     addBlock();
     super.print(l);
     removeBlock();
  }

  public void print(float f) {
     addBlock();
     super.print(f);
     removeBlock();
  }

  public void print(double d) {
     addBlock();
     super.print(d);
     removeBlock();
  }

  public void print(char[] s) {
     addBlock();
     super.print(s);
     removeBlock();
  }

  public void print(String s) {
     addBlock();
     super.print(s);
     removeBlock();
  }

  public void print(Object obj) {
     addBlock();
     super.print(obj);
     removeBlock();
  }

  /**
   * Delegated println and print variants may call the overridden write methods internally, which
   * re-enter the lock this method already holds.
   */
  public void println(String file) {
     addBlock();
     super.println(file);
     removeBlock();
  }

  public void println(boolean x) {
     addBlock();
     super.println(x);
     removeBlock();
  }

  public void println(char x) {
     addBlock();
     super.println(x);
     removeBlock();
  }

  public void println(int x) {
     addBlock();
     super.println(x);
     removeBlock();
  }

  public void println(long x) {
     addBlock();
     super.println(x);
     removeBlock();
  }

  public void println(float x) {
     addBlock();
     super.println(x);
     removeBlock();
  }

  public void println(double x) {
     addBlock();
     super.println(x);
     removeBlock();
  }

  public void println(char[] x) {
     addBlock();
     super.println(x);
     removeBlock();
  }

  public void println(Object x) {
     addBlock();
     super.println(x);
     removeBlock();
  }

}
