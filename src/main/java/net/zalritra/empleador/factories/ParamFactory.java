package net.zalritra.empleador.factories;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.zenremex.clases.DatosException;
import net.obj.SicasVO;
import net.zalritra.empleador.model.InfoEplVO;

/**
 * Creates the parameter object handed to the empleador business layer.
 */
public class ParamFactory {

		/** 
	 * Constructor privado
	 */
	private ParamFactory() {
		super();
	}
	
	/**
	 * 
	 * Metodo getParameter que genera un SicasVO con los datos 
	 * @param isu
	 * @param iip
	 * @return SicasVO
	 * @throws DatosException
	 */
	public static SicasVO getParameter(InterfaceSesionUsuario isu,
		      InterfaceInfoProceso iip) throws DatosException
	{
		// The returned SicasVO is always an InfoEplVO built from the session and process info.
		return new InfoEplVO(isu, iip);
		
	}

}
