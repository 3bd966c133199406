package net.zalritra.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import local.seguridad.InterfaceSesionUsuario;
import local.seguridad.SesionUsuario;
import local.util.Debug;

import net.interfaces.InterfaceTV;
import net.obj.InfoEpl;
import net.obj.InfoEpr;
import net.obj.InfoProceso;
import net.calnovan.MyObjectInputStream;
import net.calnovan.sicasGzipOutputStream;

import org.apache.log4j.Logger;

/**
 * Encapsula los detalles de I/O (compresión) para la
 * entrada salida al cliente
 *
 *
 */
public class ControlIO {
	/**
	 * Shared by all the static methods of this class; it only logs the compression override.
	 */
	static Logger myLog = Logger.getLogger(ControlIO.class);
	protected ControlIO(){}

	/**
	 * Recupera la sesión del usuario de la sesión httpRequest
	 * @param req el HttpRequest
	 * @return la sesion de usuario
	 */
	public static Object recuperaSesionUsuario(HttpServletRequest req){
		return req.getSession().getAttribute("SC_SesionUsuario");
	}
/**
 * Recupera la sesion de usuario a partir de la info del proceso
 * @param req el HttpRequest
 * @param iip El info Proceso de entrada
 * @return la sesion de usuario
 */
	public static Object recuperaSesionUsuario(HttpServletRequest req,InfoProceso iip){
		// The HTTP session is checked first; the id carried in the metainfo is used only when the
		// session has no user. If neither is present the result is null.
		Object o = 	req.getSession().getAttribute("SC_SesionUsuario");
		if(o==null){
			Map meta = iip.getMetainfo();
			// The id travels as text, so a non-numeric value throws NumberFormatException from the
			// Integer constructor.
			String idSesion = (String)meta.get("sicas.usuario.id_sesion");
			if(idSesion!=null)
				return SesionUsuario.recuperarSesion(new Integer(idSesion),null);
		}
		return o;
	}
	
