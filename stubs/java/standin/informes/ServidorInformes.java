/*
 * Stand-in for the report server (the EJB SICAS/EJB/BSE/EJBGeneradorInformes of its own JVM): it
 * builds, for each report asked, a JasperPrint holding the request's template name, parameters and
 * data as text, with the page markers $$NUM_PAG$$ / $$TOT_PAG$$ in each page's footer. It has no
 * templates. The server is up while its marker file (servidor.informes.marca) exists: the report
 * server's start and stop scripts create and remove it.
 */
package standin.informes;

import java.io.File;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import local.informes.generador.GeneradorInformes;
import local.informes.generador.GeneradorInformesHome;
import local.informes.obj.AlmacenInforme;
import net.obj.InfoProceso;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;
import net.sf.jasperreports.engine.fill.JRTemplatePrintText;
import net.sf.jasperreports.engine.fill.JRTemplateText;
import net.sf.jasperreports.engine.fill.PrintElementOriginator;
import net.sf.jasperreports.engine.type.RunDirectionEnum;

public final class ServidorInformes {

	private static final int ANCHO = 595, ALTO = 842, MARGEN = 40, LINEA = 14;
	private static final int LINEAS_POR_PAGINA = (ALTO - 3 * MARGEN) / LINEA;

	private ServidorInformes() {
	}

	/** The EJB home, and the EJB it creates; create() fails while the report server is down. */
	public static GeneradorInformesHome home() {
		return (GeneradorInformesHome) Proxy.newProxyInstance(ServidorInformes.class.getClassLoader(),
				new Class<?>[] { GeneradorInformesHome.class, GeneradorInformes.class }, (proxy, metodo, args) -> {
					switch (metodo.getName()) {
					case "create":
						if (!enMarcha()) {
							throw new RemoteException("El servidor de informes no esta en marcha");
						}
						// Here the home and the bean are one proxy: create hands back the home
						// itself instead of a new remote bean, so isIdentical and equals hold
						// between any two created beans.
						return proxy;
					case "generaInformes":
						return genera((InfoProceso) args[0]);
					case "isIdentical":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					case "toString":
						return "ServidorInformes";
					// Every other call, such as remove, getHandle or getEJBMetaData, does nothing
					// and returns null, where a real EJB container carries it out.
					default:
						return null;
					}
				});
	}

	static boolean enMarcha() {
		String marca = System.getProperty("servidor.informes.marca");
		return marca == null || new File(marca).exists();
	}

	/** Each data block [parametros, datos, plantilla, ...] gives one report; the answer holds them as [[informes]]. */
	@SuppressWarnings("unchecked")
	static InfoProceso genera(InfoProceso peticion) {
		List<Object> informes = new ArrayList<Object>();
		for (Object bloque : peticion.getDatos()) {
			List<Object> partes = (List<Object>) bloque;
			List<String> lineas = new ArrayList<String>();
			lineas.add("Informe " + partes.get(2));
			escribe(partes.get(0), lineas);
			escribe(partes.get(1), lineas);
			informes.add(new AlmacenInforme(imprime(String.valueOf(partes.get(2)), lineas)));
		}
		List<Object> bloque = new ArrayList<Object>();
		bloque.add(informes);
		InfoProceso respuesta = new InfoProceso(null);
		respuesta.setModulo(peticion.getModulo());
		respuesta.addDatos(bloque);
		return respuesta;
	}

	private static void escribe(Object valor, List<String> lineas) {
		if (valor instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) valor).entrySet()) {
				if (e.getValue() instanceof Collection || e.getValue() instanceof Map) {
					lineas.add(e.getKey() + ":");
					escribe(e.getValue(), lineas);
				} else if (e.getValue() != null) {
					lineas.add(e.getKey() + ": " + e.getValue());
				}
			}
		} else if (valor instanceof Collection) {
			for (Object v : (Collection<?>) valor) {
				escribe(v, lineas);
			}
		} else if (valor != null) {
			lineas.add(String.valueOf(valor));
		}
	}

	private static JasperPrint imprime(String nombre, List<String> lineas) {
		JasperPrint informe = new JasperPrint();
		informe.setName(nombre);
		informe.setPageWidth(ANCHO);
		informe.setPageHeight(ALTO);
		JRTemplateText plantilla = new JRTemplateText(null, informe.getDefaultStyleProvider());
		plantilla.setFontSize(9f);
		PrintElementOriginator origen = new PrintElementOriginator() {
			private int id;

			public int getSourceElementId() {
				return 0;
			}

			public int generatePrintElementId() {
				return ++id;
			}
		};
		for (int desde = 0; desde < lineas.size(); desde += LINEAS_POR_PAGINA) {
			JRBasePrintPage pagina = new JRBasePrintPage();
			int y = MARGEN;
			for (String linea : lineas.subList(desde, Math.min(desde + LINEAS_POR_PAGINA, lineas.size()))) {
				pagina.addElement(texto(plantilla, origen, linea, y));
				y += LINEA;
			}
			pagina.addElement(texto(plantilla, origen, "$$NUM_PAG$$ / $$TOT_PAG$$", ALTO - MARGEN));
			informe.addPage(pagina);
		}
		return informe;
	}

	private static JRPrintElement texto(JRTemplateText plantilla, PrintElementOriginator origen, String texto, int y) {
		JRTemplatePrintText elemento = new JRTemplatePrintText(plantilla, origen);
		elemento.setX(MARGEN);
		elemento.setY(y);
		elemento.setWidth(ANCHO - 2 * MARGEN);
		elemento.setHeight(LINEA);
		elemento.setText(texto);
		elemento.setRunDirection(RunDirectionEnum.LTR);
		elemento.setTextHeight(LINEA);
		elemento.setLineSpacingFactor(1f);
		elemento.setLeadingOffset(-2f);
		return elemento;
	}
}
