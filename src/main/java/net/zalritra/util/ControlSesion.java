package net.zalritra.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;
import local.util.Debug;
import local.util.SicasWeblogic;
import local.util.T3Util;

import net.interfaces.InterfaceGenericaEntidades;
import net.zenremex.clases.fecha.Fecha;
import net.obj.InfoInit;
import net.obj.InfoProceso;

import org.apache.log4j.Logger;
import org.galnovan.sicas.config.SicasConfigurador;

/**
 * Control de sesion del proceso para comprobaciones y
 * demás peticiones referentes a la SesionUsuario.
 *
 *
 */
public class ControlSesion implements InterfaceGenericaEntidades {
	/**
	 * Shared by all instances and guarded by synchronizing on itself. It maps
	 * "modulo:proceso:accion:clave" to the durations in ms, stored as Strings.
	 */
	public static Map tiempos = null;
	// procesos permitidos en modo limitado (modulo.proceso)
	public static Map lProcML = null;
	Logger myLog = Logger.getLogger(this.getClass());
	/**
	 * Each instance times one request: the clock starts in the constructor and restarts when
	 * verificaInfoProceso grants access.
	 */
	private long tiempo_entrada=0;
	private long tiempo_salida=0;
	static {
		tiempos = new HashMap();
		try {
			lProcML = T3Util.getPropiedades("modulos", "zenremex/recursos/lprocml.conf");
		} catch (Throwable th) {
			Debug.error(th);
		}
	}
	public ControlSesion(){
		tiempo_entrada=System.currentTimeMillis();
	}
	/**
	 * Completa info proceso para salida al usuario conforme a la
	 * sesion de usuario y el proceso de defecto permitido..
	 * @param ip Infoproceso
	 * @param isu Sesion de usuario
	 */
	public void completaInfoProceso(InfoProceso ip,InterfaceSesionUsuario isu){
		 if(ip==null){
			 Debug.mensaje(this, "\n*****************************************\n*** EL INFOPROCESO DE RETORNO ES NULO ***\n*****************************************\n");
			 return;
		}
		 String modulo = ip.getModulo();
		 if(myLog.isInfoEnabled())
			 myLog.info("Rellenando InfoProceso : fecha servidor,(meta) - modulo:"+modulo);
		 ip.setFechaServidor(Fecha.getFechaHoy());
		 // se indica el proceso por defecto en META_PROCESO
		 Map metainfo= new HashMap();
		 String proceso = ip.getProceso();
		 String accion_proceso = ip.getAccion();
		 String clave = ip.getClave();
		 // isu must not be null here, unlike in completaInfoInit.
		 metainfo.put("META_PROCESO", isu.getMetaProceso(modulo,proceso,accion_proceso));
		 ip.setMetainfo(metainfo);
		 tiempoSalida(modulo,proceso,accion_proceso,clave);
	}
	/**
	 * Guarda el tiempo de proceso (ms) en la lista de tiempos
	 * asociada a la clave modulo:proceso:accion:clave
	 * @param modulo
	 * @param proceso
	 * @param accion_proceso
	 * @param clave
	 */
	public void tiempoSalida(String modulo,String proceso,String accion_proceso, String clave){
		// Times are measured and stored only when warnings are enabled.
		if(Debug.isWarningEnabled()){
		    tiempo_salida=System.currentTimeMillis();
		    long tiempo_proceso=(tiempo_salida-tiempo_entrada);
		    String item=modulo+":"+proceso+":"+accion_proceso+":"+clave;
		    // The key is at least the three separators. With four empty parts it is ":::" (length
		    // 3) and is not stored; a null part appears as "null".
		    if(item.length()>3){
			    synchronized(tiempos){
			    List lT = (List)tiempos.get(item);
			    // A list is replaced by an empty one once it holds more than 2000 entries, so at
			    // most 2001 times are kept per key.
			    if(lT==null || lT.size()>2000){
			    	tiempos.put(item, lT = new ArrayList());
			    }
			    lT.add(""+tiempo_proceso);
			    }
		    }
		    Debug.warning(this,"Tiempo de proceso:"+item+" > "+tiempo_proceso+" mseg");
		}
	}
	/**
	 * Completa el InfoInit para que transfiera informacion al cliente.
	 * En este caso tambien se mete los mensajes pendientes de leer que tiene el cliente..
	 * @param ip el infoint
	 * @param isu la sesion de usuario
	 */
	
