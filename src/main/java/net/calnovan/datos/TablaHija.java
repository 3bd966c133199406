/*
 * Manages the state code kept under CAM_ESTADO in each map row of a list. It picks rows by code
 * ("3", "1" or "2") into new lists, resets codes "3" or "1" to "0" in place, removes code "2"
 * rows, and copies audit entries into rows that carry any of those three codes. Each ArrayList
 * overload casts its argument and delegates to the List version. A null list is skipped or yields
 * an empty list, and rows without CAM_ESTADO are never touched. Every element must be a Map, or
 * the cast fails.
 */
package net.calnovan.datos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.interfaces.InterfaceGenericaEntidades;

/**
 * <p>Titol: Filas Hijas </p>
 * <p>Descripció: Gestió dels estats (CAM_ESTADO) de les files d'una taula filla</p>
 *
 */

public class TablaHija implements InterfaceGenericaEntidades {

  public TablaHija() {
  }

  @SuppressWarnings("unchecked")
  //Mirar comentarios en la interfaz.
  public void cambiarEstadoInsertados( ArrayList datos ) {
    cambiarEstadoInsertados ( (List) datos );
  }

  @SuppressWarnings( "unchecked" )
  public void cambiarEstadoInsertados( List datos ) {
    Map hmaux = null;
    if ( datos != null ) {
      for (int i = 0; i < datos.size(); i++) {
        hmaux = (Map) datos.get(i);
        // Only code "3" goes back to "0"; rows with "1" or "2" keep their codes.
        if (hmaux.get("CAM_ESTADO") != null && hmaux.get("CAM_ESTADO").equals("3")) {
          hmaux.put("CAM_ESTADO", "0");
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  //Mirar comentarios en la interfaz.
  public void cambiarEstadoModificados( ArrayList datos ) {
    cambiarEstadoModificados( (List) datos );
  }

  @SuppressWarnings( "unchecked" )
  public void cambiarEstadoModificados( List datos ) {
    Map hmaux = null;
    if ( datos != null ) {
      for (int i = 0; i < datos.size(); i++) {
        hmaux = (Map) datos.get(i);
        // Only code "1" is cleared here, so a list holding both "3" and "1" rows needs both reset
        // methods.
        if (hmaux.get("CAM_ESTADO") != null && hmaux.get("CAM_ESTADO").equals("1")) {
          hmaux.put("CAM_ESTADO", "0");
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  //Mirar comentarios en la interfaz.
  public void borrarBorrados( ArrayList datos ) {
    borrarBorrados( (List) datos);
  }

  @SuppressWarnings( "unchecked" )
  public void borrarBorrados( List datos ) {
    Map hmaux = null;
    if ( datos != null ) {
      for (int i = 0; i < datos.size(); i++) {
        hmaux = (Map) datos.get(i);
        if (hmaux.get("CAM_ESTADO") != null && hmaux.get("CAM_ESTADO").equals("2")) {
          // Removing a row shifts the later rows left, so i is stepped back to recheck the row now
          // at i. For example, codes ["2","2","0"] lose both leading rows instead of skipping the
          // second.
          datos.remove(i);
          i--;
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  //Mirar comentarios en la interfaz.
  public void rellenarAuditoria( ArrayList datos, HashMap auditoria ) {
    rellenarAuditoria( (List) datos, (Map) auditoria);
  }

  @SuppressWarnings("unchecked")
  public void rellenarAuditoria( List datos, Map auditoria ) {
    Map hmaux = null;
    String tablaPadre = "";

    if ( datos != null ) {
      for (int i = 0; i < datos.size(); i++) {
        hmaux = (Map) datos.get(i);
        if (hmaux.get("CAM_ESTADO") != null &&
            (hmaux.get("CAM_ESTADO").equals("1") ||
             hmaux.get("CAM_ESTADO").equals("3") ||
             hmaux.get("CAM_ESTADO").equals("2"))) {
          // putAll overwrites any row key that the audit map also holds; rows coded "0" or without
          // a code get no audit data.
          hmaux.putAll(auditoria);
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  // Mirar comentarios en la interfaz.
  public ArrayList obtenerModificados( ArrayList datos ) {
    // The cast always holds because the List version builds its result as a new ArrayList.
    return (ArrayList) obtenerModificados( (List) datos );
  }

  @SuppressWarnings("unchecked")
  public List obtenerModificados( List datos ) {
    // The result is a new list, but it holds the same row maps, so edits to those rows also show
    // in datos.
    List alaux = new ArrayList();
    Map hmaux = null;
    if ( datos != null ) {
      for (int i = 0; i < datos.size(); i++) {
        hmaux = (Map) datos.get(i);
        if (hmaux.get("CAM_ESTADO") != null &&
            hmaux.get("CAM_ESTADO").equals("1")) {
          alaux.add(hmaux);
        }
      }
    }
    return alaux;
  }

  @SuppressWarnings( "unchecked" )
  //Mirar comentarios en la interfaz.
  public ArrayList obtenerInsertados( ArrayList datos ) {
    return (ArrayList) obtenerInsertados ( (List) datos);
  }

  @SuppressWarnings( "unchecked" )
  public List obtenerInsertados( List datos ) {
    List alaux = new ArrayList();
    Map hmaux = null;
    if ( datos != null ) {
      for (int i = 0; i < datos.size(); i++) {
        hmaux = (Map) datos.get(i);
        if (hmaux.get("CAM_ESTADO") != null &&
            hmaux.get("CAM_ESTADO").equals("3")) {
          alaux.add(hmaux);
        }
      }
    }
    return alaux;
  }

  @SuppressWarnings( "unchecked" )
  //Mirar comentarios en la interfaz.
  public ArrayList obtenerBorrados(ArrayList datos) {
    return (ArrayList) obtenerBorrados((List) datos);
  }

  @SuppressWarnings( "unchecked" )
  public List obtenerBorrados(List datos) {
    List alaux = new ArrayList();
    Map hmaux = null;
    if (datos != null) {
      for (int i = 0; i < datos.size(); i++) {
        hmaux = (Map) datos.get(i);
        if (hmaux.get("CAM_ESTADO") != null &&
            hmaux.get("CAM_ESTADO").equals("2")) {
          alaux.add(hmaux);
        }
      }
    }
    return alaux;
  }
}
