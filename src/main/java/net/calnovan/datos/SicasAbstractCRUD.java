package net.calnovan.datos;

import com.github.jonathanhds.sqlbuilder.builder.QueryBuilderOracle;
import com.github.jonathanhds.sqlbuilder.select.From;
import com.github.jonathanhds.sqlbuilder.select.OrderBy;
import com.github.jonathanhds.sqlbuilder.select.OrderByType;
import com.github.jonathanhds.sqlbuilder.select.Select;
import com.github.jonathanhds.sqlbuilder.select.Where;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;

import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;
import net.obj.InfoSicasAbstract;

import org.apache.log4j.Logger;

public abstract class SicasAbstractCRUD<T extends Map<String, Object>, K extends InfoSicasAbstract> implements ISicasCRUD<T> {
	protected final transient Logger myLog = Logger.getLogger(getClass());
	
	private UtilesConsultas utilesConsultas = UtilesConsultas.getInstancia();
	private String[] viewColumn;
	private String[][] argumentosAlta;
	private String[][] argumentosModi;
	private String[][] argumentosBaixa;
	private Map<String, String> fieldToCam;
	private Map<String, String> camTofield;
	private Where select;
	private String[] pkFields;
	private String selectId;

	/**
	 * @return the utilesConsultas
	 */
	protected final UtilesConsultas getUtilesConsultas() {
		return utilesConsultas;
	}

	/**
	 * @return the viewColumn
	 */
	protected final String[] getViewColumn() {
		return viewColumn;
	}

	/**
	 * @return the argumentosAlta
	 */
	protected final String[][] getArgumentosAlta() {
		return argumentosAlta;
	}

	/**
	 * @return the argumentosModi
	 */
	protected final String[][] getArgumentosModi() {
		return argumentosModi;
	}

	/**
	 * @return the argumentosBaixa
	 */
	protected final String[][] getArgumentosBaixa() {
		return argumentosBaixa;
	}

	/**
	 * @return the fieldToCam
	 */
	protected final Map<String, String> getFieldToCam() {
		return fieldToCam;
	}

	/**
	 * @return the camTofield
	 */
	protected final Map<String, String> getCamTofield() {
		return camTofield;
	}

	/**
	 * @return the where
	 */
	protected final Where getSelect() {
		return select;
	}
	
	/**
	 * @return the campos PK
	 */
	protected final String[] getPkFields() {
		return pkFields;
	}
	

	/**
	 * Metodo encargado de cargar los informacion de la tabla.
	 * @throws DatosException en caso de error.
	 */
	protected final void cargaDatos() throws DatosException {
		// Columnas vista
		if (getView() != null) {
			viewColumn = getUtilesConsultas().getColumns(getView());
		}
		
		// Datos argumentos ALTA
		if (getProcedureAlta() != null) {
			argumentosAlta = getUtilesConsultas().getArguments(getPackage(),
					getProcedureAlta());
		}
		
		// Datos argumentos MODI
		if (getProcedureModi() != null) {
			argumentosModi = getUtilesConsultas().getArguments(getPackage(),
					getProcedureModi());
		}
		
		// Datos argumentos BAJA
		if (getProcedureBaja() != null) {
			argumentosBaixa = getUtilesConsultas().getArguments(getPackage(),
					getProcedureBaja());
		}
		
		// Relación Campo/Columna
		fieldToCam = inicializaFieldToCam();
		
		// camTofield is the inverse of fieldToCam. If two fields map to the same column, the last
		// one iterated wins. When fieldToCam is null or empty, camTofield stays null.
		if (fieldToCam != null && !fieldToCam.isEmpty()) {
			Iterator<String> it = fieldToCam.keySet().iterator();
			camTofield = new HashMap<>();
			
			while (it.hasNext()) {
				String campo = it.next();
				camTofield.put(fieldToCam.get(campo), campo);
			}
		}
		
		pkFields = getUtilesConsultas().getPrimaryKey(getTable());
		// Select por PK usada en la búsqueda por Id.
		selectId = pkSelect();
	}

