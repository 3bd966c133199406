package net.calnovan.datos;

import com.github.jonathanhds.sqlbuilder.builder.QueryBuilderOracle;
import com.github.jonathanhds.sqlbuilder.select.OrderByType;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import local.util.FactoriaConexiones;

import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;
import net.obj.InfoSicasAbstract;
import local.util.Debug;

import oracle.jdbc.OracleArray;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;

import org.apache.log4j.Logger;

import weblogic.db.jdbc.DataSetException;
import weblogic.db.jdbc.QueryDataSet;
import weblogic.db.jdbc.Record;
import weblogic.db.jdbc.Value;

public class UtilesConsultas {

	 // LOGGER con LOG4J
	Logger myLog = Logger.getLogger(getClass()); 
	
	// instancia singleton
	protected static UtilesConsultas instancia=null;
	
	/**
	 * The instance is created lazily on the first call. The method is synchronized so that
	 * concurrent first calls cannot create two instances.
	 */
	public static synchronized UtilesConsultas getInstancia(){
		if(instancia==null)
			instancia= new UtilesConsultas();
		
		return instancia;
	}

	
	/**
     * Consulta datos en función de los parametros
     * 
     * @param  conexion 		         conexion a la base de datos
     * @param  SELECT  			         consulta SQL a realizar
     * @param  parametros		         parametros SQL para la consulta
     * @param  equivalenciaCampos        almacena la equivalcencia entre el campo dato a de cargar y campos del ResultSet
     * @param  factoriaInfo       		 almacena la clase instaciable para crear  hashMap
     * @param  correspondenciaErrores 	 HashMap con las correnpondencias de errores a realizar
     * 
     * @return List  					 Listado de objetos encontrados
     */
	public List consulta(Connection conexion, String SELECT, Object[] parametros,Map equivalenciaCampos,FactoriaMap factoriaInfo, Map correspondenciaErrores)
							throws DatosException{
		return consulta(conexion, SELECT, parametros,equivalenciaCampos, factoriaInfo,correspondenciaErrores, 0);
	}
	
	/**
     * Consulta datos en función de los parametros
     * 
     * @param  conexion 		         conexion a la base de datos
     * @param  SELECT  			         consulta SQL a realizar
     * @param  parametros		         parametros SQL para la consulta
     * @param  equivalenciaCampos        almacena la equivalcencia entre el campo dato a de cargar y campos del ResultSet
     * @param  factoriaInfo       		 almacena la clase instaciable para crear  hashMap
     * @param  correspondenciaErrores 	 HashMap con las correnpondencias de errores a realizar
     * @param  limit 	 				 Límite de recuperación de datos
     * 
     * @return List  					 Listado de objetos encontrados
     */
	public List consulta(Connection conexion, String SELECT, Object[] parametros,Map equivalenciaCampos,FactoriaMap factoriaInfo, Map correspondenciaErrores, int limit) throws DatosException {
		PreparedStatement stat = null;
		ResultSet rs = null;

		try{
			// The result set and statement are closed in finally in that order. Close errors are
			// only reported as debug messages so they never hide the query result or the original
			// error.
			stat = conexion.prepareStatement(SELECT);
			rellenaParametrosConsulta(conexion,stat,1,parametros);


			rs = stat.executeQuery();
			return obtenDatosResultSet(rs,equivalenciaCampos,factoriaInfo, correspondenciaErrores, limit);

		}catch (SQLException sql){
			myLog.error("Error procesando consulta:  " + SELECT);
			myLog.error(sql);
			throw convierteErrorSQL(sql, correspondenciaErrores);
		}finally{
			try{
				if (rs!=null){
					rs.close();
				}
				if (stat!=null){
					stat.close();
				}
			}catch(Exception e){if(Debug.isMensajeEnabled()) Debug.mensaje(UtilesConsultas.class.getName() + "| " + e.getMessage());}
		}
	}
	
	/**
	 * Consulta de un registro en función de los parametros
	 * 
	 * @param conexion 		   conexion a la BD
	 * @param SELECT   		   consulta SQL a realizar
	 * @param parametros	   parametros SQL para la consulta
	 * @param equivalenciaCampos campsos a de cargar 
	 * @param factoriaInfo       objeto para la creación de los objeto de tipo Map 
	 * @param correspondenciaErrores  HashMap con las correnpondencias de errores a realizar
	 * @return Map con el resultado 
	 * @throws DatosException en caso de error
	 */
	public Map consulta1Registro(Connection conexion, String SELECT, Object[] parametros,Map equivalenciaCampos,FactoriaMap factoriaInfo, Map correspondenciaErrores) 
						throws DatosException{
		List lista = consulta (conexion, SELECT, parametros, equivalenciaCampos,factoriaInfo, correspondenciaErrores);
		// Only the first row is returned. Extra rows are read and then discarded, and no rows
		// gives null.
		if ( (lista ==null) || (lista.isEmpty()) ) 
		    return null;
		else 
		    return ( (Map) lista.get(0) );
	}
	
	
	/**
	 * Consulta de un número de registros en función de una consulta SQL   
	 * @param conexion			conexion a la BD
	 * @param SELECT			consulta SQL a realizar
	 * @param correspondenciaErrores  HashMap con las correnpondencias de errores a realizar
	 * @return  int con el numero de resultados
	 * @throws DatosException   En caso de error 
	 */
	public int consultaCount(Connection conexion, String SELECT,Object[] parametros, Map correspondenciaErrores)
							throws DatosException{
    	
        // Everything before the first "FROM" is replaced by a COUNT. The match is case-insensitive
        // but is also found inside a column name or a subquery in the select list, and the query
        // must contain FROM at all. The parameters are bound unchanged, so the original query's
        // placeholders must all lie after FROM.
        String query = "SELECT COUNT(*) AS TOT " +SELECT.substring(SELECT.toUpperCase().indexOf("FROM"), SELECT.length());

        Map campos = new HashMap();
        campos.put("TOT", "TOT");
        
        Map retorno = (Map)consulta1Registro(conexion,query,parametros, campos,new DefaultFactoriaMap(),correspondenciaErrores);
        
        // The map value is the string form of TOT, because NUMERIC columns go through getString in
        // convierteDatosEnMap.
        return Integer.parseInt((String)retorno.get("TOT"));
	}

