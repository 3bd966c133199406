/*
 * Cannot be instantiated; getReapDAO returns what ReapDAOImpl.getInstance supplies, typed as
 * IReapDAO.
 */
package net.zalritra.reap.factories;

import net.zalritra.reap.dao.ReapDAOImpl;
import net.zalritra.reap.interfaces.IReapDAO;

public class ReapDAOFactory {
	private ReapDAOFactory() {
		super();
	}

	public static IReapDAO getReapDAO() {
		return ReapDAOImpl.getInstance();
	}
}
