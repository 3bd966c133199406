/*
 * Data access contract for email types, templates and privacy policies, each paired with a
 * per-language variant, plus the reports linked to an email type. Nearly every operation comes in
 * two overloads. One takes explicit ids, a language, a data map and the user session, and declares
 * DatosException. The other takes a single InfoGesCorreoVO and declares no checked exception.
 * consultarMailCatalog joins these records into the MailCatalog that a sender such as
 * EnvioMailGenericoImpl reads.
 */
package net.zenremex.gescorreo.interfaces;

import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.catalog.MailCatalog;
import net.zenremex.gescorreo.model.Email;
import net.zenremex.gescorreo.model.EmailIdioma;
import net.zenremex.gescorreo.model.Informe;
import net.zenremex.gescorreo.model.Plantilla;
import net.zenremex.gescorreo.model.PlantillaIdioma;
import net.zenremex.gescorreo.model.PoliticaPrivacidad;
import net.zenremex.gescorreo.model.PoliticaPrivacidadIdioma;
import net.zenremex.gescorreo.obj.InfoGesCorreoVO;

public interface IGesCorreoDAO
{
	// Operaciones con tipos de email
	
	Email consultarEmail(Long id, InterfaceSesionUsuario sesion) throws DatosException;
	
	/**
	 * Value-object form of the lookup above; every input travels inside vo, and no checked
	 * exception is declared.
	 */
	Email consultarEmail(InfoGesCorreoVO vo);
	
	/**
	 * Creation takes only the data map and no id, and returns the stored Email.
	 */
	Email insertarEmail(Map<String,Object> datos, InterfaceSesionUsuario sesion) throws DatosException;

	Email insertarEmail(InfoGesCorreoVO vo);
	
	/**
	 * Updates the email type with this id from the datos map.
	 */
	Email modificarEmail(Long id, Map<String,Object> datos, InterfaceSesionUsuario sesion) throws DatosException;

	Email modificarEmail(InfoGesCorreoVO vo);
	
	/**
	 * Deletion also returns an Email, like the other operations.
	 */
	Email eliminarEmail(Long id, InterfaceSesionUsuario sesion) throws DatosException;
	
	Email eliminarEmail(InfoGesCorreoVO vo);
	
	/**
	 * Per-language records are keyed by the parent id plus the idioma code, so two languages for
	 * the same email type are separate records.
	 */
	EmailIdioma consultarEmailIdioma(Long id, String idioma, InterfaceSesionUsuario sesion) throws DatosException;
	
	EmailIdioma consultarEmailIdioma(InfoGesCorreoVO vo);

	/**
	 * Needs the parent id and the language in addition to the data map, unlike insertarEmail.
	 */
	EmailIdioma insertarEmailIdioma(Long id, String idioma, Map<String,Object> datos, InterfaceSesionUsuario sesion) throws DatosException;

	EmailIdioma insertarEmailIdioma(InfoGesCorreoVO vo);

	EmailIdioma modificarEmailIdioma(Long id, String idioma, Map<String,Object> datos, InterfaceSesionUsuario sesion) throws DatosException;

	EmailIdioma modificarEmailIdioma(InfoGesCorreoVO vo);

	EmailIdioma eliminarEmailIdioma(Long id, String idioma, InterfaceSesionUsuario sesion) throws DatosException;
	
	EmailIdioma eliminarEmailIdioma(InfoGesCorreoVO vo);

	/**
	 * Reports are keyed by the email type id and the report id together.
	 */
	Informe consultarInforme(Long idTipoEmail, Long idInforme, InterfaceSesionUsuario sesion) throws DatosException;	

	Informe consultarInforme(InfoGesCorreoVO vo);	

	/**
	 * Lists all reports linked to one email type.
	 */
	List<Informe> consultarListaInformes(Long idTipoEmail, InterfaceSesionUsuario sesion) throws DatosException;	

	List<Informe> consultarListaInformes(InfoGesCorreoVO vo);	
	
	/**
	 * Both ids are passed explicitly when a report link is created.
	 */
	Informe insertarInforme(Long idTipoEmail, Long idInforme, Map<String,Object> datos, InterfaceSesionUsuario sesion) throws DatosException;

	Informe insertarInforme(InfoGesCorreoVO vo);

	Informe modificarInforme(Long idTipoEmail, Long idInforme, Map<String,Object> datos, InterfaceSesionUsuario sesion) throws DatosException;

	Informe modificarInforme(InfoGesCorreoVO vo);
	
	Informe eliminarInforme(Long idTipoEmail, Long idInforme, InterfaceSesionUsuario sesion) throws DatosException;

	Informe eliminarInforme(InfoGesCorreoVO vo);

	// Operaciones con tipos de plantillas
	
