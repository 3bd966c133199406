package local.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import net.zenremex.clases.fecha.Fecha;
import net.calnovan.CtesLocalUtil;
import net.calnovan.FileUtils;
import net.calnovan.FiltraNomFich;

import org.apache.log4j.Logger;

import weblogic.common.T3Exception;
import weblogic.common.T3ServicesDef;
import weblogic.io.common.T3File;
import weblogic.io.common.T3FileSystem;
import weblogic.jndi.Environment;

/**
 * <p>Métodos útiles para manejar ficheros.</p>
 */
public final class T3UtilWeblogic extends FileUtils implements CtesLocalUtil {
    static Logger myLog = Logger.getLogger(T3UtilWeblogic.class);
    public static T3ServicesDef t3s = null;
    public static Map FSMap = null;

    /**
     * Obtenemos t3s una vez, para luego consultar los filesystems registrados en t3
     *
     * @return
     * @throws javax.naming.NamingException
     */
    private static synchronized T3ServicesDef getT3Services() throws NamingException {
        // t3s and FSMap are created together on the first call, so once this method returns, FSMap
        // is non-null. The lookup happens only while t3s is still null.
        if (t3s == null) {
            Environment env = new Environment();
            Context ctx = env.getInitialContext();
            // JNDI name under which the T3 services object is bound. The result is kept in the
            // static field and reused by later calls.
            t3s = (T3ServicesDef) ctx.lookup("weblogic.common.T3Services");
            // Only the naming context is closed here; the services object obtained from it stays
            // cached in t3s.
            ctx.close();
            FSMap = Collections.synchronizedMap(new HashMap());
        }
        return t3s;
    }

    /**
     * Obtiene un puntero a cualquier elemento de un sistema de ficheros lógicos
     *
     * @param FS
     * @param file
     * @return
     * @throws java.io.IOException
     * @throws javax.naming.NamingException
     */
    private static T3File getMyFile(String FS, String file) throws IOException, NamingException {
        T3ServicesDef t3services = getT3Services();
        T3FileSystem myFS = null;

        // File systems are cached by name, so only the first request for a given FS name calls
        // getFileSystem. Later requests reuse the cached entry.
        if (!FSMap.containsKey(FS)) {
            myFS = t3services.io().getFileSystem(FS);
            FSMap.put(FS, myFS);
        } else
            myFS = (T3FileSystem) FSMap.get(FS);

        return myFS.getFile(file);
    }

    /**
     * Nombre keydir de t3 . Obtenemos el Path absoluto del servidor t3 dado un FS y el directorio.
     * La idea consiste en mantener comunes en distintas máquinas solo el fs y la ruta relativa
     *
     * @param FS    nombre key-dir de t3
     * @param file  resto de ruta relativa
     * @return un path absoluto de la máquina t3 en la que se esté ejecutando el bean
     * @throws IOException  posibles errores de acceso fichero
     * @throws NamingException  error de localización de t3
     */
    public static String getPathAbsoluto(String FS, String file) throws IOException, NamingException {
        T3ServicesDef t3services = getT3Services();

        // The file system is looked up directly here, without reading or filling the FSMap cache.
        T3FileSystem myFS = t3services.io().getFileSystem(FS);

        // The path is absolute on the server where this code is running, so it can differ between
        // machines even for the same FS and relative path.
        return myFS.getFile(file).getAbsolutePath();
    }

    /**
     *
     * @param FS
     * @param file
     * @return  true si existe
     * @throws java.io.IOException
     * @throws javax.naming.NamingException
     */
    public static boolean existeFichero(String FS, String file) throws IOException, NamingException {
        T3File myfile = getMyFile(FS, file);

        if (myfile.exists()) {
            return true;
        } else
            return false;
    }

    /**
     * Cojo el fichero de configuración como I/S
     * @param rutaFichero  (se refiere a modulos t3filesystem)
     * @return null si fallo, I/S
     * @throws IOException para el error de getFileInputStream();
     * @throws NamingException error de t3
    */
    public static InputStream getFicheroConfiguracion(String rutaFichero) throws IOException, NamingException {
        // Configuration files always come from the "modulos" file system. A missing file yields
        // null rather than an exception.
        T3File file = getMyFile("modulos", rutaFichero);
        if (file.exists()) {
            return file.getFileInputStream();
        } else {
            return null;
        }
    }

