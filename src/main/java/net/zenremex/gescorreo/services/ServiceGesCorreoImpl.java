/*
 * Runs the email-query business object that BusinessFactory picks for the session user and returns
 * its result. When the factory gives no object, the return is null rather than the incoming
 * request.
 */
package net.zenremex.gescorreo.services;

import javax.ejb.SessionContext;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.factories.BusinessFactory;
import net.zenremex.gescorreo.interfaces.IServiceGesCorreo;
import net.zenremex.gescorreo.obj.InfoGesCorreoVO;

public class ServiceGesCorreoImpl implements IServiceGesCorreo<InfoGesCorreoVO> {

    @Override
    public InfoGesCorreoVO consultarEmail(InfoGesCorreoVO datosProceso, SessionContext ctx) throws DatosException {
        InfoGesCorreoVO infoGesCorreo = null;

        IBusinessLogic<InfoGesCorreoVO> businessObject = BusinessFactory.getConsultarEmail(datosProceso.getIsu());

        if (businessObject != null)
            infoGesCorreo = (InfoGesCorreoVO) businessObject.realitzaAccio(datosProceso);

        return infoGesCorreo;
    }
}
