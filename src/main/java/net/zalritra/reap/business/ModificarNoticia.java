/*
 * Updates an existing REAP news item. It requires the item's id, loads the stored version into
 * noticiaOld so the validators can compare against it, runs the pre-validation chain, and only
 * then writes the change through the DAO and puts the result back on the request. Each step stops
 * as soon as the request carries errors.
 */
package net.zalritra.reap.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.reap.business.listeners.pre.ModificarNoticiaPre;
import net.zalritra.reap.dao.ReapDAOImpl;
import net.zalritra.reap.factories.ReapDAOFactory;
import net.zalritra.reap.interfaces.IReapDAO;
import net.zalritra.reap.model.InfoReapNewsVO;
import net.zalritra.reap.model.pojo.Noticia;
import net.calnovan.datos.validator.Processor;

import org.apache.commons.chain.impl.ChainBase;
import org.apache.log4j.Logger;

/**
 * Modifica una noticia REAP existent
 */

public class ModificarNoticia implements IBusinessLogic<InfoReapNewsVO>
{
    static Logger logger = Logger.getLogger(ModificarNoticia.class.getName());
    /**
     * The DAO singleton used for the update itself.
     */
    IReapDAO reapDao = null;
    /**
     * Defaults to ModificarNoticiaPre; setPreValidator can replace it after construction.
     */
    ChainBase preValidator = null;


    public ModificarNoticia() {
        inicializa();
    }

    public void setPreValidator(ChainBase preValidator) {
        this.preValidator = preValidator;
    }



    private void inicializa() {
            reapDao = ReapDAOImpl.getInstance();
            preValidator = new ModificarNoticiaPre();
    }


    @Override
    public InfoReapNewsVO realitzaAccio(InfoReapNewsVO param)
    {
        if (logger.isDebugEnabled())
            logger.debug("-- ini realitza modificació REAP Noticia");

        // si no tenim l'id de la noticia retornem sense fer res
        if (param.getNoticia().getId() == null) {
            param.addError("ERROR GENERAL DATOS");
            return param;
        }

        // Mirem que la noticia existeixi. 
        Noticia noticiaOld = ReapDAOFactory.getReapDAO().consultarNoticia(param);
        if (!param.getErrores().isEmpty())
            return param;
        param.setNoticiaOld(noticiaOld);
        // Si Ok realitzem les validacions establertes als validadors.
        Processor.executeValidations(preValidator, param);
        if(!param.getErrores().isEmpty() )
            return param;

        // Si no hi han errors executem la modificació al DAO
        Noticia noticia = reapDao.modificarNoticia(param);
        param.setNoticia(noticia);

        if (logger.isDebugEnabled()) {
            logger.debug("-- fi realitza modificació REAP Noticia");
        }
        return param;
    }

}