	/**
	 * Recupera la sesion del usuario a partir de la id 
	 * @param idSesion Integer que contiene el identificador de la sesion
	 * @return
	 */
	public static Object recuperaSesionUsuarioById(Integer idSesion,HashMap<String,Object> hmEnvio)
	{
		// idSesion must not be null, since intValue() is called on it.
		return SesionUsuario.recuperarSesion(new Integer( idSesion.intValue() ), hmEnvio);
	}
/**
 * Obtiene el objeto del input stream creado a partir de la entrada a la request
 * @param req El HttpRequest
 * @param isu El Objeto SesionUsuario
 * @return El objeto recuperado
 */
	public static Object leerInputStreamCliente(HttpServletRequest req,Object isu)
	{
		// Every content type other than application/x-java-serialized-object is read as gzip data.
		// This pairs with escribirObject2Cliente, which sends that type only when the level is 0.
		boolean zip=true;
		String content_type =req.getContentType();
		if (content_type.equalsIgnoreCase("application/x-java-serialized-object")) {
			zip = false;
		}     	 
		Object objEntrada=null;
		InputStream sl=null;
		MyObjectInputStream oistream = null;
		try
		  {
			// si el objeto llega comprimido lo meto dentro del stream del gzip que se encargara de descomprimir los datos
			// que le voy a leer a continuacion cuando leo los datos como objeto.
			// Si llega sin comprimir entonces lo leo directamente.
			if (zip)
				sl = new GZIPInputStream(req.getInputStream());
			else
				sl = req.getInputStream();
		    // With a session, the session is passed to the stream as its InterfaceTV; without one,
		    // the plain constructor is used.
		    if(isu==null)
		    	oistream = new MyObjectInputStream(sl);
		    else
		    	oistream = new MyObjectInputStream(sl,(InterfaceTV)isu);
		    // Only the first object in the body is read.
		    objEntrada = oistream.readObject();
		    oistream.close();
		    return objEntrada;
		  } catch (Exception ex) 
		  {
		    // Any failure returns null, so callers cannot tell a failed read from a null payload.
		    // This includes a body that is not gzip data, an unknown class or an empty body.
		    Debug.error(ex);
		    return null;
		  }finally {
					// The streams are closed here as well, so they are released when readObject
					// throws. Errors on close are only printed.
					try {
						if(null!=oistream){
							oistream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

					try {
						if(null!=sl){
							sl.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
		  }
	}


	
	public static String leerJsonInputStream(HttpServletRequest req) throws IOException {
		return leerJsonInputStream(req.getInputStream());
	}
	
	/**
	 * Este metodo extrae la informacion de un input stream.
	 * 
	 * Se asume que la informacion es un JSon, con lo que simplemente
	 * cogemos el contenido de este InputStream (UTF-8) y lo transformamos en un string.
	 * 
	 * @param jsonInputStream
	 * @return  devuelve un String con el contenido del stream
	 * @throws IOException 
	 */
	public static String leerJsonInputStream(InputStream jsonInputStream) throws IOException {
		// The body is always decoded as UTF-8, whatever charset the request declares. Malformed
		// bytes become replacement characters. The stream is not closed here; the caller owns it.
		BufferedReader rd = new BufferedReader(new InputStreamReader(jsonInputStream, Charset.forName("UTF-8")));
		StringBuilder sb = new StringBuilder();

		int cp;
		while ((cp = rd.read()) != -1) {
		  // read() returns one UTF-16 unit, so a supplementary character arrives as two chars and
		  // is appended intact.
		  sb.append((char) cp);
		}
		return sb.toString();
	}


	/**
	 * El metodo al que llama la Servlets para decidir si la respuesta se da en modo comprimido o no comprimido, y a transferir la informacion
	 * @param resp  Response que se transmite
	 * @param retorno Objeto recibido
	 * @param isu
	 * @param niv_compress int Nivel de compresion
	 */
	public static void escribirObject2Cliente(HttpServletResponse resp,Object retorno,Object isu,int niv_compress){
	// The session preference COMPRESION_VALOR overrides niv_compress. A non-numeric value throws
	// NumberFormatException before the try, so it reaches the caller.
	if(isu!=null){
		InterfaceSesionUsuario _isu =(InterfaceSesionUsuario)isu;
		String valor_compres=_isu.getPreferencia("COMPRESION_VALOR");
		if(valor_compres!=null){
			myLog.warn("Revisando nivel de compresion en comunicacion con cliente!!!" + _isu.getIdEntidadGestora() + ":" + valor_compres);
			niv_compress=Integer.parseInt(valor_compres);
		}
	}
	int level = niv_compress;
		ObjectOutputStream oostream = null;
		sicasGzipOutputStream sgos =null;
		
		try 
		{
			// Level 0 sends plain serialization under the content type that leerInputStreamCliente
			// reads without gzip.
			if (level == 0) {
				resp.setContentType("application/x-java-serialized-object");
				oostream = new ObjectOutputStream(resp.getOutputStream());
			} else {
				// comprimo los datos que se envían al cliente
				resp.setContentType("application/octet-stream");
			    // Deflater accepts levels -1 to 9, and anything else throws
			    // IllegalArgumentException, which is caught below. nowrap=true gives raw deflate
			    // data with no zlib header or checksum.
			    sgos = new sicasGzipOutputStream(resp.getOutputStream(), new Deflater(level,true) );
				oostream = new ObjectOutputStream(sgos);
			}
			oostream.writeObject(retorno);
			// Flushing the object stream pushes the buffered data through; closing it also closes
			// the servlet output stream.
			oostream.flush();
			oostream.close();

		} 
		 catch (Exception e) { 
				// The error is only logged. The content type is already set and part of the body
				// may already have been sent.
				Debug.error(e,"cerrar outputstream");
		} finally {
				try {
					if(null!=oostream){
						oostream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					if(null!=sgos){
						sgos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	/**
	 * Imprime el resultado recibido en el servlet en modo Json
	 * @param resp HttpServletResponse
	 * @param json El objeto a escribir, en Json
	 */
	public static void escribirJSon2Cliente(HttpServletResponse resp,String json) throws IOException
	{
		
		// The charset must be set before getWriter(), or the writer does not encode in UTF-8.
		resp.setContentType("application/json;charset=utf-8");
		
    	PrintWriter out = resp.getWriter();
    	out.print(json);
    	// The writer is flushed but not closed, so the response is committed and the container
    	// closes the writer.
    	out.flush();
		
	}
/**
 * Detecta y convierte al tipo adecuado elementos genericos del tipo infoEpr etc.
 * @param obj
 * @return
 */
	public static Object deserialize(Object obj) {
	    // Maps and lists are rebuilt recursively; any other value is returned as it is. Map keys
	    // must be Strings, or the cast throws ClassCastException.
	    Object ret = obj;
	    
	    if(obj instanceof Map) {
	        Map m = (Map) obj;
	        Map <String,Object> mRet = new HashMap<String,Object>();
	        
	        for(Object key : ((Map<?, ?>) obj).keySet()) {
	            Object value = m.get(key);  
	            
	            // The String check comes before the key checks, so a String stored under infoEpr
	            // or infoEpl stays a String.
	            if(value instanceof String) {
	                mRet.put((String)key, (String)value);
	            } else if(key.equals("infoEpr")) {
	                InfoEpr er = new InfoEpr();
	                er.putAll((Map) deserialize(value));
	                mRet.put((String)key, er) ; 
	            } else if(key.equals("infoEpl")){
	                InfoEpl el = new InfoEpl();
	                el.putAll((Map) deserialize(value));
	                mRet.put((String)key, el) ; 
	            } else { 
	                    mRet.put((String)key, deserialize(value));
	            }
	        }
	        // The result is always a new HashMap, so the entry order of the source map is not
	        // kept.
	        ret = mRet;
	    }
	    
	    if(obj instanceof List) {
	        List l = (List) obj;
	        // Lists keep their element order; each element is converted on its own.
	        List<Object> lRet = new ArrayList<Object>();
	        
	        for(int i = 0; i < l.size(); i++) {
	            lRet.add(deserialize(l.get(i)));
	        }
	        
	        ret = lRet;
	    }
	    return ret;
	}
	
	
	
}
