/*
 * Carries seven mail-management models (email, report, template, privacy policy and their language
 * variants) between the process-info data map and business logic. The constructor reads the map
 * stored under "infoGesCorreo" and builds all seven models from it. toInfo goes the other way: it
 * merges each non-null model's getInfo(false) map into one map and stores it under the same key.
 * Both exit methods translate errors before handing back the process info.
 */
package net.zenremex.gescorreo.obj;

import java.util.HashMap;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.model.Email;
import net.zenremex.gescorreo.model.EmailIdioma;
import net.zenremex.gescorreo.model.Informe;
import net.zenremex.gescorreo.model.Plantilla;
import net.zenremex.gescorreo.model.PlantillaIdioma;
import net.zenremex.gescorreo.model.PoliticaPrivacidad;
import net.zenremex.gescorreo.model.PoliticaPrivacidadIdioma;
import net.obj.SicasVO;

public class InfoGesCorreoVO extends SicasVO
{
  public static final String KEY_INFO_GES_CORREO = "infoGesCorreo";

  private Email email;
  private EmailIdioma emailIdioma;
  private Informe informe;
  private Plantilla plantilla;
  private PlantillaIdioma plantillaIdioma;
  private PoliticaPrivacidad politicaPrivacidad;
  private PoliticaPrivacidadIdioma politicaPrivacidadIdioma;

  /**
   * The superclass must be set up first, because ini reads the process data through
   * getInfoFromInfoProceso.
   */
  public InfoGesCorreoVO(InterfaceSesionUsuario isu, InterfaceInfoProceso iip) throws DatosException {
    super(isu,iip);
    ini();
  }

  public Email getEmail() {
    return email;
  }

  public void setEmail(Email email) {
    this.email = email;
  }

  public EmailIdioma getEmailIdioma() {
    return emailIdioma;
  }

  public void setEmailIdioma(EmailIdioma emailIdioma) {
    this.emailIdioma = emailIdioma;
  }

  public Informe getInforme() {
    return informe;
  }

  public void setInforme(Informe informe) {
    this.informe = informe;
  }

  public Plantilla getPlantilla() {
    return plantilla;
  }

  public void setPlantilla(Plantilla plantilla) {
    this.plantilla = plantilla;
  }

  public PlantillaIdioma getPlantillaIdioma() {
    return plantillaIdioma;
  }

  public void setPlantillaIdioma(PlantillaIdioma plantillaIdioma) {
    this.plantillaIdioma = plantillaIdioma;
  }

  public PoliticaPrivacidad getPoliticaPrivacidad() {
    return politicaPrivacidad;
  }

  public void setPoliticaPrivacidad(PoliticaPrivacidad politicaPrivacidad) {
    this.politicaPrivacidad = politicaPrivacidad;
  }

  public PoliticaPrivacidadIdioma getPoliticaPrivacidadIdioma() {
    return politicaPrivacidadIdioma;
  }

  public void setPoliticaPrivacidadIdioma(PoliticaPrivacidadIdioma politicaPrivacidadIdioma) {
    this.politicaPrivacidadIdioma = politicaPrivacidadIdioma;
  }

  public InterfaceInfoProceso toInfo() throws DatosException {
    // Maps are merged in field order, so a key produced by two models keeps the value from the
    // later one, for example privacy-policy language over email.
    Map<String,Object> infoGesCorreo = new HashMap<String,Object>();

    if(email != null){
        infoGesCorreo.putAll(email.getInfo(false));
    }

    if(emailIdioma != null){
        infoGesCorreo.putAll(emailIdioma.getInfo(false));
    }

    if(informe != null){
        infoGesCorreo.putAll(informe.getInfo(false));
    }

    if(plantilla != null){
        infoGesCorreo.putAll(plantilla.getInfo(false));
    }

    if(plantillaIdioma != null){
        infoGesCorreo.putAll(plantillaIdioma.getInfo(false));
    }

    if(politicaPrivacidad != null){
        infoGesCorreo.putAll(politicaPrivacidad.getInfo(false));
    }

    if(politicaPrivacidadIdioma != null){
        infoGesCorreo.putAll(politicaPrivacidadIdioma.getInfo(false));
    }


    // The first data entry is cast to a map without a check.
    Map<String,Object> iProcesoDatos = (Map<String,Object>)getIip().getDatos(0);

    // The merged map is written only when the process data map exists and is not empty and at
    // least one model produced entries; otherwise the process info is returned unchanged.
    if(iProcesoDatos != null && !iProcesoDatos.isEmpty() && !infoGesCorreo.isEmpty()){
        iProcesoDatos.put(KEY_INFO_GES_CORREO,infoGesCorreo);
    }

    super.tradueixErrors();

    return this.getIip();
  }

  /**
   * The same key is used both to read the models in ini and to write them back in toInfo.
   */
  protected String getKey() {
      return KEY_INFO_GES_CORREO;
  }

  /**
   * Returns the process info with translated errors but without writing the models back, for
   * callers that changed nothing.
   */
  public InterfaceInfoProceso toInfoFromInfoProceso() {
      super.tradueixErrors();
      return this.getIip();
  }

  private void ini() throws DatosException {
      Map<String, Object> infoGesCorreo = getInfoFromInfoProceso(KEY_INFO_GES_CORREO);

      // When the key is missing or its map is empty, all seven fields stay null and toInfo writes
      // nothing back.
      if(infoGesCorreo != null && !infoGesCorreo.isEmpty()){
          email = new Email(infoGesCorreo);
          emailIdioma = new EmailIdioma(infoGesCorreo);
          informe = new Informe(infoGesCorreo);
          plantilla = new Plantilla(infoGesCorreo);
          plantillaIdioma = new PlantillaIdioma(infoGesCorreo);
          politicaPrivacidad = new PoliticaPrivacidad(infoGesCorreo);
          politicaPrivacidadIdioma = new PoliticaPrivacidadIdioma(infoGesCorreo);
      }
  }
}