    /**
     * Leemos el fichero de configuración existente en el t3filesystem
     * @param rutaFichero  (se refiere a modulos t3filesystem)
     * @return null si fallo, existente
     * @throws IOException  error al hacer getFileInputStream(
     * @throws NamingException error t3
     */
    public static BufferedReader leeFicheroConfiguracion(String rutaFichero) throws IOException, NamingException {
        T3File file = getMyFile("modulos", rutaFichero);

        if (file.exists()) {
            // Characters are decoded with the platform default charset, because the
            // InputStreamReader is created without one.
            return new BufferedReader(new InputStreamReader(file.getFileInputStream()));
        } else
            return null;
    }

    /**
     * Lee un fichero
     *
     * @param FS Key-Directory
     * @param rutaFichero ruta relativa al t3filesystem
     * @return null si error, sino
     * @throws IOException
     * @throws NamingException
     */
    public static BufferedReader leeFichero(String FS, String rutaFichero) throws IOException, NamingException {
        T3File file = getMyFile(FS, rutaFichero);

        if (file.exists()) {
            return new BufferedReader(new InputStreamReader(file.getFileInputStream()));
        } else
            return null;
    }

    /**
     * @param rutaFichero
     * @param texto
     * @return 0:Todo acaba en su sitio y ha guardado el fichero, -1:No lo guardó.
     * @throws java.io.IOException
     * @throws javax.naming.NamingException
     */
    public static int escribeFicheroConfiguracion(String rutaFichero, String texto) throws IOException, NamingException {
        // Writes into the "modulos" file system and passes the result of escribeFichero through: 0
        // on success, -1 on an IOException during the write.
        return escribeFichero("modulos", rutaFichero, texto);
    }

    /**
     * 
     * @param t3filesystem
     * @param rutaFichero
     * @param contenido
     * @return 0 si todo Ok, o bien -1 si fallo.
     * @throws java.io.IOException
     * @throws javax.naming.NamingException
     */
    public static int escribeFichero(String t3filesystem,String rutaFichero, String contenido) throws IOException, NamingException {
        T3File file = getMyFile(t3filesystem, rutaFichero);
        OutputStream os=null;
        OutputStreamWriter osw=null;

        try {
            os = file.getFileOutputStream();
            // The text is encoded with the platform default charset.
            osw=new OutputStreamWriter(os);
            osw.write(contenido, 0, contenido.length());

            osw.flush();
        } catch(IOException ioe) {
            myLog.error(ioe);
            // A write failure is logged and reported as -1. The finally block below still closes
            // the streams.
            return -1;
        } finally {
                // The writer is closed before the underlying stream, so the writer's buffered
                // output reaches the stream first.
                if(null!=osw) osw.close();
                if(null!=os) os.close();
        }
        return 0;
    }

    /**
     *
     * @param t3filesystem
     * @param rutaFichero
     * @return null si inexistente el fichero. En otro caso, el I/S del fichero
     * @throws NamingException cualquier error t3
     * @throws IOException cualquier error t3
     */
    public static InputStream getInputStream(String t3filesystem, String rutaFichero) throws NamingException, IOException {
        try {
            T3File file = getMyFile(t3filesystem, rutaFichero);
            // A missing file returns null, not an exception, so callers must check for null.
            if (!file.exists())
                return null;
            else
                return file.getFileInputStream();
        } catch (NamingException ne) {
            throw ne;
        } catch (T3Exception ioe) {
            // A T3Exception becomes an IOException with a fixed message; the original exception
            // text is not carried over.
            throw new IOException("ERROR_GETINPUTSTREAM");
        }
    }

