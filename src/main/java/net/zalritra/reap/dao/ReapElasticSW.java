/*
 * Sends REAP entities to the Elasticsearch index path sicas/reap over HTTP as a work unit. The
 * static call wraps a payload and a flag in an instance and either hands it to the work manager in
 * background mode or runs it inline. run dispatches on the flag to upsert, delete by id or query,
 * or delete-by-query on a parent employer code, and does nothing while elastic is disabled. Upsert
 * and delete walk collections element by element, and an Empleador upsert also upserts its
 * contacts and actuations. Failures are logged, not thrown.
 */
package net.zalritra.reap.dao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import local.util.SicasWM.SicasWork;
import local.util.SicasWM.SicasWorkManager;

import net.interfaces.InterfaceInfoProceso;
import net.zenremex.clases.DatosException;
import net.obj.InfoSicasAbstract;
import net.zalritra.empleador.model.pojo.Actuacio;
import net.zalritra.empleador.model.pojo.Contacte;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empresari.model.pojo.Empresario;
import net.calnovan.datos.UtilidadesElastic;

import org.apache.log4j.Logger;

public class ReapElasticSW implements SicasWork {
  public static final int FLAG_UPSERT = 0;
  public static final int FLAG_DELETE = 1;
  public static final int FLAG_DELETE_ACTUACIONS = 2;
  public static final int FLAG_DELETE_CONTACTES = 3;
  /**
   * Appended to a child document id to form "id?routing=EPR id", which is why the URL builders
   * later join refresh with "&" instead of "?".
   */
  private static final String ROUTING = "?routing=";
  private Object bulk;
  /**
   * The default -1 matches no case in run, so an instance whose flag was never set does nothing.
   */
  private int flag = -1;

  static Logger logger = Logger.getLogger(ReapElasticSW.class);
  /**
   * Null fields are written as explicit JSON null rather than omitted, and characters such as <
   * and & stay literal instead of becoming unicode escapes.
   */
  static Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

  public ReapElasticSW(Object bulk, int flag) {
    this.bulk = bulk;
    this.flag = flag;
  }

  /**
   * Any exception from building, scheduling or running the work is logged here and never reaches
   * the caller.
   */
  public static void call(Object o, int flag){
    try {
      ReapElasticSW sw = new ReapElasticSW(o, flag);
      if(UtilidadesElastic.isModeBackground()){
        SicasWorkManager.getInstance().ejecutar(sw,true);
      }else{
        sw.run();
      }
    } catch (Exception e) {
      logger.error(e);
    }
  }

  public void setBulk(Object bulk) {
    this.bulk = bulk;
  }

  public void setFlag(int flag) {
    this.flag = flag;
  }

  @Override
  public void release() {

  }


  @Override
  public void run() {
    // When elastic is disabled, or the flag is not one of the four constants, the payload is
    // silently ignored; the two delete-by-code flags require bulk to be a String or the cast
    // throws ClassCastException.
    if (UtilidadesElastic.isElasticEnabled()) {
      switch (flag) {
        case FLAG_UPSERT:
          upsert(bulk);
          break;
        case FLAG_DELETE:
          delete(bulk);
          break;
        case FLAG_DELETE_ACTUACIONS:
          deleteActuacionsByEplCod((String) bulk);
          break;
        case FLAG_DELETE_CONTACTES:
          deleteContactesByEplCod((String) bulk);
          break;
      }
    }
  }

  @Override
  public boolean isConcurrent() {
    return true;
  }

  @Override
  public boolean equals(SicasWork swk) {
    return false;
  }

  @Override
  public InterfaceInfoProceso getIip() {
    return null;
  }

  public Object getBulk() {
    return bulk;
  }

  public int getFlag() {
    return flag;
  }

  @Override
  public boolean isDaemon() {
    return false;
  }

