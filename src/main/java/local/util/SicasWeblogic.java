package local.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import local.seguridad.FactoriaUsuarios;
import local.seguridad.InterfaceSesionUsuario;

import net.zenremex.clases.fecha.Fecha;
import net.zenremex.dao.DAOMensControl;
import net.zenremex.dao.TablasValorVO;
import net.zalritra.batch.SicasScheduler;
import net.zalritra.delegados.DelegadoOracle;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.galnovan.sicas.config.SicasConfigurador;

/**
 * Métodos de gestión del estado de los servidores de weblogic / oracle
 * 
 */
public final class SicasWeblogic implements SicasEstados {
	
	public static final String DISPONIBLE = "true";
	public static final String NO_DISPONIBLE = "false";

	private static List estados;
	private static String srvname;
	private static SicasJndi sj;
	public static boolean ca_modo_limit = false;
	
	private static Logger logger = Logger.getLogger(SicasWeblogic.class.getName());
	
	static
	{
		SicasConfigurador config = SicasConfigurador.getInstancia();
    	String server_name = config.getNombreInstancia();
    	srvname = "_" + server_name;
    	sj = new SicasJndi();
    	estados = new ArrayList();
    	estados.add("ON_LINE");
    	estados.add("BATCH");
    	estados.add("INBOUND_SYNC");
    	estados.add("INBOUND_ASYNC");
    	estados.add("INBOUND_FT");
    	estados.add("RESP_ASYNC");
    	estados.add("TAB_SYNC");
    	estados.add("T0_STADI");
    	estados.add("T1_STADI");
    	estados.add("T2_STADI");
    	estados.add("CA_STADI");
    	estados.add("CA_MODO_LIMIT");
	}

	// -----------------------------------------------------------------
	// Métodos de inicialización de los estados del servidor
	// -----------------------------------------------------------------

	/**
	* Inicializa los estados para tratar un A_INICIAR SICAS
	*/
	public boolean inicializarEstados()
	{
		// Asignamos a true la variable bIniciServidor.
		sj.setIniciantServidor(true);
		
		if (logger.isDebugEnabled())
			logger.debug("Iniciant els estats de l'aplicació per al servidor: " + srvname);
		boolean resultado=true;

		if (iniciarEstado("ON_LINE", true))
		{
			if (logger.isDebugEnabled())
				logger.debug("L'estat ON_LINE s'ha inicialitzat correctament.");
		}
		else
		{
			if (logger.isEnabledFor(Level.ERROR))
				logger.error("L'estat ON_LINE no s'ha inicialitzat correctament.");
			// A failed state does not stop the rest. All six are still attempted, and the overall
			// result only records the failure.
			resultado = false;
		}
		if (iniciarEstado("BATCH", true))
		{
			if (logger.isDebugEnabled())
				logger.debug("L'estat BATCH s'ha inicialitzat correctament.");
		}
		else
		{
			if (logger.isEnabledFor(Level.ERROR))
				logger.error("L'estat BATCH no s'ha inicialitzat correctament.");
			resultado = false;
		}
		if (iniciarEstado("INBOUND_SYNC", true))
		{
			if (logger.isDebugEnabled())
				logger.debug("L'estat INBOUND_SYNC s'ha inicialitzat correctament.");
		}
		else
		{
			if (logger.isEnabledFor(Level.ERROR))
				logger.error("L'estat INBOUND_SYNC no s'ha inicialitzat correctament.");
			resultado = false;
		}
		if (iniciarEstado("INBOUND_ASYNC", true))
		{
			if (logger.isDebugEnabled())
				logger.debug("L'estat INBOUND_ASYNC s'ha inicialitzat correctament.");
		}
		else
		{
			if (logger.isEnabledFor(Level.ERROR))
				logger.error("L'estat INBOUND_ASYNC no s'ha inicialitzat correctament.");
			resultado = false;
		}
		if (iniciarEstado("INBOUND_FT", true))
		{
			if (logger.isDebugEnabled())
				logger.debug("L'estat INBOUND_FT s'ha inicialitzat correctament.");
		}
		else
		{
			if (logger.isEnabledFor(Level.ERROR))
				logger.error("L'estat INBOUND_FT no s'ha inicialitzat correctament.");
			resultado = false;
		}
		if (iniciarEstado("RESP_ASYNC", true))
		{
			if (logger.isDebugEnabled())
				logger.debug("L'estat RESP_ASYNC s'ha inicialitzat correctament.");
		}
		else
		{
			if (logger.isEnabledFor(Level.ERROR))
				logger.error("L'estat RESP_ASYNC no s'ha inicialitzat correctament.");
			resultado = false;
		}
		// These states start as not available when no global value exists yet. An existing global
		// value is kept, and the local copy is set only when it is 0.
		finalizarEstado("TAB_SYNC", true, false);
		finalizarEstado("T0_STADI", true, false);
		finalizarEstado("T1_STADI", true, false);
		finalizarEstado("T2_STADI", true, false);
		finalizarEstado("CA_STADI", true, false);
		finalizarEstado("CA_MODO_LIMIT", true, false);
		// Marca de inicio del periodo estadistico
		marcarInicioPeriodoEstadistico();
		// Marcamos que el servidor ha actualizado las caches al levantarse
		// la instancia.
		actualizaEstado_INSTAN("INS_SYNC");
		actualizaEstado_INSTAN("INS_PANT");
		// Devolvemos el resultado.
		return resultado;
	}

