/*
 * Runs each operation on InfoEprVO records by picking a business action from BusinessFactory keyed
 * on the request's getIsu() and calling realitzaAccio on the request. Write operations wrap that
 * call in a UserTransaction and commit only when the returned object has no errors. They then push
 * a refreshed copy of the record and its related companies to ReapElasticSW. A transaction still
 * active in the finally block is rolled back. Read operations call the action directly with no
 * transaction, and two filtered queries go straight to the EprDAOImpl singleton and write their
 * results back into the request object.
 */
package net.zalritra.empresari.service;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionContext;
import javax.naming.NamingException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import local.util.FactoriaConexiones;

import net.zenremex.clases.DatosException;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.factories.BusinessFactory;
import net.zalritra.empresari.factories.ParamFactory;
import net.zalritra.empresari.interfaces.IServiceEpr;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.reap.dao.ReapElasticSW;
import net.zalritra.util.UtilsServidor;

import org.apache.log4j.Logger;

public class ServiceEprImpl implements IServiceEpr<InfoEprVO> {

    /**
     * Per-instance logger named after the runtime class. It is handed to
     * UtilsServidor.traduceException and used to record rollback failures, and it is transient so
     * serialization skips it.
     */
    private final transient Logger myLog = Logger.getLogger(this.getClass());
    /**
     * Null unless supplied through the one-argument constructor.
     */
    private IeprDAO dao = null;

    public ServiceEprImpl() {
    }

    public ServiceEprImpl(IeprDAO dao) {
        this.dao = dao;
    }

