package local.informes.generador;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import local.seguridad.SesionUsuario;
import net.obj.InfoProceso;

/**
 * The report server's EJB: builds the reports a process asks for (module "INF", one data block
 * per report: parameters, data, template, ...) and answers with their AlmacenInforme, and loads
 * the report templates.
 */
public interface GeneradorInformes extends EJBObject {

	/**
	 * This is a remote call, so its arguments must be serializable, as SesionUsuario is.
	 */
	public InfoProceso generaInformes(InfoProceso datos, SesionUsuario sesion) throws RemoteException;

	public void inicializaInformes() throws RemoteException;
}