    /**
     * Abre I/S de un fichero para escribir
     * @param t3filesystem
     * @param rutaFichero
     * @return
     * @throws IOException
     * @throws NamingException
     */
    public static OutputStream getOutputStream(String t3filesystem, String rutaFichero) throws IOException, NamingException {
        try {
            T3File file = getMyFile(t3filesystem, rutaFichero);
            return file.getFileOutputStream();
        } catch (NamingException ne) {
            throw ne;
        } catch (T3Exception t3) {
            throw new IOException("ERROR_GETOUTPUTSTREAM");
        }
    }

    /**
     * OJO. Los nombres de t3filesystem y ruta solo tienen sentido para el T3UtilWeblogic
     *
     * @param t3filesystem key-dir
     * @param file ruta relativa
     * @return propiedades; vacías si el fichero no existe o hay algún error interno.
     */
    public static Properties getPropiedades(String t3filesystem, String file) {
        // The Properties object is returned even when nothing was loaded. A missing file or any
        // error yields an empty set, and errors are only logged.
        Properties temp = null;
        try {
            temp = new Properties();
            InputStream t3is = getInputStream(t3filesystem, file);

            if (t3is != null) {
                temp.load(t3is);
                t3is.close();
            }
        } catch (IOException i) {
            myLog.error(i);
        } catch (NamingException n) {
            myLog.error(n);
        } catch (Exception np) {
            myLog.error(np);
        }
        return temp;
    }

    /**
     * Método para obtener el listado HashMap de todos los ficheros y subdirectorios existentes en el directorio referenciado.
     * Realiza una llamada recursiva a este mismo método para cada subdirectorio existente dentro del directorio padre referenciado,
     * devolviendo un mapa con un HashMap de todos los ficheros y subdirectorios descubiertos.
     * Las claves de este HashMap son los nombres de los ficheros, que pueden variar en cada sistema de ficheros.
     * Los valores de este HashMap son los bytes de cada fichero descubierto.
     * Para cada subdirectorio se añade una nueva entrada al HashMap con su nombre, seguido de separador indicativo de que es un directorio ficheroODir + File.separator, con el valor null en esta entrada
     *
     * @param t3filesystem
     * @param rutaRelatDirectorioProcesado
     * @param rutaAbsRetorno
     * @param ignoreEmptyDirs
     * @throws IOException
     * @throws NamingException
     * @return
     */
    public static HashMap getAllFilesYSubdirs(String t3filesystem, String rutaRelatDirectorioProcesado, String rutaAbsRetorno, boolean ignoreEmptyDirs) throws IOException, NamingException {
        // Each level appends its entries into a new map and returns it, so a whole tree ends up as
        // one flat map. Keys are relative paths built from rutaAbsRetorno. Directory keys end in
        // File.separator and map to null; file keys map to the file's bytes.
        if (myLog.isDebugEnabled()) myLog.debug("getFilesYSubdirs(): Procesando carpeta " + t3filesystem + "/" + rutaRelatDirectorioProcesado);
        HashMap hMfilesYSubdirs = new HashMap();
        Map hmInnerFilesYSubdirs = null;
        T3File fileDirectorioPadre = null;
        String strNameFileOrDirHijo = null;
        T3File fileFileOrDirHijo = null;
        String strRutaAbsRetornoTratada = null;

        // Se obtiene el objeto File del directorio actual, cargado inicialmente con directorio procesado suministrado
        fileDirectorioPadre = getMyFile(t3filesystem, rutaRelatDirectorioProcesado);
        // En principio el File existe, y no es un simple File, sino un Directory

        if (fileDirectorioPadre.isDirectory()) {
            String[] strArrayNamesFilesYSubdirsHijos = fileDirectorioPadre.list();
            // Recorrido de todos los hijos del directorio procesado, para identificar ficheros y subdirectorios
            for (int i = 0; i < strArrayNamesFilesYSubdirsHijos.length; i++) {
                strNameFileOrDirHijo = strArrayNamesFilesYSubdirsHijos[i];
                fileFileOrDirHijo = getMyFile(t3filesystem, rutaRelatDirectorioProcesado + File.separator + strNameFileOrDirHijo);
                if (fileFileOrDirHijo.exists()) {

                    // Prefix for this level's keys. An empty rutaAbsRetorno adds no prefix.
                    // Otherwise a separator is appended: with "a" on a '/' platform, child "b"
                    // becomes "a/b".
                    strRutaAbsRetornoTratada = ((rutaAbsRetorno.length() > 0) ? rutaAbsRetorno + File.separator : "");

                    if (fileFileOrDirHijo.isDirectory()) {
                        // Para los directorios Hijos se añaden al HashMap y se incluye una llamada recursiva a este metodo,
                        // algo que no se hará para los HijoF, ya que no es necesario y no contienen nada por debajo
                        // Para los hijoD solo se añaden al HashMap si incondicionalMenteMeVale o en su defecto no esta vacia

                        if (!ignoreEmptyDirs || fileFileOrDirHijo.list().length != 0) {
                            // A directory key carries a trailing separator, e.g. "a/b/", which is
                            // what tells it apart from a file key "a/b".
                            hMfilesYSubdirs.put(strRutaAbsRetornoTratada + strNameFileOrDirHijo + File.separator, null);
                            // The prefix is passed without a trailing separator, because the
                            // called level adds its own at its prefix step. A file "c.txt" inside
                            // "a/b" therefore ends up as "a/b/c.txt".
                            hmInnerFilesYSubdirs = getAllFilesYSubdirs(t3filesystem, rutaRelatDirectorioProcesado + File.separator + strNameFileOrDirHijo, strRutaAbsRetornoTratada + strNameFileOrDirHijo, ignoreEmptyDirs);
                            // Ahora meto todas las entradas asociadas a los ficheros/subdirectorios del subdirectorio procesado
                            hMfilesYSubdirs.putAll(hmInnerFilesYSubdirs);
                        }
                    } else if (fileFileOrDirHijo.isFile()) {
                        // Para los ficheros
                        hMfilesYSubdirs.put(strRutaAbsRetornoTratada + strNameFileOrDirHijo, getTotalBytesFichero(fileFileOrDirHijo.getFileInputStream()));
                    }
                }
            }
        }
        return hMfilesYSubdirs;
    }