    /**
     * Creates a record in one transaction and, on success, reindexes it. The returned object is
     * the action's own result, so callers must check getErrores() themselves: a non-empty list
     * means the commit was skipped.
     */
    @Override
    public InfoEprVO crear(final InfoEprVO data, SessionContext ctx) throws DatosException {
        UserTransaction ut = null;
        InfoEprVO ret = null;

        try {
            // The transaction is fetched and begun inside the try, so a lookup failure
            // (NamingException) or a begin failure is translated like any other. If the lookup
            // fails, ut stays null and that null is what the finally block passes to
            // transaccionActiva.
            ut = FactoriaConexiones.getUserTransaction();
            ut.begin();
            //registro el Proceso
            ret = (InfoEprVO) BusinessFactory.getCrear(data.getIsu()).realitzaAccio(data);

            // Commit is tied to an empty error list. With any error the commit is skipped and the
            // still-open transaction is left for the rollback in finally.
            if (ret.getErrores().isEmpty()) {
                ut.commit();

                // Indexing happens after commit, so a failure from here on does not undo the
                // database change even though the caller receives an exception. ParamFactory
                // supplies a separate object for the same getIsu()/getIip() instead of reusing
                // ret.
                InfoEprVO elastic = (InfoEprVO) ParamFactory.getParameter(data.getIsu(), data.getIip());
                // Reloads the stored record by the id the action returned, so the index receives
                // what was committed rather than the request data.
                elastic.getEmpresari().setInfo(EprDAOImpl.getInstance().getCrud().findById(data.getIsu(), ret.getEmpresari().getIdEpr()));
                // Runs before getEmpresesInforme() is read below, so the bulk is built from
                // whatever this call leaves on elastic.
                EprDAOImpl.getInstance().consultarEmpresesLocal(elastic);
                // Capacity is the company count plus one for the record itself. With 3 companies
                // the list holds 4 entries: the record at index 0, then the companies in list
                // order.
                List<Object> bulk = new ArrayList<>(elastic.getEmpresesInforme().size() + 1);
                bulk.add(elastic.getEmpresari());
                bulk.addAll(elastic.getEmpresesInforme().getLista());
                // Mode 0 sends the whole list; eliminar instead uses mode 1 with a single object.
                ReapElasticSW.call(bulk, 0);
            }
        } catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException | RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
            // Only the listed checked and transaction exceptions are translated here. Other
            // runtime exceptions from the action or from indexing leave the method untranslated,
            // still passing through finally.
            throw UtilsServidor.traduceException(e, myLog);
        } finally {
            // Rolls back whenever FactoriaConexiones reports the transaction active, which covers
            // error results and exceptions thrown before commit. A failed rollback is only logged,
            // so it does not replace the exception already being thrown or the result being
            // returned.
            if (FactoriaConexiones.transaccionActiva(ut)) {
                try {
                    ut.rollback();
                } catch (IllegalStateException | SecurityException | SystemException e) {
                    myLog.error(e);
                }
            }
        }
        return ret;
    }

    /**
     * Same sequence as crear, using the action from BusinessFactory.getCrearActivar and the same
     * narrow catch list.
     */
    @Override
    public InfoEprVO crearActivar(final InfoEprVO datosProceso, SessionContext ctx) throws DatosException {
        UserTransaction ut = null;
        InfoEprVO ret = null;

        try {
            ut = FactoriaConexiones.getUserTransaction();
            ut.begin();
            //registro el Proceso
            ret = (InfoEprVO) BusinessFactory.getCrearActivar(datosProceso.getIsu()).realitzaAccio(datosProceso);

            if (ret.getErrores().isEmpty()) {
                ut.commit();

                InfoEprVO elastic = (InfoEprVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
                elastic.getEmpresari().setInfo(EprDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpresari().getIdEpr()));
                EprDAOImpl.getInstance().consultarEmpresesLocal(elastic);
                List<Object> bulk = new ArrayList<>(elastic.getEmpresesInforme().size() + 1);
                bulk.add(elastic.getEmpresari());
                bulk.addAll(elastic.getEmpresesInforme().getLista());
                ReapElasticSW.call(bulk, 0);
            }
        } catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException | RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
            throw UtilsServidor.traduceException(e, myLog);
        } finally {
            if (FactoriaConexiones.transaccionActiva(ut)) {
                try {
                    ut.rollback();
                } catch (IllegalStateException | SecurityException | SystemException e) {
                    myLog.error(e);
                }
            }
        }
        return ret;
    }

    /**
     * Read-only path: no transaction is opened, and whatever the action throws reaches the caller
     * without going through traduceException.
     */
    @Override
    public InfoEprVO consultar(InfoEprVO data, SessionContext ctx) throws DatosException {
        InfoEprVO ret = null;

        ret = (InfoEprVO) BusinessFactory.getConsultar(data.getIsu()).realitzaAccio(data);

        return ret;
    }

    /**
     * Same commit-then-reindex sequence as crear, but the catch takes every Exception. Runtime
     * failures from the action or from indexing are therefore also passed through
     * UtilsServidor.traduceException.
     */
    @Override
    public InfoEprVO modificar(InfoEprVO data, SessionContext ctx) throws DatosException {
        InfoEprVO ret = null;
        UserTransaction ut = null;
        try {
            ut = FactoriaConexiones.getUserTransaction();
            ut.begin();
            ret = (InfoEprVO) BusinessFactory.getModificar(data.getIsu()).realitzaAccio(data);
            if (ret.getErrores().isEmpty()) {
                ut.commit();
                InfoEprVO elastic = (InfoEprVO) ParamFactory.getParameter(data.getIsu(), data.getIip());
                elastic.getEmpresari().setInfo(EprDAOImpl.getInstance().getCrud().findById(data.getIsu(), ret.getEmpresari().getIdEpr()));
                EprDAOImpl.getInstance().consultarEmpresesLocal(elastic);
                List<Object> bulk = new ArrayList<>(elastic.getEmpresesInforme().size() + 1);
                bulk.add(elastic.getEmpresari());
                bulk.addAll(elastic.getEmpresesInforme().getLista());
                ReapElasticSW.call(bulk, 0);
            }
        } catch (Exception e) {
            throw UtilsServidor.traduceException(e, myLog);
        } finally {
            if (FactoriaConexiones.transaccionActiva(ut)) {
                try {
                    ut.rollback();
                } catch (IllegalStateException | SecurityException | SystemException e) {
                    myLog.error(e);
                }
            }
        }
        return ret;
    }

    /**
     * Same sequence as modificar, with the action from BusinessFactory.getActivar.
     */
    @Override
    public InfoEprVO activar(InfoEprVO data, SessionContext ctx) throws DatosException {
        InfoEprVO ret = null;
        UserTransaction ut = null;
        try {
            ut = FactoriaConexiones.getUserTransaction();
            ut.begin();
            ret = (InfoEprVO) BusinessFactory.getActivar(data.getIsu()).realitzaAccio(data);
            if (ret.getErrores().isEmpty()) {
                ut.commit();

                InfoEprVO elastic = (InfoEprVO) ParamFactory.getParameter(data.getIsu(), data.getIip());
                elastic.getEmpresari().setInfo(EprDAOImpl.getInstance().getCrud().findById(data.getIsu(), ret.getEmpresari().getIdEpr()));
                EprDAOImpl.getInstance().consultarEmpresesLocal(elastic);
                List<Object> bulk = new ArrayList<>(elastic.getEmpresesInforme().size() + 1);
                bulk.add(elastic.getEmpresari());
                bulk.addAll(elastic.getEmpresesInforme().getLista());
                ReapElasticSW.call(bulk, 0);
            }
        } catch (Exception e) {
            throw UtilsServidor.traduceException(e, myLog);
        } finally {
            if (FactoriaConexiones.transaccionActiva(ut)) {
                try {
                    ut.rollback();
                } catch (IllegalStateException | SecurityException | SystemException e) {
                    myLog.error(e);
                }
            }
        }
        return ret;
    }

    /**
     * Same sequence as modificar, with the action from BusinessFactory.getDesactivar.
     */
    @Override
    public InfoEprVO desactivar(InfoEprVO data, SessionContext ctx) throws DatosException {
        InfoEprVO ret = null;
        UserTransaction ut = null;
        try {
            ut = FactoriaConexiones.getUserTransaction();
            ut.begin();
            ret = (InfoEprVO) BusinessFactory.getDesactivar(data.getIsu()).realitzaAccio(data);
            if (ret.getErrores().isEmpty()) {
                ut.commit();

                InfoEprVO elastic = (InfoEprVO) ParamFactory.getParameter(data.getIsu(), data.getIip());
                elastic.getEmpresari().setInfo(EprDAOImpl.getInstance().getCrud().findById(data.getIsu(), ret.getEmpresari().getIdEpr()));
                EprDAOImpl.getInstance().consultarEmpresesLocal(elastic);
                List<Object> bulk = new ArrayList<>(elastic.getEmpresesInforme().size() + 1);
                bulk.add(elastic.getEmpresari());
                bulk.addAll(elastic.getEmpresesInforme().getLista());
                ReapElasticSW.call(bulk, 0);
            }
        } catch (Exception e) {
            throw UtilsServidor.traduceException(e, myLog);
        } finally {
            if (FactoriaConexiones.transaccionActiva(ut)) {
                try {
                    ut.rollback();
                } catch (IllegalStateException | SecurityException | SystemException e) {
                    myLog.error(e);
                }
            }
        }
        return ret;
    }

    /**
     * Unlike the other writes, eliminar does not reload the record after commit. It sends only the
     * getEmpresari() of the action's result to the index, in mode 1.
     */
    @Override
    public InfoEprVO eliminar(InfoEprVO data, SessionContext ctx) throws DatosException {
        InfoEprVO ret = null;
        UserTransaction ut = null;
        // Runs before the transaction and stores the filtered list on data through setLlistaEmpr,
        // so the delete action receives the request with that list already attached. A failure
        // here is thrown before any transaction starts.
        this.consultarLlistaEmpresarisByFilters(data, ctx);

        try {
            ut = FactoriaConexiones.getUserTransaction();
            ut.begin();
            ret = (InfoEprVO) BusinessFactory.getEliminar(data.getIsu()).realitzaAccio(data);
            if (ret.getErrores().isEmpty()) {
                ut.commit();
                ReapElasticSW.call(ret.getEmpresari(), 1);
            }
        } catch (Exception e) {
            throw UtilsServidor.traduceException(e, myLog);
        } finally {
            if (FactoriaConexiones.transaccionActiva(ut)) {
                try {
                    ut.rollback();
                } catch (IllegalStateException | SecurityException | SystemException e) {
                    myLog.error(e);
                }
            }
        }
        return ret;
    }

    /**
     * Read-only lookup in the same form as consultar: no transaction and no exception translation.
     */
    @Override
    public InfoEprVO consultarIdData(InfoEprVO data, SessionContext ctx) throws DatosException {
        InfoEprVO ret = null;

        ret = (InfoEprVO) BusinessFactory.getConsultarIdData(data.getIsu()).realitzaAccio(data);

        return ret;
    }

    /**
     * Read-only lookup in the same form as consultar, using the getConsultarHistorialCanvisId
     * action.
     */
    @Override
    public InfoEprVO consultarHistorialCanvisId(InfoEprVO data, SessionContext ctx) throws DatosException {
        InfoEprVO ret = null;

        ret = (InfoEprVO) BusinessFactory.getConsultarHistorialCanvisId(data.getIsu()).realitzaAccio(data);

        return ret;
    }

    /**
     * Same sequence as modificar, with the getCanviarId action. The reload after commit uses
     * getIdEpr() from the action's result, not from the request.
     */
    @Override
    public InfoEprVO canviarId(InfoEprVO data, SessionContext ctx) throws DatosException {
        InfoEprVO ret = null;
        UserTransaction ut = null;

        try {
            ut = FactoriaConexiones.getUserTransaction();
            ut.begin();
            ret = (InfoEprVO) BusinessFactory.getCanviarId(data.getIsu()).realitzaAccio(data);

            if (ret.getErrores().isEmpty()) {
                ut.commit();

                InfoEprVO elastic = (InfoEprVO) ParamFactory.getParameter(data.getIsu(), data.getIip());
                elastic.getEmpresari().setInfo(EprDAOImpl.getInstance().getCrud().findById(data.getIsu(), ret.getEmpresari().getIdEpr()));
                EprDAOImpl.getInstance().consultarEmpresesLocal(elastic);
                List<Object> bulk = new ArrayList<>(elastic.getEmpresesInforme().size() + 1);
                bulk.add(elastic.getEmpresari());
                bulk.addAll(elastic.getEmpresesInforme().getLista());
                ReapElasticSW.call(bulk, 0);
            }
        } catch (Exception e) {
            throw UtilsServidor.traduceException(e, myLog);
        } finally {
            if (FactoriaConexiones.transaccionActiva(ut)) {
                try {
                    ut.rollback();
                } catch (IllegalStateException | SecurityException | SystemException e) {
                    myLog.error(e);
                }
            }
        }

        return ret;
    }

    /**
     * Read-only lookup in the same form as consultar, using the getConsultarInformeByID action.
     */
    @Override
    public InfoEprVO consultarInformeByID(InfoEprVO data, SessionContext sc) throws DatosException {
        InfoEprVO ret = null;

        ret = (InfoEprVO) BusinessFactory.getConsultarInformeByID(data.getIsu()).realitzaAccio(data);

        return ret;
    }

    /**
     * Read-only lookup in the same form as consultar, using the getConsultarInformeEplByEpr
     * action.
     */
    @Override
    public InfoEprVO consultarInformeEplByEpr(InfoEprVO data, SessionContext ctx) throws DatosException {
        InfoEprVO ret = null;

        ret = (InfoEprVO) BusinessFactory.getConsultarInformeEplByEpr(data.getIsu()).realitzaAccio(data);

        return ret;
    }

    /**
     * Read-only lookup in the same form as consultar, using the getConsultarDuplicats action.
     */
    @Override
    public InfoEprVO consultarDuplicats(InfoEprVO data, SessionContext ctx) throws DatosException {
        InfoEprVO ret = null;

        ret = (InfoEprVO) BusinessFactory.getConsultarDuplicats(data.getIsu()).realitzaAccio(data);

        return ret;
    }

    /**
     * Same sequence as modificar, with the getCrearEures action. Its catch takes every Exception,
     * unlike crear and crearActivar.
     */
    @Override
    public InfoEprVO crearEURES(InfoEprVO datosProceso, SessionContext ctx) throws DatosException {
        UserTransaction ut = null;
        InfoEprVO ret = null;

        try {
            ut = FactoriaConexiones.getUserTransaction();
            ut.begin();
            //registro el Proceso
            ret = (InfoEprVO) BusinessFactory.getCrearEures(datosProceso.getIsu()).realitzaAccio(datosProceso);

            if (ret.getErrores().isEmpty()) {
                ut.commit();

                InfoEprVO elastic = (InfoEprVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
                elastic.getEmpresari().setInfo(EprDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpresari().getIdEpr()));
                EprDAOImpl.getInstance().consultarEmpresesLocal(elastic);
                List<Object> bulk = new ArrayList<>(elastic.getEmpresesInforme().size() + 1);
                bulk.add(elastic.getEmpresari());
                bulk.addAll(elastic.getEmpresesInforme().getLista());
                ReapElasticSW.call(bulk, 0);
            }
        } catch (Exception e) {
            throw UtilsServidor.traduceException(e, myLog);
        } finally {
            if (FactoriaConexiones.transaccionActiva(ut)) {
                try {
                    ut.rollback();
                } catch (IllegalStateException | SecurityException | SystemException e) {
                    myLog.error(e);
                }
            }
        }
        return ret;
    }

    /**
     * Queries the EprDAOImpl singleton directly, bypassing BusinessFactory. It returns the same
     * request object with the list set on it, so the caller's argument is changed in place;
     * eliminar relies on this before deleting.
     */
    @Override
    public InfoEprVO consultarLlistaEmpresarisByFilters(InfoEprVO data, SessionContext ctx) throws DatosException {
        data.setLlistaEmpr(EprDAOImpl.getInstance().consultarLlistaEmpresarisReap(data));

        return data;
    }

    /**
     * Same in-place pattern as consultarLlistaEmpresarisByFilters, storing the result through
     * setHistOfertes on the request object.
     */
    @Override
    public InfoEprVO consultarHistoricOfertesByFilters(InfoEprVO data, SessionContext ctx) throws DatosException {
        data.setHistOfertes(EprDAOImpl.getInstance().consultarHistoricOfertes(data));

        return data;
    }

}
