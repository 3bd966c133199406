package local.informes.obj;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import net.calnovan.SicasException;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * One report the report server built, as it hands it over.
 */
public class AlmacenInforme implements Serializable {

	private static final long serialVersionUID = 1L;

	private final JasperPrint informe;

	public AlmacenInforme(JasperPrint informe) {
		this.informe = informe;
	}

	/**
	 * Left out of JSON, where the report travels through getPdf instead.
	 */
	@JsonIgnore
	public JasperPrint getInforme() {
		return informe;
	}

	/** The report as PDF, the form a JSON answer carries it in. */
	public byte[] getPdf() throws SicasException {
		// The report is exported again on every call; the PDF is not kept.
		return ExportadorServidor.exporta(informe, "pdf");
	}
}
