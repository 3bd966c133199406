package net.calnovan.datos;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import local.seguridad.InterfaceSesionUsuario;
import local.util.Debug;
import local.util.FactoriaConexiones;

import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;
import net.zenremex.demanda.util.IndicadoresNivelDemanda;
import net.zenremex.demanda.util.IndicadoresNivelDemandaSicas;
import net.zenremex.oferta.util.IndicadoresNivelOferta;
import net.zenremex.oferta.util.IndicadoresNivelOfertaSicas;
import net.obj.InfoComunicaciones;
import net.obj.InfoList;
import net.obj.UtilesInfo;

import org.apache.log4j.Logger;

/**
 * <p>T&iacute;tulo: UtilidadesDatos</p>
 * <p>Descripci&oacute;n: Utilidades de acceso a datos</p>
 *
 */

public class UtilidadesDatos {

  Logger myLog = Logger.getLogger(this.getClass());
  private String modulo = "";

  /**
   * Constructor.
   *
   * @param modulo identificador de m&oacute;dulo
   */
  public UtilidadesDatos( String modulo ) {
    this.modulo = modulo;
  }

  public UtilidadesDatos() {
  }

  /**
   * Asigna los valores (destino y origen) de un campo a un hashMap destino.
   * Comprueba realmente si una propiedad ha cambiado de valor y lo mete dentro
   * del conjunto de indicadores de nivel.
   *
   * @param destino objeto destino
   * @param campo clave de informaci&oacute;n valor
   * @param valor nuevo valor
   * @param indi indicadores de nivel, para ser actualizados
   * @return si ha cambiado alg&uacute;n valor
   */
  @SuppressWarnings( "unchecked" )
  public boolean asignarCampo( Map destino, String campo, String valor, Set indi) {
    // The current value of the destination is compared with the new value; both must be Strings or
    // the cast fails.
    String d = (String) destino.get(campo);
    String o = valor;
    return asignaCampo(destino, campo, o, d, indi);
  }

  @SuppressWarnings( "unchecked" )
  public boolean asignarCampo( Map origen, Map destino, String campo, Set indi) {
    String d = (String) destino.get(campo);
    String o = (String) origen.get(campo);
    return asignaCampo(destino, campo, o, d, indi);
  }

  // copia a destino el valor de origen de cada campo nombrado en el array
  @SuppressWarnings( "unchecked" )
  public void asignarCampos( Map origen, Map destino, String[] listaCampo ) {
    for (int i = 0; i < listaCampo.length; i++) {
      String campo = listaCampo[i];
      // Every named field is copied, including ones that are null or missing in origen, and no
      // level indicators are updated.
      destino.put(campo, origen.get(campo)); // destino sale heredado de origen
    }
  }

  // asigna a destino los campos de origen nombrados en el array que han cambiado, actualizando los indicadores de nivel
  @SuppressWarnings( "unchecked" )
  public boolean asignarCampos( Map origen, Map destino, String[] listaCampo, Set indi) {
    String campo = "";
    String d = null;
    String o = null;
    boolean cambios = false;
    for (int i = 0; i < listaCampo.length; i++) {
      campo = listaCampo[i];
      d = (String) destino.get(campo);
      o = (String) origen.get(campo);
      // Every field is compared even after a change is found, so all changed fields are copied and
      // recorded.
      cambios |= asignaCampo(destino, campo, o, d, indi);
    }
    return cambios;
  }

  /**
   * Converteix de InfoComunicaciones a InfoList.
   * @param infoCom InfoComunicaciones a converteix
   * @param factoria factoria d'objectes Map
   * @return a InfoList
   */
  public InfoList infoComToInfoList(InfoComunicaciones infoCom, FactoriaMap factoria) {
    InfoList infoList = new InfoList();
    ArrayList listaInfos = new ArrayList();
    // recorre las ocurrencias de infoCom, y mete cada una de ellas en un Map
    List ocurrencias = infoCom.getOcurrencias();
    for (int i = 0; i < ocurrencias.size(); i++) {
      Map ocurrencia = (Map) ocurrencias.get(i);
      Map info = factoria.crearMap();
      // Each occurrence is copied into a map from the factory, so the map type of the result comes
      // from the factory rather than from infoCom.
      info.putAll(ocurrencia);
      listaInfos.add(info);
    }
    infoList.setLista(listaInfos);
    infoList.setErrores(infoCom.getErrores());
    return infoList;
  }

