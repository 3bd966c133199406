package net.calnovan;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import local.seguridad.InterfaceSesionUsuario;

import net.zenremex.clases.fecha.Fecha;
import local.seguridad.FactoriaUsuarios;
import net.zenremex.dao.TablaCheckSum;
import net.zenremex.dao.TablaReferencia;
import net.obj.InfoTabVal;

/**
 * Computes a SHA-1 checksum over the data TablaReferencia returns for one table. Each getter
 * re-reads the table and recomputes, so two calls can disagree if the table changed between them.
 */
public class CalculaCheckSum {

	String nomTabla=null;
	int NumColumnas=0;

	String hexaSHA=null;
	String strSHA=null;

	/**
	 * Guardamos el nombre de la tabla
	 */
	public CalculaCheckSum(String NombreTabla){
		nomTabla=NombreTabla;
	}


	/**
	 * Obtener String CheckSum usando el metodo SHA-1
	 * @return String con el CheckSum de la tabla en String
	 */
	public String getStringCheckSum(){
		String dato=obtenerDatoFormateado();
		calculaSHA1(dato);
		// If the data was null or empty, no hash is computed, and the result of an earlier call on
		// this instance is returned instead of "" when there was one.
		if(strSHA!=null){
			return strSHA.toUpperCase();
		}else{
			return "";
		}
	}
	/**
	 * Obtener String CheckSum usando el metodo SHA-1
	 * @return String con el CheckSum de la tabla en Hexadecimal
	 */
	public String getHexaCheckSum(){
		String dato=obtenerDatoFormateado();
		calculaSHA1(dato);
		if(hexaSHA!=null){
			return hexaSHA.toUpperCase();
		}else{
			return "";
		}
	}


		/**
		 * Obtener datos sobre los que calcular el CheckSum
		 */
		private String obtenerDatoFormateado(){
			// Returns null when the read fails; calculaSHA1 then skips hashing.
			String strToreturn=null;
			try{
				TablaReferencia tbRef=new TablaReferencia();
				strToreturn=tbRef.getDatoParaCheckSum(nomTabla);
			}catch(Exception ex){
				ex.printStackTrace();
			}

			return strToreturn;
		}

		/**
		 * Obtener Numero de registros de una tabla
		 */
		private BigDecimal obtenerNumRegistros(){
			BigDecimal numRegistros=null;
			try{
				TablaReferencia tbRef=new TablaReferencia();
				numRegistros=tbRef.getNumRegistros(nomTabla);
			}catch(Exception ex){
				ex.printStackTrace();
			}

			return numRegistros;
		}

		/**
		 * Calcular el CheckSum en Hexadecimal
		 * Y la cadena resultado de SHA-1
		 * @param strDato
		 */
		private void calculaSHA1(String strDato){

			if(strDato!=null && strDato.length()>0){
				MessageDigest sha=null;
				// This array is replaced by getBytes below, so its size has no effect.
				byte datos[]=new byte[strDato.length()];
				try{
					sha=MessageDigest.getInstance("SHA-1");
					// ISO-8859-1 maps characters above 255 to '?', so different texts can give the
					// same checksum.
					datos=strDato.getBytes("ISO8859_1");
					sha.update(datos);
					byte hash[]=sha.digest();
					int longHash=hash.length;

					hexaSHA=MesgDigestUtil.bytes2hexStr(hash,longHash);
					// Decodes the raw digest bytes as ISO-8859-1, so each of the 20 bytes becomes
					// exactly one char; the result is not printable text.
					strSHA=new String(hash, "ISO8859_1");

					sha.reset();

				}catch (NoSuchAlgorithmException nsae){
					nsae.printStackTrace();
				}catch(IOException ioe){
					ioe.printStackTrace();
				}
			}
		}

		/**
		 * GUARDAR CHECKSUM EN BASE DE DATOS
		 */
		public String guardaCheckSum(InfoTabVal itv){
		    String resultado=null;
		    try{
		        TablaCheckSum tbCheckSum=new TablaCheckSum();
		        //SI no existe ninguna tabla con ese nombre en la tabla checksum
		        if(!tbCheckSum.existeTabla((String)itv.get("VAL_NOM_TAB"))){
		            resultado=tbCheckSum.insertar(itv);
		        }else{
		            resultado=tbCheckSum.update(itv);
		        }

		    }catch(Exception ex){
		        ex.printStackTrace();
		    }
		    // Null if the insert or update threw.
		    return resultado;
		}

		/**
		 * CONSTRUIR LOS DATOS DEL CHECKSUM PARA GUARDAR EN BASE DE DATOS
		 */
		public InfoTabVal consInfoTabValToInsert(){
		    InfoTabVal itv=null;
		    try{
		        itv=new InfoTabVal();
		        itv.put("VAL_NOM_TAB",nomTabla);
		        // Stores the hexadecimal form, which is "" when the table data could not be read.
		        itv.put("VAL_CHK_SUM",getHexaCheckSum());
		        InterfaceSesionUsuario isu=FactoriaUsuarios.getUsuarioInBound();
		        itv.put("AUD_USR_ID",isu.getIdUsuario());
		        Fecha ff=new Fecha();
		        itv.put("AUD_FEC",ff);
		        itv.put("VAL_EST",null);
		        BigDecimal bg=obtenerNumRegistros();

		        // A failed count is stored as 0, so it cannot be told apart from an empty table.
		        if(bg!=null){
		            itv.put("VAL_NUM_REG",bg);
		        }else{
		            itv.put("VAL_NUM_REG",new BigDecimal(0));
		        }
		    }catch(Exception ex){
		        ex.printStackTrace();
		    }
		    return itv;
		}

}
