package net.zenremex.clases;

import java.util.Map;

import local.util.Debug;

import net.zenremex.dao.TablasValorVO;

import org.apache.log4j.Logger;

/**
 * Excepci&oacute;n gen&eacute;rica del sistema. Todas las dem&aacute;s
 * excepciones heredan de &eacute;sta, dand&oacute;les de esta manera
 * un patr&oacute;n com&uacute;n.
 * <p>Puede a&ntilde;adir la excepci&oacute;n capturada, un mensaje
 * que describa el error y un objeto que est&eacute; relacionado con el
 * ocasionado el error.</p>
 */                                                                                                      
public class CaosException extends Exception {

	/**
	 * Built once per class load; every constructor logs through mensajeError using this map.
	 */
	static Logger logger = Logger.getLogger(CaosException.class.getName());

	/**
	 * Filled once in the static block from the ERRORES table, keyed by message text; stays null if
	 * loading fails, and then nothing is logged.
	 */
	private static Map hErrores;

	/**
	 * Starts empty, so agregaMensaje on a no-message exception produces just the added text.
	 */
	private String mensaje = "";

	private final String NO_HAY_MENSAJE = "No se ha especificado un mensaje para la excepci\u00f3n...";

	private int estado;

	private Exception excepcion = null;

	private Object objeto = null;

	/**
	 * Carga los mensajes de error en un Map est&aacute;tico.
	 */
	static {
		// Any failure loading the table is caught here, so class loading never fails because of
		// it.
		try {
			TablasValorVO tv = TablasValorVO.getInstancia();
			hErrores=tv.getElementos("ERRORES");
			if(logger.isDebugEnabled()) logger.debug("Mensajes de error cargados.");
	 	}
	 	catch(Exception ce)
		{
			Debug.error("Se ha producido un error en la carga de mensajes de error de log: "+ce.getMessage());
			hErrores=null;
		}
	}

	/**
	 * Constructor por defecto.
	 */
	public CaosException() {
		// The message is still empty, so the lookup uses the empty string as its key.
		mensajeError();
	}

	/**
	 * Constructor con mensaje.
	 * @param mensaje Mensaje de error.
	 */
	public CaosException(String mensaje) {
		super(mensaje);
		this.mensaje = mensaje;
		mensajeError();
	}

	/**
	 * Constructor con c&oacute;digo.
	 * @param estado C&oacute;digo de error.
	 */
	public CaosException(int estado) {
		this.estado = estado;
		mensajeError();
	}

	/**
	 * Constructor con mensaje y c&oacute;digo.
	 * @param mensaje Mensaje de error.
	 * @param estado C&oacute;digo de error.
	 */
	public CaosException(String mensaje, int estado) {
		super(mensaje);
		this.mensaje = mensaje;
		this.estado = estado;
		mensajeError();
	}

	/**
	 * Constructor con excepci&oacute;n.
	 * @param excepcion Excepci&oacute;n producida.
	 */
	public CaosException(Exception excepcion) {
		this.excepcion = excepcion;
		mensajeError();
	}

	/**
	 * Constructor con mensaje y excepci&oacute;n.
	 * @param mensaje Mensaje de error.
	 * @param excepcion Excepci&oacute;n producida.
	 */
	public CaosException(String mensaje, Exception excepcion) {
		super(mensaje);
		this.mensaje = mensaje;
		this.excepcion = excepcion;
		mensajeError();
	}

	/**
	 * Constructor con c&oacute;digo y excepci&oacute;n.
	 * @param excepcion Excepci&oacute;n producida.
	 * @param estado C&oacute;digo de error.
	 */
	public CaosException(int estado, Exception excepcion) {
		this.excepcion = excepcion;
		this.estado = estado;
		mensajeError();
	}

	/**
	 * Constructor con mensaje, c&oacute;digo y excepci&oacute;n.
	 * @param mensaje Mensaje de error.
	 * @param estado C&oacute;digo de error.
	 * @param excepcion Excepci&oacute;n producida.
	 */
	public CaosException(String mensaje, int estado, Exception excepcion) {
		super(mensaje);
		this.mensaje = mensaje;
		this.excepcion = excepcion;
		this.estado = estado;
		mensajeError();
	}

	/**
	 * Constructor con objeto.
	 * @param objeto Objeto el cual ha producido el error.
	 */
	public CaosException(Object objeto) {
		this.objeto = objeto;
		mensajeError();
	}

