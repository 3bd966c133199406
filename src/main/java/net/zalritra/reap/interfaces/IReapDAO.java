/*
 * Data-access contract for news items and failed-mail records. Every operation takes the request's
 * InfoReapNewsVO as its input and returns the affected Noticia or EnviamentMailErroni. The list
 * query is the exception: it returns a list of Noticia together with its map form. No method
 * declares checked exceptions.
 */
package net.zalritra.reap.interfaces;

import java.util.Map;

import net.zalritra.reap.model.InfoReapNewsVO;
import net.zalritra.reap.model.pojo.EnviamentMailErroni;
import net.zalritra.reap.model.pojo.Noticia;
import net.zalritra.util.InfoSicasList;

public interface IReapDAO {

	InfoSicasList<Noticia, Map<String, Object> > consultarListaNoticias(
			InfoReapNewsVO infoNewsVO);

	Noticia crearNoticia(InfoReapNewsVO infoNewsVO);

	Noticia consultarNoticia(InfoReapNewsVO infoNewsVO);

	Noticia modificarNoticia(InfoReapNewsVO infoNewsVO);

	Noticia eliminarNoticia(InfoReapNewsVO infoNewsVO);

	EnviamentMailErroni consultarMailErrorni(InfoReapNewsVO infoNewsVO);

	EnviamentMailErroni crearMailErrorni(InfoReapNewsVO infoNewsVO);

	EnviamentMailErroni modificarMailErrorni(InfoReapNewsVO infoNewsVO);

	EnviamentMailErroni eliminarMailErrorni(InfoReapNewsVO infoNewsVO);

}
