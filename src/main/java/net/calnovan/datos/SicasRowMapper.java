package net.calnovan.datos;

import java.sql.ResultSet;

import net.zenremex.clases.DatosException;
import net.obj.InfoSicasAbstract;

/**
 * Interfaz funcional con el procedimiento para mapear el ResultSet a un objeto persistente Sicas.
 *
 *
 * @param <T> clase que extiende InfoSicasAbstract
 */
public interface SicasRowMapper<T extends InfoSicasAbstract> {
  /**
   * Provoca el mapeo del ResultSet en una objeto persistente Sicas.
   * @param rs Result Set
   * @param row la fila que hay que mapear
   * @return el objeto persistente
   * @throws DatosException si se produjo alg&uacute;n error
   */
  public T mapRow(ResultSet rs, int row) throws DatosException;
}
