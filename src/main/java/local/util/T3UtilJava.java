/*
 * Maps each T3 file system name to a local folder and reads, writes, lists and deletes files
 * there. Every operation resolves its path through getMyFile, which fails with IOException while
 * the system property for that name is unset, so those properties must be set before any call. The
 * class keeps no state besides its logger. Failures come back in several ways: some methods throw,
 * others log and return -1, null, 0 or an empty collection.
 */
package local.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletResponse;

import net.calnovan.CtesLocalUtil;
import net.calnovan.FileUtils;
import net.calnovan.FiltraNomFich;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;

import org.apache.log4j.Logger;

/**
 * The T3 file operations outside WebLogic: each T3 file system ("modulos", "usuarios", ...) is the
 * folder named by the system property sicas.fs.&lt;name&gt;, and the operations work on its files
 * as T3UtilWeblogic does on the server's (with the same signatures).
 */
public class T3UtilJava extends FileUtils implements CtesLocalUtil {

    private static Logger myLog = Logger.getLogger(T3UtilJava.class);

    /** The file of a T3 file system; IOException when no folder is set for that file system. */
    public static File getMyFile(String FS, String file) throws IOException, NamingException {
        String carpeta = System.getProperty("sicas.fs." + FS);
        if (carpeta == null) {
            throw new IOException("Sistema de ficheros no configurado: " + FS);
        }
        // The path is only joined, not checked: with sicas.fs.modulos set to /srv/mod, ("modulos",
        // "inf/a.txt") gives /srv/mod/inf/a.txt whether or not it exists.
        return new File(carpeta, file);
    }

    public static String getPathAbsoluto(String FS, String file) throws IOException, NamingException {
        return getMyFile(FS, file).getAbsolutePath();
    }

    public static boolean existeFichero(String FS, String file) throws IOException, NamingException {
        return getMyFile(FS, file).exists();
    }

    /**
     * Configuration files always come from the "modulos" file system; a missing file gives null.
     */
    public static InputStream getFicheroConfiguracion(String rutaFichero) throws IOException, NamingException {
        return getInputStream("modulos", rutaFichero);
    }

    public static BufferedReader leeFicheroConfiguracion(String rutaFichero) throws IOException, NamingException {
        return leeFichero("modulos", rutaFichero);
    }

    public static BufferedReader leeFichero(String FS, String rutaFichero) throws IOException, NamingException {
        File file = getMyFile(FS, rutaFichero);
        // A missing file gives null rather than an exception, so callers must test for it; an
        // unset file system still throws.
        return file.exists() ? new BufferedReader(new FileReader(file)) : null;
    }

    public static int escribeFicheroConfiguracion(String rutaFichero, String texto) throws IOException, NamingException {
        return escribeFichero("modulos", rutaFichero, texto);
    }

