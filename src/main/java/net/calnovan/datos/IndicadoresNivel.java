package net.calnovan.datos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import local.util.Debug;

import net.calnovan.FastHashMap;

/**
 * Static per-entity cache that maps field names to level indicators, and indicators back to field
 * lists.
 */
public class IndicadoresNivel  {

    // Por cada entidad, contiene como clave el indicador de nivel y como valor una lista de los nombres de los campos que corresponden a clave
    // El tipo es <String,List>
    private static FastHashMap campos = new FastHashMap();

    // Por cada entidad, contiene como clave el nombre de un campo y como valor su indicador de nivel
    // El tipo es <String,String>
    private static FastHashMap indicadores = new FastHashMap();

    // Flag que indica que la carga o descarga de datos está en proceso. Si es TRUE, se tiene que esperar
    private static boolean cargando = false;



    /**
     * Not synchronized, so a reader can run during cargaDatos and see a half-loaded entity.
     */
    public static String getIndicadorNivel(String nombreCampo, String entidad) {
    	if (indicadores.get(entidad)!=null)
    		return (String)((Map)indicadores.get(entidad)).get(nombreCampo);
    	else
    		return null;
    }

    public static List getCampos(String indicadorNivel, String entidad) {
    	if (campos.get(entidad)!=null)
    		return (List)((Map)campos.get(entidad)).get(indicadorNivel);
    	else
    		return null;
    }

    protected static synchronized boolean datosCargados(String entidad) {
    	while (cargando);
        return campos.get(entidad)!=null && indicadores.get(entidad)!=null;
    }

    protected static synchronized void cargaDatos(Map datosEntidad, String entidad)
    {
        cargando=true;
        try {

        if (Debug.isMensajeEnabled())
            Debug.mensaje("ESTAMOS en CargaDatos de IndicadoresNivel");

        FastHashMap fhm = new FastHashMap();
        fhm.putAll(datosEntidad);
        // The forward map is copied, so later changes to datosEntidad do not reach the cache.
        indicadores.put(entidad, fhm);

        fhm = new FastHashMap();
        Iterator i = datosEntidad.entrySet().iterator();
        while (i.hasNext())
        {
            Map.Entry e = (Map.Entry) i.next();
            String key = (String) e.getKey();
            String value = (String) e.getValue();
            // Inverts the map. For example, {A:"1", B:"1", C:"2"} becomes {"1":[A,B], "2":[C]}.
            // Keys and values must be Strings, or the cast throws.
            if (fhm.get(value) == null)
                fhm.put(value, new ArrayList());
            ((ArrayList)fhm.get(value)).add(key);
        }
        campos.put(entidad, fhm);
        } finally {
            // Reset even if anything above throws, so datosCargados does not wait forever.
            cargando = false;
        }
    }

    /**
     * Loads nothing, so an entity loaded only through this method never counts as loaded.
     */
    protected static synchronized void cargaDatos(String fichero, String entidad) {
        cargando = true;
        cargando = false;
    }
}
