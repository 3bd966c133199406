package net.zenremex.dao;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import local.util.Debug;

import net.zenremex.clases.fecha.Fecha;

import org.apache.log4j.Logger;

import weblogic.db.jdbc.DataSetException;
import weblogic.db.jdbc.QueryDataSet;
import weblogic.db.jdbc.Record;
import weblogic.db.jdbc.Value;

/**
 * Subclasses decide how column names become map keys (getCam), how filter keys become columns
 * (getView) and which map receives each row.
 */
public abstract class ClaseConsultas {
	Logger myLog = Logger.getLogger(this.getClass());
	// ****************************************
	// ****** metodos para recoger una Lista de Record desde una QueryDataSet
	// ****************************************

	/** Recibe un objeto <code>Connection</code> Una query y los indices del recorte
	 * y devuelve el resultado de la consulta como una lista de
	 * <code>java.util.Map</code> Con las claves del Map igual al nombre de los campos de la consulta 
	 * tratando que sean los mismos que se usan en los HTML y los mismos que se usaron en la consulta
	 */
	protected List getResultadoQuery (Connection conn, String query,int indice,int numeroResultados) {
		if (myLog.isDebugEnabled())
			myLog.debug("Query : " + query);
		List resultado = new ArrayList();
		try {
			QueryDataSet qds = this.ejecutaQuery(conn, query);
			// Se recuperan bloques hasta llegar al bloque "indice"; con indice <= 0 se empieza en -1
				int j = (indice<=0)?-1:0;
				// From indice 1 up, blocks count from 1, so indice 0 and 1 both give the first
				// block. For example, indice 3 with numeroResultados 10 skips two blocks and
				// returns rows 21 to 30. A negative indice skips the loop and yields null.
				while (qds.allRecordsRetrieved() == false  && j < indice) {
					j ++;
					// With numeroResultados <= 0 the first fetch reads every row, so only indice 0
					// or 1 returns data.
					if (numeroResultados >0 )
						qds.fetchRecords(numeroResultados);
					else
						qds.fetchRecords();
					if (j==indice) {
						for (int r = 0; r < qds.size(); r++) {
							Record rec = qds.getRecord(r);
							Map rtemp = this.procesaRecord(rec);
							resultado.add(rtemp);
						}
					}
					// Drops the block just read, so skipped blocks are not kept in the data set.
					qds.clearRecords();
				}
			qds.close();
		} catch (DataSetException tdsex) {
			Debug.error(this, tdsex);
			resultado = null;
		} catch (java.sql.SQLException sqlex) {
			Debug.error(this, sqlex);
			resultado = null;
		}
		// Null means either no rows or a failure; an empty list is never returned.
		if (resultado != null && resultado.isEmpty()) resultado = null;
		return (resultado);
	}	

	
	/** Recibe un objeto <code>Connection</code> Una query y los indices del recorte
	 * y el Nombre de las columnas qeu son clave y valor en el Map Resultado y nos recoje
	 * de la query un MAP con los valores pedidos */
	protected Map getResultadoQueryMap (Connection conn, String query,int indice,int numeroResultados,String ncampokey,String ncampovalue) {
		if (Debug.isMensajeEnabled()) Debug.mensaje(this, "Query : " + query);
		Map resultado = new HashMap();
		try {
			QueryDataSet qds = this.ejecutaQuery(conn, query);
			// Se recuperan bloques hasta llegar al bloque "indice"; con indice <= 0 se empieza en -1
				int j = (indice<=0)?-1:0;
				while (qds.allRecordsRetrieved() == false  && j < indice) {
					j ++;
					if (numeroResultados >0 )
						qds.fetchRecords(numeroResultados);
					else
						qds.fetchRecords();
					if (j==indice) {
						for (int r = 0; r < qds.size(); r++) {
							Record rec = qds.getRecord(r);
							// Without both names, columns 1 and 2 become key and value. A repeated
							// key keeps the value from the last row read.
							if (ncampokey!=null && ncampovalue!=null)
								resultado.put(this.trataValor(rec.getValue(ncampokey)), this.trataValor(rec.getValue(ncampovalue)));
							else
								resultado.put(this.trataValor(rec.getValue(1)), this.trataValor(rec.getValue(2)));
						}
					}
					qds.clearRecords();
				}
			qds.close();
		} catch (DataSetException tdsex) {
			Debug.error(this, tdsex);
			resultado = null;
		} catch (java.sql.SQLException sqlex) {
			Debug.error(this, sqlex);
			resultado = null;
		}
		if (resultado != null && resultado.isEmpty()) resultado = null;
		return (resultado);
	}	