	public void completaInfoInit(InfoInit ip,InterfaceSesionUsuario isu){
		 if(ip==null){
			 Debug.mensaje(this, "\n****************************************\n***  EL INFOINIT DE RETORNO ES NULO  ***\n****************************************\n");
			 return;
		}
		 String modulo = ip.getModulo();
		 if(myLog.isInfoEnabled())
			 myLog.info("Rellenando InfoInit : fecha servidor, serverName ,(meta) - modulo:"+modulo);
		 ip.setFechaServidor(Fecha.getFechaHoy());
		 String proceso = ip.getProceso();
		 Map metainfo= new HashMap();
		// para el nombre del servidor
		 SicasConfigurador config = SicasConfigurador.getInstancia();
		 String server_name = config.getNombreInstancia();
		 metainfo.put("SERVER_NAME", server_name);
		 int nmpl=0;
		 // With no session, only SERVER_NAME is sent.
		 if(isu!=null){
			 // META_PROCESO is added only when a single process is requested, with no comma in
			 // proceso.
			 if(proceso.indexOf(",")<0 && isu!=null)
				 metainfo.put("META_PROCESO", isu.getMetaProceso(modulo,proceso,null));
		// miro si el usuario tiene mensajes pendientes de leer.
		 try
		 {
			// The AGE module itself does not get the unread-message notice. Otherwise the notice
			// is added only when the count is above 0.
			if (!modulo.equals("AGE")){
				nmpl = isu.getMensajesNuevos();
				if(nmpl>0){
					metainfo.put("AGE_META", "AGE_PENDIENTE_LECTURA");
					metainfo.put("AGE_VAL_PEND_LEC", ""+nmpl);
		}
			}
		} catch(Exception e){
				Debug.error(this,e);
				nmpl=-1;
			}
		}
		 ip.setMetaProceso(metainfo);
			// Action and key are empty, so the timing key is "modulo:proceso::".
			tiempoSalida(modulo,proceso,"","");
    }
	/**
	 * Verifica que el proceso puede ser ejecutado por el usuario.
	 * @param ip InfoProceso
	 * @param isu InterfaceSesionUsuario
	 * @return true si el proceso esta permitido .
	 */
	public boolean verificaInfoProceso(InfoProceso ip,InterfaceSesionUsuario isu){
		// Checks run in order: module present, process present, permission map present, module
		// allowed, process allowed, limited mode. Each refusal adds one error code and returns
		// false.
		String modulo=ip.getModulo();
		String proceso=ip.getProceso();
	    if(Debug.isWarningEnabled()){
	    	Debug.warning(this, "Peticion recibida :"+modulo+":"+proceso);
	    }
	    // The session is attached as the InterfaceTV only when the InfoProceso has none.
	    if(ip.getInterfaceTV()==null)ip.setInterfaceTV(isu);
		if(modulo!=null && !modulo.equals("")){
			if(proceso!=null && !proceso.equals("")){
				// The map goes from module to a map keyed by process; only the keys are checked.
				Map mapa=(Map)isu.getAccionesVigentes();
				if(mapa==null){
					Debug.mensaje(this,
							  "\n\n *******************************************************\n"
								+"EL USUARIO "+isu.getLogin()
								+" NO TIENE PERMISOS PARA ACCEDER A NINGUN MODULO."
								+"\n *******************************************************\n\n");
	        		ip.getMapaMsgErrores().addError("ERADM0288");
					return false;
				}
				if(mapa.containsKey(modulo))
				{
					Map mAcc=(Map)mapa.get(modulo);
					if(mAcc.containsKey(proceso))
					{
					  /*
					   * una vez visto que esta la accion para permitir un proceso miro sobre el limite.
					   */
						if(SicasWeblogic.ca_modo_limit){
							String clave=modulo+"."+proceso;
							// se comprueba que el proceso se puede con el servidor limitado,
							// salvo en los modulos ADM y AGE,
							// que lo tenga indicado en lprocml
							boolean continuar=true;
							if(modulo.equals("ADM")) continuar=false;
							if(modulo.equals("AGE")) continuar=false;
							if(continuar){
								myLog.warn("Comprobando proceso en modo limitado"+clave);
								if(!lProcML.containsKey(clave)){
						            ip.getMapaMsgErrores().addError("ERADM0296");
									return false;
								}
							}
						}
						// The clock restarts only on acceptance, so tiempoSalida measures from
						// authorization to response.
						tiempo_entrada=System.currentTimeMillis();
					    return true;
					}else{
						Debug.mensaje(this, 
							   	  "\n\n ********************************************\n"+
							   	  "EL USUARIO " +isu.getLogin()+
							   	  " NO TIENE PERMISOS PARA EL PROCESO : "+proceso
							   	  +"\n *******************************************************\n\n");
						ip.getMapaMsgErrores().addError("ERADM0289");
						return false;
					}
				}else{
					// Si no tiene acceso al modulo tampoco tendrá acceso a ningún proceso
					Debug.mensaje(this, 
							  "\n\n *******************************************************\n"+
							  "EL USUARIO " +isu.getLogin()+
							  " NO TIENE PERMISOS PARA EL MODULO: "+modulo
							  	+"\n *******************************************************\n\n");
					ip.getMapaMsgErrores().addError("ERADM0290");   
					return false;
				}
			}else{
				Debug.mensaje(this, "\n\n *******************************************************\n"+
						"EL INFOPROCESO PASADO ESTA MAL CONTRUIDO, NO TIENE PROCESO ASIGNADO."+
						"\n *******************************************************\n\n");
				ip.getMapaMsgErrores().addError("ERADM0287");
				return false;
			}
		}else{
			Debug.mensaje(this, "\n\n *******************************************************\n"+
								"EL INFOPROCESO PASADO ESTA MAL CONTRUIDO, NO TIENE MODULO ASIGNADO."+
								"\n *******************************************************\n\n");
			ip.getMapaMsgErrores().addError("ERADM0287");
			return false;
		}
	}
}
