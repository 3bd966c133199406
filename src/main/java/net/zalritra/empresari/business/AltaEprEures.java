package net.zalritra.empresari.business;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.DatosException;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

/**
 * Clase que hereda de <tt>AltaEpr</tt> y responde a la l&oacute;gica de negocio
 * para crear un Empresario relacionado con EURES.
 * 
 * <br>
 * 
 */
public class AltaEprEures extends AltaEpr {

	static Logger logger = Logger.getLogger(AltaEprEures.class.getName());

    IBusinessLogic<InfoEplVO> crearEpl = null;

    public AltaEprEures(IBusinessLogic<InfoEplVO> crearEpl) {

	    this.crearEpl = crearEpl;
    }

    /**
     * Crea una entidad Empresario y su Empleador por defecto.
     * 
     * @param param {@link InfoEprVO} Objeto con los datos del Empresario de negocio y las trazas de llamada de servicios al sistema SDDPP.
     *  
     * @return Objeto {@link InfoEprVO} con los datos de respuesta a la petici&otilde;n. En caso de haberse producido errores 
     * estos quedan reflejados en el objeto.
     * 
     */
    @Override
    public InfoEprVO realitzaAccio(InfoEprVO param) {

        if (logger.isDebugEnabled()) {
            logger.debug("-- ini realitza alta EURES Empresari");
        }

        InfoEplVO eplVO = null;

        try {
            // The legal form is forced to "X" before the parent runs, so it goes into the created
            // record.
            setDefaultEprEures(param);

            // The reassigned result is used from here on; with any error the Empleador is never
            // created.
            param = super.realitzaAccio(param);

            //Si falló la comprobación inicial, paramos la ejecución y mandamos los errores
            if (!param.getErrores().isEmpty()) {
            	return param;
            }

            // The Empleador request carries the same isu and iip as the incoming request.
            eplVO = new InfoEplVO(param.getIsu(), param.getIip());
            // Uses the Empresario returned by creation, so its id is the one assigned on insert.
            setDefaultEplEures(eplVO, param.getEmpresari());

            eplVO = (InfoEplVO) crearEpl.realitzaAccio(eplVO);
            // Empleador errors replace the Empresario errors; the Empresario created above stays
            // in place.
            if (!eplVO.getErrores().isEmpty()) {
                param.setErrores(eplVO.getErrores());
                return param;
            }
        } catch (DatosException e) {
            // A data exception from any step is reported as a single general error and the method
            // goes on to return param.
            param.getErrores().add("ERROR GENERAL DATOS");
        }
        if (logger.isDebugEnabled()) {
            logger.debug("-- fi realitza alta EURES Empresari");
        }
        return param;
    }

    /**
     * Crea por defecto un Empresario.
     *  
     * @param param {@link InfoEprVO} Recibe objeto con los datos del Empresario que devemos ccompletar
     */
    public void setDefaultEprEures(InfoEprVO param) {
	param.getEmpresari().setFormaJuridica("X");
    }

    /**
     * Crea por defecto un Empleador.
     *  
     * @param param {@link InfoEplVO} Recibe objeto con los datos del Empleador que devemos ccompletar
     * que lo extensi&oacute;n tendr&aacute; el Empresario indicado como segundo.
     * @param empresario {@link Empresario} Recibe objeto con los datos del Empresario que devemos ccompletar
     */
    public void setDefaultEplEures(InfoEplVO param, Empresario empresario) {

	param.setEmpresario(empresario);

	Empleador epl = new Empleador();
	epl.setNifEpr(empresario.getNif());
	epl.setIdEpr(empresario.getIdEpr());
	// The level parses "00" as the number 0; the codes below are fixed default values.
	epl.setIndNivel(new java.lang.Long("00"));
	epl.setRegimenCotizacion("0000");
	epl.setProvinciaCotizacion("00");
	epl.setCodCuentaCotizacion("0000000");
	// Copiar los datos de la dirección
	epl.setCodVia(empresario.getCodVia());
	epl.setNomVia(empresario.getNomVia());
	epl.setNumVia(empresario.getNumVia());
	epl.setCodDuplicado(empresario.getCodDuplicado());
	epl.setEscalera(empresario.getEscalera());
	epl.setPiso(empresario.getPiso());
	epl.setnPuerta(empresario.getnPuerta());
	epl.setProvincia(empresario.getProvincia());
	epl.setCodIsla(empresario.getCodIsla());
	epl.setCodMunicipi(empresario.getCodMunicipi());
	epl.setCodPostal(empresario.getCodPostal());
	epl.setNomVia(empresario.getNomVia());
	epl.setNumVia(empresario.getNumVia());
	epl.setLocalitat(empresario.getLocalitat());
	epl.setEntidadSingular(empresario.getEntidadSingular());

	epl.setActivitatEconomica("00");

	param.setEmpleador(epl);

    }

}
