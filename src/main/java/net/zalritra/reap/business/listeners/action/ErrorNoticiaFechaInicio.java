/*
 * Checks a news item's start date as a chain command. The required data must be present, and the
 * date must not be earlier than new Fecha(), which the log calls the system date, unless an edit
 * keeps the old start date.
 */
package net.zalritra.reap.business.listeners.action;

import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;
import net.zalritra.reap.model.InfoReapNewsVO;
import net.calnovan.datos.validator.SicasVOContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

public class ErrorNoticiaFechaInicio implements Command 
{
	private Logger logger = Logger.getLogger(this.getClass().getName());

	public boolean execute(Context context) throws Exception
	{
		SicasVOContext sicasContext = (SicasVOContext)context;
		InfoReapNewsVO infoReapVO = (InfoReapNewsVO)sicasContext.getSicasVO();
		
		if (condicionError(infoReapVO)){
			infoReapVO.addError("ERROR GENERAL DATOS");
			return true;
		} else {
			// This must run only after condicionError has passed, because evaluar reads
			// getNoticiaOld().getFecIni(), and that check ensures the value exists for items with
			// an id.
			if (evaluar(infoReapVO)){
				if (infoReapVO.getNoticia().getFecIni().isMenorQue(new Fecha())){
					infoReapVO.addError("REAP_NEWS_FECH_INI");
					logger.debug("La fecha de inicio es menor que la del sistema::" + infoReapVO.getNoticia().getFecIni());
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * An edited item whose start date equals the stored old one skips the date comparison, so this
	 * command does not reject it once that date has passed.
	 */
	private boolean evaluar(InfoReapNewsVO param) throws FechaException
	{
		if (param.getNoticia().getId() != null && param.getNoticiaOld().getFecIni().isIgualQue(param.getNoticia().getFecIni())){
			return false;
		}
		return true;
	}

	private boolean condicionError(InfoReapNewsVO param)
	{
		if (param.getNoticia() != null && !param.getNoticia().isEmpty() && param.getNoticia().getFecIni() != null &&
			(param.getNoticia().getId() == null || (!param.getNoticiaOld().isEmpty() && param.getNoticiaOld().getFecIni() != null))){
			return false;
		}
		logger.error("Error al validar fecha inicio noticia::" + param);
		return true;
	}
}