	/**
	 * Metodo encargado de obtener la select con todas las columnas de la vista.
	 * 
	 * @return la select
	 */
	protected final Where inicializaSelect() {
		Where where = null;
		QueryBuilderOracle queryBuilder = null;

		try {
			Connection conn = null;
			queryBuilder = new QueryBuilderOracle(conn);

			Select sel = queryBuilder.select();

			for (String campo : viewColumn) {
				sel.column(campo);
			}

			From from = sel.from().table(getView());
			where = from.where();
			where.toString();
		} finally {
			queryBuilder = null;
		}
		return where;
	}
	
	/**
	 * Like inicializaSelect(), but reads the column list of the given view. It selects the
	 * fieldToCam value of each column, so every column returned must be a key of fieldToCam.
	 */
	protected final Where inicializaSelect(String view) throws DatosException {
		Where where = null;
		QueryBuilderOracle queryBuilder = null;

		try {
			Connection conn = null;
			queryBuilder = new QueryBuilderOracle(conn);

			Select sel = queryBuilder.select();
			String[] campsBD = getUtilesConsultas().getColumns(view);

			for (String campo : campsBD) {
				sel.column(fieldToCam.get(campo));
			}

			From from = sel.from().table(view);
			where = from.where();
			where.toString();
		} finally {
			queryBuilder = null;
		}
		return where;
	}
	
	/**
	 * Metodo encargado de obtener la select de conteo sobre la vista.
	 * 
	 * @return la select
	 */
	protected final Where inicializaSelectCount() {
		Where where = null;
		QueryBuilderOracle queryBuilder = null;

		try {
			Connection conn = null;
			queryBuilder = new QueryBuilderOracle(conn);
			Select sel = queryBuilder.select().count("1");

			From from = sel.from().table(getView());
			where = from.where();
			where.toString();
		} finally {
			queryBuilder = null;
		}
		return where;
	}

	/**
	 * Metodo encargado de obtener la select por PK.
	 * 
	 * @return la select PK.
	 */
	protected final String pkSelect() {
		Where where = inicializaSelect();

		for (String field : pkFields) {
			where.and(field + " = ?");
		}
		return where.toString();
	}

	/**
	 * Metodo que construirá los parametros y añadirá las condiciones al where.
	 * 
	 * @param datos
	 *            con los parametros
	 * @param where
	 *            la select.
	 * @return los parametros.
	 */
	protected final Object[] construyeParams(Map<String, Object> datos,
			Where where) {
		String param;
		Object valor;
		String columna;
		Iterator<String> it = datos.keySet().iterator();
		Object[] parametros = new Object[datos.keySet().size()];

		for (int i = 0; it.hasNext(); i++) {
			param = it.next();
			valor = datos.get(param);
			columna = camTofield.get(param);
			parametros[i] = valor;

			// Fecha values are compared by day, because both the column and the bound value are
			// wrapped in TRUNC.
			if (valor instanceof Fecha) {
				where.and("TRUNC(".concat(columna).concat(")=TRUNC(?)"));
			} else {
				where.and(columna.concat(" = ?"));
			}
		}
		
		return parametros;
	}

