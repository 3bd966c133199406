/*
 * Dispatches a mail-management action by its process key. The existence-check and query keys both
 * go through procesarConsultaEmail. That method builds an InfoGesCorreoVO from the session and
 * process info, runs the email service, and turns the result back into process info, which is
 * returned.
 */
package net.zenremex.gescorreo.services;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceInfoProceso;
import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.factories.ParamFactory;
import net.zenremex.gescorreo.interfaces.IServiceGesCorreo;
import net.zenremex.gescorreo.interfaces.InterfaceGesCorreo;
import net.zenremex.gescorreo.obj.InfoGesCorreoVO;
import net.obj.InfoError;

import org.apache.log4j.Logger;

public class SrvConsultaEmail implements InterfaceAcciones, InterfaceGesCorreo {

    private InterfaceInfoProceso oInfoProceso = null;
    private InterfaceSesionUsuario oSesionUsuario = null;
    private SessionContext oSesionContext = null;

    static Logger logger = Logger.getLogger(SrvConsultaEmail.class.getName());

    public SrvConsultaEmail(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {
        this.oInfoProceso = iip;
        this.oSesionUsuario = isu;
        this.oSesionContext = sc;
    }

    /**
     * Any other key returns null, as does any exception caught below.
     */
    public InterfaceInfoProceso realizaAccion() {
        InterfaceInfoProceso infoProceso = null;
        try {
            String sAccion = oInfoProceso.getClave();

            if ("gesCorreoExisEmai".equals(sAccion) ||
                "gesCorreoConsEmai".equals(sAccion))
            {
                infoProceso = procesarConsultaEmail();
            }
            else if ("gesCorreoListEmai".equals(sAccion))
            {
            }

        } catch(Exception e){
            logger.error("realizaAccion(). Excepción.\n oInfoProceso.getClave():" +
                    oInfoProceso.getClave(), e);
        }

        return infoProceso;
    }

    public InterfaceInfoProceso procesarConsultaEmail(){
        try {
            InfoGesCorreoVO infoGesCorreoEntrada = (InfoGesCorreoVO) ParamFactory.getParameter(oSesionUsuario, oInfoProceso);

            IServiceGesCorreo<InfoGesCorreoVO> service = new ServiceGesCorreoImpl();

            InfoGesCorreoVO infoGesCorreo = service.consultarEmail(infoGesCorreoEntrada, oSesionContext);

            // The field is replaced with the service's process info, so the same instance is what
            // this method returns.
            oInfoProceso = infoGesCorreo.toInfo();
        } catch (DatosException de) {
            logger.error("procesarConsultaEmail()", de);
            // A DatosException marks the EJB transaction for rollback, clears all process data and
            // adds error code EREPL0011. The caller then receives the process info carrying only
            // that error.
            oSesionContext.setRollbackOnly();
            oInfoProceso.getDatos().clear();
            InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
            oInfoError.addError("EREPL0011");
        }
        return oInfoProceso;
    }
}
