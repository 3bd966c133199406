package net.zalritra.reap.business.listeners.action;

import net.zalritra.reap.factories.ReapDAOFactory;
import net.zalritra.reap.model.InfoReapNewsVO;
import net.zalritra.reap.model.pojo.Noticia;
import net.calnovan.datos.validator.SicasVOContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Rejects a title that is already used by a different item.
 */
public class ErrorNoticiaYaExiste implements Command
{
	
	public boolean execute(Context context) throws Exception
	{
		SicasVOContext sicasContext = (SicasVOContext)context;
		InfoReapNewsVO infoReapVO = (InfoReapNewsVO)sicasContext.getSicasVO();

		//la busco sin el ID si no la modificacion nos daria un error siempre
		Long id = infoReapVO.getNoticia().getId();
		//nos cargamos ahora el ID para que no nos salte el error aqui
		infoReapVO.getNoticia().setId(null);
		// The id is cleared so the DAO looks the item up by title. It must be restored afterwards,
		// because later commands read the id.
		Noticia noticief  = ReapDAOFactory.getReapDAO().consultarNoticia(infoReapVO);
		//seteamos de nuevo el ID despues de la consulta
		infoReapVO.getNoticia().setId(id);

		// A match is only a duplicate when this is a new item or the match has a different id. An
		// item keeping its own title passes.
		if (noticief != null && !noticief.isEmpty() && (infoReapVO.getNoticia().getId() == null || infoReapVO.getNoticia().getId().longValue() != noticief.getId().longValue())){
			 infoReapVO.addError("ERR_NOTICIA_YA_EXISTE");
			 return true;
		}
		return false;
	}
}