    /**
     * Lista los ficheros del directorio cuyo nombre contiene el filtro.
     *
     * @param t3filesystem
     * @param directorio
     * @param filtro
     * @param tipo 0: bytes del fichero, 1: objeto serializado
     * @return
     * @throws NamingException
     * @throws IOException
     */
    private static HashMap listaFicheros(String t3filesystem, String directorio, String filtro, int tipo) throws NamingException, IOException {
        if (myLog.isDebugEnabled()) myLog.debug(t3filesystem+" directorio:"+directorio+" filtro:"+filtro+" tipo:"+tipo);
        T3File file = getMyFile(t3filesystem, directorio);
        HashMap h1 = new HashMap();
        if (file.isDirectory()) {
            String[] files = file.list();
            // A null listing yields an empty map.
            if (files == null) return h1;

            for (int i = 0; i < files.length; i++) {
                // An empty filter matches every name; otherwise the filter may occur anywhere in
                // the name. For example, "log" matches "app.log" and "logA".
                if ((filtro.equals("")) || (files[i].indexOf(filtro) >= 0)) {
                    file = getMyFile(t3filesystem, directorio + File.separator + files[i]);

                    /*
                     * Sólo si existe y no es directorio
                     */
                    if (file.exists() && !file.isDirectory()) {
                        // For any tipo other than 0 or 1, no entry is added.
                        if (tipo == 0)
                            h1.put(files[i], getTotalBytesFichero(file.getFileInputStream()));

                        if (tipo == 1) {
                            ObjectInputStream objectinputstream = null;
                            try {
                                objectinputstream = new ObjectInputStream(file.getFileInputStream());
                                h1.put(files[i], objectinputstream.readObject());
                                objectinputstream.close();
                            } catch (Exception e) {
                                myLog.error(e);
                                myLog.debug("Al recuperar el Objeto:" + files[i]);
                                if (objectinputstream != null) objectinputstream.close();

                            }
                        }
                    }
                }
            }
        }
        return h1;
    }

    public static HashMap listaFicherosByte(String t3filesystem, String directorio, String filtro) throws NamingException, IOException {
        return listaFicheros(t3filesystem, directorio, filtro, 0);
    }

