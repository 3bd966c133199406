/*
 * Fetches the news list from the shared REAP DAO using the criteria carried in the given
 * InfoReapNewsVO, and returns that same object as the result. The list is attached only when the
 * object holds no errors and the list is non-null and non-empty. Otherwise the object comes back
 * without a list.
 */
package net.zalritra.reap.business;

import java.util.Map;

import net.interfaces.IBusinessLogic;
import net.zalritra.reap.dao.ReapDAOImpl;
import net.zalritra.reap.interfaces.IReapDAO;
import net.zalritra.reap.model.InfoReapNewsVO;
import net.zalritra.reap.model.pojo.Noticia;
import net.zalritra.util.InfoSicasList;

import org.apache.log4j.Logger;

public class ConsultarListaNoticias implements IBusinessLogic<InfoReapNewsVO> {
	/**
	 * The logger is static but is reassigned by every constructor call through inicializa.
	 */
	static Logger logger = null;
	IReapDAO reapDao = null;

	public ConsultarListaNoticias() {
		inicializa();
	}

	private void inicializa() {
		logger = Logger.getLogger(ConsultarListaNoticias.class.getName());
		reapDao = ReapDAOImpl.getInstance();
	}

	@Override
	public InfoReapNewsVO realitzaAccio(InfoReapNewsVO param) {
		if (logger.isDebugEnabled()) {
			logger.debug("-- ini realitza consulta SICAS listado Noticias");
		}

		InfoSicasList<Noticia, Map<String, Object>> listaNoticias = null;
		listaNoticias = reapDao.consultarListaNoticias(param);

		// A null or empty result leaves any existing list on param untouched rather than setting
		// an empty one.
		if (param.getErrores().isEmpty() && listaNoticias != null && !listaNoticias.getLista().isEmpty()) {
			param.setListaNoticias(listaNoticias);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("-- fi realitza consulta SICAS listado Noticias");
		}
		return param;
	}
}
