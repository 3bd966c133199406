/*
 * Keeps a per-process cache of maps built for panels, dialogs and common dialogs, plus Properties
 * keyed by file, all reached through the lazily created singleton from getInstancia. On
 * construction the first three maps are read back from the serialized file CacheRS.ser through
 * T3Util and MyObjectInputStream, and they fall back to empty maps when that load reports failure.
 * Each panel or dialog setter interrupts any running writer thread, stores the entry and starts a
 * fresh daemon thread whose run method writes the three maps back to the same file, in the order
 * cargaRS reads them. The Properties cache is never written to the file, so it starts empty in
 * every process.
 */
package local.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.Properties;

import javax.naming.NamingException;

import net.calnovan.FastHashMap;
import net.calnovan.MyObjectInputStream;

public class RecursosServidor implements Runnable {

    static String XML = "XML";
    static String FECHA = "FECHA";
    static String PROPIEDADES = "PROPIEDADES";
    /**
     * Single shared instance; run also uses it as the monitor while serializing the maps.
     */
    private static RecursosServidor rs;

    /**
     * Panel maps keyed by panel name; saved to the file by run and restored by cargaRS.
     */
    FastHashMap fastPaneles;
    FastHashMap fastDialogos;
    FastHashMap fastDialogosComunes;
    /**
     * Properties keyed by file name; only in memory, since run does not write it and cargaRS does
     * not read it.
     */
    FastHashMap fastRecursosCache;

    /**
     * The initial thread is never started here, so until a setter calls arrancaHilo it is not
     * alive and detenerHilo does nothing.
     */
    Thread hilo = new Thread(this);

    private RecursosServidor() {
        fastPaneles = new FastHashMap();
        fastDialogos = new FastHashMap();
        fastDialogosComunes = new FastHashMap();

        // cargaRS may already have assigned some of the fields when it reports false, so all three
        // are reset to empty maps.
        if (!cargaRS()) {
            fastPaneles = new FastHashMap();
            fastDialogos = new FastHashMap();
            fastDialogosComunes = new FastHashMap();
        }

        // Created after the load because the Properties cache is never read from the file.
        fastRecursosCache = new FastHashMap();

    }

    /**
     * The first call builds the instance, which reads CacheRS.ser in the constructor; later calls
     * return the same object.
     */
    public static RecursosServidor getInstancia() {
        if (rs == null) {
            rs = new RecursosServidor();
        }
        return rs;
    }

    public void setPanel(String panel, Map mapa) {
        // guardamos que datos ya pulido de un XML para ese panel
        try {
            // Interrupting first makes a writer that has not yet reached its interruption check
            // give up; arrancaHilo then starts a new writer that saves the maps including this
            // entry. Exceptions are logged, not thrown.
            detenerHilo();
            fastPaneles.put(panel, mapa);
            arrancaHilo();
        } catch (Exception e) {
            Debug.error(this, e);
        }
    }

    public void setDialogo(String dialogo, Map mapa) {
        // guardamos que datos ya pulido de un XML para ese tipo de dialogo
        try {
            detenerHilo();
            fastDialogos.put(dialogo, mapa);
            arrancaHilo();
        } catch (Exception e) {
            Debug.error(this, e);
        }
    }

    public void setDialogoComun(String dialogo, Map mapa) {
        // guardamos que datos ya pulido de un XML para ese tipo de dialogo
        try {
            detenerHilo();
            fastDialogosComunes.put(dialogo, mapa);
            arrancaHilo();
        } catch (Exception e) {
            Debug.error(this, e);
        }

    }

    /**
     * Unlike the other setters this starts no writer, because run does not save this map.
     */
    public void setRecursosCache(String fichero, Properties prop) {
        // guardamos Properties ya leido de un XML

        try {
            fastRecursosCache.put(fichero, prop);
        } catch (Exception e) {
            Debug.error(this, e);
        }
    }

    public boolean existePanel(String nombre) {
        return fastPaneles.containsKey(nombre);
    }

    public boolean existeDialogo(String nombre) {
        return fastDialogos.containsKey(nombre);
    }

    public boolean existeDialogoComun(String nombre) {
        return fastDialogosComunes.containsKey(nombre);
    }

    public boolean existeRecursosCache(String nombre) {
        return fastRecursosCache.containsKey(nombre);
    }

    /**
     * The cast throws ClassCastException if the value stored under the name is not a Map; an
     * absent name gives null.
     */
    public Map getPanel(String nombre) {
        return (Map) fastPaneles.get(nombre);
    }

    public Map getDialogo(String nombre) {
        return (Map) fastDialogos.get(nombre);
    }

    public Map getDialogoComun(String nombre) {
        return (Map) fastDialogosComunes.get(nombre);
    }

    public Properties getRecursosCache(String nombre) {
        return (Properties) fastRecursosCache.get(nombre);
    }

    /**
     * Clearing affects memory only; the file keeps the old entries until a later setter or
     * arrancaHilo triggers a write.
     */
    public void vaciarPaneles() {
        fastPaneles.clear();
    }

    public void vaciarDialogos() {
        fastDialogos.clear();
    }

    public void vaciarDialogosComunes() {
        fastDialogosComunes.clear();
    }

    public void vaciarRecursosCache() {
        fastRecursosCache.clear();
    }

    public void vaciarTodo() {
        fastPaneles.clear();
        fastDialogos.clear();
        fastDialogosComunes.clear();
        fastRecursosCache.clear();
    }

    private void detenerHilo() {
        if ((hilo != null) && hilo.isAlive()) {
            hilo.interrupt();
        }
    }