    public static HashMap listaFicherosObject(String t3filesystem, String directorio, String filtro) throws NamingException, IOException {
        return listaFicheros(t3filesystem, directorio, filtro, 1);
    }

    /**
     * Guarda el fichero en "usuarios".
     *
     * @param rutaFichero
     * @param prop
     * @param reescribir
     * @return
     * @throws javax.naming.NamingException
     * @throws java.io.IOException
     */
    public static int guardaFichero(String rutaFichero, Properties prop, boolean reescribir) throws NamingException, IOException {
        // This overload always saves into the "usuarios" file system.
        return guardaFichero("usuarios", rutaFichero, prop, reescribir);
    }

    /**
     * Guarda siempre en "t3filesystem"
     *
     * @param t3filesystem     t3filesystem
     * @param rutaFichero
     * @param prop
     * @param reescribir       True= sobreescribir, false=no sobreescribir
     * @return 0:salvado, -1:no salvado
     * @throws javax.naming.NamingException
     * @throws java.io.IOException
     */
    public static int guardaFichero(String t3filesystem, String rutaFichero, Properties prop, boolean reescribir) throws NamingException, IOException {

        try {
            T3File file = getMyFile(t3filesystem, rutaFichero);
            // An existing file with reescribir false returns -1, and the file is left as it is.
            if (file.exists())
                if (!reescribir)
                    return -1;
            OutputStream os = file.getFileOutputStream();
            // The comment text is written as the header of the properties file.
            prop.store(os, "#Cabecera fichero de propiedades");
            os.close();
        } catch (NamingException ne) {
            throw ne;
        } catch (T3Exception te) {
            throw new IOException("ERROR_SAVE_FILE");
        } catch (IOException ioe) {
            throw ioe;
        }
        return 0;
    }

    /**
     * Copiamos todo el contenido del ByteArrayOutputStream como fichero.
     *
     * @param t3filesystem     t3filesystem
     * @param rutaFichero
     * @param fos              propio byteArrayOutput
     * @param reescribir       True= sobreescribir, false=no sobreescribir
     * @throws javax.naming.NamingException
     * @throws java.io.IOException
     * @return 0:salvado, -1:no salvado
     */
    public static int guardaFichero(String t3filesystem, String rutaFichero, ByteArrayOutputStream fos, boolean reescribir) throws NamingException, IOException {
        T3File file = getMyFile(t3filesystem, rutaFichero);

        if (file.exists()) {
            if (!reescribir) {
                if (myLog.isDebugEnabled()) myLog.debug("El fichero ya existe");
                return -1;
            }
        }

        OutputStream os = file.getFileOutputStream();
        // The caller's ByteArrayOutputStream is written out and then closed by this method.
        fos.writeTo(os);
        os.close();
        fos.close();
        return 0;
    }

    /**
     * @param t3filesystem     el que sea
     * @param rutaFichero      el que sea
     * @throws javax.naming.NamingException
     * @throws java.io.IOException
     */
    public static void borraFichero(String t3filesystem, String rutaFichero) throws NamingException, IOException {

        try {
            T3File file = getMyFile(t3filesystem, rutaFichero);

            if (file.exists())
                file.delete();
        } catch (NamingException ne) {
            throw ne;
        } catch (Exception e) {
            throw new IOException("Error_borrando_fichero");
        }
    }

    /**
     *
     * @param nombreDirectorio
     * @throws java.io.IOException
     * @throws javax.naming.NamingException
     */
    public static void creaDirectorio(String nombreDirectorio) throws IOException, NamingException {
        // Directories are always created in the "usuarios" file system, whatever the caller's
        // context. If the path already exists, nothing is done.
        T3File file = getMyFile("usuarios", nombreDirectorio);

        if (!file.exists())
            file.mkdir();
    }

    /**
     * Crea un directorio y los directorios padre que falten
     *
     * @param rutaDirectorio
     * @throws java.io.IOException
     * @throws javax.naming.NamingException
     */
    public static void creaDirectorios(String rutaDirectorio) throws IOException, NamingException {
        T3File file = getMyFile("usuarios", rutaDirectorio);

        // mkdirs also creates any missing parent directories. If the path already exists, nothing
        // is done.
        if (!file.exists())
            file.mkdirs();
    }

