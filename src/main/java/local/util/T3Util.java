/*
 * Routes file and directory operations to one of two static backends, T3UtilWeblogic or
 * T3UtilJava, chosen by a flag fixed when the class initialises. Each public method except
 * cascadeDirDeletion only tests that flag and forwards its arguments and result, so behaviour,
 * return values and exceptions all come from the chosen backend. cascadeDirDeletion is the one
 * method with its own logic: it works directly on java.io.File and removes directory trees that
 * hold no regular files, optionally climbing to parents that become empty. The flag is the only
 * state shared by these methods.
 */
package local.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletResponse;

import net.calnovan.CtesLocalUtil;
import net.calnovan.FileUtils;

/**
 * All members shown are static and are called through the class name, so no instance state takes
 * part in any call.
 */
public final class T3Util extends FileUtils implements CtesLocalUtil {

  /**
   * Selects the backend for every delegating method below. It starts true and the static block
   * clears it when no weblogic.Name system property exists, so setting that property after class
   * initialisation changes nothing. Being non-final and package-private, it can still be
   * reassigned from within local.util, and later calls then follow the new value.
   */
  static boolean weblogic = true;

  static {
    // Only presence is tested: any non-null value keeps the WebLogic backend.
    String valor = System.getProperty("weblogic.Name");
    if (valor == null) {
      weblogic = false;
    }
  }

  /**
   * Each delegating method forwards its arguments unchanged and does no checking of its own, so
   * null or malformed paths and any IOException or NamingException arise in whichever backend the
   * flag selects.
   */
  public static String getPathAbsoluto(String FS, String file) throws IOException, NamingException {
    if (weblogic) {
      return T3UtilWeblogic.getPathAbsoluto(FS, file);
    } else {
      return T3UtilJava.getPathAbsoluto(FS, file);
    }
  }
  
  public static boolean existeFichero(String FS, String file) throws IOException, NamingException {
    if (weblogic) {
      return T3UtilWeblogic.existeFichero(FS, file);
    } else {
      return T3UtilJava.existeFichero(FS, file);
    }
  }

  public static InputStream getFicheroConfiguracion(String rutaFichero) throws IOException, NamingException {
    if (weblogic) {
      return T3UtilWeblogic.getFicheroConfiguracion(rutaFichero);
    } else {
      return T3UtilJava.getFicheroConfiguracion(rutaFichero);
    }
  }

  public static BufferedReader leeFicheroConfiguracion(String rutaFichero) throws IOException, NamingException {
    if (weblogic) {
      return T3UtilWeblogic.leeFicheroConfiguracion(rutaFichero);
    } else {
      return T3UtilJava.leeFicheroConfiguracion(rutaFichero);
    }
  }
  
  public static BufferedReader leeFichero(String FS, String rutaFichero) throws IOException, NamingException {
    if (weblogic) {
      return T3UtilWeblogic.leeFichero(FS, rutaFichero);
    } else {
      return T3UtilJava.leeFichero(FS, rutaFichero);
    }
  }

  public static int escribeFicheroConfiguracion(String rutaFichero, String texto) throws IOException,
      NamingException {
    if (weblogic) {
      return T3UtilWeblogic.escribeFicheroConfiguracion(rutaFichero, texto);
    } else {
      return T3UtilJava.escribeFicheroConfiguracion(rutaFichero, texto);
    }
  }

  public static int escribeFichero(String t3filesystem, String rutaFichero, String contenido) throws IOException,
      NamingException {
    if (weblogic) {
      return T3UtilWeblogic.escribeFichero(t3filesystem, rutaFichero, contenido);
    } else {
      return T3UtilJava.escribeFichero(t3filesystem, rutaFichero, contenido);
    }
  }

  public static InputStream getInputStream(String t3filesystem, String rutaFichero) throws NamingException,
      IOException {
    if (weblogic) {
      return T3UtilWeblogic.getInputStream(t3filesystem, rutaFichero);
    } else {
      return T3UtilJava.getInputStream(t3filesystem, rutaFichero);
    }
  }

  public static OutputStream getOutputStream(String t3filesystem, String rutaFichero) throws IOException,
      NamingException {
    if (weblogic) {
      return T3UtilWeblogic.getOutputStream(t3filesystem, rutaFichero);
    } else {
      return T3UtilJava.getOutputStream(t3filesystem, rutaFichero);
    }
  }

  /**
   * Unlike most of its neighbours this delegate declares no checked exceptions; the same holds for
   * descargaFichero and getUltimaModificacion.
   */
  public static Properties getPropiedades(String t3, String file) {
    if (weblogic) {
      return T3UtilWeblogic.getPropiedades(t3, file);
    } else {
      return T3UtilJava.getPropiedades(t3, file);
    }
  }

  /**
   * Returns a raw HashMap; what its keys and values hold is decided entirely by the backend.
   */
  public static HashMap listaFicherosByte(String t3filesystem, String directorio, String filtro) throws NamingException,
      IOException {

    if (weblogic) {
      return T3UtilWeblogic.listaFicherosByte(t3filesystem, directorio, filtro);
    } else {
      return T3UtilJava.listaFicherosByte(t3filesystem, directorio, filtro);
    }
  }

