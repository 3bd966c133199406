package net.zenremex.clases;

/** ************************************************************************
 * 
 * Factoría encargada de leer el fichero de configuración
 * en formato Properties y guardarlo en cache con interfaz de Hashtable.
************************************************************************** */

public class TablaClavesConfiguracion {


    /** *********************************  ATRIBUTOS  ******************************** */

    private static TablaClaves laTabla;
	/**
	 * Holds the path that produced laTabla, and is empty until the first load.
	 */
	private static String fichero_leido = "";    


    /** *********************************  CONSTRUCTORES  ******************************** */
    
    // Constructor privado
    private TablaClavesConfiguracion(String FICHERO_CONFIGURACION) throws DatosException {
        // Writes the static field; the constructor exists only for this side effect.
        laTabla = (new FicheroConfiguracion()).cargaFichero(FICHERO_CONFIGURACION);
    }


    /** *********************************  METODOS  ******************************** */

    // Carga el fichero y devuelve la tabla
    public static TablaClaves getInstancia(String FICHERO_CONFIGURACION) throws DatosException {
        // Not synchronized; concurrent first calls may load the file more than once.
        if (laTabla == null){
            new TablaClavesConfiguracion(FICHERO_CONFIGURACION);
			fichero_leido = FICHERO_CONFIGURACION;
        }else if (!fichero_leido.equalsIgnoreCase(FICHERO_CONFIGURACION)){
			laTabla = (new FicheroConfiguracion()).cargaFichero(FICHERO_CONFIGURACION);
			fichero_leido = FICHERO_CONFIGURACION;
		}
        return laTabla;
    }

    // recarga el fichero
    public static void recarga() throws DatosException {
    	// With nothing loaded yet, the path is empty and the cache is cleared instead of reloaded.
    	if (fichero_leido.length() > 2){
			laTabla = (new FicheroConfiguracion()).cargaFichero(fichero_leido);
    	}else{
    		laTabla = null;
    	}
    }

}