	/**
	* Sincroniza las caches de SICAS al levantarse una instancia de SICAS.
	*/
	public void sincronizarCaches()
	{
		// Se chequea si se ha actualizado la cache de tablas de valores
		// en esta instancia.
		String valor_actual = null;
		// INS_SYNC and INS_PANT hold comma-separated instance names. An instance missing from the
		// list has not yet reloaded that cache since it came up.
		valor_actual = (String)sj.valorVariable("INS_SYNC", true);
		if (valor_actual == null)
		{
			// Se actualizan las caches de tablas de valores.
			recargarTablasValores();
			// Marcamos que el servidor se ha actualizado al levantarse la instancia.
			actualizaEstado_INSTAN("INS_SYNC");
		}
		else
		{
			// The indexOf check is a substring match, not a per-item comparison. "_s1" counts as
			// present when only "_s10" is listed, and then the reload is skipped.
			if (valor_actual.indexOf(srvname) >= 0)
			{}
			else
			{
				// Se actualizan las caches de tablas de valores.
				recargarTablasValores();
				// Marcamos que el servidor se ha actualizado al levantarse la instancia.
				actualizaEstado_INSTAN("INS_SYNC");
			}
		}
		// Se chequea si se ha purgado la cache de pantallas en esta instancia.
		valor_actual = (String)sj.valorVariable("INS_PANT", true);
		if (valor_actual == null)
		{
			// Se vacia la cache de pantallas.
			RecursosServidor.getInstancia().vaciarTodo();
			// Marcamos que el servidor ha purgado la cache al levantarse la instancia.
			actualizaEstado_INSTAN("INS_PANT");
		}
		else
		{
			if (valor_actual.indexOf(srvname) >= 0)
			{}
			else
			{
				// Se vacia la cache de pantallas.
				RecursosServidor.getInstancia().vaciarTodo();
				// Marcamos que el servidor ha purgado la cache al levantarse la instancia.
				actualizaEstado_INSTAN("INS_PANT");
			}
		}
	}

