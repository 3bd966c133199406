package local.util.SicasWM;

import commonj.work.Work;

import net.interfaces.InterfaceInfoProceso;

/**
 * Interfaz para la definición de los trabajos ejecutados por el
 * gestor de trabajos.
 * Es necesario implementar dicha interfaz por cada proceso o trabajo
 * que se quiera ejecutar.
 */
public interface SicasWork extends Work {
	
	/**
	 * Este método deberá especificar los criterios necesarios para la 
	 * comprobación de la igualdad entre dos trabajos.
         * Esto es necesario para comprobar la concurrencia de los trabajos.
         * @param sw
         * @return <tt>true</tt> si son iguales, <tt>false</tt> en caso contrario.
	 */
	public boolean equals(SicasWork sw);
	
	/**
	 * Indica si se permite la ejecución del trabajo en concurrencia
	 * con otros.
         * @return <tt>true</tt> si se permite la concurrencia de ese trabajo, <tt>false</tt> en caso contrario.
	 */
	public boolean isConcurrent();
	
	/**
	 * Obtiene el parámetro correspondiente al INFO_PROCESO.
         * @return Objeto con la información del proceso solicitado
	 */
	public InterfaceInfoProceso getIip();
	

}
