/*
 * Declares the data-access calls for empresari records. Unlike the service and remote interfaces,
 * none of these methods declares a checked exception. Several reads come as local and remote
 * pairs, and offer history can be fetched by empresari, by employer value object, or by both
 * together.
 */
package net.zalritra.empresari.interfaces;

import java.util.Map;

import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empleador.model.pojo.HistoricOferta;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.util.InfoSicasList;

public interface IeprDAO {

	Empresario crear(InfoEprVO infoVO);

	Empresario consultar(InfoEprVO infoVO);

	InfoEprVO consultarUltimaCC(InfoEprVO infoVO);

	InfoEprVO consultarUltimaCCLocal(InfoEprVO infoVO);

	InfoSicasList<Empleador, Map<String, Object>> consultarEmpresesRemot(InfoEprVO infoVO);

	InfoEprVO consultaDuplicats(InfoEprVO infoEpr);

	InfoSicasList<Empresario, Map<String, Object>> consultarLlistaEmpresarisReap(InfoEprVO infoEpr);

	Empresario modificar(InfoEprVO infoEpr);

	Empresario activar(InfoEprVO infoEpr);

	Empresario desactivar(InfoEprVO infoEpr);

	Empresario eliminar(InfoEprVO infoEpr);

	Empresario consultarLocal(InfoEprVO infoEpr);

	Empresario consultarIdEmpresariData(InfoEprVO infoEpr);

	InfoEprVO consutarTaulerCanviId(InfoEprVO infoEpr);

	Empresario canviarID(InfoEprVO infoEpr);

	Empresario consultarRemot(InfoEprVO infoEpr);

	InfoEprVO consultarEmpresesLocal(InfoEprVO infoEpr);

	/**
	 * Returns only a count, not the list itself.
	 */
	int consultarNEmpresesReap(InfoEprVO infoEpr);

	InfoSicasList<HistoricOferta, Map<String, Object>> consultarHistoricOfertes(InfoEprVO infoEpr);

	/**
	 * This overload takes and returns the employer value object instead of a list.
	 */
	InfoEplVO consultarHistoricOfertes(InfoEplVO infoEplVO);

	InfoSicasList<HistoricOferta, Map<String, Object>> consultarHistoricOfertes(InfoEprVO infoEprVO, InfoEplVO infoEplVO);

}