  /**
   * Builds the document id from the entity type; children (Empleador, Actuacio, Contacte) get
   * "?routing=" plus their EPR id appended, while an Empresario id has no query part.
   */
  private void upsert(Object doc) {
    try {
      String docId = null;
      if (doc instanceof Empresario) {
        Empresario epr = (Empresario) doc;
        docId = epr.getElasticId("EPR", epr.getIdEpr());
      } else if (doc instanceof Empleador) {
        Empleador epl = (Empleador) doc;
        docId = epl.getElasticId("EPL", epl.getIdEpl()) + ROUTING + epl.getElasticId("EPR", epl.getIdEpr());
      } else if (doc instanceof Actuacio) {
        Actuacio act = (Actuacio) doc;
        docId = act.getElasticId("ACT", act.getIdActuacion()) + ROUTING + act.getElasticId("EPR",act.getIdEpr());
      } else if (doc instanceof Contacte) {
        Contacte cte = (Contacte) doc;
        docId = cte.getElasticId("CTE", cte.getIdContacto()) + ROUTING + cte.getElasticId("EPR",cte.getIdEpr());
      } else if(doc instanceof Collection) {
        for(Object o : (Collection)doc) {
          upsert(o);
        }
        return;
      } else {
        // docId stays null here, so no request is sent for an unsupported type.
        logger.error("Document type not supported.");
      }
      if (docId != null) {
        UtilidadesElastic.ElasticResponse result = upsertCall(docId, doc);
        logger.debug("result: " + result);
      }

      // contactos y actuaciones que cuelgan de empleador, se procesan recursivamente
      if (doc instanceof Empleador) {
        // Runs after the parent's own request; each child goes through a recursive upsert that
        // catches its own errors, so one failed child does not stop the rest.
        for (Contacte cte : ((Empleador) doc).getContactos().getLista()) {
          upsert(cte);
        }
        for (Actuacio act : ((Empleador) doc).getActuaciones().getLista()) {
          upsert(act);
        }
      }
    } catch (IOException ioe) {
      logger.error(ioe);
    } catch (DatosException de) {
      logger.error(de);
    }
  }

  /**
   * Performs the HTTP POST of the document's elastic info to sicas/reap/{docId},
   * waiting for the index refresh.
   */
  private UtilidadesElastic.ElasticResponse upsertCall(String docId, Object doc) throws IOException, DatosException {
    // Example: "X?routing=Y" becomes "X?routing=Y&refresh=wait_for", while a bare "X" becomes
    // "X?refresh=wait_for"; wait_for makes the request return only once the change is visible to
    // searches.
    docId = docId + (docId.indexOf('?') < 0 ? "?" : "&") + "refresh=wait_for";
    HttpURLConnection conn = UtilidadesElastic.getURLConnection(UtilidadesElastic.getElasticUrl() + "sicas/reap/" + docId, "POST");
    // The body is the serialized getElasticInfo() of the entity, not the entity itself, so doc
    // must be an InfoSicasAbstract.
    String body = gson.toJson(((InfoSicasAbstract) doc).getElasticInfo());
    UtilidadesElastic.writeToOutputStream(conn, body);
    // Reading the response code sends the request and waits for the status before the response is
    // parsed.
    logger.debug("conn.getResponseCode():" + conn.getResponseCode());
    return UtilidadesElastic.getElasticResponse(conn);
  }

  /**
   * Empresario and Empleador are removed by query on NIF or employer code, while Actuacio and
   * Contacte are removed by their routed id.
   */
  private void delete(Object doc) {
    try {
      String docId = "";
      UtilidadesElastic.ElasticResponse result = null;
      if (doc instanceof Empresario) {
        result = deleteEmpresarioByEmaNif(((Empresario) doc).getNif());
      } else if (doc instanceof Empleador) {
        result = deleteEmpleadorByEplCod(((Empleador) doc).getIdEpl().toString());
      } else if (doc instanceof Actuacio) {
        Actuacio act = (Actuacio) doc;
        docId = act.getElasticId("ACT", act.getIdActuacion()) + ROUTING + act.getElasticId("EPR", act.getIdEpr());
        result = deleteCall(docId);
      } else if (doc instanceof Contacte) {
        Contacte cte = (Contacte) doc;
        docId = cte.getElasticId("CTE", cte.getIdContacto()) + ROUTING + cte.getElasticId("EPR", cte.getIdEpr());
        result = deleteCall(docId);
      } else if(doc instanceof Collection) {
        for(Object o : (Collection)doc) {
          delete(o);
        }
        return;
      } else {
        // result stays null for an unsupported type, and that null is what gets logged below.
        logger.error("Document type not supported.");
      }
      logger.debug("result: " + result);
    } catch (IOException ioe) {
      logger.error(ioe);
    } catch (DatosException de) {
      logger.error(de);
    }
  }

