/*
 * Declares the service operations on an empresari value object, generic over any SicasVO subtype.
 * Every method takes that object together with the calling EJB's SessionContext and may throw
 * DatosException.
 */
package net.zalritra.empresari.interfaces;

import javax.ejb.SessionContext;

import net.zenremex.clases.DatosException;
import net.obj.SicasVO;
import net.zalritra.empresari.model.InfoEprVO;

/**
 *
 * Metodes de servei empresari
 *
 */
public interface IServiceEpr<T extends SicasVO> {

	/**
	 * The first ten operations return the same value type they receive, so a caller gets its own
	 * kind of object back.
	 */
	T crear(T classe, SessionContext contexto) throws DatosException;

	T crearActivar(T classe, SessionContext contexto) throws DatosException;

	T consultar(T classe, SessionContext contexto) throws DatosException;

	T modificar(T classe, SessionContext contexto) throws DatosException;

	T activar(T classe, SessionContext contexto) throws DatosException;

	T desactivar(T classe, SessionContext contexto) throws DatosException;

	T eliminar(T classe, SessionContext contexto) throws DatosException;

	T consultarIdData(T classe, SessionContext contexto) throws DatosException;

	T consultarHistorialCanvisId(T classe, SessionContext contexto) throws DatosException;

	T canviarId(T classe, SessionContext contexto) throws DatosException;

	/**
	 * From here on the result is always an InfoEprVO, whatever T is, covering reports, duplicate
	 * checks, EURES creation and filtered listings.
	 */
	InfoEprVO consultarInformeByID(T classe, SessionContext contexto) throws DatosException;

	InfoEprVO consultarInformeEplByEpr(T classe, SessionContext contexto) throws DatosException;

	InfoEprVO consultarDuplicats(T classe, SessionContext contexto) throws DatosException;

	InfoEprVO crearEURES(T classe, SessionContext contexto) throws DatosException;

	InfoEprVO consultarLlistaEmpresarisByFilters(T classe, SessionContext contexto) throws DatosException;

	InfoEprVO consultarHistoricOfertesByFilters(T classe, SessionContext contexto) throws DatosException;

}
