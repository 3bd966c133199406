/*
 * Creates a news item in two stages. First a pre-validation chain runs against the given
 * InfoReapNewsVO; it defaults to CrearNoticiaPre and can be replaced through setPreValidator. If
 * the object holds any error afterwards it is returned at once and the DAO is never called.
 * Otherwise the shared REAP DAO creates the item, and the returned Noticia is stored on the same
 * object.
 */
package net.zalritra.reap.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.reap.business.listeners.pre.CrearNoticiaPre;
import net.zalritra.reap.dao.ReapDAOImpl;
import net.zalritra.reap.interfaces.IReapDAO;
import net.zalritra.reap.model.InfoReapNewsVO;
import net.zalritra.reap.model.pojo.Noticia;
import net.calnovan.datos.validator.Processor;

import org.apache.commons.chain.impl.ChainBase;
import org.apache.log4j.Logger;

public class CrearNoticia implements IBusinessLogic<InfoReapNewsVO> {
	static Logger logger = null;
	IReapDAO reapDao = null;
	ChainBase preValidator = null;

	/**
	 * Replaces the default chain installed by the constructor. It takes effect on the next
	 * realitzaAccio call.
	 */
	public void setPreValidator(ChainBase preValidator) {
		this.preValidator = preValidator;
	}

	public CrearNoticia() {
		inicializa();
	}

	private void inicializa() {
		logger = Logger.getLogger(CrearNoticia.class.getName());
		reapDao = ReapDAOImpl.getInstance();
		this.preValidator = new CrearNoticiaPre();
	}

	@Override
	public InfoReapNewsVO realitzaAccio(InfoReapNewsVO param) {
		if (logger.isDebugEnabled()) {
			logger.debug("-- ini realitza alta REAP Noticia");
		}

		Processor.executeValidations(preValidator, param);
		// Errors already present on param before validation also stop the creation here.
		if (!param.getErrores().isEmpty()) {
			return param;
		}

		final Noticia noticia = reapDao.crearNoticia(param);
		param.setNoticia(noticia);

		if (logger.isDebugEnabled()) {
			logger.debug("-- fi realitza alta REAP Noticia");
		}
		return param;
	}
}
