/*
 * Deletes a news item in two stages. First a pre-validation chain runs against the given
 * InfoReapNewsVO; it defaults to EliminarNoticiaPre and can be replaced through setPreValidator.
 * Any error left on the object stops the process before the DAO is reached. Otherwise the shared
 * REAP DAO performs the deletion, and the Noticia it returns is stored on the object, which is
 * also returned.
 */
package net.zalritra.reap.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.reap.business.listeners.pre.EliminarNoticiaPre;
import net.zalritra.reap.dao.ReapDAOImpl;
import net.zalritra.reap.interfaces.IReapDAO;
import net.zalritra.reap.model.InfoReapNewsVO;
import net.zalritra.reap.model.pojo.Noticia;
import net.calnovan.datos.validator.Processor;

import org.apache.commons.chain.impl.ChainBase;
import org.apache.log4j.Logger;

public class EliminarNoticia implements IBusinessLogic<InfoReapNewsVO> {
	static Logger logger = null;
	IReapDAO reapDao = null;
	ChainBase preValidator = null;

	public EliminarNoticia() {
		inicializa();
	}

	private void inicializa() {
		logger = Logger.getLogger(EliminarNoticia.class.getName());
		reapDao = ReapDAOImpl.getInstance();
		preValidator = new EliminarNoticiaPre();
	}

	/**
	 * Overrides the EliminarNoticiaPre chain set in the constructor. It is used from the next
	 * realitzaAccio call onward.
	 */
	public void setPreValidator(ChainBase preValidator) {
		this.preValidator = preValidator;
	}

	@Override
	public InfoReapNewsVO realitzaAccio(InfoReapNewsVO param) {
		if (logger.isDebugEnabled()) {
			logger.debug("-- ini realitza eliminado REAP Noticia");
		}

		Processor.executeValidations(preValidator, param);
		// Errors already present on param before validation also stop the deletion here.
		if (!param.getErrores().isEmpty()) {
			return param;
		}

		final Noticia noticia = reapDao.eliminarNoticia(param);
		param.setNoticia(noticia);

		if (logger.isDebugEnabled()) {
			logger.debug("-- fi realitza eliminado REAP Noticia");
		}
		return param;
	}
}