	public <T extends InfoSicasAbstract> List<T>  consultaForObject(Connection conexion, String SELECT, Object[] parametros,  SicasRowMapper<T> rowMapper, Map correspondenciaErrores, int limit) throws DatosException {
        PreparedStatement stat = null;
        ResultSet rs = null;

        try {
            stat = conexion.prepareStatement(SELECT);
            rellenaParametrosConsulta(conexion, stat, 1, parametros);
            rs = stat.executeQuery();

            return convierteDatosEnObject(rs, rowMapper, limit);
        } catch (SQLException sql) {
            myLog.error((new StringBuilder()).append("Error procesando consulta:  ").append(SELECT).toString());
            myLog.error(sql);
            throw convierteErrorSQL(sql, correspondenciaErrores);
        }  finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stat != null) {
                    stat.close();
                }
            } catch (Exception e) {
                if (Debug.isMensajeEnabled()) {
                    Debug.mensaje((new StringBuilder()).append(UtilesConsultas.class.getName()).append("| ").append(e.getMessage())
                            .toString());
                }
            }
        }

    }
    
    /**
     * Consulta un procedure de la BD (de su forma desconocida en casos como los procedures)
     * 
     * @param  conexion 		 Conexión a la BD
     * @param  procName          Nombre del procedure
     * @param  parametros		 Parámetros para le llamada del procedure
     * @param  equivalenciaCampos Equivalencia de nombre BD a nombre a devolver en cada registro
     * @param  factoriaInfo       Factoria de instancias
     * @param  correspondenciaErrores HashMap con los tratamientos de error esperados
     * 
     * @return List 			 Resultados del procedure
     */
    public List consultaProcedure(Connection conexion, String procName, Object[] parametros, Map equivalenciaCampos, FactoriaMap factoriaInfo, Map correspondenciaErrores) throws DatosException{
    	return (List)functionExecute(conexion, OracleTypes.CURSOR, procName, parametros, equivalenciaCampos, factoriaInfo, correspondenciaErrores);
    }
    
    /**
     * Consulta un procedure de la BD (de su forma )
     * 
     * @param  conexion 		 Conexión a la BD
     * @param  procName          Nombre del procedure
     * @param  parametros		 Parámetros para le llamada del procedure
     * @param  correspondenciaErrores HashMap con los tratamientos de error esperados
     */
    public void consultaProcedure(Connection conexion, String procName, Object[] parametros, Map correspondenciaErrores) throws DatosException{
    	procedureExecute(conexion, procName, parametros, correspondenciaErrores);
    }
    
    /**
     * Ejecuta un procedure de la BD
     * 
     * @param  conexion 		 conexión de la BD
     * @param  procName  		 nombre del procedure
     * @param  parametros		 parametros del procedure
     * @param  correspondenciaErrores HashMap con los tratamientos de error esperados
     *
     */
    public void procedureExecute(Connection conexion, String procName, Object[] parametros, Map correspondenciaErrores) throws DatosException{
    	CallableStatement cs = null;
    	
    	try{
    		// This needs a non-null parameter array because it reads its length directly.
    		cs = conexion.prepareCall("{call "+procName+generaInterrogantesProcedure(parametros.length)+"}");
    		
    		// rellenamos los parámetros para la llamada
    		rellenaParametrosConsulta(conexion, cs, 1, parametros);
    		
    		cs.executeUpdate();    		
    	}catch(SQLException sql){
    		myLog.error("Error consultaProcedure::"+procName);
    		myLog.error(sql);
    		throw convierteErrorSQL(sql,correspondenciaErrores);
    	}finally{
    		try{
    			if(cs!=null)cs.close();
    		}catch(Exception e){if(Debug.isMensajeEnabled())Debug.mensaje(UtilesConsultas.class.getName()+"| "+e.getMessage());}
    	}
    	
    }
    
    /**
     * Consulta una function de la BD que tiene un valor de retorno de tipo 'NUMERIC'
     * 
     * @param  conexion 		 Conexión a la BD
     * @param  procName          Nombre del procedure
     * @param  parametros		 Parámetros para le llamada del procedure
     * @param  correspondenciaErrores HashMap con los tratamientos de error esperados
     * 
     * @return String 			 Resultado de la ejecución de la función
     */
    public String consultaFunction(Connection conexion, String procName, Object[] parametros, Map correspondenciaErrores) throws DatosException{
    	return consultaFunction(conexion, Types.NUMERIC, procName, parametros, correspondenciaErrores);
    }
    
    /**
     * Consulta una function de la BD con un retorno dado por el 'returnType'
     * 
     * @param  conexion 		 Conexión a la BD
     * @param  returnType		 Indica que tipo de dato devuelve la función
     * @param  procName          Nombre del procedure
     * @param  parametros		 Parámetros para le llamada del procedure
     * @param  correspondenciaErrores HashMap con los tratamientos de error esperados
     * 
     * @return String 			 Resultado de la ejecución de la función
     */
    public String consultaFunction(Connection conexion, int returnType, String procName, Object[] parametros, Map correspondenciaErrores) throws DatosException{
    	CallableStatement cs = null;
    	String ret = null;
    	
    	try{
    		cs = conexion.prepareCall("{? = call "+procName+generaInterrogantesProcedure(parametros.length)+"}");    		
    		cs.registerOutParameter(1, returnType);    		
    		rellenaParametrosConsulta(conexion, cs, 2, parametros);
    		
    		cs.executeUpdate();
    		
    		// The result is read as a string whatever returnType was registered.
    		ret = cs.getString(1);
    	}catch(SQLException sql){
    		myLog.error("Error consultaFunction::"+procName);
    		myLog.error(sql);
    		throw convierteErrorSQL(sql,correspondenciaErrores);
    	}finally{
    		try{
    			if(cs!=null)cs.close();
    		}catch(Exception e){if(Debug.isMensajeEnabled())Debug.mensaje(UtilesConsultas.class.getName()+"| "+e.getMessage());}
    	}
    	return ret;
    }
    
    /**
     * Ejecuta una function de la BD del tipo que sea
     * Nota: Sólo se soporta cuando lo devuelto es un ResultSet sin campos equivalencia ni factoria de objetos
     * 
     * @param conexion
     * @param returnType
     * @param procName
     * @param parametros
     * @param correspondenciaErrores
     */
    public Object functionExecute(Connection conexion, int returnType, String procName, Object[] parametros, Map correspondenciaErrores) throws DatosException{
    	return functionExecute(conexion, returnType, procName, parametros, null, null, correspondenciaErrores);
    }
    
    
    /**
     * Ejecuta una function de la BD del tipo que sea
     * 
     * @param  conexion 		          Conexión a la BD
     * @param  returnType		          Indica que tipo de dato devuelve la función
     * @param  procName                   Nombre del procedure
     * @param  parametros		          Parámetros para le llamada del procedure
     * @param  equivalenciaCampos         Equivalencia de nombre BD a nombre a devolver en cada registro
     * @param  factoriaInfo       		  Factoria de instancias
     * @param  correspondenciaErrores     HashMap con los tratamientos de error esperados
     * 
     * @return Object 					  Resultado de la ejecución de la función
     */
    public Object functionExecute(Connection conexion, int returnType, String procName, Object[] parametros, Map equivalenciaCampos, FactoriaMap factoriaInfo, Map correspondenciaErrores) throws DatosException{
    	CallableStatement cs = null;
    	Object ret = null;
    	
    	try{
    		int numParam = 0;
    		// A null parameter array is treated as no arguments here. procedureExecute and
    		// consultaFunction instead read parametros.length directly and need a non-null array.
    		if(parametros!=null)numParam = parametros.length;
    		
    		cs = conexion.prepareCall("{? = call "+procName+generaInterrogantesProcedure(numParam)+"}");
    		
    		// An ARRAY return is always registered as the NUMBER_TT type and read back as long[],
    		// so only number collections of that type are supported.
    		if(returnType==OracleTypes.ARRAY){
    			((OracleCallableStatement)cs).registerOutParameter(1, returnType,"NUMBER_TT");
    		}else{
        		cs.registerOutParameter(1, returnType);
    		}
    		
    		rellenaParametrosConsulta(conexion, cs, 2, parametros);
    		
    		cs.executeUpdate();
    		
    		if(returnType==OracleTypes.ARRAY){
	    		OracleArray array = (OracleArray) ((OracleCallableStatement)cs).getARRAY(1);
	    		long[] valores = (long[]) array.getLongArray();     
	    		ret = valores;
    		}else if(returnType==OracleTypes.CURSOR){
	    		ResultSet rs = (ResultSet)cs.getObject(1);
	    		
	    		ret = obtenDatosResultSet(rs,equivalenciaCampos,factoriaInfo, correspondenciaErrores, 0);	    		
    		}else{
    			ret = cs.getString(1);
    		}
    	}catch(SQLException sql){
    		myLog.error("Error consultaFunction::"+procName);
    		myLog.error(sql);
    		throw convierteErrorSQL(sql,correspondenciaErrores);
    	}finally{
    		try{
    			if(cs!=null)cs.close();
    		}catch(Exception e){if(Debug.isMensajeEnabled())Debug.mensaje(UtilesConsultas.class.getName()+"| "+e.getMessage());}
    	}
    	return ret;
    }
    	
	
	/**
     * Convierte los datos e un HashMap  ( les columnas del ResultSet en campos de los objetos)
     * El hashMap emprega una clase passada al QueryCore
     * 
     * @param  rs 		                 ResultSet de la consulta
     * @param  equivalenciasCampos       Equivalencia de nombre BD a nombre a devolver en cada registro
     * @param  factoriaInfo       		 Factoria para la creaci@n de la clase que contendra la información
     * @param  correspondenciaErrores 	 HashMap con los tratamientos de error esperados
     * 
     * @return Map  					 Map con los datos de la consulta totalmente
     */
	public Map convierteDatosEnMap(ResultSet rs,Map equivalenciasCampos, FactoriaMap factoriaInfo, Map correspondenciaErrores) throws DatosException{

		try {
			ResultSetMetaData metaData = rs.getMetaData();
			return convierteDatosEnMap(rs, metaData, metaData.getColumnCount(), equivalenciasCampos, factoriaInfo, correspondenciaErrores);
		} catch (SQLException sqle) {
			throw convierteErrorSQL(sqle,correspondenciaErrores);
		}
	}
	
	/**
     * Convierte los datos e un HashMap  ( les columnas del ResultSet en campos de los objetos)
     * El hashMap emprega una clase passada al QueryCore
     * 
     * @param  rs 		                 ResultSet de la consulta
     * @param metaData del ResultSet
     * @param numcols numero de columnas del resultSet
     * @param  equivalenciasCampos       Equivalencia de nombre BD a nombre a devolver en cada registro
     * @param  factoriaInfo       		 Factoria para la creaci@n de la clase que contendra la información
     * @param  correspondenciaErrores 	 HashMap con los tratamientos de error esperados
     * 
     * @return Map  					 Map con los datos de la consulta totalmente
     */
	public Map convierteDatosEnMap(ResultSet rs, ResultSetMetaData metaData, int numcols, Map equivalenciasCampos, FactoriaMap factoriaInfo, Map correspondenciaErrores) throws DatosException{
		Map hmaux = factoriaInfo.crearMap();
		
		try{
			for(int i=1; i<=numcols; i++){
				String nombreColumna = metaData.getColumnName(i);
				int tipoColumna = metaData.getColumnType(i);

				// Columns missing from the field map are skipped and only logged at debug level,
				// so the field map also decides which columns are loaded.
				String nombreTraducido = (String)equivalenciasCampos.get(nombreColumna);
				
				if(nombreTraducido!=null){
					switch(tipoColumna){
						// BIGINT is read as BigDecimal and dates as formatted text through Fecha.
						// Every other type, including NUMERIC, is stored as a String.
						case Types.BIGINT:		    hmaux.put(nombreTraducido, rs.getBigDecimal(i));
											    break;
	    					    				
						case Types.DATE:
						case Types.TIME:
						case Types.TIMESTAMP:	Timestamp ale = rs.getTimestamp(i);

							     				    if(ale!=null){
							     				    	hmaux.put(nombreTraducido, new Fecha(ale).fechaAString());
							     				    }else{
							     				    	hmaux.put(nombreTraducido, null);
							     				    }
													break;
	    					    				
						default:					hmaux.put(nombreTraducido, rs.getString(i));
													break;
					}
				}else{
					myLog.debug("ERROR:columna sin traduccion : \""+nombreColumna+"\"");
				}
			}
		}catch(SQLException sqle){
			throw convierteErrorSQL(sqle,correspondenciaErrores);
		} catch (FechaException fe) {
			throw new DatosException(fe.getMessage());
		}
		
		// Every converted row is marked with CAM_ESTADO "0". If the query has a column translated
		// to that name, it is overwritten here.
		hmaux.put("CAM_ESTADO", "0");
		
		return hmaux;
	}
	
	/**
     * Convierte la primera columna del registro en un elemento de una lista
     * con su valor correspondiente
     * 
     * @param  rs 		                 ResultSet de la consulta
     * @param  lista		lista de donde del elemento a añadir
     * @param  correspondenciaErrores 	 HashMap con las correspondencias de errores a realizar
     * 
     */
	public void convierteDatosEnList(ResultSet rs, ResultSetMetaData metaData, Map correspondenciaErrores,List lista) throws DatosException{
		if(lista==null)lista = new ArrayList();
		try{
			// Only column 1 is read. Numeric types go through getLong, so a NULL number becomes 0
			// and decimals lose their fraction.
			int tipoColumna = metaData.getColumnType(1);
			switch(tipoColumna){
				case Types.BIGINT:
				case Types.NUMERIC:
				case Types.INTEGER:	lista.add(rs.getLong(1));
										break;
				case Types.DATE:
				case Types.TIME:
				case Types.TIMESTAMP:	Timestamp ale = rs.getTimestamp(1);
		     				    			  if(ale!=null){
		     				    				  lista.add(new Fecha(ale).fechaAString());
		     				    			  }else{
		     				    				  lista.add(null);
		     				    			  }
										  	  break;
				default:				  lista.add(rs.getString(1));
										  break;
			}
		}catch(SQLException sqle){
			throw convierteErrorSQL(sqle,correspondenciaErrores);
		} catch (FechaException fe) {
			throw new DatosException(fe.getMessage());
		}
	}
	
	/**
     * Convierte cada registro del ResultSet en un objeto mediante el rowMapper
     * 
     * @param  rs 		  ResultSet de la consulta
     * @param  rowMapper  Row Mapper para la creacion de las clases
     * @param  limit      Numero de filas a leer
     * @return lista	  lista con los objetos mapeados del resultSet
     */
	public <T extends InfoSicasAbstract> List<T> convierteDatosEnObject(ResultSet rs, SicasRowMapper<T> rowMapper, int limit) throws SQLException, DatosException {
		List<T> list = new ArrayList<>();
	   int rowNum = 0;
	   // rs.next() is evaluated before the limit test, so when the limit is reached the cursor has
	   // already moved one row past the last mapped row. A limit of 0 reads every row. rowNum
	   // passed to the mapper is 1-based.
	   while(rs.next() && (limit==0 || rowNum<limit)) {
		   rowNum++;
		   list.add(rowMapper.mapRow(rs, rowNum));
	   }
	   return list;
	}

	
	
	
	/* INICIO DE MÉTODOS PARA LA GESTIÓN DE CONTINUOUS OPERATION */
	
    /**
	 * (DB KONA) Realiza consultas en DB Kona siguiendo el método antiguo, posicionando el conjunto 
	 * de resultados hasta el índice especificado, captura el resultado en un List que retorna
	 * 
	 * @param conn El Connection de base de datos
	 * @param query La consulta
	 * @param equivalenciasCampos Mapa de equivalencia de nombres columna->nombre para retornar
	 * @param factoriaInfo Fábrica de los objetos a retornar
	 * @param indice El indice de fila desde el que se empiezan a recoger los datos (útil para paginar)
	 * @param numeroResultados El número total de resultados al que se quiere acceder.
	 * @return El resultado o null si no hay
	 */
	public List consultaDBKona (Connection conn, String query, Map equivalenciasCampos, FactoriaMap factoriaInfo, int indice, int numeroResultados, Map correspondenciaErrores) throws DatosException {
		List resultado = null;
		QueryDataSet qds = null;
		
		try {
			qds = new QueryDataSet(conn, query);
			resultado = consultaDBKona (qds, equivalenciasCampos, factoriaInfo, indice, numeroResultados, correspondenciaErrores);
		} catch (DataSetException tdsex) {
			throw new DatosException(tdsex.getMessage());
		} catch (SQLException sqlex) {
			throw convierteErrorSQL(sqlex,correspondenciaErrores);
		}finally{
			try{if(qds!=null)qds.close();}catch(SQLException e){if(Debug.isMensajeEnabled()) Debug.mensaje(UtilesConsultas.class.getName() + "| " + e.getMessage());}catch(DataSetException e){if(Debug.isMensajeEnabled()) Debug.mensaje(UtilesConsultas.class.getName() + "| " + e.getMessage());}
		}
		
		return resultado;
	}
	
    /**
	 * (DB KONA) Realiza consultas en DB Kona siguiendo el método antiguo, posicionando el conjunto 
	 * de resultados hasta el índice especificado, captura el resultado en un List que retorna
	 * 
	 * @param qds El QueryDataSet de la consulta
	 * @param equivalenciasCampos Mapa de equivalencia de nombres columna->nombre para retornar
	 * @param factoriaInfo Fábrica de los objetos a retornar
	 * @param indice El indice de fila desde el que se empiezan a recoger los datos (útil para paginar)
	 * @param numeroResultados El número total de resultados al que se quiere acceder.
	 * @return El resultado o null si no hay
	 */
	public List consultaDBKona (QueryDataSet qds, Map equivalenciasCampos, FactoriaMap factoriaInfo, int indice, int numeroResultados, Map correspondenciaErrores) throws DatosException {
		// Returns null, not an empty list, when the requested block holds no rows or lies past the
		// end of the data.
		List resultado = null;
		// With indice <= 0 the counter starts at -1 so that the first fetch brings j to 0 and is
		// collected. With indice > 0 it starts at 0, so the block numbered indice is the indice-th
		// fetch after the first one.
		int j = (indice<=0) ? -1 : 0;
		
		try {
			// Each pass fetches one block of numeroResultados rows (or everything when it is 0 or
			// less) and drops it, until block number indice is reached or the data set runs out.
			// Example: indice 2 and numeroResultados 10 skip rows 1-20 and return rows 21-30.
			while ( ( ! qds.allRecordsRetrieved()) && (j<indice) ) {
				j++;
				
				if(numeroResultados>0) {
					qds.fetchRecords(numeroResultados);
				} else {
					qds.fetchRecords();
				}
				
				if (j == indice) { // Solo nos interesa si estamos en el indice
					for(int r=0; r<qds.size(); r++) {
						if (resultado == null)
							resultado = new ArrayList();
						
						Record rec = (Record)qds.getRecord(r); // Retornamos el registro actual
						
						Map rtemp = convierteDatosEnMap(rec, equivalenciasCampos, factoriaInfo, correspondenciaErrores);
						
						resultado.add(rtemp);
					}
				} 
				
				// The records are cleared after each block so that getRecord(r) in the next pass
				// sees only the newly fetched block and memory does not grow with skipped pages.
				qds.clearRecords();
			}
		} catch(SQLException sqle){
			throw convierteErrorSQL(sqle,correspondenciaErrores);
		} catch (DataSetException dse) {
			throw new DatosException(dse.getMessage());
		}
		
		return resultado;
	}
	
	/**
     * Convierte los datos e un HashMap  ( les columnas del Registro en campos de los objetos)
     * 
     * @param  rec 		                 Record de la consulta
     * @param  equivalenciasCampos       Equivalencia de nombre BD a nombre a devolver en cada registro
     * @param  factoriaInfo       		 hashMap para la creaci@n del HashMap que contendra la informaci@n
     * @param  correspondenciaErrores 	 HashMap con los tratamientos de error esperados
     * 
     * @return Map  					 Map con los datos de la consulta totalmente
     */
	public Map convierteDatosEnMap(Record rec, Map equivalenciasCampos, FactoriaMap factoriaInfo, Map correspondenciaErrores) throws DatosException{
		Map hmaux = factoriaInfo.crearMap();
		
		try{
			// Record columns are 1-based like JDBC columns.
			for(int i=1; i<=rec.size(); i++){
				String nombreColumna = rec.schema().column(i).name();
				String valorColumna = trataValor(rec.getValue(i));

				String nombreCampo = (String)equivalenciasCampos.get(nombreColumna);
				
				if(nombreCampo!=null) {
					hmaux.put(nombreCampo, valorColumna);
				} else {
					myLog.debug("ERROR:columna sin traduccion : \""+nombreColumna+"\"");
				}
			}
			
			hmaux.put("CAM_ESTADO", "0");
			
			return hmaux;
		}catch(SQLException sqle){
			throw convierteErrorSQL(sqle,correspondenciaErrores);
		} catch(DataSetException dse) {
			throw new DatosException(dse.getMessage());
		}
	}
	
	/* FIN DE MÉTODOS PARA LA GESTIÓN DE CONTINUOUS OPERATION */
 	
    /**
     * Convierte un SQLException en un DatosException
     * 
     * @param  sqle  			         SQLException para convertir el nombre e la clase el metode 'DatosException.getTipoExcepcion'
     * @param  mCorresponcies 	         HashMap con los traductores de errores a realizar
     * 
     * @return DatosException  			 Excepción de Datos
     */
	public DatosException convierteErrorSQL(SQLException sqle, Map mCorresponcies){
		String errorCode = String.valueOf(sqle.getErrorCode());
		DatosException de = null;
		// Error codes are looked up as their decimal String form, so the keys of the
		// correspondence map must be Strings such as "1". A code that is not in the map becomes
		// the generic "SQL_EXCEPTION". The stack trace is copied from the SQL error so logs point
		// to the JDBC call.
		if(mCorresponcies.containsKey(errorCode)){
			de = new DatosException(mCorresponcies.get(errorCode).toString());
			de.setStackTrace(sqle.getStackTrace());
			return de;
		}else{
			de = new DatosException("SQL_EXCEPTION");
			de.setStackTrace(sqle.getStackTrace());
			return de;
		}
	}
	
    /**
     * Convierte un SQLException en un DatosException
     * 
     * @param  sqle  SQLException a convertir
     * 
     * @return DatosException  Excepci@n de Datos
     */
	public DatosException convierteErrorSQL(SQLException sqle){
		DatosException e = new DatosException(sqle);
		e.setStackTrace(sqle.getStackTrace());
		return e;
	}
	
	/**
	 * table consultes
	 *
	 * @param conn
	 * @param query
	 * @param ids
	 * @param result
	 * @throws SQLException
	 */
	public static void getBIResultSet(Connection conn,String query,BigDecimal[] ids, ArrayList<Map<String, String>> result) throws SQLException{
		// The formatter is created on each call because SimpleDateFormat is not thread-safe and
		// the method is static.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
		try(
				PreparedStatement ps = conn.prepareStatement(query);
		){
			// With ids present, the first placeholder is bound as a NUMBER_TT collection. The
			// query must take it as its first parameter.
			if(ids!=null){
				((OraclePreparedStatement) ps).setArray(1, (OracleArray) ((OracleConnection) conn).createOracleArray("NUMBER_TT", ids));
			}
			try (
				ResultSet rs = ps.executeQuery()
			){
				if(rs!=null){
					LinkedHashMap<String,String> dada=null;
					LinkedHashMap<String,String> newDada=new LinkedHashMap<>();
					ResultSetMetaData meta = rs.getMetaData();
					int columnType=0;
					String columnName=null;
					String stringValue=null;
					Timestamp timeValue=null;
					while(rs.next()){
						// Each row gets its own copy of an empty LinkedHashMap, so the entries
						// keep column order and rows do not share one map.
						dada = (LinkedHashMap<String, String>) newDada.clone();
						for(int i=1; i<=meta.getColumnCount(); i++){
							columnType=meta.getColumnType(i);
							columnName=meta.getColumnName(i);
							switch(columnType){
								case Types.VARCHAR:
								case Types.CHAR:
									stringValue=rs.getString(i);
									// NULL values are written as empty strings in every branch, so
									// the result never holds a null.
									if(stringValue==null) dada.put(columnName,"");
									else dada.put(columnName,(columnName.equals("DATA_EXTRACCIO")?"":"\"")+stringValue
												  .replace("\n", "\\n")
												  .replace("\r", "")
												  .replace("\u017e", "'")
												  .replace("\u00ef\u00bf\u00bd", " ")
												  .replace("?", " ")
												  .replace("<", "_")
												  .replace(">", "-")
												  .replace("\"", "\"\"")
												  .replace("\u00aa", "a")
												  .replace("\u00ba", "o")
												  .replace("`", "'")
												  .replace("\u00b4", "'")
												  .replace("\u00a8", " ")
												  .replace("\u0019", " ")
												  .replace("\u0091", " ")
												  .replace("\u0092", " ")
												  .replace("\u0093", " ")
												  .replace("\u0094", " ")
												  .replace("\u0095", " ")
										+(columnName.equals("DATA_EXTRACCIO")?"":"\""));//Filtro carecters invàlids
									break;
								case Types.DATE:
								case Types.TIME:
								case Types.TIMESTAMP:
									timeValue=rs.getTimestamp(i);
									if(timeValue==null) dada.put(columnName,"");
									else dada.put(columnName,sdf.format(timeValue));
									break;
								default:
									stringValue=rs.getString(i);
									if(stringValue==null) dada.put(columnName,"");
									else dada.put(columnName,stringValue);
									break;
							}
						}
						result.add(dada);
					}
				}
			}
		}
	}

	private String trataValor(Value val) {
		// The string form is the default. Timestamp and date values are reformatted through Fecha,
		// and if that fails the error is only logged and the raw string is kept.
		java.lang.String colVal = val.asString();
		try {
			if ( val.isTimestamp() )
				colVal  = new Fecha( val.asTimestamp() ).fechaAString();
			if ( val.isDate() )
				colVal  = new Fecha( val.asDate()  ).fechaAString();
		} catch(Exception ex) {
			myLog.error(ex);
		}
		return(colVal);
	}

	/**
	 * data la BD vaig a extreure la llista de columnaes del request
	 * @param table
	 * @return
	 * @throws DatosException
	 */
	public String[] getColumns(String table) throws DatosException {
		Connection conn = null;
		QueryBuilderOracle queryBuilder;
		try {
			conn=FactoriaConexiones.getConnection(false);
			   
			queryBuilder = new QueryBuilderOracle(conn);
			queryBuilder
				.select().column("COLUMN_NAME")
				.from().table("ALL_TAB_COLUMNS")
				.where().and("TABLE_NAME = ?")
				.orderBy().column("COLUMN_ID", OrderByType.ASC).toString();
					
			 String SELECT = queryBuilder.toString();
			 
			 Object[] parametros = new Object[]{table};
			 // The table name is compared exactly, so it must match the stored dictionary name,
			 // usually in upper case. A table with no visible columns returns an empty array.
			 List<Map<String,Object>> retorno = this.consulta(conn, SELECT ,parametros, Collections.singletonMap("COLUMN_NAME", "COLUMN_NAME"), new DefaultFactoriaMap(), Collections.singletonMap(null,null));
			 
			 String[] arguments = new String[retorno!=null ? retorno.size() : 0];
			 for(int i=0; retorno!=null && i<retorno.size(); i++){
				 Map<String, Object> map = retorno.get(i);
				 arguments[i] = (String)map.get("COLUMN_NAME");
			 }
			 
			 return arguments;
			
		}catch(SQLException | NamingException e){
			myLog.error("ERROR EN getColumns->"+e);
			DatosException de = new DatosException("ERROR GENERAL DATOS"); de.setStackTrace(e.getStackTrace());
			throw de;
		} finally{
			if(conn!=null) {
				try{ conn.close(); }catch (SQLException e) { myLog.error(e);}				
			}
			queryBuilder = null;
		}
	}
	
	/**
	 * data la BD vaig a extreure la informació dels arguments de la funció
	 * [0] ARGUMENT_NAME. [1] DATA_TYPE
	 * @param paquete 
	 * @param function 
	 * @return
	 * @throws DatosException 
	 */	
	public String[][] getArguments(String paquete, String function) throws DatosException {
		Connection conn = null;
		QueryBuilderOracle queryBuilder;
		try {
			conn=FactoriaConexiones.getConnection(false);
			   
			queryBuilder = new QueryBuilderOracle(conn);
			queryBuilder
					.select().column("SUBSTR(ARGUMENT_NAME,3,LENGTH(ARGUMENT_NAME)) AS ARGUMENT_NAME,DATA_TYPE")
					.from().table("ALL_ARGUMENTS")
					.where("ARGUMENT_NAME IS NOT NULL")
					.and("PACKAGE_NAME = ?")
					.and("OBJECT_NAME = ?")
					.orderBy(new String[] {"POSITION"}).toString();
					
			 String SELECT = queryBuilder.toString();
			 
			 Object[] parametros = new Object[]{paquete,function};
			 Map<String, String> campos = new HashMap<String, String>();
			 campos.put("ARGUMENT_NAME", "ARGUMENT_NAME");
			 campos.put("DATA_TYPE", "DATA_TYPE");
			 List<Map<String,Object>> retorno = this.consulta(conn, SELECT ,parametros, campos, new DefaultFactoriaMap(), Collections.singletonMap(null,null));
			 
			 String[][] arguments = new String[retorno!=null ? retorno.size() : 0][2];
			 for(int i=0; retorno!=null && i<retorno.size(); i++){
				 Map<String, Object> map = retorno.get(i);
				 arguments[i][0] = (String)map.get("ARGUMENT_NAME");
				 arguments[i][1] = (String)map.get("DATA_TYPE");
			 }
			 
			 return arguments;
			
		}catch(SQLException | NamingException e){
			myLog.error("ERROR EN getArguments->"+e);
			DatosException de = new DatosException("ERROR GENERAL DATOS"); de.setStackTrace(e.getStackTrace());
			throw de;
		} finally{
			if(conn!=null) {
				try{ conn.close(); }catch (SQLException e) { myLog.error(e);}				
			}
			queryBuilder = null;
		}
	}
	
	/**
	 * data la BD vaig a extreure la llista de columnes de la clau primaria
	 * @param table
	 * @return
	 * @throws DatosException 
	 */
	public String[] getPrimaryKey(String table) throws DatosException {
		Connection conn = null;
		String[] retorno = new String[]{}; 
		QueryBuilderOracle queryBuilder;
		try {
			conn=FactoriaConexiones.getConnection(false);
			   
			queryBuilder = new QueryBuilderOracle(conn);
			queryBuilder
				.select().column("COLUMN_NAME")
				.from().table("ALL_CONSTRAINTS").table("ALL_CONS_COLUMNS")
				.where("ALL_CONSTRAINTS.CONSTRAINT_NAME = ALL_CONS_COLUMNS.CONSTRAINT_NAME")
				.and("ALL_CONSTRAINTS.CONSTRAINT_TYPE = 'P'")
				.and("ALL_CONSTRAINTS.TABLE_NAME = ?")
				.orderBy(new String[] {"POSITION"}).toString();
			
			 String SELECT = queryBuilder.toString();
			 
			 Object[] parametros = new Object[]{table};  
			 // A null field map makes consulta return the first column as a flat list.
			 List<String> lista = this.consulta(conn, SELECT, parametros, null, new DefaultFactoriaMap(), Collections.singletonMap(null,null));
			 if(lista!=null){
				 retorno = lista.toArray(new String[lista.size()]);
			 }
			 
			 return retorno;
			
		 } catch(SQLException | NamingException e){
			 myLog.error("ERROR EN getArguments->"+e);
			 DatosException de = new DatosException("ERROR GENERAL DATOS"); de.setStackTrace(e.getStackTrace());
			 throw de;
	     } finally{
	    	 if(conn!=null) {
	    		 try{ conn.close(); }catch (SQLException e) { myLog.error(e);}				
	    	 }
	    	 queryBuilder = null;
	    }
	}
	/**
     * Comprueba si una lista es nula
     * @param  list 		 Resultados del procedure
     * @return boolean
     */
	private boolean isListaNula(List<Object> list){
		if(list==null)
			return true;
		for(Object obj:list){
			if(obj!=null)
				return false;
		}
		return true;
	}
	
	/**
     * Comprueba si una lista es una Lista de Strings con valores
     * @param  list 		 Resultados del procedure
     * @return boolean
     */
	private boolean isListaString(List<Object> list){
		// An all-null list is not reported as a String list here. The caller tests isListaNula
		// separately so that such lists still go down the VARCHAR branch.
		if(list==null || isListaNula(list)) //si esta vacia no considerare que es una lista de Strings
			return false;
		int tot = 0;
		for(Object obj:list){
			if(obj==null || obj instanceof String) 
				tot++;
		}
		if(tot<list.size())
			return false;
		else
			return true;
	}
	
	/**
     * Comprueba si una lista es una Lista de Numeros con valores
     * @param  list 		 Resultados del procedure
     * @return boolean
     */
	private boolean isListaNumber(List<Object> list){
		if(list==null || isListaNula(list)) //si esta vacia no considerare que es una lista de Numeros
			return false;
		int tot = 0;
		for(Object obj:list){
			// Only Integer and Long count as numbers, so BigDecimal or Short elements make the
			// list unsupported.
			if(obj==null || obj instanceof Integer || obj instanceof Long) 
				tot++;
		}
		if(tot<list.size())
			return false;
		else
			return true;
	}
	
	// Métodos que realizan funciones comunes para los distintos tipos de consultas
    //______________________________________________________________________________________	
    /**
     * Agrega los parámetros a una consulta SQL
     * 
     * @param  con               conexión a la BBDD
     * @param  stat              prepareStatement o callableStatement a rellenar
     * @param  posicionPrimero   Indice del primer parametro ?
     * @param  parametros        parametros de la consulta
     * 
     */
    private void rellenaParametrosConsulta(Connection con, PreparedStatement stat, int posicionPrimero, Object[] parametros) throws SQLException{
    	if(parametros!=null){
    		// Placeholder index is i + posicionPrimero. Procedures start at 1, while functions
    		// start at 2 because index 1 is the registered return value.
    		for(int i=0; i<parametros.length; i++){
    			if (parametros[i]==null){
    				// A null parameter is always bound as a VARCHAR null, whatever the column type
    				// really is.
    				stat.setNull(i+posicionPrimero, Types.VARCHAR);
    			}else if( parametros[i] instanceof Fecha ) {
    				stat.setTimestamp(i+posicionPrimero, ((Fecha) parametros[i]).fecha2Timestamp() );
    			}else if(parametros[i] instanceof Timestamp){
    				stat.setTimestamp(i+posicionPrimero, (Timestamp)parametros[i]);
    			}else if(parametros[i] instanceof List){
    				List list = (List)parametros[i];
    				// An empty list binds nothing, which leaves that placeholder unset and lets
    				// execution fail. Lists whose elements are all null are sent as a VARCHAR
    				// index table.
    				if ( (list!=null) && !list.isEmpty() ) {
    				  	if(isListaString(list) || isListaNula(list)){  //si esta vacia no considerare que es una lista de Strings
	    					String[] params = new String[list.size()];
							for(int j=0; j<list.size(); j++){
								params[j] = list.get(j)!=null?(String)list.get(j):null;
							}
							
							((oracle.jdbc.OraclePreparedStatement)stat).setPlsqlIndexTable(i+posicionPrimero, params,params.length,params.length,OracleTypes.VARCHAR,0);
	    				}else if(isListaNumber(list)){
	  						Long[] params = new Long[list.size()];
							for(int j=0; j<list.size(); j++){
								if(list.get(j)==null)
									params[j] = null;
								else if(list.get(j) instanceof Integer)
									params[j] = ((Integer)list.get(j)).longValue();
								else
									params[j] = (Long)list.get(j);
							}
							OracleArray array = (OracleArray) ((oracle.jdbc.OracleConnection)con).createOracleArray("NUMBER_TT",params);
		    	  			((oracle.jdbc.OraclePreparedStatement)stat).setArray(i+posicionPrimero, array);
			  				array.free();
	    				}else{ // Tipo de input no soportado
	    					throw new SQLException("");
	    				}
    				}
    			}else{
    				// Any other object, including numbers, is bound through its toString().
    				stat.setString(i+posicionPrimero, parametros[i].toString());
    			}
    		}
    	}
    }
	
    /**
     * Obtiene los datos de un ResultSet. Esta función es CONSUMIDORA del ResultSet
     * 
     * @param  resultSet         resultSet con los datos de la consulta
     * @param  equivalenciasCampos Mapa con los campos (Resultado BD) a devolver (solo es necesario si no es una lista)
     * @param  factoriaInfo      Factoria para la generación del objeto a retornar
     * 
     * @return List (de objetos)
     */
    private List obtenDatosResultSet(ResultSet resultSet, Map equivalenciasCampos, FactoriaMap factoriaInfo, Map correspondenciaErrores, int limit) throws SQLException, DatosException{
   	 	List retorno = new ArrayList();
   	 	
   	 	ResultSetMetaData metaData = resultSet.getMetaData();
   	 	
   	 	int numColumnas = metaData.getColumnCount();
   	 	
   	 	int reg = 0;
   	 	while(resultSet.next()){
   	 		reg++;
   	 		// With no field map, only the first column of each row is added as a plain value
   	 		// through convierteDatosEnList. With a map, each row becomes a Map of the translated
   	 		// columns.
   	 		if(equivalenciasCampos==null)
   	 			convierteDatosEnList(resultSet, metaData, correspondenciaErrores, retorno);
   	 		else
   	 			retorno.add(convierteDatosEnMap(resultSet, metaData, numColumnas, equivalenciasCampos, factoriaInfo, correspondenciaErrores));
   	 		
   	 		// A limit of 0 means no limit. Otherwise the loop stops after the limit-th row has
   	 		// been added, so limit 5 returns at most 5 rows.
   	 		if(limit!=0 && limit<=reg)
   	 			break;
   	 	}
   	 	
   	 	// Callers get null instead of an empty list when there are no rows. consulta1Registro and
   	 	// getColumns check for this, and consultaCount relies on COUNT(*) always returning one
   	 	// row.
   	 	if(retorno.isEmpty())
   	 		retorno = null;
   	 	
   	 	return retorno;
    }
    
    /**
     * Genera un String con los ? para el Procedure en función de los parámetros del mismo
     * 
     * @param  numeroParametros          Número de Parámetros del Procedure
     * 
     * @return String  	     			 String con los parámetros del procedure entre paréntesis
     */
    private String generaInterrogantesProcedure(int numeroParametros){
    	// With no parameters no parentheses are added, giving "{call proc}". Otherwise one ? per
    	// parameter is added, for example 3 parameters give "(?,?,?)".
    	if(numeroParametros==0)return "";
    	
    	StringBuffer parametros = new StringBuffer("(?");
    	for(int i=1; i<numeroParametros; i++){
    		parametros.append(",?");
    	}
    	parametros.append(")");
    	
    	return parametros.toString();
    }
    
    /**
     * Genera una condicion OR masiva por la columna indicada
     * @param valores valores a verificar
     * @param columnaBDD columna de la BDD
     * @return cadena que contiene la condicion englobada por parentesis
     */
    public String generaCondicionORMasiva(List valores, String columnaBDD){
    	// On a null or empty list the result is a single space, so the caller's SQL text stays
    	// well formed but gets no condition.
    	String condicion = " ";
    	if(valores!=null && valores.size()>0 ){
    		condicion+=" (";
			for(int i=0; i<valores.size(); i++){
				// Each IN list holds at most 999 values; when i is a multiple of 999 the current
				// list is closed and a new "col IN(" is opened after an OR. For 2000 values this
				// gives three lists of 999, 999 and 2 values, all wrapped in one outer pair of
				// parentheses.
				if(i%999==0){
					if(i!=0)condicion+=") OR ";
					condicion+=columnaBDD+" IN(";
				}else{
					condicion+=",";
				}
				// se escapan las comillas simples de los valores
				condicion+="'"+String.valueOf(valores.get(i)).replace("'", "''")+"'";
			}
    		// The first parenthesis closes the last IN list and the second closes the outer group
    		// opened before the loop, so the result reads " ( col IN(...) OR col IN(...) ) ".
    		condicion+=") ";
    		condicion+=") ";
    	}
    	return condicion.toString();
    }
}
