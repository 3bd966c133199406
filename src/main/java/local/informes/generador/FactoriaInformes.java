/*
 * Each call looks up the EJB home under JNDI_GENERADOR through a new WebLogic initial context and
 * creates a fresh report generator from it.
 */
package local.informes.generador;

import weblogic.jndi.Environment;

/**
 * Gives a report generator of the report server.
 */
public class FactoriaInformes {

	public static final String JNDI_GENERADOR = "SICAS/EJB/BSE/EJBGeneradorInformes";

	public static GeneradorInformes getGeneradorInformes() throws Exception {
		GeneradorInformesHome home = (GeneradorInformesHome) new Environment().getInitialContext().lookup(JNDI_GENERADOR);
		return home.create();
	}
}