    public static int escribeFichero(String t3filesystem, String rutaFichero, String contenido) throws IOException, NamingException {
        // getMyFile runs inside the try-with-resources header, so an unset file system is caught
        // like any write error: logged and reported as -1, not thrown. The file is created or
        // truncated and written in the platform's default charset.
        try (OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(getMyFile(t3filesystem, rutaFichero)))) {
            osw.write(contenido);
        } catch (IOException ioe) {
            myLog.error(ioe);
            return -1;
        }
        return 0;
    }

    /** null when the file does not exist. */
    public static InputStream getInputStream(String t3filesystem, String rutaFichero) throws IOException, NamingException {
        File file = getMyFile(t3filesystem, rutaFichero);
        return file.exists() ? new FileInputStream(file) : null;
    }

    public static OutputStream getOutputStream(String t3filesystem, String rutaFichero) throws IOException, NamingException {
        // The file is created or truncated at once; the caller must close the stream.
        return new FileOutputStream(getMyFile(t3filesystem, rutaFichero));
    }

    /** The properties of the file; empty when it does not exist or can't be read. */
    public static Properties getPropiedades(String t3filesystem, String file) {
        Properties temp = new Properties();
        // An unset file system also lands in the catch, so this method never throws.
        try (InputStream is = getInputStream(t3filesystem, file)) {
            if (is != null) {
                temp.load(is);
            }
        } catch (Exception e) {
            myLog.error(e);
        }
        return temp;
    }

    /** name -> content (bytes, or the object read when objetos) of the files whose name holds filtro. */
    private static HashMap listaFicheros(String t3filesystem, String directorio, String filtro, boolean objetos) throws IOException, NamingException {
        HashMap h1 = new HashMap();
        File dir = getMyFile(t3filesystem, directorio);
        String[] files = dir.list();
        // list() gives null when the folder is missing or is not a folder, which yields an empty
        // map.
        if (files == null) {
            return h1;
        }
        for (String nombre : files) {
            File file = new File(dir, nombre);
            // An empty filtro keeps every name; otherwise it is a substring test, so ".ser" also
            // keeps "a.ser.bak". Subfolders are skipped.
            if ((filtro.equals("") || nombre.indexOf(filtro) >= 0) && file.isFile()) {
                try (InputStream is = new FileInputStream(file)) {
                    // A file that can't be read or deserialized is logged and left out; the other
                    // files are still read.
                    h1.put(nombre, objetos ? new ObjectInputStream(is).readObject() : getTotalBytesFichero(is));
                } catch (ClassNotFoundException | IOException e) {
                    myLog.error("Al recuperar el Objeto:" + nombre, e);
                }
            }
        }
        return h1;
    }

    public static HashMap listaFicherosByte(String t3filesystem, String directorio, String filtro) throws IOException, NamingException {
        return listaFicheros(t3filesystem, directorio, filtro, false);
    }

    public static HashMap listaFicherosObject(String t3filesystem, String directorio, String filtro) throws IOException, NamingException {
        return listaFicheros(t3filesystem, directorio, filtro, true);
    }

    public static int guardaFichero(String rutaFichero, Properties prop, boolean reescribir) throws IOException, NamingException {
        // This overload always saves into the "usuarios" file system.
        return guardaFichero("usuarios", rutaFichero, prop, reescribir);
    }

    /** 0 when saved, -1 when the file exists and reescribir is false. */
    public static int guardaFichero(String t3filesystem, String rutaFichero, Properties prop, boolean reescribir) throws IOException, NamingException {
        File file = getMyFile(t3filesystem, rutaFichero);
        if (file.exists() && !reescribir) {
            return -1;
        }
        try (OutputStream os = new FileOutputStream(file)) {
            // store writes the comment line and a timestamp line before the escaped key=value
            // pairs.
            prop.store(os, "#Cabecera fichero de propiedades");
        }
        return 0;
    }

    public static int guardaFichero(String t3filesystem, String rutaFichero, ByteArrayOutputStream fos, boolean reescribir) throws IOException, NamingException {
        File file = getMyFile(t3filesystem, rutaFichero);
        if (file.exists() && !reescribir) {
            return -1;
        }
        try (OutputStream os = new FileOutputStream(file)) {
            fos.writeTo(os);
        }
        fos.close();
        return 0;
    }

    public static int guardaFichero(String t3filesystem, String rutaFichero, Object obj, boolean sobreescribir) throws IOException, NamingException {
        File file = getMyFile(t3filesystem, rutaFichero);
        if (file.exists() && !sobreescribir) {
            return -1;
        }
        // obj and everything it refers to must be serializable, or writeObject throws after the
        // file was already created or truncated.
        try (ObjectOutputStream objOut = new ObjectOutputStream(new FileOutputStream(file))) {
            objOut.writeObject(obj);
        }
        return 0;
    }

    public static void borraFichero(String t3filesystem, String rutaFichero) throws IOException, NamingException {
        File file = getMyFile(t3filesystem, rutaFichero);
        // The result of delete is dropped, so a failed delete is not reported.
        if (file.exists()) {
            file.delete();
        }
    }

    public static void creaDirectorio(String nombreDirectorio) throws IOException, NamingException {
        // Both directory methods work only in "usuarios"; mkdir needs the parent to exist, mkdirs
        // also makes missing parents, and neither reports failure.
        getMyFile("usuarios", nombreDirectorio).mkdir();
    }

    public static void creaDirectorios(String rutaDirectorio) throws IOException, NamingException {
        getMyFile("usuarios", rutaDirectorio).mkdirs();
    }

    /** Sends the file to the client as an attachment; errors are only logged. */
    public static void descargaFichero(String t3filesystem, String rutaFichero, HttpServletResponse resp) {
        // "inf/a.pdf" gives "a.pdf"; a path with no "/" is used whole, since lastIndexOf gives -1
        // and -1 + 1 is 0.
        String nombre = rutaFichero.substring(rutaFichero.lastIndexOf("/") + 1);
        // Headers go before the body, since writing the body can commit the response.
        resp.setHeader("Content-Disposition", "attachment; filename=\"" + nombre + "\"");
        try (InputStream is = getInputStream(t3filesystem, rutaFichero)) {
            resp.getOutputStream().write(getTotalBytesFichero(is));
        } catch (Exception e) {
            myLog.error(e);
        }
    }

    /** The names of the files (not folders) in ruta. */
    public static ArrayList listadoDirectorio(String FS, String ruta) throws IOException, NamingException {
        // Names come in File.list order, which is unspecified; only the extension overload sorts.
        return listado(getMyFile(FS, ruta), null, false);
    }

    /** The names of the files in ruta ending in extension, sorted. */
    public static ArrayList listadoDirectorio(String FS, String ruta, String extension) throws IOException, NamingException {
        ArrayList result = new ArrayList();
        for (Object nombre : listadoDirectorio(FS, ruta)) {
            if (((String) nombre).endsWith(extension)) {
                result.add(nombre);
            }
        }
        // Natural String order is case-sensitive: "B.txt" sorts before "a.txt".
        Collections.sort(result);
        return result;
    }

    /** The names of the files in directorio that match patron ("*" and "?" wildcards). */
    public static List listadoDirectorio(String filesystem, String directorio, String patron, boolean subdir) throws IOException, NamingException {
        // The pattern must match the whole name: "*.xml" keeps "a.xml" but not "a.xml.bak".
        return listado(getMyFile(filesystem, directorio), new FiltraNomFich(patron), false);
    }

    public static ArrayList listadoSubDirectorios(String FS, String ruta) throws IOException, NamingException {
        return listado(getMyFile(FS, ruta), null, true);
    }

    private static ArrayList listado(File dir, FiltraNomFich filtro, boolean carpetas) {
        ArrayList result = new ArrayList();
        // carpetas true keeps folders, false keeps files; a missing or non-folder dir gives null
        // here and so an empty list.
        String[] todos = filtro == null ? dir.list() : dir.list(filtro);
        if (todos != null) {
            for (String nombre : todos) {
                File fich = new File(dir, nombre);
                if (carpetas ? fich.isDirectory() : fich.isFile()) {
                    result.add(nombre);
                }
            }
        }
        return result;
    }

    /** The time of the last change, 0 when the file does not exist. */
    public static long getUltimaModificacion(String t3filesystem, String ruta) {
        try {
            // lastModified gives 0 for a missing file; an unset file system reaches 0 through the
            // catch.
            return getMyFile(t3filesystem, ruta).lastModified();
        } catch (IOException | NamingException e) {
            myLog.error(e);
            return 0;
        }
    }

    /** The object the file holds, or null when it can't be read. */
    public static Object getFicheroObject(String t3filesystem, String ruta) throws IOException, NamingException {
        // A missing file, an unset file system and an unknown class all end in the same logged
        // null.
        try (ObjectInputStream ost = new ObjectInputStream(new FileInputStream(getMyFile(t3filesystem, ruta)))) {
            return ost.readObject();
        } catch (Exception e) {
            myLog.error(e);
            return null;
        }
    }

    /** Copies rutaOrig to rutaDest, which is not overwritten; a missing origin copies nothing. */
    public static void copyFichero(String t3filesystem, String rutaOrig, String rutaDest) throws IOException, NamingException {
        if (!existeFichero(t3filesystem, rutaOrig)) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream is = getInputStream(t3filesystem, rutaOrig)) {
            bytes.write(getTotalBytesFichero(is));
        }
        // With reescribir false an existing destination is kept and the -1 result is dropped, so
        // the caller is not told.
        guardaFichero(t3filesystem, rutaDest, bytes, false);
    }

    /** A map per file of directorio: NOMBRE_FICHERO, TAMANYO, ULT_MODIF and RUTA_COMPLETA. */
    public static List listaFicheros(String t3filesystem, String directorio) {
        List ficheros = new ArrayList();
        // One try covers the whole loop, so an error partway, such as a date Fecha rejects,
        // returns only the maps built so far.
        try {
            File dir = getMyFile(t3filesystem, directorio);
            for (Object nombre : listado(dir, null, false)) {
                File file = new File(dir, (String) nombre);
                HashMap hm = new HashMap();
                hm.put("NOMBRE_FICHERO", nombre);
                // The size is kept as text, such as "2048".
                hm.put("TAMANYO", "" + file.length());
                hm.put("ULT_MODIF", new Fecha(new Date(file.lastModified())).toString());
                hm.put("RUTA_COMPLETA", file.getAbsolutePath());
                ficheros.add(hm);
            }
        } catch (IOException | NamingException | FechaException e) {
            myLog.error(e);
        }
        return ficheros;
    }

    public static List listaDirectorios(String t3filesystem, String directorio) {
        try {
            // An unset file system is logged and gives an empty list, like a missing folder does
            // through listado.
            return listado(getMyFile(t3filesystem, directorio), null, true);
        } catch (IOException | NamingException e) {
            myLog.error(e);
            return new ArrayList();
        }
    }
}
