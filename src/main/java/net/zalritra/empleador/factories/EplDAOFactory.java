/*
 * Returns EplDAOImpl.getInstance() as an IeplDAO; the private constructor prevents instantiating
 * this class.
 */
package net.zalritra.empleador.factories;

import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;

public class EplDAOFactory {
	
	private EplDAOFactory(){
	}
	
	public static IeplDAO getEplDAO(){
		return EplDAOImpl.getInstance();
	}

}