    /**
     * Permite obtener un fichero a partir de un HTTPServletResponse
     *
     * @param t3filesystem     t3filesystem
     * @param rutaFichero      \fpis\...\...\...\fichero.x
     * @param resp             objeto respuesta
     */
    public static void descargaFichero(String t3filesystem, String rutaFichero, HttpServletResponse resp) {
        // Only '/' is searched for. If the path has no '/', ub is -1, so the whole path becomes
        // the file name. For example, "dir/x.pdf" gives "x.pdf".
        int ub = rutaFichero.lastIndexOf("/");
        int tt = rutaFichero.length();
        // The header value is built as it stands here, with the file name quoted.
        String attach = "attachment; filename=\"" + rutaFichero.substring(ub + 1, tt) + "\"";
        resp.setHeader("Content-Disposition", attach);

        try {
            InputStream is = getInputStream(t3filesystem, rutaFichero);
            ServletOutputStream sos = resp.getOutputStream();
            // The buffer is at least as large as the first available() count. The loop keeps
            // reading until the end of the stream.
            int sepuedenleer = is.available();

            byte[] b = new byte[Math.max(sepuedenleer, 8192)];

            int result;
            do {
                // Each read writes only the number of bytes it actually got, so a short read does
                // not send stale buffer contents.
                result = is.read(b, 0, b.length);
                if (result != -1)
                    sos.write(b, 0, result);
            } while (result != -1);

            // Any exception ends the download; it is logged and, if nothing has been sent yet, an
            // error status is returned. Headers and bytes already sent stay as they are.
            is.close();
        } catch (Exception io) {
            myLog.error(io);
            try {
                if (!resp.isCommitted())
                    resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            } catch (IOException e) {
                myLog.error(e);
            }
        }
    }

    public static ArrayList listadoDirectorio(String FS, String ruta) throws IOException, NamingException {
        ArrayList result = new ArrayList();
        T3File myDir = getMyFile(FS, ruta);
        String[] todos = myDir.list();
        for (int i = 0; i < todos.length; i++) {
            // Each entry is resolved relative to the directory itself, not by a new lookup through
            // the file system.
            T3File fich = myDir.extend(todos[i]);
            if (fich.isFile()) {
                String nfile = fich.getName();
                result.add(nfile);
            }
        }
        return result;
    }

/**
     * @param FS key-dir
     * @param ruta la que sea
     * @param extension la que sea
     * @throws IOException cualquiera
     * @throws NamingException cualquiera
     * @return nombres de fichero ordenados
     */
    public static ArrayList listadoDirectorio(String FS, String ruta, final String extension) throws IOException, NamingException {
        ArrayList result = new ArrayList();
        T3File myDir = getMyFile(FS, ruta);
        String[] todos = myDir.list();
        for (int i = 0; i < todos.length; i++) {
            T3File fich = myDir.extend(todos[i]);
            // The extension test is a plain endsWith on the name. For example, "txt" also matches
            // "atxt".
            if (fich.isFile() && (fich.getName().endsWith(extension))) {
                String nfile = fich.getName();
                result.add(nfile);
            }
        }
        // Names are sorted by String.compareTo, which is case-sensitive: "B.txt" comes before
        // "a.txt".
        Collections.sort(result,new Comparator(){public int compare(Object arg0, Object arg1) {return ((String)arg0).compareTo((String)arg1);}});
        return result;
    }

    /**
     * El directorio tiene que existir.
     *
     * @param filesystem
     * @param directorio
     * @param patron                patrón de nombre de fichero
     * @param subdir                no se usa
     * @return
     * @throws IOException
     * @throws NamingException
     */
    public static List listadoDirectorio(String filesystem, String directorio ,String patron,boolean subdir) throws IOException, NamingException {

        List result=new ArrayList();    // Por defecto no es tipizado, valga la redundancia
        T3File myDir = getMyFile(filesystem, directorio);

        FiltraNomFich fnf=new FiltraNomFich(patron);
        // Names are filtered by FiltraNomFich with the given patron. The subdir flag has no effect
        // on the result.
        String[]todos=myDir.list(fnf);

        for(int i=0;i<todos.length;i++) {
            T3File fich=myDir.extend(todos[i]);
            // Only plain files are added; subdirectories that match the pattern are skipped.
            if (fich.isFile()) result.add(fich.getName());
        }

        return result;
    }


