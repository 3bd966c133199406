/*
 * Singleton repository for Noticia records, naming the table SI_REAP_NEWS, the view and the
 * PKG_REAP procedures that the base CRUD class uses. consultarNoticias extends the base select
 * with an optional filter for news in force today and a descending start-date order, then runs it
 * on a JTA connection obtained for the user session.
 */
package net.zalritra.reap.dao.local;

import com.github.jonathanhds.sqlbuilder.select.Where;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;

import net.zenremex.clases.DatosException;
import net.zalritra.reap.model.pojo.Noticia;
import net.zalritra.util.UtilsServidor;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

public class NoticiesRepo extends SicasAbstractCRUD<Map<String, Object>, Noticia> {

  private static NoticiesRepo instance = null;

  private NoticiesRepo() throws DatosException {
    super.cargaDatos();
  }

  @Override
  public String getTable() {
    return "SI_REAP_NEWS";
  }

  @Override
  protected String getView() {
    return "API_REAP_NEWS_INT";
  }

  @Override
  protected String getPackage() {
    return "PKG_REAP";
  }

  @Override
  protected String getProcedureAlta() {
    return "ALTA_REAP_NEWS";
  }

  @Override
  protected String getProcedureModi() {
    return "MODI_REAP_NEWS";
  }

  @Override
  protected String getProcedureBaja() {
    return "BAJA_REAP_NEWS";
  }

  /**
   * Unlike the mail-error repository, the audit keys map to their own CAM_ names here.
   */
  @Override
  protected Map<String, String> inicializaFieldToCam() {
    Map<String, String> correspondenciaCamBD = new HashMap<>();
    correspondenciaCamBD = new HashMap<>();
    correspondenciaCamBD.put("NOT_ID", "CAM_NOT_ID");
    correspondenciaCamBD.put("NOT_TITOL", "CAM_REAP_NOT_TITOL");
    correspondenciaCamBD.put("NOT_NOTICIA", "CAM_REAP_NOT_NOTI");
    correspondenciaCamBD.put("NOT_URL", "CAM_REAP_NOT_URL");
    correspondenciaCamBD.put("NOT_FEC_INI", "CAM_REAP_NOT_FEC_INI");
    correspondenciaCamBD.put("NOT_FEC_FIN", "CAM_REAP_NOT_FEC_FIN");
    correspondenciaCamBD.put("AUD_FEC", "CAM_REAP_AUD_FEC");
    correspondenciaCamBD.put("AUD_USR_ID", "CAM_NOT_AUD_USR_ID");
    return correspondenciaCamBD;
  }

  @Override
  protected FactoriaMap getFactoriaMap() {
    return new DefaultFactoriaMap();
  }

  /**
   * Synchronized so concurrent first calls build one instance; a DatosException while loading
   * leaves instance null for a retry.
   */
  public static synchronized NoticiesRepo getInstance() throws DatosException {
    if (instance == null) {
      instance = new NoticiesRepo();
    }
    return instance;
  }

  /**
   * Consulta les notícies ordenades per data d'inici descendent;
   * si vigentes, només les vigents a la data actual.
   */
  public List<Map<String, Object>> consultarNoticias(InterfaceSesionUsuario isu, boolean vigentes) throws DatosException {
    Where where = null;
    // Stays empty: the date filter uses SYSDATE inline, so the query has no bind parameters.
    ArrayList<Object> params = new ArrayList<>();
    List<Map<String, Object>> retorno = null;
    Exception error = null;
    try (Connection connection = FactoriaConexiones.getConnectionJTA(false, isu)) {

      // The appended filter starts with AND, so this relies on the base select already ending in a
      // WHERE clause.
      String query = super.inicializaSelect().toString();
      if (vigentes) {
        // A missing start date counts as 1900 and a missing end as tomorrow; e.g. start null, end
        // today gives 1900 <= today and today >= today, so the news is included. TRUNC compares
        // whole days only.
        query = query.concat("AND TRUNC(NVL(NOT_FEC_INI,TO_DATE('01011900','DDMMYYYY')))<= TRUNC(SYSDATE) AND TRUNC(NVL(NOT_FEC_FIN,SYSDATE+1)) >= TRUNC(sysdate) ");
      }
      query = query.concat("ORDER BY NOT_FEC_INI DESC");
      List<Map<String, Object>> resultado = getUtilesConsultas().consulta(connection, query, params.toArray(), getFieldToCam(), getFactoriaMap(), getCorrespondenciaErrores());
      // An empty result leaves retorno null, so callers get null rather than an empty list.
      if (resultado != null && resultado.size() > 0) {
        retorno = resultado;
      }

    } catch (SQLException | NamingException | DatosException e) {
      error = e;
    }
    // The error is kept and thrown only after try-with-resources has closed the connection,
    // translated through traduceException.
    if (error != null) {
      throw UtilsServidor.traduceException(error, null);
    }
    return retorno;
  }
}
