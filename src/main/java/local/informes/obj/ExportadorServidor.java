package local.informes.obj;

import net.calnovan.SicasException;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Exports a built report to a document format (JasperReports does the work).
 */
public class ExportadorServidor {

	/** The report as a document of formato; only "pdf" is known. */
	public static byte[] exporta(JasperPrint informe, String formato) throws SicasException {
		// Case does not matter. A null formato is refused too, because the literal is the
		// receiver.
		if (!"pdf".equalsIgnoreCase(formato)) {
			throw new SicasException("Formato no soportado: " + formato);
		}
		try {
			return JasperExportManager.exportReportToPdf(informe);
		} catch (JRException e) {
			// The JasperReports error is kept as the cause.
			throw new SicasException("ERROR GENERAL DATOS", e);
		}
	}
}
