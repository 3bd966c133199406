/*
 * Carries one mail's recipients, copy recipients, string parameters, attachments and embedded
 * logos behind the IMailEnviable getters. The four constructors differ in which parts they take,
 * and any part not passed in is left null. Only logos can be changed afterwards, through setLogos.
 * Lists and maps are stored by reference, so later changes made by the caller show through the
 * getters.
 */
package net.zenremex.gescorreo.catalog;

import java.util.List;
import java.util.Map;

import net.zenremex.gescorreo.interfaces.IMailEnviable;

public class DatosMail implements IMailEnviable {

	private List<String> destinatarios;
	
	private List<String> destinatariosCopia;

	private Map<String, String> params;

	private List<AdjuntoCorreo> adjuntos;

	private Map<String, LogoInscrustado>logos;

	public DatosMail(List<String> destinatarios, List<String> destinatariosCopia, Map<String, String> params,
			List<AdjuntoCorreo> adjuntos, Map<String, LogoInscrustado> logos) {
		this.destinatarios = destinatarios;
		this.destinatariosCopia = destinatariosCopia;
		this.params = params;
		this.adjuntos = adjuntos;
		this.logos = logos;
	}
	
	public DatosMail(List<String> destinatarios, List<String> destinatariosCopia, Map<String, String> params,
			List<AdjuntoCorreo> adjuntos) {
		this.destinatarios = destinatarios;
		this.destinatariosCopia = destinatariosCopia;
		this.params = params;
		this.adjuntos = adjuntos;
		this.logos = null;
	}

	/**
	 * destinatariosCopia is not assigned here, so it keeps its default null.
	 */
	public DatosMail(List<String> destinatarios, Map<String, String> params, List<AdjuntoCorreo> adjuntos) {
		this.destinatarios = destinatarios;
		this.params = params;
		this.adjuntos = adjuntos;
		this.logos = null;
	}
	
	/**
	 * Minimal form for a mail with only recipients and parameters; copies, attachments and logos
	 * are null.
	 */
	public DatosMail(List<String> destinatarios, Map<String, String> params) {
		this.destinatarios = destinatarios;
		this.destinatariosCopia = null;
		this.params = params;
		this.adjuntos = null;
		this.logos = null;
	}
	
	@Override
 	public List<String> getDestinatarios() {
		return destinatarios;
	}
	
	@Override
	public List<String> getDestinatariosCopia() {
		return destinatariosCopia;
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	@Override
	public List<AdjuntoCorreo> getAdjuntos() {
		return adjuntos;
	}
	
	@Override
	public Map<String, LogoInscrustado> getLogos() {
		return logos;
	}

	@Override
	public void setLogos(Map<String, LogoInscrustado> logos) {
		this.logos = logos;
	}
}