  public static HashMap listaFicherosObject(String t3filesystem, String directorio, String filtro) throws NamingException,
      IOException {

    if (weblogic) {
      return T3UtilWeblogic.listaFicherosObject(t3filesystem, directorio, filtro);
    } else {
      return T3UtilJava.listaFicherosObject(t3filesystem, directorio, filtro);
    }
  }

  /**
   * guardaFichero has four overloads, and this is the only one without a t3filesystem argument.
   * Java resolves among them at compile time by static argument type, so a Properties or
   * ByteArrayOutputStream held in a variable declared as Object goes to the Object overload
   * further down.
   */
  public static int guardaFichero(String rutaFichero, Properties prop, boolean reescribir) throws NamingException,
      IOException {
    if (weblogic) {
      return T3UtilWeblogic.guardaFichero(rutaFichero, prop, reescribir);
    } else {
      return T3UtilJava.guardaFichero(rutaFichero, prop, reescribir);
    }
  }

  public static int guardaFichero(String t3filesystem, String rutaFichero, Properties prop, boolean reescribir)
      throws NamingException, IOException {
    if (weblogic) {
      return T3UtilWeblogic.guardaFichero(t3filesystem, rutaFichero, prop, reescribir);
    } else {
      return T3UtilJava.guardaFichero(t3filesystem, rutaFichero, prop, reescribir);
    }
  }

  public static int guardaFichero(String t3filesystem, String rutaFichero, ByteArrayOutputStream fos, boolean reescribir)
      throws NamingException, IOException {
    if (weblogic) {
      return T3UtilWeblogic.guardaFichero(t3filesystem, rutaFichero, fos, reescribir);
    } else {
      return T3UtilJava.guardaFichero(t3filesystem, rutaFichero, fos, reescribir);
    }
  }

  public static void borraFichero(String t3filesystem, String rutaFichero) throws NamingException, IOException {
    if (weblogic) {
      T3UtilWeblogic.borraFichero(t3filesystem, rutaFichero);
    } else {
      T3UtilJava.borraFichero(t3filesystem, rutaFichero);
    }
    return;
  }

  public static void creaDirectorio(String nombreDirectorio) throws IOException, NamingException {
    if (weblogic) {
      T3UtilWeblogic.creaDirectorio(nombreDirectorio);
    } else {
      T3UtilJava.creaDirectorio(nombreDirectorio);
    }
    return;
  }

  public static void creaDirectorios(String rutaDirectorio) throws IOException, NamingException {
    if (weblogic) {
      T3UtilWeblogic.creaDirectorios(rutaDirectorio);
    } else {
      T3UtilJava.creaDirectorios(rutaDirectorio);
    }
    return;
  }

  /**
   * The response is handed to the backend as is; nothing here sets headers or writes to it.
   */
  public static void descargaFichero(String t3filesystem, String rutaFichero, HttpServletResponse resp) {
    if (weblogic) {
      T3UtilWeblogic.descargaFichero(t3filesystem, rutaFichero, resp);
    } else {
      T3UtilJava.descargaFichero(t3filesystem, rutaFichero, resp);
    }
  }

  public static ArrayList listadoDirectorio(String FS, String ruta) throws IOException, NamingException {
    if (weblogic) {
      return T3UtilWeblogic.listadoDirectorio(FS, ruta);
    } else {
      return T3UtilJava.listadoDirectorio(FS, ruta);
    }
  }

  public static ArrayList listadoDirectorio(String FS, String ruta, String extension) throws IOException, NamingException {
    if (weblogic) {
      return T3UtilWeblogic.listadoDirectorio(FS, ruta, extension);
    } else {
      return T3UtilJava.listadoDirectorio(FS, ruta, extension);
    }
  }

  /**
   * Unlike the other two overloads this one is declared to return List rather than ArrayList, so
   * callers need a cast to use ArrayList-specific methods.
   */
  public static List listadoDirectorio(String filesystem, String directorio, String patron, boolean subdir)
      throws IOException, NamingException {
    if (weblogic) {
      return T3UtilWeblogic.listadoDirectorio(filesystem, directorio, patron, subdir);
    } else {
      return T3UtilJava.listadoDirectorio(filesystem, directorio, patron, subdir);
    }
  }

  public static ArrayList listadoSubDirectorios(String FS, String ruta) throws IOException, NamingException {
    if (weblogic) {
      return T3UtilWeblogic.listadoSubDirectorios(FS, ruta);
    } else {
      return T3UtilJava.listadoSubDirectorios(FS, ruta);
    }
  }

  public static long getUltimaModificacion(String t3filesystem, String ruta) {
    if (weblogic) {
      return T3UtilWeblogic.getUltimaModificacion(t3filesystem, ruta);
    } else {
      return T3UtilJava.getUltimaModificacion(t3filesystem, ruta);
    }
  }