	/** getResultadoQueryLista (Connection conn, String query)
	 * Recibe un objeto <code>Connection</code> 
	 * nos recoje de la query un List 
	 * para que proporcione la informacion
	 */
	protected List getResultadoQueryLista (Connection conn, String query,int indice,int numeroResultados, String ncampo) {
		if (Debug.isMensajeEnabled()) Debug.mensaje(this, "Query : " + query);
		List resultado = new ArrayList();
		try {
			QueryDataSet qds = this.ejecutaQuery(conn, query);
			// Se recuperan bloques hasta llegar al bloque "indice"; con indice <= 0 se empieza en -1
				int j = (indice<=0)?-1:0;
				while (qds.allRecordsRetrieved() == false  && j < indice) {
					j ++;
					if (numeroResultados >0 )
						qds.fetchRecords(numeroResultados);
					else
						qds.fetchRecords();
					if (j==indice) {
						for (int r = 0; r < qds.size(); r++) {
							Record rec = qds.getRecord(r);
							String rtemp = null;
							if (ncampo!=null)
								rtemp= this.trataValor(rec.getValue(ncampo));
							else
								rtemp = this.trataValor(rec.getValue(1));
							resultado.add(rtemp);
						}
					}
					qds.clearRecords();
				}
			qds.close();
		} catch (DataSetException tdsex) {
			Debug.error(this, tdsex);
			resultado = null;
		} catch (java.sql.SQLException sqlex) {
			Debug.error(this, sqlex);
			resultado = null;
		}
		if (resultado != null && resultado.isEmpty()) resultado = null;
		return (resultado);
	}	


	/**
	 * Recibe un objeto <code>Connection</code> y una query
	 * y nos proporciona el objeto <code>QueryDataSet</code>
	 */
	protected QueryDataSet ejecutaQuery (Connection conn, String sql) throws java.sql.SQLException, weblogic.db.jdbc.DataSetException {
		QueryDataSet qds = new QueryDataSet(conn, sql);
		return (qds);
	}

	/** Recibe un Record de la query y devuelve un Map 
	 * obtenido de <code>objetoSoporteMap()</code> con los valores de sus columnas
	 */
	private Map procesaRecord(Record rec) {
		// objetoSoporteMap must give a new map on each call, or every row in the result list would
		// be the same object.
		Map resultado = this.objetoSoporteMap();
		for (int i = 1; i <= rec.size(); i++) {
			try {
				String ncol = this.getCam(rec.schema().column(i).name());
				String colVal = this.trataValor(rec.getValue(i));
				resultado.put(ncol, colVal);
			} catch (Exception e) {
				// A failing column is logged and left out; the rest of the row is still filled.
				Debug.error(this, e);
			}
		}
		return (resultado);
	}

	/** Recibe un valor de un record y devuelve su representacion como String,
	 * formateando las fechas con <code>Fecha</code>
	 */
	protected String trataValor(Value val) {
		// The plain string stays as the value when the value is not a date or when Fecha
		// formatting fails.
		String colVal = val.asString();
		try {
			if (val.isTimestamp()) {
				Fecha fec = new Fecha(val.asTimestamp());
				colVal = fec.fechaAString();
			}
			if (val.isDate()) {
				Fecha fec = new Fecha(val.asDate());
				colVal = fec.fechaAString();
			}
		} catch (Exception ex) {
			Debug.error(this, ex);
		}
		return (colVal);
	}

