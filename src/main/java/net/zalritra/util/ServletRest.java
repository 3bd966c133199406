/*
 * Answers POST calls by splitting the path into a service and an operation and finding the
 * operation by reflection. An unknown service or operation gets a 404 before the body is read. The
 * body becomes an InfoProceso whose data are deserialized, and the session is marked with the
 * running process. ControlSesion then checks the process before ejecuta runs it, and afterwards
 * completes the answer. ejecuta builds the value object through the service's ParamFactory, calls
 * the operation on a fresh implementation and turns the result back into a process. SERVICIOS and
 * PARAMETROS must hold the same keys.
 */
package net.zalritra.util;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import local.seguridad.InterfaceSesionUsuario;
import local.seguridad.SesionUsuario;
import net.interfaces.InterfaceInfoProceso;
import net.obj.InfoProceso;
import net.obj.SicasVO;
import net.zalritra.empleador.service.ServiceEplImpl;
import net.zalritra.empresari.service.ServiceEprImpl;
import net.zalritra.reap.service.ServiceReapImpl;
import net.zenremex.gescorreo.services.ServiceGesCorreoImpl;
import net.zenremex.gescorreo.services.SrvConsultaEmail;

import org.apache.log4j.Logger;

import com.fasterxml.jackson.databind.ObjectMapper;

import weblogic.ejb.ContextoSesion;

/**
 * REST entry of the services: POST /rest/{servicio}/{operacion} with the JSON form of an
 * InfoProceso. servicio is empleador, empresari, reap or gescorreo and operacion the method of
 * its service (IServiceEpl, IServiceEpr, IServiceReap, IServiceGesCorreo); the gescorreo* keys go
 * through SrvConsultaEmail, with the container's session context. The answer is the JSON of the
 * process the value object gives back, completed with the server's date and META_PROCESO.
 */