  private UtilidadesElastic.ElasticResponse deleteCall(String docId) throws IOException, DatosException {
    String url = UtilidadesElastic.getElasticUrl() + "sicas/reap/" + docId + (docId.indexOf('?') < 0 ? "?" : "&") + "refresh=wait_for";
    HttpURLConnection conn = UtilidadesElastic.getURLConnection(url, "DELETE");
    // No body is written for a DELETE, so the connection is opened explicitly before the response
    // is read.
    conn.connect();
    return UtilidadesElastic.getElasticResponse(conn);
  }

  /**
   * The has_parent clause is built from the shoulds list while it holds only the NIF match, so the
   * bool targets documents whose own CAM_EPR_IDE matches and documents whose empresa parent
   * matches.
   */
  private UtilidadesElastic.ElasticResponse deleteEmpresarioByEmaNif(String nif) throws IOException {
    List<String> shoulds = new ArrayList<>();
    String matchByNif = UtilidadesElastic.getMatch("CAM_EPR_IDE", nif);
    shoulds.add(matchByNif);
    shoulds.add(UtilidadesElastic.getHasParent("empresa", shoulds, null, null, null));
    return deleteByQueryCall( "{ \"query\": " + UtilidadesElastic.getBool(null, shoulds, null, null) + "}");
  }

  /**
   * Matches only documents whose own CAM_EPL_COD equals the code; actuations and contacts hanging
   * from it are removed through the two methods below.
   */
  private UtilidadesElastic.ElasticResponse deleteEmpleadorByEplCod(String eplCod) throws IOException {
    List<String> musts = new ArrayList<>();
    musts.add(UtilidadesElastic.getMatch("CAM_EPL_COD", eplCod));
    return deleteByQueryCall("{ \"query\": " + UtilidadesElastic.getBool(musts,null, null, null) + "}");
  }

  /**
   * The has_parent clause selects children of the employer with this code, and the exists on
   * CAM_ACT_ID narrows them to actuation documents; an IOException is logged and yields null.
   */
  public UtilidadesElastic.ElasticResponse deleteActuacionsByEplCod(String eplCod) {
    List<String> musts = new ArrayList<>();
    List<String> parentMusts = new ArrayList<>();
    parentMusts.add(UtilidadesElastic.getMatch("CAM_EPL_COD", eplCod));
    musts.add(UtilidadesElastic.getHasParent("empresa", parentMusts, null, null, null ));
    musts.add(UtilidadesElastic.getExists("CAM_ACT_ID"));
    try {
      return deleteByQueryCall( "{ \"query\": " + UtilidadesElastic.getBool(musts, null, null, null) + "}");
    } catch (IOException e) {
      logger.error(e);
    }
    return null;
  }

  /**
   * Same shape as the actuations delete, but exists on CAM_CTE_SEC picks contact documents; an
   * IOException prints its stack trace instead of logging and yields null.
   */
  public UtilidadesElastic.ElasticResponse deleteContactesByEplCod(String eplCod) {
    List<String> musts = new ArrayList<>();
    List<String> parentMusts = new ArrayList<>();
    parentMusts.add(UtilidadesElastic.getMatch("CAM_EPL_COD", eplCod));
    musts.add(UtilidadesElastic.getHasParent("empresa", parentMusts, null, null, null ));
    musts.add(UtilidadesElastic.getExists("CAM_CTE_SEC"));
    try {
      return deleteByQueryCall("{ \"query\": " + UtilidadesElastic.getBool(musts, null, null, null) + "}");
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Posts the query JSON to _delete_by_query; unlike the id-based calls, no refresh parameter is
   * added.
   */
  private UtilidadesElastic.ElasticResponse deleteByQueryCall(String query) throws IOException {
    String url = UtilidadesElastic.getElasticUrl() + "sicas/reap/_delete_by_query";
    HttpURLConnection conn = UtilidadesElastic.getURLConnection(url, "POST");
    UtilidadesElastic.writeToOutputStream(conn, query);
    logger.debug("conn.getResponseCode():" + conn.getResponseCode());
    return UtilidadesElastic.getElasticResponse(conn);
  }
}