    /**
     * Listado subDirectorios
     * @param FS key-dir (weblogic)
     * @param ruta acotado por el key-dir
     * @return
     * @throws IOException cualquiera
     * @throws NamingException cualquiera
     */
    public static ArrayList listadoSubDirectorios(String FS, String ruta) throws IOException, NamingException {
        ArrayList result = new ArrayList();
        T3File myDir = getMyFile(FS, ruta);
        String[] todos = myDir.list();
        // A null listing yields an empty list.
        if (todos != null){
            for (int i = 0; i < todos.length; i++) {
                T3File fich = myDir.extend(todos[i]);
                if (fich.isDirectory()) {
                    String nfile = fich.getName();
                    result.add(nfile);
                }
            }
        }
        return result;
    }

    /**
     * Devuelvo la última modificación del fichero. <br>
     * OJO, si no existe o hay error, devuelve 0.
     * @param t3filesystem
     * @param ruta              file
     * @return                  último cambio en millis
     */
    public static long getUltimaModificacion(String t3filesystem, String ruta) {

        // 0 is returned both for a missing file and for any lookup error, so callers cannot tell
        // those cases from each other by the value.
        long retorno;

        try {
            T3File file = getMyFile(t3filesystem, ruta);
            if (!file.exists())
                retorno = 0;
            else
                retorno = file.lastModified();
        } catch (IOException t3) {
            myLog.error(t3);
            retorno = 0;
        } catch (NamingException ne) {
            myLog.error(ne);
            retorno = 0;
        }

        return retorno;
    }

    /**
     * Stores obj with Java serialization. Returns -1 without writing when the file exists and
     * sobreescribir is false.
     */
    public static int guardaFichero(String t3filesystem, String rutaFichero, Object obj, boolean sobreescribir) throws NamingException, IOException {
        T3File file = getMyFile(t3filesystem, rutaFichero);
        if (file.exists()) {
            if (!sobreescribir) return -1;
        }
        ObjectOutputStream objOut;
        objOut = new ObjectOutputStream(file.getFileOutputStream());
        objOut.writeObject(obj);
        objOut.flush();
        objOut.close();
        return 0;
    }

    /**
     * Devuelve el objeto serializado en el fichero.
     * @param t3filesystem
     * @param ruta
     * @return null si hay algún error
     */

    public static Object getFicheroObject(String t3filesystem, String ruta) throws IOException, NamingException {

        // Any error while opening or reading the object is logged and null is returned. The
        // declared exceptions can only come from closing the stream after such an error.
        Object retorno = null;
        ObjectInputStream ost=null;
        try {
        T3File file = getMyFile(t3filesystem, ruta);
        if(file!=null){
            ost = new ObjectInputStream(file.getFileInputStream());
            if (ost!=null ){
                retorno = ost.readObject();
                ost.close();
            }
            }
        } catch (Exception e) {
            myLog.error(e);
            if (ost!=null ) ost.close();
        }
        return retorno;
    }

