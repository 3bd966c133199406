package net.zalritra.empleador.interfaces;

import javax.ejb.SessionContext;

import net.zenremex.clases.DatosException;
import net.obj.SicasVO;
import net.zalritra.empresari.model.InfoEprVO;

/**
 * Service contract for employer operations. Every method takes and returns the same value-object
 * type T, so one request object carries the input in and the results out. The only exception is
 * consultarLlistaEmpresarisByFiltersAtElasticSearch, which returns InfoEprVO. The SessionContext
 * is passed through on every call.
 */
public interface IServiceEpl<T extends SicasVO> {
	/**
	 * Método para crear un Empleador
	 * @param epl: Información del Empleador a crear
	 * @param context: SessionContext
	 * @return: Devuelve el Empleador creado.
	 */
	public T crear(T epl, SessionContext context) throws DatosException;
	/**
	 * Método para crear un Empleador y asociarlo a la empresa
	 * @param vo: Información del Empleador a crear y de la empresa
	 * @param context: SessionContext
	 * @return: Devuelve el Empleador creado y la Empresa con el Empleador asociado
	 */
	public T crearEprEpl(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para consultar un Empleador.
	 * @param epl: Información del Empleador a consultar.
	 * @param context: SessionContext
	 * @return: Devuelve Empleador consultdo.
	 */
	public T consultar(T epl, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para consultar los datos de un Empleador
	 * @param vo: Información del Empleador a consultar
	 * @param context: SessionContext
	 * @return: Devuelve el Empleador consultado
	 */
	public T consultarEmpleadorData(T vo, SessionContext context) throws DatosException; 

	/**
	 * Metodo para desactivar un Empleador.
	 * @param epl: Información del Empleador a desactivar.
	 * @param context: SessionContext
	 * @return: Devuelve el Empleador desactivado.
	 */
	public T desactivar(T epl, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para activar un Empleador.
	 * @param epl: Información del Empleador a activar.
	 * @param context: SessionContext
	 * @return: Devuelve el Empleador activado.
	 */
	public T activar(T epl, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para eliminar un Empleador
	 * @param epl: Información del Empleador a eliminar
	 * @param context: SessionContext
	 * @return: Devuelve el Empleador eliminado
	 */
	public T eliminar(T epl, SessionContext context) throws DatosException;

	/**
	 * Metodo para modificar un Empleador
	 * @param epl: Información del Empleador a modificar
	 * @param context: SessionContext
	 * @return: Devuelve el Empleador modificado
	 */
	public T modificar(T epl, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para comprobar que existan los Empleadores asociados a su cuenta
	 * y crear aquellos que no existan
	 * @param vo: Información del Empleador a crear
	 * @param context: SessionContext
	 * @return: Devuelve el Empleador modifiado
	 */
	public T consultarActEprEpl(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para crear y activar un nuevo Empleador, vinculado a una CIF, NIF o NIE, con
	 * su corretpondiente CC
	 * @param vo: Información del Empleador a crear
	 * @param context: SessionContext
	 * @return: Devuelve el Empleador creado y activado
	 */
	public T crearActivar(T vo, SessionContext context) throws DatosException;
	/**
	 * Metodo para buscar todos los cambios que se han
	 * producido dentro de un Empleador 
	 * @param vo: Información del Empleador a consultar
	 * @param context: SessionContext
	 * @return: Devuelve todos los cambios efectuados en un Empleador
	 */
	public T consultarHistoricCanviID(T vo, SessionContext context) throws DatosException;	
	
	/**
	 * Metodo para llamar a los diferentes informes en función del tipo de informe a realizar
	 * 
	 * @param vo: Información del Empleador
	 * @param context: SessionContext
	 * @return: Devuelve el informe solicitado
	 */
	public T consultarInformeByID(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para la actualización o canvio de Cuenta Cotización de un Empleador, dejando inactivo 
	 * o obsoleto el que tenía asignado.
	 * 
	 * @param vo: Información del Empleador
	 * @param context: SessionContext
	 * @return: Devuelve la aplicación del canvio de CC en el Empleador
	 */
	public T canviarCC(T vo, SessionContext context) throws DatosException;

	/**
	 * Metodo para consultar los cambios de Cuenta Cotización de un Empleador. Dependido de la fecha dependera si paseremos 
	 * por un Empleador TMP, y por lo tanto, consultaremos el histórico. En caso, de que el Empleador ya lleve un tiempo
	 * creado, buscaremos su CC actuual.
	 * 
	 * @param vo: Información del Empleador
	 * @param context: SessionContext
	 * @return: Devuelve los cambios de Cuenta Cotización de un Empleador
	 */
	public T consultarCanviCCByNif(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para la búsqueda en BB.DD de todos los Empleadores que encuentre en función de un criterio o filtros
	 * 
	 * @param vo: Información del Empleador
	 * @param context: SessionContext
	 * @return: Devuelve una listas con todos los Empleadores que ha encontrado en función de los filtros 
	 */
	public T consultarCanviCCByFilters(T vo, SessionContext context)throws DatosException;

	/**
	 * Metodo para la búsqueda de todos los Empleadores que encuentre en BB.DD, en función de criterios o filtros y si los encuentra, 
	 * los gestionamos.
	 * 
	 * @param vo: Información del Empleador
	 * @param context: SessionContext
	 * @return: Devuelve una lista con todos los Empleadores que ha encontrado en función de los filtros 
	 */
	public T consultarLlistaEmpresarisByFilters(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para crear Actuaciones y vincularlas a un Empleador
	 * 
	 * @param vo: Información de la Actuación a crear y del Empleador
	 * @param context: SessionContext
	 * @return: Devuelve la Actuación recién creada y las dependencias con el Empleador
	 */
	public T crearActuacion(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para obtener la información de una Actuación
	 *  
	 * @param vo: Información de la Actuación
	 * @param context: SessionContext
	 * @return: Devuelve la información de la Actuación y las dependencias con el Empleador
	 */ 
	public T consultarActuacion(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para obtener la información de las Actuaciones de un Empleador
	 *  
	 * @param vo: Información de las diferentes Actuaciones de un Empleador
	 * @param context: SessionContext
	 * @return: Devuelve una lista con la información de las Actuaciones de un Empleador
	 */
	public T consultarListaActuaciones(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para modificar la información de una Actuación vinculada a un Empleador
	 *  
	 * @param vo: Información de la Actuación a modificar y del Empleador
	 * @param context: SessionContext
	 * @return: Devuelve la información de la Actuación y las dependencias con el Empleador
	 */
	public T modificarActuacion(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para eliminar la información de una Actuación vinculada a un Empleador
	 *  
	 * @param vo: Información de la Actuación a eliminar y del Empleador
	 * @param context: SessionContext
	 * @return: Devuelve la información de la Actuación modificada y las dependencias con el Empleador
	 */
	public T eliminarActuacion(T vo, SessionContext context) throws DatosException;
		
	/**
	 * Metodo para obtener la información de un Contacto asociado a un Empleador
	 *  
	 * @param vo: Información del Contacto y del Empleador
	 * @param context: SessionContext
	 * @return: Devuelve la información del Contacto de un Empleador
	 */ 
	public T consultarContacto(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para obtener la información de los diferentes Contactos asociados a un Empleador
	 *  
	 * @param vo: Información de los diferentes Contactos de un Empleador
	 * @param context: SessionContext
	 * @return: Devuelve una lista con la información de los Contactos de un Empleador
	 */ 
	public T consultarListaContactos(T vo, SessionContext context)throws DatosException;
	
	/**
	 * Metodo para crear Contactos vinculados a un Empleador
	 *  
	 * @param vo: Contactos a crear y su dependencia con el Empleador
	 * @param context: SessionContext
	 * @return: Devuelve una lista de Contactos de un Empleador
	 */
	public T crearContacto(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para modificar un Contacto vinculado a un Empleador
	 *  
	 * @param vo: Contacto a modificar y del Empleador
	 * @param context: SessionContext
	 * @return: Devuelve la información del Contacto modificado y las dependencias con el Empleador 
	 */
	public T modificarContacto(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para eliminar un Contacto vinculado a un Empleador
	 *  
	 * @param vo: Contacto a eliminar y del Empleador
	 * @param context: SessionContext
	 * @return: Devuelve la información del Contacto eliminar y las dependencias con el Empleador 
	 */
	public T eliminarContacto(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para obtener la información del histórico de ofertas que ha canviado de estado
	 *  
	 * @param vo: Información de las Ofertas que han canviado de estado
	 * @param context: SessionContext
	 * @return: Devuelve la información de las Ofertas que han canviado de estado
	 */
	public T consultarHistoricOfertesByFilters(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para obtener la información del histórico de Actuaciones
	 *  
	 * @param vo: Información de las Actuaciones
	 * @param context: SessionContext
	 * @return: Devuelve la información de las Actuaciones
	 */
	public T consultarHistoricActuacionsByFilters(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para tratar información de las Actuaciones para poder después insertar dicha
	 * información. 
	 *  
	 * @param vo: Información de las Actuaciones
	 * @param context: SessionContext
	 * @return: Devuelve la información tratada de las Actuaciones
	 */
	public T historizarActuaciones(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo para modificar el Prospector asignado
	 *  
	 * @param vo: Información de la Actuación y asignación a un Prospector
	 * @param context: SessionContext
	 * @return: Devuelve la información de las Actuaciones y Prospector modificado
	 */
	public T modificarProspector(T vo, SessionContext context) throws DatosException;
	
	/**
	 * Metodo que llama directamente a Elastic para la obtención de los datos solicitados
	 * 
	 * @param vo: Información de los filtros de búsqueda
	 * @param context: SessionContext
	 * @return: Devuelve los Empresarios encontrados
	 * @throws DatosException
	 */
	public InfoEprVO consultarLlistaEmpresarisByFiltersAtElasticSearch(T vo, SessionContext context) throws DatosException;
	/**
	 * Consulta de empresas por diferents filtres
	 * Utilitza la capa d'elasticsearch
	 * @param vo: Información de los filtros de búsqueda
	 * @param context: SessionContext
	 * @return: Devuelve las empresas encontradas
	 * @throws DatosException
	 */
	public T consultarLlistaEmpresesByFiltersAtElasticSearch(T vo, SessionContext context) throws DatosException;
	/**
	 * Takes and returns the same value object as the other operations. Unlike its neighbours it
	 * has no description of its own.
	 */
	public T consultarFichaEPL(T vo, SessionContext context)throws DatosException;
}