  public static int guardaFichero(String t3filesystem, String rutaFichero, Object obj, boolean sobreescribir)
      throws NamingException, IOException {
    if (weblogic) {
      return T3UtilWeblogic.guardaFichero(t3filesystem, rutaFichero, obj, sobreescribir);
    } else {
      return T3UtilJava.guardaFichero(t3filesystem, rutaFichero, obj, sobreescribir);
    }
  }

  public static Object getFicheroObject(String t3filesystem, String ruta) throws IOException, NamingException {
    if (weblogic) {
      return T3UtilWeblogic.getFicheroObject(t3filesystem, ruta);
    } else {
      return T3UtilJava.getFicheroObject(t3filesystem, ruta);
    }

  }

  public static void copyFichero(String t3filesystem, String rutaOrig, String rutaDest) throws IOException, NamingException {
    if (weblogic) {
      T3UtilWeblogic.copyFichero(t3filesystem, rutaOrig, rutaDest);
    } else {
      T3UtilJava.copyFichero(t3filesystem, rutaOrig, rutaDest);
    }
    return;
  }

  /**
   * Declares only NamingException, so any I/O failure in the backend cannot surface here as a
   * checked IOException.
   */
  public static List listaFicheros(String t3filesystem, String directorio) throws NamingException {

    if (weblogic) {
      return T3UtilWeblogic.listaFicheros(t3filesystem, directorio);
    } else {
      return T3UtilJava.listaFicheros(t3filesystem, directorio);
    }
  }

  public static List listaDirectorios(String t3filesystem, String directorio) throws NamingException {

    if (weblogic) {
      return T3UtilWeblogic.listaDirectorios(t3filesystem, directorio);
    } else {
      return T3UtilJava.listaDirectorios(t3filesystem, directorio);
    }
  }
  
  /**
   * Eliminamos recursivamente un directorio sin ficheros, y opcionalmente los directorios padre
   * que se quedan vacíos
   */
  public static boolean cascadeDirDeletion(File dir, boolean deleteParents) {
    // Primero eliminamos los subdirectorios que no contengan ficheros
    if (dir.exists() && dir.isDirectory()) {
      // result records whether this directory and all its subtrees are still removable; the &=
      // below turns it false as soon as any subdirectory keeps content.
      boolean result = true;
      List subDirs = null;
      List files = null;
      try {
        // Subdirectories are listed first so the recursion can empty them before this directory's
        // own check. If listFiles returns null, Arrays.asList throws, the exception is logged and
        // subDirs stays null, so the loop is skipped.
        subDirs = Arrays.asList(dir.listFiles(new FileFilter() {
          public boolean accept(File file) {
            if (file.isDirectory()) {
              return true;
            } else {
              return false;
            }
          }
        }));
      } catch (Exception e) {
        // Logging is guarded by isMensajeEnabled, so with messages off a listing failure passes
        // silently.
        if (local.util.Debug.isMensajeEnabled())
          local.util.Debug.mensaje(T3Util.class.getName() + "| " + e.getMessage());
      }

      if (subDirs != null && subDirs.size() > 0) {
        // Recursivo en el caso de que estemos trabajando con subdirectorios
        for (int i = 0; i < subDirs.size(); i++) {
          // Children are called with deleteParents false so they never climb; only the outermost
          // call drives the upward walk. Example: for a/b holding just an empty c, the call on c
          // deletes c and returns true, leaving b eligible for deletion.
          result &= cascadeDirDeletion((File) subDirs.get(i), false);
        }
      }

      // Listamos los ficheros del directorio
      try {
        // Files are listed after the recursion, so only regular entries left directly in this
        // directory block its deletion. A failed listing leaves files null, which the check below
        // treats like an empty list.
        files = Arrays.asList(dir.listFiles(new FileFilter() {
          public boolean accept(File file)
          {
            if (file.isDirectory()) {
              return false;
            } else {
              return true;
            }
          }
        }));
      } catch (Exception e) {
        if (local.util.Debug.isMensajeEnabled())
          local.util.Debug.mensaje(T3Util.class.getName() + "| " + e.getMessage());
      }

      // The parent is read before the directory is deleted. For a root or a bare relative name it
      // is null, and the climb stops there.
      File father = dir.getParentFile();
      // Si no quedan subdirectorios ni ficheros se borra el directorio
      if (result && (files == null || files.size() == 0)) {
        try {
          dir.delete();
        } catch (Exception e) {
          result = false;
        }
      } else {
        // Any remaining file or non-removable subdirectory leaves this directory in place and
        // returns false, which also stops the upward climb.
        result = false;
      }
      // Si se ha borrado el directorio comprobamos el directorio padre
      if (deleteParents && result && father != null) {
        // The parent call passes true, so the climb keeps going upward. It also re-scans the
        // parent's other subdirectories with deleteParents false, which removes any sibling trees
        // that hold no files. Its return value is ignored, so the caller learns only about dir
        // itself. Example: after a/b is removed, a is removed too if it then holds no files and no
        // subdirectory with files.
        cascadeDirDeletion(father, true);
      }
      return result;
    }

    // A path that does not exist or names a plain file returns false without touching the file
    // system.
    return false;
  }  

}