  @SuppressWarnings( "unchecked" )
  private boolean asignaCampo(Map destino, String campo, String o, String d, Set indicadores) {
    Fecha f = new Fecha();
    boolean distinct = false;
    // Null and empty string count as equal; for example d null and o "" is no change, but d "" and
    // o "x" falls to the next branch and is a change.
    if ((d == null && o != null && !"".equals(o)) || (d != null && !"".equals(d) && o == null)) {
      distinct = true; // uno nulo y el otro con valor
    } else if (d != null && o != null && !d.equals(o)){
      // d y o no nulos, pero detectar si son fechas y en ese caso comparar fechas para que no de error los distintos formatos
      boolean OesFechaValida = f.esFechaValida(o);
      boolean DesFechaValida = f.esFechaValida(d);
      if (OesFechaValida && DesFechaValida) {
        try {
          // d e o fechas, comparar como fechas por si tienen distinto formato dd/mm/yyyy con d/m/yyyy
          distinct = (new Fecha(d)).comparaFechas(new Fecha(o), false) != 0;
        } catch (FechaException fe) {
          // no deberia saltar porque están validadas las fechas, pero por si acaso pongo distinct a false
          distinct = false;
        }
      } else {
        distinct = true; // d y o no nulos y no fechas
      }
    }
    if (distinct) {
       // The new value is written only when it differs, so an equal value in another date format
       // keeps the stored one.
       destino.put(campo, o);
       // añadir propiedad al conjunto de indicadores de nivel si lo hay
       String indiNive = "";
       // Only modules "OFE" and "DMD" map fields to indicators, in any letter case; any other
       // module adds nothing, and a null modulo throws NullPointerException.
       if(modulo.equalsIgnoreCase("OFE")){
         indiNive = IndicadoresNivelOfertaSicas.getIndicadorNivel(campo);
       }else if(modulo.equalsIgnoreCase("DMD")){
         indiNive = IndicadoresNivelDemandaSicas.getIndicadorNivel(campo);
       }
       // A field can add up to two indicators, one from each table; a null lookup adds nothing.
       if (indiNive != null) {
         indicadores.add(indiNive);
       }
       // Añadir propiedad al conjunto de indicadores de nivel generales
       if(modulo.equalsIgnoreCase("OFE")){
         indiNive = IndicadoresNivelOferta.getIndicadorNivel(campo);
       }else if(modulo.equalsIgnoreCase("DMD")){
         indiNive = IndicadoresNivelDemanda.getIndicadorNivel(campo);
       }
       if (indiNive != null) {
         indicadores.add(indiNive);
       }
    }

    return distinct;
  }

  /**
   * Recupera una conexi&oacute;n transaccional sin proporcionar informaci&oacute;n del usuario.
   * @return conexi&oacute;n transaccional
   * @throws DatosException
   * @see #getConnection()
   */
  public Connection getConnectionTX() throws DatosException {
    return getConexion(true);
  }

  /**
   * Recupera una conexi&oacute;n no transaccional sin proporcionar informaci&oacute;n del usuario.
   * @return conexi&oacute;n no transaccional
   * @throws DatosException
   * @see #getConnectionTX()
   */
  public Connection getConnection() throws DatosException {
    return getConexion(false);
  }

