/*
 * Reads an input stream to its end on its own thread. Each line is logged at debug level, so the
 * stream is drained while the starting code does other work.
 */
package net.zalritra.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

class StreamGobbler extends Thread {
  
  private static Logger logger = Logger.getLogger(StreamGobbler.class.getName());
  InputStream is;
  String szType;
  String szProcess;
  
  StreamGobbler(InputStream is, String szType, String szProcess) {
    this.is = is;
    this.szType = szType;
    this.szProcess = szProcess;
  }
  
  public void run() {
    try {
      InputStreamReader isr = new InputStreamReader(is);
      BufferedReader br = new BufferedReader(isr);
      String line;
      
      // Reading goes on to end of stream even with debug off; only the logging is skipped.
      while((line = br.readLine()) != null) {
        if(logger.isDebugEnabled()) {
          logger.debug(line);
        }
      }
      
      br.close();
    } catch(IOException ioe) {
      // A read error ends the thread, logged with szType and szProcess to identify which stream
      // failed.
      if(logger.isEnabledFor(Level.WARN)) {
        logger.warn("S'ha produït un error al llegir de l'Stream del tipus " + szType + " associat al process " + szProcess, ioe);
      }
    }
  }
}
