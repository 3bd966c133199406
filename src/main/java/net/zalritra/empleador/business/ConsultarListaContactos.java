/*
 * Lists the contacts of the employer that param's contact points to. The contact's employer id is
 * copied onto the input employer, the local employer record is loaded, and contacts are queried
 * only if it exists. A null or empty result adds "NO_EXISTE_CONTACTO". With no errors, the list is
 * stored on both the loaded employer and param.
 */
package net.zalritra.empleador.business;

import java.util.Map;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Contacte;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.util.InfoSicasList;

import org.apache.log4j.Logger;

public class ConsultarListaContactos implements IBusinessLogic<InfoEplVO>{
	private static Logger logger = Logger.getLogger(ConsultarContacto.class.getName());
	IeplDAO empleadorDao=null;
	public ConsultarListaContactos(){
		inicializa();
	}
	

	private void inicializa() {
		empleadorDao=EplDAOImpl.getInstance();
	}
	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza consulta SICAS listado Contactos del Emnpleador");
		Empleador epl;
		Empleador eplEntrada= param.getEmpleador();
		Contacte contactoEntrada= param.getContacte();
		// This changes the caller's Empleador in place, so consultarLocalEpl, which receives all
		// of param, searches by the contact's employer id, and the not-found placeholder keeps
		// that id.
		eplEntrada.setIdEpl(contactoEntrada.getIdEpl());
		epl=empleadorDao.consultarLocalEpl(param);
		if (epl.isEmpty()){
			param.setEmpleador(Empleador.getEmpleadorInexistente(eplEntrada));
			param.addError("NO_EXISTE_EPL");
			
		}else{
			param.setEmpleador(epl);
			InfoSicasList<Contacte, Map<String, Object>> listaContactos= empleadorDao.consultarListaContactos( param);
			if (listaContactos==null || listaContactos.getLista()==null || listaContactos.getLista().isEmpty())
				param.addError("NO_EXISTE_CONTACTO");
			// Because missing contacts add an error, an empty list is never stored; any error
			// already on param also prevents storing it.
			if (param.getErrores().isEmpty()){
				epl.setContactos(listaContactos);
				param.setListaContactos(listaContactos);
			}
		}
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza consulta SICAS listado Contactos del Emnpleador");
		return param;
	}

}