	/**
	* Detiene todos los estados que corresponden a un servidor.
	* Ejecuta las acciones necesarias antes de dejar un servidor detenido.
	*/
	public boolean finalizarEstados()
	{
		if (Debug.isMensajeEnabled())
			Debug.mensaje(this, "Detener SICAS en servidor : " + srvname);
		boolean resultado=true;
		try
		{
			//Detenemos los estados.
			finalizarEstado("ON_LINE", false, true);
			finalizarEstado("BATCH", false, true);
			finalizarEstado("INBOUND_SYNC", false, true);
			finalizarEstado("INBOUND_ASYNC", false, true);
			finalizarEstado("INBOUND_FT", false, true);
			finalizarEstado("RESP_ASYNC", false, true);
			finalizarEstado("TAB_SYNC", false, true);
			finalizarEstado("T0_STADI", false, true);
			finalizarEstado("T1_STADI", false, true);
			finalizarEstado("T2_STADI", false, true);
			finalizarEstado("CA_STADI", false, true);
			finalizarEstado("CA_MODO_LIMIT", false, true);
			//Actualizamos los servidores sincronizados respecto de las caches de tablas de valores.
			String valor_nuevo = "";
			//Eliminamos el nombre del servidor de la lista de servidores sincronizados.
			String valor_actual = (String)sj.valorVariable("INS_SYNC", true);
			// If INS_SYNC was never created, valorVariable may return null. quitarSubstring then
			// throws, the catch sets false, and INS_PANT is left uncleaned.
			valor_nuevo = quitarSubstring(valor_actual, srvname);
			sj.modificarVariable("INS_SYNC",valor_nuevo, true);
			//Actualizamos los servidores sincronizados respecto de las caches de pantallas.
			//Eliminamos el nombre del servidor de la lista de servidores sincronizados.
			valor_actual = (String)sj.valorVariable("INS_PANT", true);
			valor_nuevo = quitarSubstring(valor_actual, srvname);
			sj.modificarVariable("INS_PANT",valor_nuevo, true);
		}
		catch (Exception e)
		{
			resultado = false;
		}
		return resultado;
	}

	/**
	* Notifica un evento de mensaje de control
	*/
	public String notificaMensajeInem(String cod_control,
									Fecha fechahora,
									String observ,
									String servicio,
									InterfaceSesionUsuario isu)
	{
		String error=null;
		try
		{
			DAOMensControl dmc = new DAOMensControl();
			error = dmc.nuevoMensajeControl(cod_control, observ, servicio, isu);
		}
		catch (Exception e)
		{
			if (Debug.isErrorEnabled())
				Debug.error(this, e);
		}
		//Devolvemos el resultado.
		return error;
	}

	/**
	* Establece el valor global de un estado de la aplicacion.
	*/
	public boolean recuperarEstado(String estado, boolean valor)
	{
		boolean resultado=false;
		try
		{
			String valor_string=NO_DISPONIBLE;
			if (valor)
				valor_string = DISPONIBLE;
			resultado = sj.establecerVariable(estado, valor_string, true);
		}
		catch (Exception e)
		{
			if (Debug.isErrorEnabled())
				Debug.error(this, e);
		}
		return resultado;
	}
    
	// -----------------------------------------------------------------
	// Métodos de trabajo con los estados
	// -----------------------------------------------------------------

	/**
	* Inicia el estado indicado con el servidor ya levantado.
	*/
	public boolean iniciarEstado(String estado)
	{
		return iniciarEstado(estado, false);
	}
    
	/**
	 * Removes every comma-separated item that contains cadenaEliminar, then drops the trailing
	 * comma. For example, "_a,_b,_c" without "_b" gives "_a,_c". The match is by substring, so
	 * removing "_s1" also removes "_s10". A list with nothing left gives "". A null cadena makes
	 * the StringTokenizer constructor throw.
	 */
	private String quitarSubstring(String cadena, String cadenaEliminar)
	{
		StringBuffer sb = new StringBuffer();
		StringTokenizer st = new StringTokenizer(cadena, ",");
		String item = "";
		while (st.hasMoreElements())
		{
			item = (String)st.nextElement();
			if (item.indexOf(cadenaEliminar) < 0)
			{
				sb = sb.append(item);
				sb = sb.append(',');
			}
		}

		int len = sb.length();
		if (len > 1)
			return sb.substring(0, len - 1);
		else
			return sb.toString();
	}

