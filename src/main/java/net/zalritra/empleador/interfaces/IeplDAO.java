/*
 * Declares the data-access operations behind the employer service, each taking the InfoEplVO that
 * carries the request data. Single records come back as Empleador, Actuacio or Contacte. List
 * queries come back as an InfoSicasList pairing the element type with Map<String, Object> rows,
 * the same form InfoEplVO uses for its own lists.
 */
package net.zalritra.empleador.interfaces;

import java.util.ArrayList;
import java.util.Map;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Actuacio;
import net.zalritra.empleador.model.pojo.Contacte;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empleador.model.pojo.HistCanvisCC;
import net.zalritra.empleador.model.pojo.HistCanvisCIF;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.util.InfoSicasList;

public interface IeplDAO {
	
	public Empleador crear(InfoEplVO infoEpl);
	
	public Empleador consultar(InfoEplVO infoEpl);
	
	public Empleador consultarEplData(InfoEplVO infoEpl);
	
	/**
	 * The state-changing operations desactivar, activar, modificar and eliminar also receive an
	 * IBusinessLogic typed on InfoEplVO, which the read operations do not take.
	 */
	public Empleador desactivar(InfoEplVO infoEpl, IBusinessLogic<InfoEplVO> ibl);
	
	public Empleador activar(InfoEplVO infoEpl, IBusinessLogic<InfoEplVO> ibl);
	
	/**
	 * The boolean actualizar is an extra switch that only modificar has.
	 */
	public Empleador modificar(InfoEplVO infoEpl, boolean actualizar, IBusinessLogic<InfoEplVO> ibl);
	
	public Empleador canviarId(InfoEplVO infoEpl); 

	public Empleador eliminar(InfoEplVO infoEpl, IBusinessLogic<InfoEplVO> ibl);
	
	public Empleador consultarLocal(InfoEplVO infoEpl);
	
	public Empleador consultarLocalEpl(InfoEplVO infoEpl);
	
	public Empleador consultarRemot(InfoEplVO infoDestino);
	
	public InfoSicasList<HistCanvisCIF,Map<String, Object>> consultarHistoricCanviEmpresari(InfoEplVO infoEpl);
	
	public InfoSicasList<HistCanvisCC,Map<String, Object>> consultarHistoricCanviCC(InfoEplVO infoEpl);
	
	public InfoSicasList<Empleador,Map<String, Object>> consultarCanviCCByNif(InfoEplVO infoEpl);
	
	public InfoSicasList<Empleador,Map<String, Object>> consultarCanviCCByFilters(InfoEplVO infoEpl);
	
	public InfoSicasList<Empleador,Map<String, Object>> consultarLlistaEmpreses(InfoEplVO infoEpl);
	
	public InfoSicasList<Empleador,Map<String, Object>> consultarLlistaEmpresesReap(InfoEplVO infoEpl);
	
	/**
	 * This and historizarActuaciones return a whole InfoEplVO rather than a single entity or list.
	 */
	public InfoEplVO consultarHistoricActuacions(InfoEplVO infoEpl);
	
	/**
	 * Unlike every other operation here, it returns a String rather than an entity, list or value
	 * object.
	 */
	public String modificarProspector(InfoEplVO infoEpl);
	
	public Actuacio crearActuacion(InfoEplVO infoEpl);
	
	public Actuacio consultarActuacion(InfoEplVO infoEpl);
	
	public InfoSicasList<Actuacio,Map<String, Object>> consultarListaActuaciones(InfoEplVO infoEpl);
	
	public InfoSicasList<Actuacio,Map<String, Object>> consultarListaActuacionesHistorizadas(InfoEplVO infoEpl);

	public Actuacio modificarActuacion(InfoEplVO infoEpl);
	
	public Actuacio eliminarActuacion(InfoEplVO infoEpl);

	public InfoEplVO historizarActuaciones(InfoEplVO infoEpl);
	
	public Contacte consultarContacto(InfoEplVO infoEpl);
	
	/**
	 * Metodo para consultar el contacto Principal dentro de la Tabla
	 * de Contactos a partir de un Empleador
	 */
	public Contacte consultarContactoPrincipal(InfoEplVO infoEpl);

	public InfoSicasList<Contacte,Map<String, Object>> consultarListaContactos(InfoEplVO infoEpl);

	public Contacte crearContacto(InfoEplVO infoEpl);

	public Contacte modificarContacto(InfoEplVO infoEpl);

	public Contacte eliminarContacto(InfoEplVO infoEpl);
	
	/**
	 * The Empresari variants return Empresario lists, while the Empreses variants below return
	 * Empleador lists.
	 */
	public InfoSicasList<Empresario,Map<String, Object>> consultarLlistaEmpresarisElastic(InfoEplVO infoEpl);
	
	public InfoSicasList<Empresario,Map<String, Object>> consultaTransversalEmpresarisElastic(InfoEplVO infoEpl);
	
	public InfoSicasList<Empleador,Map<String, Object>> consultarLlistaEmpresesElastic(InfoEplVO infoEpl);
	
	public InfoSicasList<Empleador,Map<String, Object>> consultaTransversalEmpresesElastic(InfoEplVO infoEpl);
	
	public ArrayList consultarHistoricOfertes(InfoEplVO infoEpl, String llistaAut, boolean tancades);
}