	Plantilla consultarPlantilla(Long id, InterfaceSesionUsuario sesion) throws DatosException;
	
	/**
	 * Templates follow the same overload pattern as email types.
	 */
	Plantilla consultarPlantilla(InfoGesCorreoVO vo);

	Plantilla insertarPlantilla(Map<String,Object> datos, InterfaceSesionUsuario sesion) throws DatosException;

	Plantilla insertarPlantilla(InfoGesCorreoVO vo);

	Plantilla modificarPlantilla(Long id, Map<String,Object> datos, InterfaceSesionUsuario sesion) throws DatosException;

	Plantilla modificarPlantilla(InfoGesCorreoVO vo);
	
	Plantilla eliminarPlantilla(Long id, InterfaceSesionUsuario sesion) throws DatosException;
	
	Plantilla eliminarPlantilla(InfoGesCorreoVO vo);

	/**
	 * Template texts per language, keyed by template id and idioma.
	 */
	PlantillaIdioma consultarPlantillaIdioma(Long id, String idioma, InterfaceSesionUsuario sesion) throws DatosException;

	PlantillaIdioma consultarPlantillaIdioma(InfoGesCorreoVO vo);
	
	PlantillaIdioma insertarPlantillaIdioma(Long id, String idioma, Map<String,Object> datos, InterfaceSesionUsuario sesion) throws DatosException;

	PlantillaIdioma insertarPlantillaIdioma(InfoGesCorreoVO vo);
	
	PlantillaIdioma modificarPlantillaIdioma(Long id, String idioma, Map<String,Object> datos, InterfaceSesionUsuario sesion) throws DatosException;

	PlantillaIdioma modificarPlantillaIdioma(InfoGesCorreoVO vo);
	
	PlantillaIdioma eliminarPlantillaIdioma(Long id, String idioma, InterfaceSesionUsuario sesion) throws DatosException;
	
	PlantillaIdioma eliminarPlantillaIdioma(InfoGesCorreoVO vo);
	
	// Operaciones con tipos de politicas de privacidad

	PoliticaPrivacidad consultarPoliticaPrivacidad(Long id, InterfaceSesionUsuario sesion) throws DatosException;
	
	/**
	 * Privacy policies repeat the same pattern: create from a data map, and read, change or delete
	 * by id.
	 */
	PoliticaPrivacidad consultarPoliticaPrivacidad(InfoGesCorreoVO vo);
	
	PoliticaPrivacidad insertarPoliticaPrivacidad(Map<String,Object> datos, InterfaceSesionUsuario sesion) throws DatosException;

	PoliticaPrivacidad insertarPoliticaPrivacidad(InfoGesCorreoVO vo);

	PoliticaPrivacidad modificarPoliticaPrivacidad(Long id, Map<String,Object> datos, InterfaceSesionUsuario sesion) throws DatosException;

	PoliticaPrivacidad modificarPoliticaPrivacidad(InfoGesCorreoVO vo);
	
	PoliticaPrivacidad eliminarPoliticaPrivacidad(Long id, InterfaceSesionUsuario sesion) throws DatosException;
	
	PoliticaPrivacidad eliminarPoliticaPrivacidad(InfoGesCorreoVO vo);
	
	/**
	 * Policy text per language, keyed by policy id and idioma.
	 */
	PoliticaPrivacidadIdioma consultarPoliticaPrivacidadIdioma(Long id, String idioma, InterfaceSesionUsuario sesion) throws DatosException;

	PoliticaPrivacidadIdioma consultarPoliticaPrivacidadIdioma(InfoGesCorreoVO vo);

	PoliticaPrivacidadIdioma insertarPoliticaPrivacidadIdioma(Long id, String idioma, Map<String,Object> datos, InterfaceSesionUsuario sesion) throws DatosException;

	PoliticaPrivacidadIdioma insertarPoliticaPrivacidadIdioma(InfoGesCorreoVO vo);

	PoliticaPrivacidadIdioma modificarPoliticaPrivacidadIdioma(Long id, String idioma, Map<String,Object> datos, InterfaceSesionUsuario sesion) throws DatosException;

	PoliticaPrivacidadIdioma modificarPoliticaPrivacidadIdioma(InfoGesCorreoVO vo);
	
	PoliticaPrivacidadIdioma eliminarPoliticaPrivacidadIdioma(Long id, String idioma, InterfaceSesionUsuario sesion) throws DatosException;
	
	/**
	 * Last per-language operation; the MailCatalog query that follows uses the session form only.
	 */
	PoliticaPrivacidadIdioma eliminarPoliticaPrivacidadIdioma(InfoGesCorreoVO vo);	
	
	// Consulta para obtener los datos necesarios para el envio de correos 
	MailCatalog consultarMailCatalog(Long id, String idioma, InterfaceSesionUsuario sesion) throws DatosException;
 
}
