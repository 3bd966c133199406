/*
 * Rejects an operation when consultarNoticia finds no stored news item by id or, failing that, by
 * title; it adds ERR_NOTICIA_NO_EXISTE and returns true to stop the chain.
 */
package net.zalritra.reap.business.listeners.action;

import net.zalritra.reap.factories.ReapDAOFactory;
import net.zalritra.reap.model.InfoReapNewsVO;
import net.zalritra.reap.model.pojo.Noticia;
import net.calnovan.datos.validator.SicasVOContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ErrorNoticiaNoExiste implements Command
{
	
	public boolean execute(Context context) throws Exception
	{
		SicasVOContext sicasContext = (SicasVOContext)context;
		InfoReapNewsVO infoReapVO = (InfoReapNewsVO)sicasContext.getSicasVO();

		Noticia noticief  = ReapDAOFactory.getReapDAO().consultarNoticia(infoReapVO);

		// A data error inside consultarNoticia also yields an empty item, so it is reported here
		// as well.
		if (noticief == null || noticief.isEmpty()){
			 infoReapVO.addError("ERR_NOTICIA_NO_EXISTE");
			 return true;
		}
		return false;
	}
}