	/** Este metodo se usa para informar variables: sustituye cada '?' de la query
	 * por el siguiente valor de la lista */
	protected String informaVariables (String query,List lVars) {
		ByteArrayOutputStream baos= null;
		try {
			baos = new ByteArrayOutputStream();
			int contador = 0;
			byte[] bytesQuery = query.getBytes();
			for (int i = 0; i < bytesQuery.length; i++) {
				char c;
				// CR becomes LF and then, like tab, a space, so the query ends up on one line;
				// "\r\n" gives two spaces.
				if ((c=(char)bytesQuery[i])=='\r') c = '\n';
				if (c=='\t' || c=='\n') c=' ';
				if (c=='?') {
					// Values are used in order. More '?' than values throws
					// IndexOutOfBoundsException, and a '?' inside a literal is replaced too.
					String valor = (String)lVars.get(contador++);
					byte[] bytesValor = valor.getBytes();
					baos.write(bytesValor,0,bytesValor.length);
				}
				else
					baos.write(bytesQuery,i,1);
			}
		} finally {
			try {
				if (null != baos) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// ByteArrayOutputStream keeps its bytes after close(), so reading them here still works.
		return new String(baos.toByteArray());
	}

	// ****************************************
	// ****** metodos para tratar la query para filtrarla
	// ****************************************

	/**
	 * @param query  <code>String</code> que almacena la query a modificar para incluirle el filtro
	 * @param filtro  <code>Map</code> que almacena las condiciones por las que filtrar
	 * @return <code>String</code> que almacena la query con condiciones de filtrado</code>
	 */
	protected String filtraQuery(String query, Map filtro) {
		String resultado = query;
		if (filtro != null && ! filtro.isEmpty()) {
			Iterator it = filtro.keySet().iterator();
			// Only an uppercase " WHERE " with spaces around it counts; anything else gets a new
			// WHERE.
			if (query.indexOf(" WHERE ")<0)
				resultado += " WHERE ";
			else
				resultado += " AND ";
			while (it.hasNext()) {
				String ncol = (String) it.next();
				String valFiltro = (String) filtro.get(ncol);
				// The value must hold operator and operand: key "A" with value " = 1" gives " ( A
				// = 1 )  AND ".
				resultado += " ( " + ncol + valFiltro + " ) " + " AND ";
			}
			// Cuts the final "AND ", leaving only spaces after the last ')'.
			resultado = resultado.substring(0, resultado.length() - 4);
		}
		return (resultado);
	}

	/**
	 * @param filtro  <code>Map</code> que almacena los filtros que hubiera impuestos
	 * @return <code>Map</code> con los filtros cuyas claves CAM_ se traducen a columnas
	 */
	protected Map filtraCam2Col(Map filtro) {
		Map col = new HashMap();
		if (filtro != null && ! filtro.isEmpty()) {
			Iterator it = filtro.keySet().iterator();
			while (it.hasNext()) {
				String cam_id = (String) it.next();
				String valFiltro = (String) filtro.get(cam_id);
				if (cam_id.startsWith("CAM_")) {
					col.put(  this.getView(cam_id) , valFiltro);
				} else
					col.put(cam_id, valFiltro);
			}
		}
		// A null filter gives null and an empty one gives a new empty map. Keys that translate to
		// the same column keep only one value.
		if (filtro==null) return filtro; else return (col);
	}

	/**
	 * @param columna  <code>String</code> que almacena la columna
	 * @return <code>String</code> el CAM_ASOCIADO
	 */
	protected abstract String getCam(String columna);

	/**
	 * @param property  <code>String</code> que almacena el CAM_ASOCIADO
	 * @return <code>String</code> la columna
	 */
	protected abstract String getView(String property);

	/**
	 * @return <code>Map</code> el objeto <code>Map</code>
	 */
	protected abstract Map objetoSoporteMap();

}
