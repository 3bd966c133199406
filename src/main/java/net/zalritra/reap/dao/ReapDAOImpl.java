/*
 * Singleton data access for news items and EnviamentMailErroni records, delegating storage to the
 * NoticiesRepo and EnviamentMailErroniRepo singletons and passing info.getIsu() along. Each
 * operation reads its input from the shared InfoReapNewsVO and often writes its result back into
 * it. Creation and news updates re-read the stored record through the matching query method. In
 * each operation a DatosException is logged at debug level and turned into an ERROR GENERAL DATOS
 * entry in info.getErrores(), so callers must check that list rather than wait for an exception.
 */
package net.zalritra.reap.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zalritra.reap.dao.local.EnviamentMailErroniRepo;
import net.zalritra.reap.dao.local.NoticiesRepo;
import net.zalritra.reap.interfaces.IReapDAO;
import net.zalritra.reap.model.InfoReapNewsVO;
import net.zalritra.reap.model.pojo.EnviamentMailErroni;
import net.zalritra.reap.model.pojo.Noticia;
import net.zalritra.util.InfoSicasList;
import net.calnovan.datos.DefaultFactoriaMap;

import org.apache.log4j.Logger;

public class ReapDAOImpl implements IReapDAO 
{
	
	private static Logger logger = Logger.getLogger(ReapDAOImpl.class.getName());
	private static ReapDAOImpl instance = null;
		
	/**
	 * Shared by every instance; each rebuild in getInstance replaces it.
	 */
	private static NoticiesRepo crud = null;

	private static EnviamentMailErroniRepo enviamentMailErroniRepo = null;

	private ReapDAOImpl() 
	{
		try {
			crud = NoticiesRepo.getInstance();
			enviamentMailErroniRepo = EnviamentMailErroniRepo.getInstance();
		}catch (DatosException e) {
			// If a repository fails to initialise, the error is only logged, and the repository
			// fields stay null until the next getInstance call builds the instance again.
			logger.error(e);
		} 	
	}
	
	/**
	 * Synchronized so concurrent calls are serialized. While a repository field is null, each call
	 * builds a new instance and looks the repositories up again.
	 */
	public static synchronized ReapDAOImpl getInstance()
	{
		if (instance == null || crud == null || enviamentMailErroniRepo == null){
			instance = new ReapDAOImpl();
		}
		return instance;
	}
	
	@Override
	public Noticia crearNoticia(InfoReapNewsVO info)
	{
		Noticia notiEntrada = null;
		Noticia noticia = null;
		
		try{
			notiEntrada = info.getNoticia();
			if (notiEntrada != null){
				// ejecutaAlta returns the new key as text, which is parsed into a Long. info then
				// holds a Noticia carrying only that id, so consultarNoticia finds the full stored
				// record by id, while info keeps the id-only object.
				String idNoticia = crud.ejecutaAlta(info.getIsu(), notiEntrada.getInfo(), null);
				noticia = new Noticia();
				noticia.setId(new Long(idNoticia));
 				info.setNoticia(noticia);
				noticia = consultarNoticia(info);
			}
		}catch(DatosException de){
			 logger.debug("crearContacto()",de);
			 info.getErrores().add("ERROR GENERAL DATOS");
		}
		return noticia;
	}
	
	
	@Override
	public Noticia consultarNoticia(InfoReapNewsVO info) 
	{
		Noticia noticia = new Noticia();
		try {
			Noticia noticiaEntrada							= info.getNoticia();
			if (noticiaEntrada == null){
				return noticia;
			}
			Map<String, Object> 	ids 					= new HashMap<String, Object>();
			Map<String, Object>   	datosNoticia 			= null;
			String 					tituloNoticia   		= noticiaEntrada.getTitol();
			Long					idNoticia 				= noticiaEntrada.getId();

			// A positive id takes precedence over the title. For example, id 0 with a title set
			// searches by title, and when several rows match only the first is used.
			if (idNoticia != null && idNoticia > 0){
				datosNoticia = crud.findById(info.getIsu(), idNoticia);
			}else if (tituloNoticia != null && !tituloNoticia.isEmpty()){
				ids.put("CAM_REAP_NOT_TITOL", tituloNoticia);
				List <Map<String, Object>> datosRetorno = crud.find(info.getIsu(), ids);
				if (datosRetorno != null && datosRetorno.size()>0){
					datosNoticia = datosRetorno.get(0);
				}
			}

			if (datosNoticia != null){
				noticia = new Noticia(datosNoticia);
			} else {
				if (info.getIip().getClave().equals("REA_CREAR_NOTICIA")){
					return noticia;
				}
			}
		}catch(DatosException de){
			 logger.debug("consultarNoticia()",de);
			 info.getErrores().add("ERROR GENERAL DATOS");
		}
		 return noticia;
	}
	

