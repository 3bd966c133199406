/*
 * Static factory that hands out the business-logic objects for news operations. Each of the five
 * news getters builds a new instance of its operation class and returns it typed as IBusinessLogic
 * over InfoReapNewsVO. getEnviarMailing instead builds an EnviarMailing wired with a user
 * transaction from FactoriaConexiones, the employer DAO and the REAP DAO. No state is kept, so
 * every call returns a new object that callers can use independently.
 */
package net.zalritra.reap.factories;

import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.DatosException;
import net.zalritra.empleador.factories.EplDAOFactory;
import net.zalritra.reap.business.ConsultarListaNoticias;
import net.zalritra.reap.business.ConsultarNoticia;
import net.zalritra.reap.business.CrearNoticia;
import net.zalritra.reap.business.EliminarNoticia;
import net.zalritra.reap.business.EnviarMailing;
import net.zalritra.reap.business.ModificarNoticia;
import net.zalritra.reap.model.InfoReapNewsVO;

public class BusinessFactory {

	/**
	 * The unchecked cast treats the new operation object as IBusinessLogic over InfoReapNewsVO;
	 * the four getters below repeat the same pattern.
	 */
	@SuppressWarnings("unchecked")
	public static IBusinessLogic<InfoReapNewsVO> getCrearNoticia(InterfaceSesionUsuario isu) {
		IBusinessLogic<InfoReapNewsVO> retorno = null;

		retorno = (IBusinessLogic<InfoReapNewsVO>)	new CrearNoticia();
		return retorno;
	}
	@SuppressWarnings("unchecked")
	public static IBusinessLogic<InfoReapNewsVO> getConsultarNoticia(InterfaceSesionUsuario isu) {
		IBusinessLogic<InfoReapNewsVO> retorno = null;

		retorno = (IBusinessLogic<InfoReapNewsVO>)	new ConsultarNoticia();
		return retorno;
	}

	@SuppressWarnings("unchecked")
	public static IBusinessLogic<InfoReapNewsVO> getModificarNoticia(InterfaceSesionUsuario isu) {
		IBusinessLogic<InfoReapNewsVO> retorno = null;

		retorno = (IBusinessLogic<InfoReapNewsVO>)	new ModificarNoticia();
		return retorno;
	}
	@SuppressWarnings("unchecked")
	public static IBusinessLogic<InfoReapNewsVO> getConsultarListaNoticias(InterfaceSesionUsuario isu) {
		IBusinessLogic<InfoReapNewsVO> retorno = null;

		retorno = (IBusinessLogic<InfoReapNewsVO>)	new ConsultarListaNoticias();
		return retorno;
	}
	@SuppressWarnings("unchecked")
	public static IBusinessLogic<InfoReapNewsVO> getEliminarNoticia(InterfaceSesionUsuario isu) {
		IBusinessLogic<InfoReapNewsVO> retorno = null;

		retorno = (IBusinessLogic<InfoReapNewsVO>)	new EliminarNoticia();
		return retorno;
	}
	/**
	 * Unlike the other getters, this one looks up its collaborators on every call and catches
	 * nothing, so a DatosException or NamingException raised while getting the transaction or a
	 * DAO reaches the caller.
	 */
	public static EnviarMailing getEnviarMailing(InterfaceSesionUsuario isu) throws DatosException, NamingException {
		return new EnviarMailing(FactoriaConexiones.getUserTransaction(), EplDAOFactory.getEplDAO(),
				ReapDAOFactory.getReapDAO(),null);
	}

}