    /**
     * Copia un fichero sin sobreescribir el destino
     * @param t3filesystem
     * @param rutaOrig
     * @param rutaDest
     * @throws IOException
     * @throws NamingException
     */
    public static void copyFichero(String t3filesystem, String rutaOrig, String rutaDest) throws IOException, NamingException {
        // The whole source file is held in memory before being written to the destination.
        ByteArrayOutputStream fichDestBytes = new ByteArrayOutputStream();
        InputStream inpStrFichOri = null;
        try {
            if (existeFichero(t3filesystem, rutaOrig)) {
                inpStrFichOri = getInputStream(t3filesystem, rutaOrig);
                fichDestBytes.write(getTotalBytesFichero(inpStrFichOri));
                // Passing false means an existing destination is never overwritten; the -1 result
                // is not checked or logged.
                guardaFichero(t3filesystem, rutaDest, fichDestBytes, false);
            } else {
                // A missing source is only logged at debug level; no exception reaches the caller.
                if (myLog.isDebugEnabled()) myLog.debug("El fichero origen no existe");
            }
        } catch (Exception e) {
            // Any failure during the copy is logged and swallowed, so the caller gets no sign of
            // it.
            myLog.error(e);
            myLog.debug("Error: copyFichero Org:"+rutaOrig+" Dest:" +rutaDest);

        } finally {
            if (inpStrFichOri != null) inpStrFichOri.close();
            if (null != fichDestBytes) fichDestBytes.close();
        }
    }

    /**
     * Listado ficheros
     * @param t3filesystem
     * @param directorio
     * @return                  files
     * @throws NamingException  cualquiera
     */
    public static List listaFicheros(String t3filesystem, String directorio) throws NamingException {

        List ficheros = new ArrayList();
        T3File file;
        HashMap hm;
        String[] files;
        try {
            file = getMyFile(t3filesystem, directorio);

            if (file != null && file.isDirectory()) {
                files = file.list();
                if (files == null)
                    return ficheros;
                for (int i = 0; i < files.length; i++) {
                    file = getMyFile(t3filesystem, directorio + File.separator + files[i]);

                    /** Sólo si existe y no es directorio */
                    if (file != null && file.exists() && !file.isDirectory()) {
                        hm=new HashMap();
                        hm.put("NOMBRE_FICHERO",files[i]);
                        // The size is stored as a String, in bytes as given by length().
                        hm.put("TAMANYO",""+file.length());
                        // The date text comes from Fecha's toString.
                        hm.put("ULT_MODIF",(new Fecha(new Date(file.lastModified())).toString()));
                        // The absolute path is the one on the server where this code is running.
                        hm.put("RUTA_COMPLETA",""+file.getAbsolutePath());
                        ficheros.add(hm);
                    }
                }
            }

        }catch (Exception e) {
            // Any error is logged, and the entries collected so far are returned.
            myLog.error(e);
        }
        return ficheros;
    }

    /**
     * Listo directorios: OJO, no cuelga subdirectorios.
     * @param t3filesystem
     * @param directorio
     * @return                  dirs
     * @throws NamingException          cualquiera
     */
    public static List listaDirectorios(String t3filesystem, String directorio) throws NamingException {

        List ar = new ArrayList();
        T3File file;
        String[] files;
        try {
            file = getMyFile(t3filesystem, directorio);

            // A path that is missing or is not a directory yields an empty list.
            if (file != null && file.isDirectory()) {
                files = file.list();
                if (files == null)
                    return ar;
                for (int i = 0; i < files.length; i++) {
                    file = getMyFile(t3filesystem, directorio + File.separator + files[i]);

                    /** Sólo si existe y es directorio */
                    if (file != null && file.exists() && file.isDirectory()) {
                        ar.add(files[i]);
                    }
                }
            }

        }catch (Exception e) {
            // Any error is logged, and the names collected so far are returned.
            myLog.error(e);
        }
        return ar;
    }

    /**
     * Works on the local java.io.File path, not through T3. A missing path gives null. A directory
     * gives a map from each entry name to its own recursive result. A file gives a map with "SIZE"
     * in bytes and "LAST" in epoch millis, both as Strings.
     */
    public static Map<String,Object> dirBarraS(String element){
        File o=new File(element);
        if(!o.exists()) return null;
        o.getName();
        HashMap<String,Object> ret=new HashMap<String,Object>();
        if(o.isDirectory()) {
            for(String f:o.list()) {
                // The recursion goes through every subdirectory level, so a deep tree produces
                // nested maps of the same depth.
                ret.put(f,dirBarraS(element+File.separator+f));
            }
        } else {
            ret.put("SIZE",Long.toString(o.length()));
            ret.put("LAST",Long.toString(o.lastModified()));
        }
        return ret;
    }

}