	@Override
	public Noticia modificarNoticia(InfoReapNewsVO info) 
	{
		Noticia noticia = null;
		String numReg   = null;
		
		try{
			Noticia noticiaEntrada = info.getNoticia();
			if (noticiaEntrada != null){
				Long idNoticia = noticiaEntrada.getId();
				numReg = crud.ejecutaModi(info.getIsu(), noticiaEntrada.getInfo(), null);
				noticia = new Noticia();
				noticia.setId(idNoticia);
				// The lookup uses info's incoming Noticia, so it finds the record by that id, or
				// by title when the id is not positive. The re-read record then replaces the input
				// in info.
				noticia = consultarNoticia(info);
 				info.setNoticia(noticia);
			}
		}catch(DatosException de){
			 logger.debug("modificarContacto()",de);
			 info.getErrores().add("ERROR GENERAL DATOS");
		}
		return noticia;
	}

	
	@Override
	public InfoSicasList<Noticia, Map<String, Object>> consultarListaNoticias(InfoReapNewsVO info) 
	{
		// Built before the try so that a non-null, initially empty list is returned even when the
		// query fails or yields null.
		InfoSicasList<Noticia, Map<String, Object>> listaNoticias = new InfoSicasList<Noticia, Map<String, Object>>(new ArrayList<Noticia>(), new Noticia(), new DefaultFactoriaMap()); 
		try {
			
			Map<String, Object> 	ids 					= new HashMap<String, Object>();
			List <Map<String, Object>> datosNoticias  		= null;
			
			// Fetches through NoticiesRepo.getInstance() instead of the crud field, passing
			// isConsultaVigentes() to the repository query.
			datosNoticias 	= NoticiesRepo.getInstance().consultarNoticias(info.getIsu(), info.isConsultaVigentes());

			if (datosNoticias != null){
				listaNoticias.setInfoList(datosNoticias); 
			}
			
		}catch(DatosException de){
			 logger.debug("consultarListaNoticias()",de);
			 info.getErrores().add("ERROR GENERAL DATOS");
		}		
		return listaNoticias;
	}
	
	
	@Override
	public Noticia eliminarNoticia(InfoReapNewsVO info) 
	{
		Noticia 		noticia = null;
		String numReg   = null;
		
		try{
			Noticia noticiaEntrada = info.getNoticia();
			if (noticiaEntrada != null){
				Long idNoticia = noticiaEntrada.getId();	
	 			// No re-read follows the delete; the result and info's new Noticia carry only the
	 			// input's id.
	 			numReg = crud.ejecutaBaja(info.getIsu(), noticiaEntrada.getInfo(), null);
				noticia = new Noticia();
				noticia.setId(idNoticia);
 				info.setNoticia(noticia);
			}
		}catch(DatosException de){
			 logger.debug("eliminarNoticia()",de);
			 info.getErrores().add("ERROR GENERAL DATOS");
		}
		return noticia;
	}

	@Override
	public EnviamentMailErroni consultarMailErrorni(InfoReapNewsVO info)
	{
		EnviamentMailErroni   dataOut 	= new EnviamentMailErroni();
		
		try{
			EnviamentMailErroni dataIn = info.getEnviamentMailErroni();

			Map<String, Object> dataMap	= new HashMap<String, Object>();
						
			// dataMap starts as an empty map, so with a null or non-positive id the result is
			// built from that empty map. When findById returns null, the default new object is
			// kept instead.
			if (dataIn != null){
				Long id = dataIn.getId();
				if (id != null && id > 0){
					dataMap = enviamentMailErroniRepo.findById(info.getIsu(), id);
				}
				if (dataMap != null){
					dataOut   = new EnviamentMailErroni(dataMap);
				}
			}
		} catch(DatosException de){
			 logger.debug("consultarMailErrorni()",de);
			 info.getErrores().add("ERROR GENERAL DATOS");
		}
		return dataOut;
	}
	
	@Override
	public EnviamentMailErroni crearMailErrorni(InfoReapNewsVO info)
	{
		EnviamentMailErroni data = null;
		try {

			data = info.getEnviamentMailErroni();

			if (data != null){
				// Same sequence as crearNoticia: the returned key becomes the id of an otherwise
				// empty object placed in info, and the full record is re-read by id, while info
				// keeps the id-only object.
				String idS = enviamentMailErroniRepo.ejecutaAlta(info.getIsu(), data.getInfo(), null);				
				data = new EnviamentMailErroni();

				data.setId(new Long(idS));
				info.setEnviamentMailErroni(data);
				data = consultarMailErrorni(info);
			}

		}catch(DatosException de){
			 logger.debug("crearMailErrorni()",de);
			 info.getErrores().add("ERROR GENERAL DATOS");
		}
		return data;
	}
	
	@Override
	public EnviamentMailErroni modificarMailErrorni(InfoReapNewsVO info) 
	{

		EnviamentMailErroni      data = null;

		try{
			data	=  info.getEnviamentMailErroni();
			if (data != null){
				// Returns the input object itself, without re-reading the stored record.
				enviamentMailErroniRepo.ejecutaModi(info.getIsu(), data.getInfo(), null);
			}
		}catch(DatosException de){
			 logger.debug("modificarMailErrorni()",de);
			 info.getErrores().add("ERROR GENERAL DATOS");
		}
		return data;
	}
	
	
	@Override
	public EnviamentMailErroni eliminarMailErrorni(InfoReapNewsVO info) 
	{
		EnviamentMailErroni data = null;
		try{
			data = info.getEnviamentMailErroni();

			if (data != null){
				// Returns the input object, even when ejecutaBaja fails with a DatosException.
				enviamentMailErroniRepo.ejecutaBaja(info.getIsu(), data.getInfo(), null);
			}
		}catch(DatosException de){
			 logger.debug("eliminarMailErrorni()",de);
			 info.getErrores().add("ERROR GENERAL DATOS");
		}
		return data;
	}
	
}
