/*
 * Loads functional parameters from the database through DAOTVOracle.selectParametrosFuncionales
 * and serves each parameter's description, value and limits by name. The table lives in a static
 * field that every constructor call replaces, so getInstancia, inicializa, recarga and main share
 * one table, and a reload is seen by every holder of an instance. Each entry is itself a map, read
 * under the keys DESCRIPCION, VALOR, VALOR_MINIMO and VALOR_MAXIMO.
 */
package net.zenremex.dao;

import java.sql.SQLException;
import java.util.Map;

public class ParametrosFuncionales {

        private static ParametrosFuncionales instancia;

        /**
         * Public and static, reassigned on every construction, and null before the first one.
         */
        public static Map tablaParamFunc;

        public ParametrosFuncionales() throws SQLException {
                final DAOTVOracle daoTV = new DAOTVOracle();
                tablaParamFunc = daoTV.selectParametrosFuncionales();
        }

        public static void main(String[] args) throws SQLException {
                // Loads the table only if no instance exists yet, like getInstancia but without
                // returning the instance.
                if (instancia==null) {
                        instancia = new ParametrosFuncionales();
                }
        }

        public static ParametrosFuncionales getInstancia() throws SQLException {
                if (instancia==null) {
                        instancia = new ParametrosFuncionales();
                }
                return instancia;
        }

        public static synchronized void inicializa() throws SQLException {
                recarga();
        }

        /**
         * Always rebuilds, unlike getInstancia, so the existing instance is replaced and the table
         * reloaded.
         */
        public static void recarga() throws SQLException {
                instancia = new ParametrosFuncionales();
        }

        public String getDescripcion(String param){
                // Returns null for an unknown name, and also for a known name whose entry lacks
                // the key; the other value getters follow the same rule.
                if (tablaParamFunc.containsKey(param)){
                        return (String)((Map)tablaParamFunc.get(param)).get("DESCRIPCION");
                } else {
                        return null;
                }
        }

        public String getValor(String param){
                if (tablaParamFunc.containsKey(param)){
                        return (String)((Map)tablaParamFunc.get(param)).get("VALOR");
                } else {
                        return null;
                }
        }

        public String getValorMinimo(String param){
                if (tablaParamFunc.containsKey(param)){
                        return (String)((Map)tablaParamFunc.get(param)).get("VALOR_MINIMO");
                } else {
                        return null;
                }
        }

        public String getValorMaximo(String param){
                if (tablaParamFunc.containsKey(param)){
                        return (String)((Map)tablaParamFunc.get(param)).get("VALOR_MAXIMO");
                } else {
                        return null;
                }
        }

        /**
         * Returns the whole entry map for the name, or null when the name is unknown.
         */
        public Map getDatosParametro(String param){
                if (tablaParamFunc.containsKey(param)){
                        return (Map)tablaParamFunc.get(param);
                } else {
                        return null;
                }
        }
}