    /**
     * Public, so callers can force a save without changing any entry. A live writer is
     * interrupted, a new thread always replaces hilo, and the log message appears only when no
     * writer was alive.
     */
    public void arrancaHilo() {
        // Indico al otro Thread en cada salida ya vaya a morir
        if (hilo != null) {
            if (hilo.isAlive()) {
                hilo.interrupt();
            } else if (Debug.isMensajeEnabled()) {
                Debug.mensaje(this, "Actualizando fichero CacheRS.ser ");
            }

        }

        // Arranco nuevo thread para guardar cache en fichero
        hilo = new Thread(this);
        hilo.setName("CacheRS storer");
        // Daemon and lowest priority, so a pending save does not keep the JVM running and yields
        // to other threads.
        hilo.setDaemon(true);
        hilo.setPriority(Thread.MIN_PRIORITY);
        hilo.start();

    }

    /**
     * Reads three objects in the order run writes them: panels, dialogs, common dialogs. Returns
     * false when the stream cannot be obtained, is null or cannot be opened as an object stream,
     * each of these returns leaving the fields untouched.
     */
    public boolean cargaRS() {
        InputStream is = null;
        MyObjectInputStream objectinputstream = null;
        boolean correcto;
        try {
            try {
                is = T3Util.getInputStream("modulos",
                        "zenremex/recursos/CacheRS.ser");
            } catch (IOException e) {
                Debug.error(this, e);
                Debug.mensaje("Imposible acceder a CacheRS.ser T3Exception");
                return false;
            } catch (NamingException e) {
                Debug.error(this, e);
                Debug.mensaje("No se encuentra el JNDI de modulos NamingException");
                return false;
            }

            if (is == null) {
                return false;
            }
            try {
                objectinputstream = new MyObjectInputStream(is);
            } catch (IOException e) {
                Debug.error(this, e);
                Debug.mensaje("Error de IOException en el acceso a CacheRS.ser " + "(objectinputstream = new MyObjectInputStream(is);)");
                return false;
            }
            try {
                // The order must match run; reading in another order would put one cache's map
                // into another field.
                fastPaneles = (FastHashMap) objectinputstream.readObject();
                fastDialogos = (FastHashMap) objectinputstream.readObject();
                fastDialogosComunes = (FastHashMap) objectinputstream.readObject();
            } catch (Throwable e) {
                try {
                    objectinputstream.close();
                    is.close();
                } catch (IOException e1) {
                    Debug.mensaje("Error Throwable en el acceso a los datos de CacheRS.ser " + "(objectinputstream.close();)");
                    return false;
                }
            }

            try {
                objectinputstream.close();
                is.close();
                correcto = true;
            } catch (IOException e1) {
                Debug.mensaje("Error de IOException en el acceso a los datos de CacheRS.ser");
                return false;
            }
        } finally {
            // Runs on every path, including the early returns, closing the streams again and
            // printing any close error instead of throwing.
            try {
                if (null != is) {
                    is.close();
                }
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            try {
                if (null != objectinputstream) {
                    objectinputstream.close();
                }
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }

        return correcto;
    }

    /**
     * Runs on the writer thread. Interruption is checked once, just before writing, so a writer
     * interrupted by a newer setter stops without writing the maps; failure to open or write
     * returns silently.
     */
    @Override
    public void run() {
        ObjectOutputStream objOut = null;
        OutputStream os = null;
        try {
            try {
                os = T3Util.getOutputStream("modulos",
                        "zenremex/recursos/CacheRS.ser");
                try {
                    objOut = new ObjectOutputStream(os);
                } catch (IOException e) {
                    return;
                }
                try {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException("" + hilo);
                    }

                    // The setters' put calls do not lock rs, so a map changed during serialization
                    // can raise ConcurrentModificationException, which is logged before the
                    // streams are closed.
                    synchronized (rs) {
                        objOut.writeObject(fastPaneles);
                        objOut.writeObject(fastDialogos);
                        objOut.writeObject(fastDialogosComunes);
                    }

                } catch (IOException e) {
                    return;
                } catch (ConcurrentModificationException ignore) {
                    Debug.error(this, ignore);
                    Debug.mensaje("java.util.ConcurrentModificationException");
                }
                try {
                    objOut.close();
                    os.close();
                    if (Debug.isMensajeEnabled()) {
                        Debug.mensaje("Cerrado hilo fichero CacheRS.ser ");
                    }

                    // Nulling the references keeps the finally block from closing the streams a
                    // second time.
                    objOut = null;
                    os = null;

                    return;
                } catch (IOException ioe) {
                    if (Debug.isMensajeEnabled()) {
                        Debug.mensaje("Error de IO en el close(1) del fichero de CacheRS.ser");
                    }

                    return;
                }

            } catch (IOException e) {
                objOut = null;
                os = null;
                return;
            } catch (NamingException e) {
                Debug.error(e, "No se encuentra el JNDI de modulos NamingException");
                objOut = null;
                os = null;
                return;
            } catch (InterruptedException irEx) {
                try {
                    objOut.close();
                    os.close();
                } catch (IOException ie) {
                    if (Debug.isMensajeEnabled()) {
                        Debug.mensaje("Error de IOException en el close(2) del fichero de CacheRS.ser (InterruptedException)");
                    }

                    return;
                }
            }

        } finally {
            try {
                if (null != objOut) {
                    objOut.close();
                }
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            try {
                if (null != os) {
                    os.close();
                }
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }
}