	/**
	 * Builds the list of instances that have refreshed a cache. Null or "" gives just srvname. For
	 * example, "_a" plus "_b" gives "_a,_b". If srvname already occurs anywhere as a substring,
	 * the list comes back unchanged.
	 */
	private String getValorNuevo_INSTAN(String valor_anterior)
	{
		String valor_nuevo = "";
		if (valor_anterior == null)
		{
			valor_nuevo = srvname; // primer servidor de la lista.
		}
		else
			if (valor_anterior.length() == 0)
			{	
				valor_nuevo = srvname; // primer servidor de la lista.
			}
			else
			{
				if (valor_anterior.indexOf(srvname) < 0)
					valor_nuevo = valor_anterior + "," + srvname; // anyadir servidor de la lista.
				else
					valor_nuevo = valor_anterior; // mantenemos la lista de servidores.
			}
		return valor_nuevo;
	}

	private void actualizaEstado_INSTAN(String estado)
	{
		String valor_anterior = (String)sj.valorVariable(estado, true);
		String valor_nuevo = getValorNuevo_INSTAN(valor_anterior);
		// The variable is written only when the list changed, so an instance already on the list
		// causes no write.
		if (valor_nuevo.equals(valor_anterior))
		{}
		else
		{
			sj.establecerVariable(estado, valor_nuevo, true);
		}
	}

	/**
	* Dado un string con el nombre del estado, mira su estado en ese
	* momento, si se tiene que iniciar el estado.
	*
	* @parameter szEstat String con el nombre del estado a inicializar.
	*/
	private boolean iniciarEstado(String szEstat, boolean bIniciServidor)
	{
		// Marcamos el inicio del estado.
		if (logger.isDebugEnabled())
			logger.debug("Iniciant l'estat "+szEstat);
		// Declaramos la variable de estado del servidor.
		boolean resultado = true;
		try
		{
			// Si se esta iniciando la instancia local, se recuperan los estados...
			if (bIniciServidor)
			{
				// Obtenemos el estado actual global.
				int status = estadoGlobal(szEstat);
				// Si el estado global no existe, lo creamos y lo indicamos.
				if (status < 0)
				{
					// Indicamos el estado global en disponible.
					resultado = sj.establecerVariable(szEstat, DISPONIBLE, true);
					// A global value that did not exist is treated as available once it has been
					// created, so the local copy is set to match below.
					status = 1;
				}
				// Si el estado global esta en disponible, se indica en
				// el estado de la instancia actual.
				if (status == 1)
					resultado = sj.establecerVariable(szEstat+srvname, DISPONIBLE, false);
				// Si el estado global esta en no disponible, se deja el estado
				// local tambien bloqueado.
				if (status == 0)
				{
					resultado = sj.establecerVariable(szEstat+srvname, NO_DISPONIBLE, false);
					// A global 0 is reported as a failure even when the local write worked. The
					// caller then skips evaluarInicioEstado.
					resultado = false;
				}

			}
			else
			{
				// Indicamos el estado para todas las instancias.
				resultado = sj.establecerVariable(szEstat, DISPONIBLE, true);
				// Indicamos el estado para la instancia.
				resultado = sj.establecerVariable(szEstat+srvname, DISPONIBLE, false);
			}
		}
		catch (Exception e)
		{
			if (logger.isEnabledFor(Level.ERROR))
				logger.error("S'ha produït una excepció en intentar iniciar l'estat "+szEstat+". bIniciServidor = "+bIniciServidor,e);
		}

		// Any failed write, or an exception that left resultado true from a previous write,
		// decides whether the start rules are applied.
		if (resultado == false)
			return false;
		resultado = evaluarInicioEstado(szEstat, bIniciServidor);
		return resultado;
	}

