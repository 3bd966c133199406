/*
 * Declares the remote entry points for one empresari record. Each call takes the request in an
 * InfoEprVO and may fail with DatosException. Most return the affected Empresario; the
 * last-account query answers with an InfoEprVO, and the company lookup returns a list of Empleador
 * entries.
 */
package net.zalritra.empresari.interfaces;

import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.util.InfoSicasList;

public interface IEmpresariRemote {

	Empresario consultar(InfoEprVO eprVO) throws DatosException;

	InfoEprVO consultarUltimaCC(InfoEprVO eprVO) throws DatosException;

	Empresario crear(InfoEprVO eprVO) throws DatosException;

	Empresario modificar(InfoEprVO eprVO) throws DatosException;

	Empresario activar(InfoEprVO eprVO) throws DatosException;

	Empresario desactivar(InfoEprVO eprVO) throws DatosException;

	Empresario canviarId(InfoEprVO eprVO) throws DatosException;

	Empresario borrar(InfoEprVO eprVO) throws DatosException;

	InfoSicasList<Empleador, Map<String, Object>> consultarEmpreses(InfoEprVO eprVO) throws DatosException;

}