	/**
	 * Metodo encargado de comprobar si existe un elemento de la tabla.
	 * 
	 * @param isu
	 *            con el usuario.
	 * @param datos
	 *            con los datos.
	 * @return true si existe.
	 * @throws DatosException
	 *             en caso de error.
	 */
	@Override
	public final boolean exists(final InterfaceSesionUsuario isu,
			final Map<String, Object> datos) throws DatosException {
		boolean retorno = true;
		Where where;

		try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu)) {
			where = inicializaSelectCount();
			Object[] parametros = construyeParams(datos, where);

			int count = utilesConsultas.consultaCount(conn, where.toString(),
					parametros, getCorrespondenciaErrores());
			// Only a count of at least 1 means the element exists. Conditions come from every
			// entry in datos.
			if (count < 1) {
				retorno = false;
			}
		} catch (SQLException | NamingException e) {
			// Any SQL or naming failure is rethrown as a generic DatosException that keeps the
			// original stack trace but not its message or cause. The same pattern is used in every
			// method below.
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(e.getStackTrace());
			throw de;
		}
		
		return retorno;
	}
	
	/**
	 * Metodo encargado de la búsqueda de un elemento de la tabla.
	 * 
	 * @param isu
	 *            con el usuario.
	 * @param cams
	 *            con las columnas a seleccionar.
	 * @param datos
	 *            con los parametros.
	 * @return la lista con los elementos.
	 * @throws DatosException
	 *             en caso de error.
	 */
	public final List<T> findOrderBy(InterfaceSesionUsuario isu, String[] cams, Map<String, Object> datos, 
			String[] columnsOrderBy, OrderByType orderByType) throws DatosException {
		// Uses the default view and passes 0 as the limit to consulta.
		return findOrderBy(isu, null, cams, datos, columnsOrderBy, orderByType, new Long(0));
	}
	
	
	/**
	 * Metodo encargado de la búsqueda de un elemento de la tabla.
	 * 
	 * @param isu
	 *            con el usuario.
	 * @param cams
	 *            con las columnas a seleccionar.
	 * @param datos
	 *            con los parametros.
	 * @return la lista con los elementos.
	 * @throws DatosException
	 *             en caso de error.
	 */
	@SuppressWarnings("resource")
	public final List<T> findOrderBy(InterfaceSesionUsuario isu, String consultView, String[] cams, Map<String, Object> datos, 
			String[] columnsOrderBy, OrderByType orderByType, Long limit) throws DatosException {
		List<T> retorno = null;
		QueryBuilderOracle qB = null;
		Where where = null;

		try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu)) {
			qB = new QueryBuilderOracle(conn);
			Select sel = qB.select();
			
			// Requested fields are translated to columns. An unknown field aborts the whole query
			// instead of being skipped.
			for (String cam : cams) {
				String field = camTofield.get(cam);
				if (field != null) {
					sel.column(field);
				} else {
		            throw new DatosException("ERROR GENERAL DATOS");
		        }
			}
			
			// A null consultView falls back to getView().
			From from = sel.from().table(consultView == null ? getView() : consultView);
			where = from.where();
			Object[] parametros = construyeParams(datos, where);
			compruebaColumnasOrderBy(columnsOrderBy);
			if (columnsOrderBy != null && columnsOrderBy.length > 0) {
				OrderBy order = where.orderBy();
				order.columns(orderByType, columnsOrderBy);
				order.toString();
			}
			
			retorno = utilesConsultas.consulta(conn, qB.toString(), parametros,
					fieldToCam, getFactoriaMap(), getCorrespondenciaErrores(), limit.intValue());
			
		} catch (SQLException | NamingException e) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(e.getStackTrace());
			throw de;
		} finally {
			qB = null;
			where = null;
		}
		
		return retorno;
	}
	
	/**
	 * Búsqueda paginada: devuelve como mucho 'limitSize' registros de la
	 * pagina 'limitOffset', usando la sintaxis SQL:2008
	 * OFFSET ... ROWS FETCH NEXT ... ROWS ONLY.
	 * 
	 * @param isu user
	 * @param cams columns
	 * @param datos data
	 * @param columnsOrderBy columnas por las que ordenar
	 * @param orderByType orden
	 * @param limitOffset pagina
	 * @param limitSize tamaño de la pagina
	 * @return la lista con los elementos.
	 * @throws DatosException en caso de error.
	 */
	public final List<T> findOrderByLimit(InterfaceSesionUsuario isu, String[] cams,
			Map<String, Object> datos, String[] columnsOrderBy, OrderByType orderByType, 
			Integer limitOffset, Integer limitSize) throws DatosException {
		List<T> retorno = null;
		QueryBuilderOracle qB = null;
		Where where = null;
		String query = "";
		
		try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu)) {
			qB = new QueryBuilderOracle(conn);
			Select sel = qB.select();

			for (String cam : cams) {
				String field = camTofield.get(cam);
				if (field != null) {
					sel.column(field);
				} else {
		            throw new DatosException("ERROR GENERAL DATOS");
		        }
			}

			// Pagination always uses the default view.
			From from = sel.from().table(getView());
			where = from.where();
			where.toString();
			Object[] parametros = construyeParams(datos, where);
			
			// Build the Sentence
			compruebaColumnasOrderBy(columnsOrderBy);
			query = qB.toString();
			query = buildOrderBy(query, columnsOrderBy, orderByType);
			query = buildPagination(query, limitOffset, limitSize);
			
			retorno = utilesConsultas.consulta(conn, query, parametros, 
					fieldToCam, getFactoriaMap(), getCorrespondenciaErrores());
		} catch (SQLException | NamingException e) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(e.getStackTrace());
			throw de;
		} finally {
			qB = null;
			where = null;
		}
		
		return retorno;
	}
	
	/**
	 * Column names for ORDER BY are concatenated straight into the SQL text, not bound as
	 * parameters. This check lets through only names that are keys of fieldToCam or entries of
	 * viewColumn. A null array is accepted, but a null entry in it throws.
	 */
	private void compruebaColumnasOrderBy(String[] columnsOrderBy) throws DatosException {
		if (columnsOrderBy == null) {
			return;
		}
		for (String col : columnsOrderBy) {
			if (!esColumnaConocida(col)) {
				throw new DatosException("ERROR GENERAL DATOS");
			}
		}
	}
	
	/**
	 * The match ignores case. Field keys are checked first, then view columns. Either map being
	 * null simply skips that source.
	 */
	private boolean esColumnaConocida(String col) {
		if (col == null) {
			return false;
		}
		if (fieldToCam != null) {
			for (String columna : fieldToCam.keySet()) {
				if (col.equalsIgnoreCase(columna)) {
					return true;
				}
			}
		}
		if (viewColumn != null) {
			for (String columna : viewColumn) {
				if (col.equalsIgnoreCase(columna)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Adds " order by a,b <type>" only when at least one column is given. orderByType is then used
	 * through toString(), so it must not be null in that case.
	 */
	private String buildOrderBy(String query, String[] columnsOrderBy, OrderByType orderByType) {
		String orderBy = query + " order by ";
		if (columnsOrderBy != null && columnsOrderBy.length > 0) {
			String separator = "";
			for (int i=0;i<columnsOrderBy.length;i++) {
				orderBy += separator + columnsOrderBy[i];
				separator = ",";
			}
			orderBy += " " + orderByType.toString();
			return orderBy;
		}
		
		return query;
	}
	
	/**
	 * Appends Oracle row-limiting to the query only when limitSize is given; otherwise the query
	 * comes back as is. A missing or non-positive limitOffset counts as page 1.
	 */
	private String buildPagination(String query, Integer limitOffset, Integer limitSize) {
		String pagination = query;
		if (limitSize != null) {
			if (limitOffset == null || limitOffset < 1) {
				limitOffset = 1;
			}
			
			Integer ini = 0; 
			// The row offset is derived from the page number. Page 1 gives ini 0. With limitOffset
			// 3 and limitSize 10, ini = 10 * (3 - 1) = 20.
			if (limitOffset > 1) ini = limitSize * (limitOffset-1);
			
			// The text is built with plain concatenation. Both values are Integers, so only digits
			// reach the SQL.
			pagination += " OFFSET " + ini.toString() +  " ROWS FETCH NEXT " + limitSize.toString() + " ROWS ONLY";
			return pagination; 
		}
		
		return query;
	}

	@Override
	public final List<T> find(final InterfaceSesionUsuario isu,
			final String[] cams, final Map<String, Object> datos)
			throws DatosException {
		// Defaults to newest first by audit date. The view must expose AUD_FEC, since it passes
		// the ORDER BY column check.
		String[] orderBy = { "AUD_FEC" };
		return findOrderBy(isu, cams, datos, orderBy, OrderByType.DESC);
	}
	
	/**
	 * Metodo encargado de la búsqueda de un elemento de la tabla.
	 * 
	 * @param isu
	 *            con el usuario.
	 * @param datos
	 *            con los parametros.
	 * @return la lista con los elementos.
	 * @throws DatosException
	 *             en caso de error.
	 */
	@SuppressWarnings("resource")
	@Override
	public final List<T> find(InterfaceSesionUsuario isu,
			Map<String, Object> datos) throws DatosException {
		List<T> retorno = null;
		Where where = null;

		try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu)) {
			where = inicializaSelect();
			Object[] parametros = construyeParams(datos, where);
			
			// The view is ordered by AUD_FEC descending only when the view actually has that
			// column. Otherwise the query has no ORDER BY.
			if (Arrays.<String> asList(viewColumn).contains("AUD_FEC")) {
				OrderBy order = where.orderBy();
				order.column("AUD_FEC", OrderByType.DESC);
				retorno = utilesConsultas.consulta(conn, order.toString(),
						parametros, fieldToCam, getFactoriaMap(),
						getCorrespondenciaErrores());
			} else {
				retorno = utilesConsultas.consulta(conn, where.toString(),
						parametros, fieldToCam, getFactoriaMap(),
						getCorrespondenciaErrores());
			}
		} catch (SQLException | NamingException e) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(e.getStackTrace());
			throw de;
		} finally {
			where = null;
		}

		return retorno;
	}
	
	/**
	 * Metodo encargado de la búsqueda de un elemento de la tabla.
	 * Proporciona el rowMapper para obtener el objeto, generico para 
	 * un acceso a varios objetos y no solo a la tabla generica.
	 * @param isu
	 *            con el usuario.
	 * @param datos con los parametros.
	 * @param rowMapper mapeador de cada registro al objeto.
	 * @return la lista con los elementos.
	 * @throws DatosException
	 *             en caso de error.
	 */
	@SuppressWarnings("resource")
	public final List<K> findForObject(InterfaceSesionUsuario isu,
			Map<String, Object> datos, SicasRowMapper<K> rowMapper) throws DatosException {
		List<K> retorno = null;
		Where where = null;

		try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu)) {
			where = inicializaSelect();
			Object[] parametros = construyeParams(datos, where);
			
			// Unlike find(), this always orders by AUD_FEC, so the view must have that column.
			OrderBy order = where.orderBy();
			order.column("AUD_FEC", OrderByType.DESC);
			retorno = utilesConsultas.consultaForObject(conn, order.toString(),
						parametros, rowMapper,
						getCorrespondenciaErrores(), 0);
		} catch (SQLException | NamingException e) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(e.getStackTrace());
			throw de;
		} finally {
			where = null;
		}

		return retorno;
	}

	/**
	 * Metodo encargado de la búsqueda de un elemento de la tabla por la PK.
	 * 
	 * @param isu
	 *            con el usuario.
	 * @param datos
	 *            con los datos.
	 * @return el objeto con lo datos.
	 * @throws DatosException
	 *             en caso de error.
	 */
	@SuppressWarnings("resource")
	@Override
	public T findById(final InterfaceSesionUsuario isu, final Object datos)
			throws DatosException {
		T retorno = null;

		// A single-column key takes datos directly. A composite key requires a List with exactly
		// one value per PK column, ordered like pkFields.
		if (datos == null || pkFields.length > 1 && !(datos instanceof List)
				|| pkFields.length > 1
				&& ((List<?>) datos).size() != pkFields.length) {
			throw new DatosException("ERROR GENERAL DATOS");
		}

		try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu)) {
			Object[] params = null;

			if (pkFields.length == 1) {
				params = new Object[1];
				params[0] = datos;
			} else {
				params = new Object[((List<?>) datos).size()];
				// The composite-key values are bound in list order against the conditions from
				// pkSelect().
				params = ((List<?>) datos).toArray();
			}

			retorno = (T) utilesConsultas.consulta1Registro(conn, selectId,
					params, fieldToCam, 
					getFactoriaMap(), getCorrespondenciaErrores());
		} catch (SQLException | NamingException e) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(e.getStackTrace());
			throw de;
		}

		return retorno;
	}

	/**
	 * Metodo encargado de devolver los parametros normalizados para ejecutar la
	 * funcion.
	 * 
	 * @param argumentos
	 *            con el nombre y tipo.
	 * @param datos
	 *            con los datos.
	 * @param auditoria
	 *            de la operacion.
	 * @return los parametros.
	 * @throws DatosException
	 *             en caso de error.
	 */
	private Object[] getEjecutaParams(final String[][] argumentos,
			final T datos, final Map<String, Object> auditoria)
			throws DatosException {
		try {
			Object[] parametros = new Object[argumentos.length];
			for (int i = 0; i < argumentos.length; i++) {
				if ("AUD_FEC".equals(argumentos[i][0])
						|| "AUD_USR_ID".equals(argumentos[i][0])
						|| "AUD_CMA_ORI".equals(argumentos[i][0])) {
					// DATE and TIMESTAMP audit values are expected as Strings and wrapped in
					// Fecha. A Fecha parse failure becomes a DatosException.
					if ("DATE".equals(argumentos[i][1])
							|| "TIMESTAMP".equals(argumentos[i][1])) {
						parametros[i] = new Fecha((String) auditoria
								.get(argumentos[i][0]));
					} else {
						parametros[i] = auditoria.get(argumentos[i][0]);
					}
				} else {
					// Null data values are bound as null without conversion.
					if (datos.get(fieldToCam.get(argumentos[i][0])) == null) {
						parametros[i] = null;
					} else {
						if ("DATE".equals(argumentos[i][1])
								|| "TIMESTAMP".equals(argumentos[i][1])) {
							parametros[i] = new Fecha(
									datos.get(fieldToCam.get(argumentos[i][0])));
						} else {
							parametros[i] = datos.get(fieldToCam
									.get(argumentos[i][0]));
						}
					}
				}
			}
			return parametros;
		} catch (FechaException e) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(e.getStackTrace());
			throw de;
		}
	}

	/**
	 * Metodo para ejecutar una funcion.
	 * 
	 * @param isu
	 *            con el usuario.
	 * @param function
	 *            a ejecutar.
	 * @param argumentos
	 *            con los parametros.
	 * @param datos
	 *            con los datos.
	 * @param auditoria
	 *            con los datos de la auditoria.
	 * @return devuelve la clave.
	 * @throws DatosException
	 *             en caso de error.
	 */
	protected final String ejecutaFunction(final InterfaceSesionUsuario isu,
			final String function, final String[][] argumentos, final T datos,
			final Map<String, Object> auditoria) throws DatosException {
		return ejecutaFunction(isu, 2, function, argumentos, datos, auditoria);
	}

	/**
	 * Metodo para ejecutar una funcion.
	 * 
	 * @param isu
	 *            con el usuario.
	 * @param returnType Tipo con el que devolvemos el resultado.
	 * @param function
	 *            a ejecutar.
	 * @param argumentos
	 *            con los parametros.
	 * @param datos
	 *            con los datos.
	 * @param auditoria
	 *            con los datos de la auditoria.
	 * @return devuelve la clave.
	 * @throws DatosException
	 *             en caso de error.
	 */
	@SuppressWarnings("resource")
	protected final String ejecutaFunction(final InterfaceSesionUsuario isu, int returnType,
			final String function, final String[][] argumentos, final T datos,
			final Map<String, Object> auditoria) throws DatosException {
		String retorno;

		try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu)) {
			Object[] parametros = new Object[argumentos.length];
			// The array allocated just above is replaced by the result of getEjecutaParams.
			parametros = getEjecutaParams(argumentos, datos, auditoria);
			retorno = (String) utilesConsultas.functionExecute(conn, returnType, function,
					parametros, getCorrespondenciaErrores());
		} catch (SQLException | NamingException e) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(e.getStackTrace());
			throw de;
		}

		return retorno;
	}

	/**
	 * Metodo para ejecutar una procedure.
	 * 
	 * @param isu
	 *            con el usuario.
	 * @param function
	 *            a ejecutar.
	 * @param argumentos
	 *            con los parametros.
	 * @param datos
	 *            con los datos.
	 * @param auditoria
	 *            con los datos de la auditoria.
	 * @throws DatosException
	 *             en caso de error.
	 */
	@SuppressWarnings("resource")
	protected final void ejecutaProcedure(final InterfaceSesionUsuario isu,
			final String function, final String[][] argumentos, final T datos,
			final Map<String, Object> auditoria) throws DatosException {
		try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu)) {
			Object[] parametros = new Object[argumentos.length];
			parametros = getEjecutaParams(argumentos, datos, auditoria);
			utilesConsultas.procedureExecute(conn, function, parametros, 
					getCorrespondenciaErrores());
		} catch (SQLException | NamingException e) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(e.getStackTrace());
			throw de;
		}
	}

	/**
	 * Metodo encargado de ejecutar el procedure para dar de alta.
	 */
	@Override
	public final String ejecutaAlta(final InterfaceSesionUsuario isu, final T params,
			Map<String, Object> auditoria) throws DatosException {
		// A null or empty audit map is replaced with one filled from the user session, so the
		// audit arguments always get values. The same applies to modi and baja.
		if (auditoria == null || auditoria.isEmpty()) {
			auditoria = net.zenremex.demanda.util.UtilidadesDatos.getInstancia().rellenarAuditoria(isu);
		}
		
		// The called name is "<package>.<procedure>", and its arguments come from what cargaDatos
		// loaded. cargaDatos must have run with a non-null getProcedureAlta().
		return ejecutaFunction(isu, getPackage().concat(".".concat(getProcedureAlta())), argumentosAlta, params, auditoria);
	}
	
	/**
	 * Metodo encargado de ejecutar el procedure para actualizar.
	 */
	@Override
	public final String ejecutaModi(final InterfaceSesionUsuario isu, final T params,
			Map<String, Object> auditoria) throws DatosException {
		if (auditoria == null || auditoria.isEmpty()) {
			auditoria = net.zenremex.demanda.util.UtilidadesDatos.getInstancia().rellenarAuditoria(isu);
		}
		
		return ejecutaFunction(isu, getPackage().concat(".".concat(getProcedureModi())),
				argumentosModi, params, auditoria);
	}

	/**
	 * Metodo encargado de ejecutar el procedure para dar baja.
	 */
	@Override
	public final String ejecutaBaja(final InterfaceSesionUsuario isu, final T params,
			Map<String, Object> auditoria) throws DatosException {
		if (auditoria == null || auditoria.isEmpty()) {
			auditoria = net.zenremex.demanda.util.UtilidadesDatos.getInstancia().rellenarAuditoria(isu);
		}
		
		return ejecutaFunction(isu, getPackage().concat(".".concat(getProcedureBaja())),
				argumentosBaixa, params, auditoria);
	}

	/**
	 * Nombre de la vista para el CRUD.
	 * 
	 * @return nombre de la vista.
	 */
	protected abstract String getView();
	
	/**
	 * Nombre del paquete para el CRUD.
	 * 
	 * @return nombre del paquete.
	 */
	protected abstract String getPackage();

	/**
	 * Nombre del procedure para dar de alta.
	 * 
	 * @return nombre del procedure.
	 */
	protected abstract String getProcedureAlta();

	/**
	 * Nombre del procedure para actualizar.
	 * 
	 * @return nombre del procedure.
	 */
	protected abstract String getProcedureModi();

	/**
	 * Nombre del procedure para dar de baja.
	 * 
	 * @return nombre del procedure.
	 */
	protected abstract String getProcedureBaja();

	/**
	 * Metodo que devolverá la relación entre el Campo y la columna de la tabla.
	 * 
	 * @return la relación.
	 */
	protected abstract Map<String, String> inicializaFieldToCam();
	
	protected abstract FactoriaMap getFactoriaMap(); 

	/**
	 * Este metodo proporciona la correspondencia para traducir a errores
	 * de Sicas los errores de base de datos que se han obtenido al atrapar una
	 * SQLException.
	 * 
	 * @return la correspondencia de errores.
	 */
	protected Map<String, String> getCorrespondenciaErrores() {
		return Collections.singletonMap(null, null);
	}

}