	/**
	* Aplica las normas de activación del estado.
	*
	* @parameter szEstat String con el nombre del estado a procesar.
	* @parameter bIniciServidor Boolean que indica si se está iniciando el servidor (true) o ya está levantado (false).
	*/
	private boolean evaluarInicioEstado(String szEstat, boolean bIniciServidor)
	{
		if (logger.isDebugEnabled())
			logger.debug("Evaluant l'inici de l'estat " + szEstat);
		boolean resultado = true;
		// Si SICAS se está iniciando, ejecutamos las acciones que iniciar el servidor
		// relacionadas con los procesos en caso de que las variables inicio.procesos.batch
		// e inicio.peticiones.oracle esten a "true".
		if (bIniciServidor)
		{
			if ("BATCH".equalsIgnoreCase(szEstat))
			{
				// Si se setea = true, la propiedad sicas.inicio.procesos.batch.
				// Inicializa los procesos batch en este servidor.
				try
				{
					// Boolean.getBoolean reads a JVM system property. It is true only when the
					// property is set to "true", ignoring case.
					if (Boolean.getBoolean("sicas.inicio.procesos.batch"))
						resultado = crearPlanificadorLocal();
					// Si se setea = true, la propiedad sicas.inicio.peticiones.oracle.
					// Inicializa las transacciones de Oracle en este servidor.
					if (Boolean.getBoolean("sicas.inicio.peticiones.oracle"))
					{
						DelegadoOracle delegadoOracle = new DelegadoOracle();
						delegadoOracle.procesaPendientes();
					}
				}
				catch (Throwable e)
				{
					if (logger.isEnabledFor(Level.ERROR))
						logger.error("S'ha produït una excepció en avaluar l'inici de l'estat "+szEstat+". bIniciServidor = "+bIniciServidor,e);
					resultado = false;
				}
			}
			return resultado;
		}
		// Cuando se inicializa el estado TAB_SYNC se finalizan los estados ON_LINE y BATCH.
		if ("TAB_SYNC".equalsIgnoreCase(szEstat))
		{
			finalizarEstado("ON_LINE",false, false);
			finalizarEstado("BATCH",false, false);
			resultado = true;
		}
			// Cuando se inicializa el estado T1_STADI se finalizan los
			// estados ON_LINE, BATCH, INBOUND_SYNC, INBOUND_ASYNC y RESP_ASYNC.
		if ("T1_STADI".equalsIgnoreCase(szEstat))
		{
			finalizarEstado("ON_LINE",false, false);
			finalizarEstado("BATCH",false, false);
			// INBOUND_SYNC is passed bFiServidor=false, like its siblings. Its variables are then
			// set to not available and the normal end rules apply.
			finalizarEstado("INBOUND_SYNC",false, false);
			finalizarEstado("INBOUND_ASYNC",false, false);
			finalizarEstado("RESP_ASYNC",false, false);
			resultado = true;
		}
		if ("CA_STADI".equalsIgnoreCase(szEstat))
		{
			// Nada.
			resultado = true;
		}	
		// Cuando se inicializa el estado BATCH se inicializa el planificador de tareas.
		if ("BATCH".equalsIgnoreCase(szEstat))
		{
			try
			{
				// Inicializa el planificador de tareas en este servidor.
				resultado = activarPlanificadorLocal();
				// Activamos las transacciones de Oracle en este servidor.
				DelegadoOracle dOra = new DelegadoOracle();
				dOra.procesaPendientes();
				// Avisamos a los clientes que ha cambiado a disponible Oracle.
				PropiedadesSicas.notificaOracleDisponibilidad();
				// Traza de error si no se activa el planificador.
				if (resultado == false)
					Debug.warning("El planificador no se ha activado correctamente");
				// El fallo del planificador no hace fallar el estado.
				resultado = true;
			}
			catch (Throwable pa)
			{
				if (Debug.isErrorEnabled())
					Debug.error(this, pa);
				resultado = false;
			}
		}
		// Cuando se inicializa el estado CA_MODO_LIMIT 
		// se indica el cambio de modo de comunicaciones.
		if ( "CA_MODO_LIMIT".equals(szEstat) )
		{
			// The same flag value picks the procedure. True runs ACTIVAR_COMU_TRG and false runs
			// DESACTIVAR_COMU_TRG.
			ca_modo_limit = true;
			resultado =  indicarCambioModoLimitado(ca_modo_limit);
		}
		if ( "ON_LINE".equals(szEstat) )
		{
			PropiedadesSicas.recarga();
		}
		return resultado;
	}

