/*
 * Keeps the user session as the request attribute "sesionUsuario" and builds the audit fields for
 * a request: user id, server instance, public IP and private IP.
 */
package net.zalritra.util;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import local.seguridad.InterfaceSesionUsuario;

import org.apache.log4j.Logger;
import org.galnovan.sicas.config.SicasConfigurador;

public class RequestHelper {
	static Logger logger = Logger.getLogger(RequestHelper.class);
	   public static void saveUserSession(HttpServletRequest request, InterfaceSesionUsuario sesionUsuario ){
			  
		   request.setAttribute("sesionUsuario", sesionUsuario);		
	  }
	  public static InterfaceSesionUsuario getUserSession(HttpServletRequest request){
		 // Returns null when saveUserSession was not called on this request.
		 return (InterfaceSesionUsuario)request.getAttribute("sesionUsuario");
	  }
	  public static Map getAuditRequestData(HttpServletRequest request,InterfaceSesionUsuario sesionUsuario){
		  Map<String,Object> auditData = new HashMap<String,Object>();			
		  	
		    String remoteAddrPu = "";
		    String remoteAddrPr = "";
		    String user="";
		   
		    String nodeWeblogic ="";

		    // sesionUsuario is dereferenced directly, so it must not be null.
		    user = sesionUsuario.getIdUsuario();

		    SicasConfigurador config = SicasConfigurador.getInstancia();
		    nodeWeblogic=config.getNombreInstancia();

		    // The public IP prefers the X-Forwarded-For header as given. For example, no header or
		    // an empty one falls back to the connection's address.
		    remoteAddrPu = request.getHeader("X-Forwarded-For");
			if (logger.isDebugEnabled()) logger.debug("X-Forwarded-For :" + remoteAddrPu);
			if (remoteAddrPu == null || "".equals(remoteAddrPu)) {
				remoteAddrPu = request.getRemoteAddr();
			}
			if (logger.isDebugEnabled()) logger.debug("getRemoteAddr() :" + remoteAddrPu);

			// getRemoteHost gives the client host name, or its address when the container does not
			// resolve it.
			remoteAddrPr = request.getRemoteHost();
			if (logger.isDebugEnabled()) logger.debug("req.getRemoteHost() :" + remoteAddrPr);

			 auditData.put("USUARIO", user);
			 auditData.put("INSTANCIA", nodeWeblogic);
			 auditData.put("IP_PUBLICA", remoteAddrPu);
			 auditData.put("IP_PRIVADA", remoteAddrPr);  
		   
		  return auditData;
	  }
}
