/*
 * Looks up a single news item through the shared REAP DAO and stores it on the given
 * InfoReapNewsVO, which is also returned. When the item reports itself as empty, an
 * ERR_NOTICIA_NO_EXISTE error code is added to the object.
 */
package net.zalritra.reap.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.reap.dao.ReapDAOImpl;
import net.zalritra.reap.interfaces.IReapDAO;
import net.zalritra.reap.model.InfoReapNewsVO;
import net.zalritra.reap.model.pojo.Noticia;

import org.apache.log4j.Logger;

public class ConsultarNoticia implements IBusinessLogic<InfoReapNewsVO> {
	static Logger logger = null;
	IReapDAO reapDao = null;

	public ConsultarNoticia() {
		inicializa();
	}

	private void inicializa() {
		logger = Logger.getLogger(ConsultarNoticia.class.getName());
		reapDao = ReapDAOImpl.getInstance();
	}

	@Override
	public InfoReapNewsVO realitzaAccio(InfoReapNewsVO param) {
		if (logger.isDebugEnabled()) {
			logger.debug("-- ini realitza consulta REAP Noticia");
		}

		final Noticia noticia = reapDao.consultarNoticia(param);

		if (noticia.isEmpty()) {
			// Error: la noticia no existe
			param.addError("ERR_NOTICIA_NO_EXISTE");
		}

		// This check also covers errors param already carried on entry, so any prior error keeps
		// the item from being set.
		if (param.getErrores().isEmpty()) {
			param.setNoticia(noticia);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("-- fi realitza consulta REAP Noticia");
		}
		return param;
	}
}