  protected Connection getConexion(boolean trans, InterfaceSesionUsuario isu) throws DatosException {

    Connection con = null;
    try {
      if (trans) {
        // A transactional request gets an XA connection and any other request gets a plain one;
        // the boolean passed to each factory call is kept as it stands.
        con = FactoriaConexiones.getConnectionXA(false, isu);
      } else {
        con = FactoriaConexiones.getConnection(true, isu);
      }
      return con;
    }
    catch (Exception sqle) {
      Debug.error(this, sqle);
      throw new DatosException("SQL_EXCEPTION");
    }
  }

  private Connection getConexion(boolean trans) throws DatosException {
    Connection con = null;
    try {
      if (trans) {
        con = FactoriaConexiones.getConnectionXA(false);
      } else {
        con = FactoriaConexiones.getConnection(true);
      }
      return con;
    }
    catch (Exception sqle) {
      Debug.error(this, sqle);
      throw new DatosException("SQL_EXCEPTION");
    }
  }
  /**
   * Retorna la connexi&oacute; JTA assignada al contenidor d'EJB vinculada a la connexi&oacute; XA a la BBDD.
   *
   * @return Connexi&oacute; JTA a XA BBDD
   * @throws DatosException
   */
  public Connection getConnectionJTA() throws DatosException {
    Connection con = null;
    try {
      con = FactoriaConexiones.getConnectionJTA(false);
      return con;
    }
    catch (Exception sqle) {
      Debug.error(this, sqle);
      throw new DatosException("SQL_EXCEPTION");
    }
  }

  /**
   * Retorna la connexi&oacute; JTA assignada al contenidor d'EJB vinculada a la connexi&oacute; XA a la BBDD.
   *
   * @param isu informaci&oacute;n usuario
   * @return Connexi&oacute; JTA a XA BBDD
   * @throws DatosException
   */
  public Connection getConnectionJTA(InterfaceSesionUsuario isu) throws DatosException {
    Connection con = null;
    try {
      con = FactoriaConexiones.getConnectionJTA(false, isu);
      return con;
    }
    catch (Exception sqle) {
      Debug.error(this, sqle);
      throw new DatosException("SQL_EXCEPTION");
    }
  }

  /**
   * Tanca la connexi&oacute; amb la base de dades.
   *
   * @param con Connection
   * @throws DatosException
   */
  public void closeConnection(Connection con) throws DatosException {
    try {
      if (con != null) {
        con.close();
      }
    }
    catch (Exception e) {
      Debug.error(this, e);
      throw new DatosException("SQL_EXCEPTION");
    }
  }

  /**
   * Tanca la connexi&oacute; amb la base de dades.
   * @param con connexi&oacute; amb la base de dades
   * @param isu informaci&oacute;n usuario para debug
   * @throws DatosException
   */
  public void closeConnection(Connection con, InterfaceSesionUsuario isu) throws DatosException {
    closeConnection(con, isu, true);
  }

  /**
   * Tanca la connexi&oacute; amb la base de dades.
   *
   * @param con connexi&oacute; amb la base de dades
   * @param isu informaci&oacute;n usuario para debug
   * @param borraBD si es true y hay usuario, se registra el cierre en el log de debug
   * @throws DatosException
   */
  public void closeConnection(Connection con, InterfaceSesionUsuario isu, boolean borraBD) throws DatosException {
    try {
      if (con != null) {
        if (isu != null && borraBD) {
          if(myLog.isDebugEnabled()) {
            myLog.debug("closeConnection(Connection con,InterfaceSesionUsuario isu)");
          }
        }
        con.close();
      }
    }
    catch (Exception e) {
      Debug.error(this, e);
      throw new DatosException("SQL_EXCEPTION");
      // asegura que siempre se cierre la conexion
    } finally {
          try {
              // The finally block closes the connection again if the first close threw before it
              // completed.
              if (con != null && !con.isClosed()){
                  con.close();
              }
          } catch (Exception e) {
              if (local.util.Debug.isMensajeEnabled())
                    local.util.Debug.mensaje(UtilidadesDatos.class.getName() + "| " + e.getMessage());
          }
      }
  }

