package local.informes.generador;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * The home of the report server's EJB, bound in JNDI as SICAS/EJB/BSE/EJBGeneradorInformes.
 */
public interface GeneradorInformesHome extends EJBHome {

	/**
	 * FactoriaInformes calls this on every getGeneradorInformes, so each caller gets its own bean.
	 */
	public GeneradorInformes create() throws CreateException, RemoteException;
}
