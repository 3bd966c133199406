/*
 * Preloads the value tables listed in a properties file into TablasValorVO on a background thread,
 * guarded by a flag file. The flag is written before loading and deleted in a finally block, so a
 * run that starts while the flag exists skips loading entirely. Only entries marked true and not
 * yet in TablasValorVO.memoria are fetched through getElementos.
 */
package net.zenremex.dao;

import java.util.Iterator;
import java.util.Properties;

import local.util.Debug;
import local.util.T3Util;

import org.apache.log4j.Logger;

public class CargadorTablas extends Thread{

	@Override
	public void run () {
	
		if ( Debug.isMensajeEnabled() )
			Debug.mensaje(this, "Cargando tablas");
		
		try {
			
			// Waits one second before checking the flag; an interruption here reaches the outer
			// catch and nothing is loaded.
			sleep(1000);			
			// comprobar el flag de control
			// si no existe, se cargan las tablas
			if (!T3Util.existeFichero("modulos", "zenremex/recursos/" + TablasValorVO.FICH_TABLAS_FLAG)) {
				
				// Crea el flag de control
				T3Util.escribeFichero("modulos", "zenremex/recursos/" + TablasValorVO.FICH_TABLAS_FLAG, "");
				
				try {
					
					Properties prop =  
						T3Util.getPropiedades("modulos", "zenremex/recursos/" +  TablasValorVO.FICH_TABLAS);
					
					if ( prop!= null) {
						 for (Iterator it = prop.keySet().iterator (); it.hasNext ();) {
                             String def_cod = (String) it.next();
                             String valor = (String)prop.get(def_cod);
                             // Only a trimmed value equal to "true", in any case, loads the table;
                             // values such as "yes" or "1" are logged as ignored.
                             if (valor!=null && new Boolean (valor.trim ()).booleanValue ()) {
                            	 if ( Debug.isMensajeEnabled())
                            		 Debug.mensaje(this, "Cargando def_cod:" +def_cod);
                            	 if ( !TablasValorVO.memoria.containsKey(def_cod )) {
                         				TablasValorVO.getInstancia().getElementos(def_cod);    			
                         		}
                             
                             } else {
                            	 if ( Debug.isMensajeEnabled())
                            		 Debug.mensaje(this, "Ignorando def_cod:" +def_cod);

                             }
                         }

				     
				    }
				}
				finally {
	
					// If deleting the flag fails, the file remains and later runs skip loading.
					try {
						// borra flag de control
						T3Util.borraFichero("modulos", "zenremex/recursos/" + TablasValorVO.FICH_TABLAS_FLAG);						
						
					} 
					catch (Exception e) {
						Logger l = Logger.getLogger ( getClass().getName() ); 
						if (l.isDebugEnabled()) {
		  					l.debug ( CargadorTablas.class.getName() + "| " + e.getMessage() );
						}
					}
			   }
			}
			
		} catch(Exception e) {
			if ( Debug.isErrorEnabled() )
				Debug.error(this, e);
		}
	}
}