	/**
	* Finaliza el estado indicado con el servidor ya levantado.
	*/
	public boolean finalizarEstado(String estado)
	{
		return finalizarEstado(estado, false, false);
	}

	/**
	* Dado un string con el nombre del estado, mira su estado en ese
	* momento, si se tiene que finalizar el estado.
	*
	* @parameter szEstat String con el nombre del estado a procesar.
	* @parameter bIniciServidor Boolean que indica si se está iniciando el servidor (true) o ya está levantado (false).
	* @parameter bFiServidor Boolean que indica si se está parando el servidor (true) o da orden de finalizar un estado (false).
	*/
	private boolean finalizarEstado(String szEstat, boolean bIniciServidor, boolean bFiServidor)
	{
		// Marcamos el inicio del estado
		if (logger.isDebugEnabled())
			logger.debug("Finalitzant l'estat " + szEstat);
		boolean resultado = true;
		try
		{
			// Solo aprobamos las nuevas peticiones de cambio de estado si se levanta el servidor.
			if (bIniciServidor)
			{
				// Obtenemos el estado actual global.
				int status = estadoGlobal(szEstat);
				// Si el estado global no existe, lo creamos y lo indicamos.
				if (status < 0)
				{
					// Indicamos el estado global en no disponible.
					resultado = sj.establecerVariable(szEstat, NO_DISPONIBLE, true);
					status = 0;
				}
				// Si el estado global esta en no disponible, se indica en
				// el estado de la instancia actual.
				if (status == 0)
					resultado = sj.establecerVariable(szEstat+srvname, NO_DISPONIBLE, false);
			}
			// Si no se esta iniciando el servidor...
			else
			{
				if (!bFiServidor)
				{
					// Indicamos el estado para todas las instancias.
					resultado = sj.establecerVariable(szEstat, NO_DISPONIBLE, true);
					// Indicamos el estado para la instancia.
					resultado = sj.establecerVariable(szEstat+srvname, NO_DISPONIBLE, false);
				}
			}
		}
		catch(Exception se)
		{
			if (logger.isEnabledFor(Level.ERROR))
				logger.error("S'ha produït una excepció en intentar finalitzar l'estat " + szEstat + ". bIniciServidor = " + bIniciServidor + " bFiServidor = " + bFiServidor);
		}

		if ( resultado == false )
			return false;
		resultado = evaluarFinEstado(szEstat, bIniciServidor, bFiServidor);
		return resultado;
	}

