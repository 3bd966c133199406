/*
 * Checks a news item's end date against its start date as one Commons Chain command; returning
 * true records an error on the InfoReapNewsVO and stops the chain.
 */
package net.zalritra.reap.business.listeners.action;

import net.zalritra.reap.model.InfoReapNewsVO;
import net.zalritra.reap.model.pojo.Noticia;
import net.calnovan.datos.validator.SicasVOContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

public class ErrorNoticiaFechaFin implements Command
{
	private Logger logger = Logger.getLogger(this.getClass().getName());

	public boolean execute(Context context) throws Exception
	{
		SicasVOContext sicasContext = (SicasVOContext)context;
		InfoReapNewsVO infoReapVO = (InfoReapNewsVO)sicasContext.getSicasVO();

		Noticia noticia			  = infoReapVO.getNoticia();

		// A missing or empty item, or one without a start date, counts as a general data error. A
		// null end date is accepted as no error.
		if (noticia != null && !noticia.isEmpty() && noticia.getFecIni() != null){
			if (noticia.getFecFin() == null){
				return false;
			}
			// The debug message below describes this branch as an end date that is not after the
			// start date.
			if (noticia.getFecFin().isMenorIgualQue(noticia.getFecIni())){
				infoReapVO.addError("REAP_NEWS_FECH_FIN");
		 		logger.debug("La fecha fin de la noticia es menor o igual que la de inicio::" + noticia.getFecIni() + "-" + noticia.getFecFin());
				return true;
			}	
		} else {
			infoReapVO.addError("ERROR GENERAL DATOS");
			logger.error("Error al validar fecha fin noticia::" + infoReapVO);
			return true;
		}
		return false;
	}
}
