package net.zalritra.reap.interfaces;

import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.util.InfoSicasList;

/**
 * Interface per a executar les accions dels RE_APs a l'ElasticSearch
 *
 */
public interface IReapElastic {
	
	/**
	 * Consulta els Empressaris que compleixin els filtres que venen en l'info
	 * @param eplVO
	 * @return
	 * @throws DatosException
	 */
	InfoSicasList<Empresario, Map<String, Object> > consultarEmpresaris(InfoEplVO eplVO) throws DatosException;
	
	/**
	 * Consulta Transversal Empresaris filtres
	 * @param eplVO
	 * @return
	 * @throws DatosException
	 */
	InfoSicasList<Empresario, Map<String, Object> > consultaTransvesalEmpresaris(InfoEplVO eplVO)  throws DatosException;
	
	/**
	 * Consulta Empreses que compleixin els filtres de cerca de l'info
	 * @param eplVO
	 * @return
	 * @throws DatosException
	 */
	InfoSicasList<Empleador, Map<String, Object> > consultarEmpreses(InfoEplVO eplVO) throws DatosException;
	
	
	/**
	 * Consulta Transversal Empreses 
	 * @param eplVO
	 * @return
	 * @throws DatosException
	 */
	InfoSicasList<Empleador, Map<String, Object> > consultaTransversalEmpreses(InfoEplVO eplVO) throws DatosException;
}