	/**
	* Aplica las normas de finalización del estado.<BR>
	*
	* @parameter szEstat String con el nombre del estado a procesar.
	* @parameter bIniciServidor Boolean que indica si se está iniciando el servidor (true) o ya está levantado (false).
	* @parameter bFiServidor Boolean que indica si se está parando el servidor (true) o da orden de finalizar un estado (false).
	*/
	private boolean evaluarFinEstado(String szEstat, boolean bIniciServidor, boolean bFiServidor)
	{
		if (logger.isDebugEnabled())
			logger.debug("Evaluant la finalització de l'estat " + szEstat);
		//Si SICAS se está iniciando, no ejecutamos ningún proceso.
		if (bIniciServidor)
			return true;
		boolean resultado = true;
		//Si SICAS se está finalizando, ejecutamos las acciones de final de servidor.
		if (bFiServidor)
		{
			//Cuando se finaliza el estado BATCH se finaliza el planificador de tareas.
			if ("BATCH".equalsIgnoreCase(szEstat))
				resultado = eliminarPlanificadorLocal();
			return resultado;
		}
		//Cuando se finaliza el estado la sincronización de las tablas de valores:
		//1-> Recargamos las caches de tablas de valores.
		//2-> Indicamos las caches ya recargadas.
		//3-> Ponemos el estado de petición ON_LINE a true.
		if ("TAB_SYNC".equalsIgnoreCase(szEstat))
		{
			//Recargamos las tablas de valores.
			recargarTablasValores();
			//Marcamos ese servidor como sincronizado.
			String valor_servidor = srvname;
			// This replaces the whole INS_SYNC list with this instance alone, so other instances
			// no longer appear as synchronized.
			sj.establecerVariable("INS_SYNC", valor_servidor, true);
			resultado = iniciarEstado("ON_LINE", false);
		}
		//Cuando se finaliza el estado BATCH se detiene el planificador de tareas.
		if ("BATCH".equalsIgnoreCase(szEstat))
		{
			resultado = detenerPlanificadorLocal();
		}
		//Cuando se quita el estado T1 se activan ON_LINE, BATCH, INBOUND_SYNC,
		//INBOUND_ASYNC y RESP_ASYNC.
		if ("T1_STADI".equals(szEstat))
		{
			// Only the result of the last start is returned. Earlier failures are overwritten.
			resultado = iniciarEstado("ON_LINE", false);
			resultado = iniciarEstado("BATCH", false);
			resultado = iniciarEstado("INBOUND_SYNC", false);
			resultado = iniciarEstado("INBOUND_ASYNC", false);
			resultado = iniciarEstado("RESP_ASYNC", false);
		}
		//Cuando se finaliza CA_MODO_LIMIT
		//se indica el cambio de modo de comunicaciones.
		if ( "CA_MODO_LIMIT".equals(szEstat) )
		{
			ca_modo_limit = false;
			resultado =  indicarCambioModoLimitado(ca_modo_limit);
		}
		return resultado;
	}

	/**
	* Recupera el estado de una aplicacion GLOBAL.
	*/
	public int estadoGlobal(String szEstat)
	{
		// Returns -1 if the variable does not exist, 1 if its value equals "true" ignoring case,
		// and 0 for any other value.
		String valor_dominio = (String)sj.valorVariable(szEstat, true);
		if (valor_dominio == null)
			return -1;
		if (valor_dominio.equalsIgnoreCase(DISPONIBLE))
			return 1;
		else
			return 0;
	}

	/**
	* Recupera el estado de una aplicacion en esta instancia.
	*/
	public int estadoLocal(String estado)
	{
		// The local variable is the state name plus "_" and the instance name, read with false
		// instead of true as the global one is.
		String valor_servidor = (String)sj.valorVariable(estado+srvname, false);
		if (valor_servidor == null)
			return -1;
		if (valor_servidor.equalsIgnoreCase(DISPONIBLE))
			return 1;
		else
			return 0;
	}

	/**
	* Sincroniza las tablas de valores en memoria.
	*/
	private boolean recargarTablasValores()
	{
		if (logger.isDebugEnabled())
			logger.debug("Recarregant taules de valors.");
		try
		{
			//Limpiamos y recargamos en memoria las tablas de valores.
			TablasValorVO.recarga();
			return true;
		}
		catch (Exception e)
		{
			if (logger.isEnabledFor(Level.ERROR))
				logger.error("S'ha produït una excepció en intentar recarregar les taules de valors.");
			return false;
		}
	}