public class ServletRest extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(ServletRest.class);

	private static final Map<String, Class<?>> SERVICIOS = new HashMap<String, Class<?>>();
	private static final Map<String, Class<?>> PARAMETROS = new HashMap<String, Class<?>>();

	static {
		SERVICIOS.put("empleador", ServiceEplImpl.class);
		SERVICIOS.put("empresari", ServiceEprImpl.class);
		SERVICIOS.put("reap", ServiceReapImpl.class);
		SERVICIOS.put("gescorreo", ServiceGesCorreoImpl.class);
		PARAMETROS.put("empleador", net.zalritra.empleador.factories.ParamFactory.class);
		PARAMETROS.put("empresari", net.zalritra.empresari.factories.ParamFactory.class);
		PARAMETROS.put("reap", net.zalritra.reap.factories.ParamFactory.class);
		PARAMETROS.put("gescorreo", net.zenremex.gescorreo.factories.ParamFactory.class);
	}

	private final ObjectMapper mapper = new ObjectMapper();

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// "/empleador/alta" gives ["empleador", "alta"], and a trailing slash yields the same two
		// parts because split drops trailing empty strings. A null path or a path with three
		// segments leads to 404.
		String[] ruta = req.getPathInfo() == null ? new String[0] : req.getPathInfo().substring(1).split("/");
		Class<?> servicio = ruta.length == 2 ? SERVICIOS.get(ruta[0]) : null;
		Method operacion = servicio == null ? null : operacion(servicio, ruta[1]);
		if (operacion == null) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "Servicio u operacion desconocidos: " + req.getPathInfo());
			return;
		}
		InfoProceso ip = mapper.readValue(ControlIO.leerJsonInputStream(req), InfoProceso.class);
		ip.setDatos((List<Object>) ControlIO.deserialize(ip.getDatos()));
		InterfaceSesionUsuario isu = RequestHelper.getUserSession(req);
		if (isu instanceof SesionUsuario) {
			((SesionUsuario) isu).setProcesoEnCurso(ip.getModulo(), ip.getProceso(), ip.getClave());
		}
		ControlSesion control = new ControlSesion();
		InterfaceInfoProceso respuesta = ip;
		try {
			// When verification fails, the request's own process is answered, still completed
			// below.
			if (control.verificaInfoProceso(ip, isu)) {
				respuesta = ejecuta(ruta[0], operacion, ip, isu);
			}
		} catch (Exception e) {
			logger.error("ServletRest " + req.getPathInfo(), e);
			// The exception is rethrown as a ServletException and no JSON is written.
			throw new ServletException(e);
		}
		if (respuesta instanceof InfoProceso) {
			control.completaInfoProceso((InfoProceso) respuesta, isu);
		}
		ControlIO.escribirJSon2Cliente(resp, mapper.writeValueAsString(respuesta));
	}

	private static Method metodo(Class<?> clase, String nombre) {
		try {
			return clase.getMethod(nombre);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** The service's method of that name that takes a value object (and a SessionContext), or null. */
	private static Method operacion(Class<?> servicio, String nombre) {
		// The first match wins, in the order getMethods returns, which is not guaranteed. Bridge
		// methods are skipped so a generic-erased copy is never picked.
		for (Method m : servicio.getMethods()) {
			if (m.getName().equals(nombre) && !m.isBridge()
					&& (m.getParameterCount() == 1 || m.getParameterCount() == 2 && m.getParameterTypes()[1] == SessionContext.class)
					&& SicasVO.class.isAssignableFrom(m.getParameterTypes()[0])) {
				return m;
			}
		}
		return null;
	}

	private InterfaceInfoProceso ejecuta(String servicio, Method operacion, InfoProceso ip, InterfaceSesionUsuario isu)
			throws Exception {
		// gescorreo keys starting with "gesCorreo" bypass the resolved operation, which only had
		// to exist to pass the 404 check.
		if ("gescorreo".equals(servicio) && ip.getClave() != null && ip.getClave().startsWith("gesCorreo")) {
			return new SrvConsultaEmail(ip, isu, new ContextoSesion()).realizaAccion();
		}
		try {
			SicasVO vo = (SicasVO) PARAMETROS.get(servicio).getMethod("getParameter", InterfaceSesionUsuario.class,
					net.interfaces.InterfaceInfoProceso.class).invoke(null, isu, ip);
			// A new implementation is built with its no-argument constructor on each call.
			Object implementacion = operacion.getDeclaringClass().getDeclaredConstructor().newInstance();
			// Two-argument operations receive a null SessionContext.
			Object resultado = operacion.getParameterCount() == 1 ? operacion.invoke(implementacion, vo) : operacion.invoke(implementacion, vo, null);
			if (resultado == null) {
				return ip;
			}
			// A report operation answers with the report process (toInfoInformes) where the value object has one.
			Method informes = metodo(resultado.getClass(), "toInfoInformes");
			// For example, consultarInformeX answers through toInfoInformes when the result has
			// that method. Any other operation needs toInfo, or a NoSuchMethodException follows.
			Method toInfo = operacion.getName().startsWith("consultarInforme") && informes != null ? informes
					: resultado.getClass().getMethod("toInfo");
			InterfaceInfoProceso respuesta = (InterfaceInfoProceso) toInfo.invoke(resultado);
			// A document the value object holds as bytes (the REAP employer sheet) goes with its data.
			Method getBytes = metodo(resultado.getClass(), "getBytes");
			Object bytes = getBytes == null ? null : getBytes.invoke(resultado);
			// The bytes are added under "bytes" only when the first data entry is a Map.
			if (bytes != null && respuesta.getDatos(0) instanceof Map) {
				((Map<String, Object>) respuesta.getDatos(0)).put("bytes", bytes);
			}
			return respuesta;
		} catch (InvocationTargetException e) {
			// Unwrapping lets the service's own exception reach doPost's logging instead of the
			// reflection wrapper.
			throw (Exception) e.getCause();
		}
	}
}