  /**
   * Tanca el Statement.
   * @param sta Statement
   * @throws DatosException
   */
  public void closeStatement(Statement sta) throws DatosException {
    if (sta != null) {
      try {
        sta.close();
      }
      catch (Exception e) {
        Debug.error(this, e);
        throw new DatosException("SQL_EXCEPTION");
      }
    }
  }

  /**
   * Tanca el ResultSet i el Statement.
   * @param sta Statement
   * @param rs ResultSet
   * @throws DatosException
   * @see java.sql.Statement#close()
   */
  public void closeResultSet(Statement sta, ResultSet rs) throws DatosException {
    try {
      if (rs != null) {
        rs.close();
      }
      // When closing the ResultSet throws, the Statement is left open because the exception skips
      // the second close.
      if (sta != null) {
        sta.close();
      }
    }
    catch (Exception e) {
      Debug.error(this, e);
      throw new DatosException("SQL_EXCEPTION");
    }
  }

  // asigna el valor 'valor' al campo 'campo' de todas las filas de una lista
  @SuppressWarnings("unchecked")
  public List modificarCampo(List datos, String campo, String valor) {
    Map registro;
    for (int i = 0; i < datos.size(); i++) {
      registro = (Map) datos.get(i);
      registro.put(campo, valor);
    }
    return datos;
  }

  /**
   * Pone los datos de la lista de hijos en la lista de Padres. Cada hijo va
   * en una propiedad list del padre correspondiente. El nombre de la propiedad
   * lo dice el parámetro keyDatosHijos. Si no hay ese campo se crea uno por
   * cada padre. El padre se encuentra comparando los datos de la propiedad
   * keyIdPadreEnPadre del padre con el valor del parámetro keyIdPadreEnHijo del
   * hijo.
   *
   * @param datosPadres Lista de padres
   * @param datosHijos Lista con los hijos
   * @param keyDatosHijos Clave de los datos hijos, a poner en la lista datos Padres
   * @param keyIdPadreEnPadre Nombre de la propiedad en el padre que es su id
   * (dentro del padre)
   * @param keyIdPadreEnHijo Nombre de la propiedad en el hijo que es su id
   * padre, si es null se utiliza el mismo que 'keyIdPadreEnPadre'.
   * @return Devuelve el propio objeto datosPadres.
   */
  @SuppressWarnings("unchecked")
  public List setDatosHijos(List datosPadres, List datosHijos, String keyDatosHijos, String keyIdPadreEnPadre, String keyIdPadreEnHijo) {
    // With a null child key the same property name is used in parent and child.
    if (keyIdPadreEnHijo == null) {
      keyIdPadreEnHijo = keyIdPadreEnPadre;
    }

    // Para lista de hijos
    for (int i = 0; datosHijos != null && i < datosHijos.size(); i++) {

      Map hijoActual = (Map) datosHijos.get(i);
      String valorIdPadreABuscar = (String) hijoActual.get(keyIdPadreEnHijo);
      // obtengo el registro padre que corresponde al hijo actual
      Map padreDelHijoActual = UtilesInfo.buscaRegistro(datosPadres, keyIdPadreEnPadre, valorIdPadreABuscar);

      // si he encontrado al padre del hijo actual, le añado ese hijo
      if (padreDelHijoActual != null) {
        // hijos actuales en padre antes de añadir el hijo
        List hijosActualesDelPadre = (List) padreDelHijoActual.get(keyDatosHijos);
        // The child list is created the first time a child is found, so a parent with no children
        // gets no property at all.
        if (hijosActualesDelPadre == null) {  // si no tiene hijos, le pongo la list
          hijosActualesDelPadre = new ArrayList();
          padreDelHijoActual.put(keyDatosHijos, hijosActualesDelPadre);
        }
        // añado el hijo actual
        hijosActualesDelPadre.add(hijoActual);
      }
    }
    // puedo devolver el propio objeto que ya está modificado
    return datosPadres;
  }
}