	/**
	 * Constructor con mensaje y objeto.
	 * @param mensaje Mensaje de error.
	 * @param objeto Objeto el cual ha producido el error.
	 */
	public CaosException(Object objeto,	String mensaje) {
		super(mensaje);
		this.objeto = objeto;
		this.mensaje = mensaje;
		mensajeError();
	}

	/**
	 * Constructor con c&oacute;digo y objeto.
	 * @param objeto Objeto el cual ha producido el error.
	 * @param estado C&oacute;digo de error.
	 */
	public CaosException(Object objeto,	int estado) {
		this.objeto = objeto;
		this.estado = estado;
		mensajeError();
	}

	/**
	 * Constructor con mensaje, c&oacute;digo y objeto.
	 * @param mensaje Mensaje de error.
	 * @param estado C&oacute;digo de error.
	 * @param objeto Objeto el cual ha producido el error.
	 */
	public CaosException(Object objeto,	String mensaje, int estado) {
		super(mensaje);
		this.objeto = objeto;
		this.mensaje = mensaje;
		this.estado = estado;
		mensajeError();
	}

	/**
	 * Constructor con objeto y excepci&oacute;n.
	 * @param objeto Objeto el cual ha producido el error.
	 * @param excepcion Excepci&oacute;n producida.
	 */
	public CaosException(Object objeto,	Exception excepcion) {
		this.objeto = objeto;
		this.excepcion = excepcion;
		mensajeError();
	}

	/**
	 * Constructor con mensaje, objeto y excepci&oacute;n.
	 * @param mensaje Mensaje de error.
	 * @param objeto Objeto el cual ha producido el error.
	 * @param excepcion Excepci&oacute;n producida.
	 */
	public CaosException(Object objeto,	String mensaje,	Exception excepcion)
	{
		super(mensaje);
		this.objeto = objeto;
		this.mensaje = mensaje;
		this.excepcion = excepcion;
		mensajeError();
	}

	/**
	 * Constructor con objeto, excepci&oacute;n y c&oacute;digo.
	 * @param objeto Objeto el cual ha producido el error.
	 * @param excepcion Excepci&oacute;n producida.
	 * @param estado C&oacute;digo de error.
	 */
	public CaosException(Object objeto,	int estado,	Exception excepcion) {
		this.objeto = objeto;
		this.excepcion = excepcion;
		this.estado = estado;
		mensajeError();
	}

	/**
	 * Constructor con todo.
	 * @param mensaje Mensaje de error.
	 * @param estado C&oacute;digo de error.
	 * @param excepcion Excepci&oacute;n producida.
	 * @param objeto Objeto el cual ha producido el error.
	 */
	public CaosException(Object objeto, String mensaje,	int estado,	Exception excepcion) {
		super(mensaje);
		this.objeto = objeto;
		this.mensaje = mensaje;
		this.excepcion = excepcion;
		this.estado = estado;
		mensajeError();
	}

	/**
	 * Devuelve el mensaje de error.
	 * @return Mensaje de error.
	 */
	public String getMensaje() { return mensaje; }

	/**
	 * Appends to mensaje only; the Throwable message set by the constructor is unchanged, and no
	 * new lookup or logging happens.
	 */
	public void agregaMensaje(String mensaje) {
			this.mensaje += mensaje;
	}

	public Object getObjeto() { return objeto; }

	public Exception getExcepcion() { return excepcion; }

	public int getEstado() { return estado; }

	/**
	 * Returns a fixed revision string.
	 */
	public static String getRevision() { return "$Id: CaosException.java,v 1.4 2005/04/21 16:07:08 dev_user Exp $"; }

	/**
	 * Looks the message up as an error code: a null message, an unregistered code or a registered
	 * text gives the logged line; the object and exception are logged beside it at debug level.
	 */
	private void mensajeError() {
		String log;
		
		// With no error table loaded, the exception logs nothing at all.
		if(hErrores==null) return;
		if(mensaje==null) log = "No se ha especificado un c\u00f3digo.";
		else if(!hErrores.containsKey(mensaje)) log = "El c\u00f3digo especificado ("+mensaje+") no est\u00e1 registrado en la base de datos.";
		else log = (String)hErrores.get(mensaje);

		if(objeto!=null) {
			if(excepcion!=null) {
				logger.debug(objeto,excepcion);
				logger.debug(log);
			}
			else {
				logger.debug(objeto);
				logger.debug(log);
			}
		}
		else {
			if(excepcion!=null) logger.debug(log,excepcion);
		 	else logger.debug(log);
		}
	}

}