	/**
	* Marca el inicio de un nuevo periodo estadistico.
	*/
	private void marcarInicioPeriodoEstadistico()
	{
		try
		{
			DAOMensControl dc = new DAOMensControl();

			// Si no existe ningún control E1 se abre el periodo
			Fecha fant = dc.fechaUltimoMensaje("E1");
			// Opens the period only if no E1 message has ever been recorded. Later restarts keep
			// the period that is already open.
			if (fant==null)
			{
				if (Debug.isMensajeEnabled())
					Debug.mensaje(this, "Marcando inicio periodo estadístico.");

				// Abrimos el periodo con el mensaje E1
				dc.nuevoMensajeControl("E1",null,null,FactoriaUsuarios.getUsuarioBatch());
			}
		}
		catch(Throwable e)
		{
			if (Debug.isErrorEnabled())
				Debug.error(this, e);
		}	
	}

	/**
	* Arranca el planificador local de servicios batch.
	*/
	private boolean crearPlanificadorLocal()
	{
		try
		{
			// Si en el arranque la propiedad sicas.planifica.tareas=true
			// se inicializa el planificador de tareas en esta máquina.
			if (Boolean.getBoolean("sicas.planifica.tareas"))
			{
				SicasScheduler sicasScheduler = new SicasScheduler();
				sicasScheduler.arranquePlanificador();
			}
			else
			{
				if (logger.isEnabledFor(Level.WARN))	
					logger.warn("No s'inicialitza el planificador de tasques.");
			}
			return true;
		}
		catch(Exception e)
		{
			if (logger.isEnabledFor(Level.ERROR))
				logger.error("S'ha produït una excepció en intentar iniciar el planificador de tasques."+e);
			return false;
		}
	}

	/**
	* Elimina la planificacion de la maquina.
	*/
	private boolean eliminarPlanificadorLocal()
	{
		try
		{
			SicasScheduler sicasScheduler = new SicasScheduler();
			sicasScheduler.shutdownScheduler();
			return true;
		}
		catch(Exception e)
		{
			if (logger.isEnabledFor(Level.ERROR))
				logger.error("S'ha produït una excepció en intentar finalitzar el planificador de tasques."+e);
			return false;
		}
	}

	private boolean detenerPlanificadorLocal()
	{
		try
		{
			SicasScheduler sicasScheduler = new SicasScheduler();
			sicasScheduler.detenerPlanificador();
			return true;
		}
		catch(Throwable t)
		{
			if (logger.isEnabledFor(Level.ERROR))
				logger.error("S'ha produït una excepció en intentar aturar el planificador de tasques."+t);
			return false;
		}
	}

	/** 
	 * Activa el planificador
	 *
	 */
	private boolean activarPlanificadorLocal()
	{
		try
		{
			SicasScheduler sicasScheduler = new SicasScheduler();
			return sicasScheduler.activarPlanificador();
		}
		catch(Throwable th)
		{
			if (Debug.isErrorEnabled())
				Debug.error(this, th);
		}
		// Any Throwable, or a scheduler that reports it did not activate, both end up as false.
		return false;
	}

	private boolean indicarCambioModoLimitado(boolean bModeHabitual)
	{
		try
		{
			DAOMensControl daoMensControl = new DAOMensControl();
			if (bModeHabitual)
			{
				daoMensControl.ejecutarProcedure("PKG_SEGU.ACTIVAR_COMU_TRG");
			}
			else
			{
				daoMensControl.ejecutarProcedure("PKG_SEGU.DESACTIVAR_COMU_TRG");
			}
			return true;
		}
		catch(Exception e)
		{			
			if (logger.isEnabledFor(Level.ERROR))
			{
				if (bModeHabitual)
					logger.error("S'ha produït una excepció en intentar passar al mode habitual (amb comunicacions)."+e);
				else
					logger.error("S'ha produït una excepció en intentar passar al mode limitat (sense comunicacions)."+e);
			}
			return false;
		}
	}
	
	/** 
	 * Devuelve una colección con los nombres de estados globales programados
	 * (SICAS).
	 */
	public static Collection getEstadosAplicacion()
	{
		// This returns the shared static list itself, so the order here is the order SincroEstados
		// goes through the states.
		return estados;
	}
}
