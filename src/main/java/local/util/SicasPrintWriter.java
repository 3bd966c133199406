package local.util;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * PrintWriter whose writes wait on a static flag shared by all instances, so only one write runs
 * at a time across every SicasPrintWriter.
 */
public class SicasPrintWriter extends PrintWriter {

  // bloqueo compartido: cada escritura espera activamente hasta que se libere
  static boolean blocked = false;

  public void addBlock() {
    blocked = true;
  }

  public void removeBlock() {
    blocked = false;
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
   * Pattern repeated in every override: spin until free, take the flag, write, release. An
   * exception from super leaves the flag set and blocks all later writes.
   */
  public void write(int c) {
    while (blocked) {
    }

    addBlock();
    super.write(c);
    removeBlock();
  }

  public void write(char[] buf, int off, int len) {
     while (blocked) {
     }

     addBlock();
     super.write(buf, off, len);
     removeBlock();
  }

  public void write(char[] buf) {
     while (blocked) {
     }

     addBlock();
     super.write(buf);
     removeBlock();
  }

  public void write(String s, int off, int len) {
     while (blocked) {
     }

     addBlock();
     super.write(s, off, len);
     removeBlock();
  }

  public void write(String s) {
     while (blocked) {
     }

     addBlock();
     super.write(s);
     removeBlock();
  }

  public void print(boolean b) {
     while (blocked) {
     }

     addBlock();
     super.print(b);
     removeBlock();
  }

  public void print(char c) {
     while (blocked) {
     }

     addBlock();
     super.print(c);
     removeBlock();
  }

  public void print(int i) {
     while (blocked) {
     }

     addBlock();
     super.print(i);
     removeBlock();
  }

  public void print(long l) {
     while (blocked) {
     }

     addBlock();
     super.print(l);
     removeBlock();
  }

  public void print(float f) {
     while (blocked) {
     }

     addBlock();
     super.print(f);
     removeBlock();
  }

  public void print(double d) {
     while (blocked) {
     }

     addBlock();
     super.print(d);
     removeBlock();
  }

  public void print(char[] s) {
     while (blocked) {
     }

     addBlock();
     super.print(s);
     removeBlock();
  }

  public void print(String s) {
     while (blocked) {
     }

     addBlock();
     super.print(s);
     removeBlock();
  }

  public void print(Object obj) {
     while (blocked) {
     }

     addBlock();
     super.print(obj);
     removeBlock();
  }

  /**
   * Delegated println and print variants may call the overridden write methods internally, which
   * would spin on the flag this method already holds.
   */
  public void println(String file) {
     while (blocked) {
     }

     addBlock();
     super.println(file);
     removeBlock();
  }

  public void println(boolean x) {
     while (blocked) {
     }

     addBlock();
     super.println(x);
     removeBlock();
  }

  public void println(char x) {
     while (blocked) {
     }

     addBlock();
     super.println(x);
     removeBlock();
  }

  public void println(int x) {
     while (blocked) {
     }

     addBlock();
     super.println(x);
     removeBlock();
  }

  public void println(long x) {
     while (blocked) {
     }

     addBlock();
     super.println(x);
     removeBlock();
  }

  public void println(float x) {
     while (blocked) {
     }

     addBlock();
     super.println(x);
     removeBlock();
  }

  public void println(double x) {
     while (blocked) {
     }

     addBlock();
     super.println(x);
     removeBlock();
  }

  public void println(char[] x) {
     while (blocked) {
     }

     addBlock();
     super.println(x);
     removeBlock();
  }

  public void println(Object x) {
     while (blocked) {
     }

     addBlock();
     super.println(x);
     removeBlock();
  }

}
