/*
 * Builds the HTML body of an e-mail from a template file and the section texts of a MailCatalog,
 * and prepares the logos and attachments that go with it. Templates hold tokens of the form
 * $$NAME$. construirHTML loads the template through parseHtml, puts img tags from
 * construirHtmlLogo into the header and footer texts, then fills the fixed section tokens and
 * finally the caller's params. Logos only carry image data after normalizarLogos has read and
 * Base64-encoded each file, so the usual order is setDefaultLogos or a caller map, then
 * normalizarLogos, then construirHTML. normalizarAdjuntos separately checks that each attachment
 * file exists and fills in a missing filename.
 */
package net.zenremex.gescorreo.helper;

import com.sshtools.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import local.util.T3Util;
import local.util.T3UtilJava;

import net.zenremex.gescorreo.catalog.AdjuntoCorreo;
import net.zenremex.gescorreo.catalog.LogoInscrustado;
import net.zenremex.gescorreo.catalog.MailCatalog;
import net.zenremex.gescorreo.error.GesCorreoException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class GesCorreoHelper {
    
    private final Logger logger = Logger.getLogger(GesCorreoHelper.class.getName());
    
    /**
     * Tokens are VAR_PREFIX + name + VAR_SUFFIX, so both replaceVar overloads match the name
     * CUERPO as $$CUERPO$.
     */
    private static final String VAR_PREFIX = "$$";
    private static final String VAR_SUFFIX = "$";
    /**
     * Relative folder under the modulos root where normalizarLogo looks up logo files; the logo
     * path is appended after a File.separator.
     */
    private static final String LOGOS_PATH = "gescorreo" + File.separator + "logos";
    /**
     * Appended to logoId when a logo has no path, so logoId logoSOC resolves to logoSOC.png.
     */
    private static final String DEFAULT_LOGO_EXTENSION = ".png";
    
    /**
     * normalizarLogo uses this as the default content id prefix, giving content_logoSOC for logoId
     * logoSOC.
     */
    public static final String IMAGE_MULTIPART_CONTENT_ID_PREFIX = "content_";

    /**
     * Every method is static, so no instances are created.
     */
    private GesCorreoHelper() {
    	
    }
    
    /**
     * Returns null when mailCatalog is null or the template cannot be read. Throws
     * GesCorreoException when the catalog's template path is null or empty.
     */
    public static String construirHTML(final MailCatalog mailCatalog, final Map<String, LogoInscrustado> logos, final Map<String, String> params) throws GesCorreoException {
        
        StringBuilder buffer = null;
        
        if (mailCatalog != null) {
            
            final String htmlPath = mailCatalog.getPathHtml();
            
            if (htmlPath == null || htmlPath.isEmpty()) {
                throw new GesCorreoException("No se ha la plantilla HTML en la ruta:" + htmlPath + "\n");
            }
            
            // Obtenemos el buffer con el markup html
            buffer = parseHtml(htmlPath);
            
            // A null buffer means parseHtml found no file or hit a read error, so nothing is
            // replaced and null is returned.
            if (buffer != null) {
                
                String cabecera 			= mailCatalog.getCabecera();
                String saludo 				= mailCatalog.getSaludo();
                String cuerpo 				= mailCatalog.getCuerpo();
                String despedida 			= mailCatalog.getDespedida();
                String firma 				= mailCatalog.getFirma();
                String politicaPrivacidad 	= mailCatalog.getPoliticaPrivacidad();
                String pie 					= mailCatalog.getPie();

                // Crear las etiquetas de logos si es necesario
                if (logos != null) {
                    // Each map key is the token name, so key LOGO_SOC replaces $$LOGO_SOC$. Only
                    // the header and footer texts are searched, so a logo token in another section
                    // stays as written unless params has the same key.
                    for (String logoKey: logos.keySet()) {
                        
                        LogoInscrustado logo = logos.get(logoKey);
                        String htmlLogo = construirHtmlLogo(logo);
                        
                        cabecera = replaceVar(cabecera, logoKey, htmlLogo);
                        pie = replaceVar(pie, logoKey, htmlLogo);
                        
                    }
                }
                
                // Reemplazamos las variables del template. Si alguno es null o vacío se pone a vacío
                replaceVar(buffer, "CABECERA", 		cabecera == null ? "" : cabecera);
                // The empty-string fallback matters because replaceVar ignores null values, which
                // would leave the token in the mail.
                replaceVar(buffer, "SALUDO", 		saludo == null ? "" : saludo);
                replaceVar(buffer, "CUERPO", 		cuerpo == null ? "" : cuerpo);
                replaceVar(buffer, "DESPEDIDA",		despedida == null ? "" : despedida);
                replaceVar(buffer, "FIRMA", 		firma == null ? "" : firma);
                replaceVar(buffer, "POLI_PRIV", 	politicaPrivacidad == null ? "" : politicaPrivacidad);
                replaceVar(buffer, "PIE", 			pie == null ? "" : pie);
                // Params are applied last, after the section texts are already in the buffer, so
                // tokens written inside cuerpo or any other section are filled too. A param with a
                // null value is skipped and its token stays.
                replaceVars(buffer, params);
                
            }
        }

        return (buffer == null ? null : buffer.toString());
        
    }
	
	/**
	 * Returns an img tag for one logo, or an empty string when the logo or its logoId is null or
	 * empty. Both id and alt take logoId, and style, width, height and src are only added when
	 * set. For example, logoId logoGene with width 148 and height 40 gives an img with id and alt
	 * logoGene, width 148 and height 40.
	 */
	private static String construirHtmlLogo(final LogoInscrustado logo) {
        
        StringBuilder buffer = new StringBuilder("");
        String logoId, multipartContentId;
        Integer anchura, altura;
        String inlineCssStyle;
        
        if (logo != null) {
            
            logoId				= logo.getLogoId();
            multipartContentId	= logo.getMultipartContentId();
            anchura 			= logo.getWidth();
            altura 				= logo.getHeight();
            inlineCssStyle 		= logo.getInlineCssStyle();
            
            if (logoId != null && !logoId.isEmpty()) {
                
                buffer.append("<img");
                buffer.append(" id=\"" + logoId + "\"");
                buffer.append(" alt=\"" + logoId + "\"");

                if (inlineCssStyle != null && !inlineCssStyle.isEmpty()) {
                    buffer.append(" style=\"" + inlineCssStyle+ "\"");
                }

                if (anchura != null) {
                    buffer.append(" width=\"" + anchura.toString()+ "\"");
                }

                if (altura != null) {
                    buffer.append(" height=\"" + altura.toString()+ "\"");
                }
                
                if (logo.getEncode64() != null && !logo.getEncode64().isEmpty()) {
                	
                	// The image data is embedded as a data URI declared as PNG, whatever the file
                	// it was read from.
                	buffer.append(" src=\"data:image/png;base64," + logo.getEncode64() + "\"");
                	
                }

                buffer.append(" />");
                
            }   
        }
        return buffer.toString();
    }
	
	/**
	 * Returns null for a null list. Otherwise it returns a new list with the normalized copy of
	 * each entry, in order. Null entries and entries without cacheFilePath are dropped, while a
	 * missing file throws and ends the whole call.
	 */
	public static List<AdjuntoCorreo> normalizarAdjuntos(final List<AdjuntoCorreo> adjuntos) throws GesCorreoException {
        
        List<AdjuntoCorreo> adjuntosNormalizados = null;
        AdjuntoCorreo adjuntoNormalizado;
        
        if (adjuntos != null) {
            
            adjuntosNormalizados = new ArrayList<AdjuntoCorreo>();
            
            for (final AdjuntoCorreo adjunto: adjuntos) {
                
                adjuntoNormalizado = normalizarAdjunto(adjunto);
                // Solo se añaden los adjuntos con cacheFilePath informado
                if (adjuntoNormalizado != null) {
                    adjuntosNormalizados.add(adjuntoNormalizado);
                }
                
            }
            
        }
       
        return adjuntosNormalizados;
        
    }
    
    /**
     * Returns a new AdjuntoCorreo with only filename and cacheFilePath set, or null when the input
     * or its path is null or empty. Existence is checked on the absolute path that
     * T3Util.getPathAbsoluto gives under usuarios, but the copy keeps the relative path as given.
     */
    private static AdjuntoCorreo normalizarAdjunto(final AdjuntoCorreo adjunto) throws GesCorreoException {
    	
    	AdjuntoCorreo adjuntoNormalizado = null;
    	
    	if (adjunto != null) {
    		
    		String filename = adjunto.getFilename();
    		String path = adjunto.getCacheFilePath();

    		if (path != null && !path.isEmpty()) {
    			
    			try {
    				
    				File file = new File(T3Util.getPathAbsoluto("usuarios", path));
    		        
    	            if (!file.exists()) {
    	                
    	                // Thrown inside the try, but its catch does not take it because it is
    	                // neither IOException nor NamingException, so it reaches the caller
    	                // unchanged.
    	                throw new GesCorreoException("No se ha encontrado el adjunto " + adjunto.toString());
    	            }
    	             
    	            // Example: cacheFilePath tmp/informe.pdf with no filename gives filename
    	            // informe.pdf.
    	            if (filename == null || filename.isEmpty()) {
    		            
    		            filename = file.getName();
    		        }
    	            
    	            adjuntoNormalizado = new AdjuntoCorreo();
    	            adjuntoNormalizado.setFilename(filename);
    	            adjuntoNormalizado.setCacheFilePath(path);
    	        	
    			} catch (IOException | NamingException e) {
    				
    				throw new GesCorreoException("No se ha encontrado el adjunto " + adjunto.toString());
    			}
    		}
    	}
    	
    	return adjuntoNormalizado;
    	
    }
    
    /**
     * Returns null for a null map. Otherwise it returns a new HashMap with the same keys and the
     * normalized logos. normalizarLogo either throws or returns a value for any non-null logo, so
     * only null entries are dropped.
     */
    public static Map<String, LogoInscrustado> normalizarLogos(final Map<String, LogoInscrustado> logos) throws GesCorreoException {
        
        Map<String, LogoInscrustado> logosNormalizados = null;
        LogoInscrustado logo, logoNormalizado;
            
        if (logos != null) {
            
            logosNormalizados = new HashMap<String, LogoInscrustado>();
                
            for (String logoKey: logos.keySet()) {
                
                logo = logos.get(logoKey);
                logoNormalizado = normalizarLogo(logo);
                
            
                if (logoNormalizado != null) {
                    
                    logosNormalizados.put(logoKey, logoNormalizado);
                    
                }
            }
            
        }
        return logosNormalizados;
    }

    /**
     * Resolves the logo file under LOGOS_PATH, reads it, and returns a new LogoInscrustado with
     * id, content id, prefixed path and Base64 data filled in; size and style are copied as given.
     * A null logo gives null. A missing path and logoId, a missing file, or a read error each
     * throw GesCorreoException.
     */
    private static LogoInscrustado normalizarLogo(final LogoInscrustado logo) throws GesCorreoException {
        
        String logoId, path, t3Path = null, multipartContentId, base64;
        LogoInscrustado logoNormalizado = null;
        
        try {
                
            if (logo != null) {
                
                logoId = logo.getLogoId();
                multipartContentId = logo.getMultipartContentId();
                path = logo.getLogoPath();
                
                // Si es null o vacío se intenta poner el logoId + extensión por defecto
                if (logoId != null && !logoId.isEmpty()
                        && (path == null || path.isEmpty())) {
                    
                    path = logoId + DEFAULT_LOGO_EXTENSION;
                    
                }
                
                // An empty path reaches here only when logoId is also empty, so at least one of
                // the two must be set.
                if (path == null || path.isEmpty()) {
                    
                    throw new GesCorreoException("La ruta del logo es obligatoria " + logo.toString());
                }
                
                // Example: path logoFSE.png becomes gescorreo/logos/logoFSE.png where the
                // separator is a slash, relative to the modulos root.
                t3Path = LOGOS_PATH + File.separator + path;
                
                File file = T3UtilJava.getMyFile("modulos", t3Path);
                
                if (!file.exists()) {
                    
                    throw new GesCorreoException("No se ha encontrado el logo " + logo.toString());
                }
                
                // With no logoId, it is taken from the file name without its last extension, so
                // logoSOC.png gives logoSOC. A name whose only dot is its first character, such as
                // .png, is kept whole because pos is 0.
                if (logoId == null || logoId.isEmpty()) {
                    
                    logoId = file.getName();
                    // Le quitamos la extensión
                    int pos = logoId.lastIndexOf(".");
                    if (pos > 0) {
                        
                        logoId = logoId.substring(0, pos);
                        
                    }
                    
                }
                
                byte[] buffer = FileUtils.readFileToByteArray(file);
                base64 = Base64.encodeBytes(buffer, true);
                
                if (multipartContentId == null || multipartContentId.isEmpty()) {
                    multipartContentId = IMAGE_MULTIPART_CONTENT_ID_PREFIX + logoId;
                }
                
                logoNormalizado = new LogoInscrustado();
                logoNormalizado.setLogoId(logoId);
                logoNormalizado.setMultipartContentId(multipartContentId);
                // The stored path already includes LOGOS_PATH, so passing the result through
                // normalizarLogo again would prefix it a second time.
                logoNormalizado.setLogoPath(t3Path);
                
                logoNormalizado.setHeight(logo.getHeight());
                logoNormalizado.setWidth(logo.getWidth());
                logoNormalizado.setInlineCssStyle(logo.getInlineCssStyle());
                logoNormalizado.setEncode64(base64);
                
            }
        
        } catch (IOException | NamingException e) {
            
            // logo is non-null here, since only code inside the null check can throw the caught
            // exceptions. The original exception is kept as the cause.
            throw new GesCorreoException("Se ha producido un error del tipo " + e.getClass().getCanonicalName()
                    + " leyendo el logo " + logo.toString() + " en la ruta \"" + t3Path + "\"", e);
        }
        
        
        return logoNormalizado;
        
    }
    
    /**
     * Returns the first two characters, in lower case, of the value that isu.getElemento gives for
     * idIdioma. That value must be non-null and at least two characters long, or this throws.
     * Example: a value ABcd gives ab.
     */
    public static String getSufijoIdioma(final String idIdioma, final InterfaceSesionUsuario isu) {
    	
        String idioma = isu.getElemento("TBFIDIOM", idIdioma, "CAM_ADM_CCA_IDI");
        String sufijoIdioma = idioma.substring(0, 2).toLowerCase();
        return sufijoIdioma;
        
    }
    
    /**
     * Reads a file under the modulos root into a StringBuilder. Returns null when
     * T3Util.existeFichero reports no such file or when an IOException or NamingException occurs;
     * errors are printed, not thrown. Bytes are decoded with the platform default charset.
     */
    private static StringBuilder parseHtml(final String path) {
        
        InputStream is = null;
        BufferedInputStream bis = null;
        StringBuilder buffer = null;
        
        try {
            
            if (T3Util.existeFichero("modulos", path)) {
                
                is = T3Util.getInputStream("modulos", path);
                bis = new BufferedInputStream(is);
                
                buffer = new StringBuilder();
                
                int len;
                byte[] bytesBuffer;
                
                // Reads in chunks sized by available(), and the loop ends as soon as available()
                // reports zero.
                while ((len = bis.available()) > 0) {
                    
                    bytesBuffer = new byte[len];
                    bis.read(bytesBuffer);
                    buffer.append(new String(bytesBuffer, 0, len));
                }
            }
            
        } catch (IOException | NamingException e) {
            e.printStackTrace();
        } finally {
            
            // Each stream is closed in its own try, so a failure closing one does not stop the
            // other from being closed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }
    
    /**
     * Applies every entry of vars to source in the map's iteration order. Does nothing when either
     * is null.
     */
    public static void replaceVars(final StringBuilder source, final Map<String, String> vars) {
        if (source != null && vars != null) {

            String varName;
            String varValue;
            
            for (String varKey: vars.keySet()) {
                varName = varKey;
                varValue = vars.get(varKey);
                replaceVar(source, varName, varValue);
            }
        }
    }

    /**
     * Replaces each $$varName$ in source in place. Nothing happens for an empty source, a null or
     * empty name, or a null value. Example: source a$$X$b$$X$ with X set to yy replaces the token
     * at 1, giving ayyb$$X$. The search then resumes at 3, finds the token at 4, and ends with
     * ayybyy.
     */
    private static void replaceVar(final StringBuilder source, final String varName, final String varValue) {
        
        if (source != null && source.length() > 0
                && varName != null && !varName.isEmpty()
                && varValue != null) {
            
            String token = VAR_PREFIX + varName + VAR_SUFFIX;
            int pos = source.indexOf(token);
            
            while (pos >= 0) {
                
                // Every occurrence of the token is replaced in the template buffer. The search
                // resumes after the inserted value.
                source.replace(pos, pos + token.length(), varValue);
                pos = source.indexOf(token, pos + varValue.length());
            }
        }
    }

    /**
     * String version, used on the header and footer texts. Returns text unchanged when it is null
     * or empty, the name is null or empty, or the value is null. Each pass rebuilds the string
     * from the part before the token, the value, and the part after it.
     */
    private static String replaceVar(final String text, final String varName, final String varValue) {
        
        String result = text;
        StringBuffer buffer;
        
        if (text != null && !text.isEmpty()
                && varName != null && !varName.isEmpty()
                && varValue != null) {
            
            String token = VAR_PREFIX + varName + VAR_SUFFIX;
            int pos;
                      
            // Every occurrence is replaced, as in the StringBuilder overload. The search restarts
            // from the start of the new result, so a value that itself contains the token would
            // make this loop never end.
            while ((pos = result.indexOf(token)) >= 0) {
                
                buffer = new StringBuffer(result.substring(0, pos));
                buffer.append(varValue);
                
                pos += token.length();
                // When the token ends the string there is nothing after it, so the tail is
                // appended only if pos is still inside result.
                if (pos < result.length()) {
                    buffer.append(result.substring(pos, result.length()));
                }
                result = buffer.toString();
            }
            
        }
        return result;
    }
    
    /**
     * Builds a new map of three logos, keyed by the token names used in templates, such as
     * $$LOGO_SOC$. Only id, content id, file name and size are set, and encode64 is left empty.
     */
    public static Map<String, LogoInscrustado> setDefaultLogos() {
		
		Map<String, LogoInscrustado> logos = new HashMap<String, LogoInscrustado>();
		
		LogoInscrustado logoSOC = new LogoInscrustado();
		logoSOC.setLogoId("logoSOC");
		// These content ids are the same ones normalizarLogo would derive from
		// IMAGE_MULTIPART_CONTENT_ID_PREFIX and the logoId.
		logoSOC.setMultipartContentId("content_logoSOC");
		logoSOC.setLogoPath("logoSOC.png");
		logoSOC.setWidth(278);
		logoSOC.setHeight(60);
		logos.put("LOGO_SOC", logoSOC);
		
		LogoInscrustado logoGene = new LogoInscrustado();
		logoGene.setLogoId("logoGene");
		logoGene.setMultipartContentId("content_logoGene");
		logoGene.setLogoPath("logoGene.png");
		logoGene.setWidth(148);
		logoGene.setHeight(40);
		logos.put("LOGO_GENE", logoGene);
		
		LogoInscrustado logoFSE = new LogoInscrustado();
		logoFSE.setLogoId("logoFSE");
		logoFSE.setMultipartContentId("content_logoFSE");
		logoFSE.setLogoPath("logoFSE.png");
		logoFSE.setWidth(195);
		logoFSE.setHeight(48);
		logos.put("LOGO_FSE", logoFSE);
		
		return logos;
	}
}
