package net.zalritra.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.obj.InfoSicasAbstract;
import net.calnovan.DeepClone;
import net.calnovan.datos.FactoriaMap;

/**
 * Esta clase se utilizara como puente de la información
 * el uso de la clase es el
 * siguiente : 
 * Para recuperar la lista de info se realiza una llamada
 * a la función getInfoLista().
 * Para asignar o actualizar se podrá
 * hacer dos llamadas setInfoList(list_info) donde listInfo será 
 * una lista de maps de información
 * Y la segunda forma es que si se parte de un InfolistSicas
 * vacia el cliente añade una a una con el método
 * addInfo añadiendo a un infolistSicas
 * todos los datos
 *
 *
 * @param <T> El T es un objeto que extiende InfoSicasAbstract
 *
 * @param <K> el K es el map de información referente al objeto clonable
 */
public class InfoSicasList<T extends InfoSicasAbstract, K extends Map<String, Object>> implements Serializable {
	
	//para el metodo getLista()
	private List<T> lista=null;
	//El Clonable para poder crear objetos iguales
	//al pasado
	private T clonable=null;
	//la factoria de mapas para crear un map igual vacio de relleno
	private FactoriaMap factoriaMap=null;
	
	/**
	 * constructor de InfoSicasList que recibe un clonable como
	 * parametro, este clonable por
	 * defecto supondremos que es un objeto InfoSicas
	 * de momento tambien necesitaremos una factoria de 
	 * mapas.- es decir un objeto que implemente un interface
	 * FactoriaMap
	 * 
	 * @param clonable el objeto a clonar dentro del infolist
	 * @param factoriaMap la factoria del map
	 */
	public InfoSicasList(T clonable,FactoriaMap factoriaMap){
		// lista stays null until add, addInfo, setLista or setInfoList is called. Until then get()
		// and size() throw NullPointerException.
		this.clonable=clonable;
		this.factoriaMap=factoriaMap;
	}
	
	/**
	 * contructor indicando la información en lista de los
	 * objetos InfoSicas que se guardaran en InfoSicasList
	 * siempre se ha de indicar un objeto Clonable 
	 * 
	 * @param lista
	 * @param clonable
	 * @param factoriaMap
	 */
	public InfoSicasList(List<T> lista,T clonable,FactoriaMap factoriaMap){
		// The list is kept by reference, so later changes made by the caller show up here.
		this.lista=lista;
		this.clonable=clonable;
		this.factoriaMap=factoriaMap;
	}
	
	
	
	/**
	 * Hay que tener cuidado con su uso esta función devuelve
	 * la lista de obtetos InfoSicas SIN CLONAR SIN COPIAR!!!
	 * 
	 * @return lista de objetos InfoSicas
	 */
	public List<T> getLista(){
		return lista;
	}
	

	
	/**
	 * Devuelve una lista de map de información con los maps de información de los objetos infoSicas
	 * contenidos en Infosicaslist
	 * si la lista de objetos InfoSicas
	 * contenidos está a null se devolverá una lista
	 * vacia 
	 * 
	 * @return lista de maps de información
	 * @throws DatosException Excepcion general de datos
	 */
	public List<K> getInfoLista() throws DatosException{
		// A null list gives a new empty list, never a shared one.
		if(this.lista==null)return new ArrayList<K>();
		
		List<K> retorno = new ArrayList<K>();
		// factoriaMap must not be null whenever lista is set.
		K elmentClone = (K)factoriaMap.crearMap();
		for(T element:this.lista){
			K elmentInfo = (K)DeepClone.clone(elmentClone);
			// Each entry is the map returned by the element's getInfo, with nulls removed.
			elmentInfo=(K)element.getInfo(true);
			retorno.add(elmentInfo);
		}
		return retorno;
	}

	/**
	 * Devuelve una lista de map de información con los maps de información de los objetos infoSicas
	 * contenidos en Infosicaslist
	 * si la lista de objetos InfoSicas
	 * contenidos está a null se devolverá una lista
	 * vacia 
	 * 
	 * @param removeNulls si es true se eliminarán los nulls del map
	 * @return lista de maps de información
	 * @throws DatosException Excepcion general de datos
	 */
	public List<K> getInfoLista(boolean removeNulls) throws DatosException{
		if(this.lista==null)return new ArrayList<K>();
		
		List<K> retorno = new ArrayList<K>();
		K elmentClone = (K)factoriaMap.crearMap();
		for(T element:this.lista){
			K elmentInfo = (K)DeepClone.clone(elmentClone);
			// removeNulls is passed straight to each element's getInfo.
			elmentInfo=(K)element.getInfo(removeNulls);
			retorno.add(elmentInfo);
		}
		return retorno;
	}

	/**
	 * Utilidad para nulleo del input
	 * @param list
	 * @param removeNulls
	 * @return
	 * @throws DatosException
	 */
	public static List getInfoLista(InfoSicasList list,boolean removeNulls) throws DatosException{
		// A null InfoSicasList gives an empty list instead of failing.
		if(list!=null){
			return list.getInfoLista(removeNulls);
		}
		else{
			return new ArrayList(0);
		}
	}
	
	/**
	 * Esta función pondrá la lista que se le pase como 
	 * parametro en el objeto SicasList sin copiar, 
	 * clonar ni nada de nada
	 * @param lista la lista de infoSicas
	 */
	public void setLista(List<T> lista){
		this.lista=lista;
	}
	
	
	/**
	 * Esta función pondrá la lista de la información (lista de map de información)
	 * en la lista interna (hace una copia de la información haciendo un
	 * clon del objeto InfoSicas pasado en el constructor)
	 * y añadiendo a la lista de la variable interna de esta clase
	 * @param listInfo lista de infoSicas
	 * @throws DatosException Excepcion general de datos
	 */
	public void setInfoList(List<K> listInfo) throws DatosException{
		// A null input leaves the current list as it is. Any other input replaces it, even an
		// empty one.
		if(listInfo==null)return;
		this.lista=new ArrayList<T>();
		for(Map<String,Object> element:listInfo){
			try {
				// clonable must not be null. If cloning fails partway, lista keeps the elements
				// built so far and the DatosException carries the clone failure's stack trace.
				T elementObject=(T)clonable.clone();
				elementObject.setInfo(element);
				lista.add(elementObject);
			} catch (CloneNotSupportedException e) {
				DatosException de=new DatosException("ERROR GENERAL DATOS");
				de.setStackTrace(e.getStackTrace());
				throw de;
			}
		}
	}

	/**
	 * The element is stored as it is, not cloned. The list is created on first use.
	 */
	public void add(T element){
		if(this.lista==null)this.lista=new ArrayList<T>();
		this.lista.add(element);
	}
	
	/**
	 * Clonará la info de un objeto infoSicas y
	 * añadirá el objeto resultante a la lista interna
	 * 
	 * @param element
	 */
	public void addInfo(K element)throws DatosException
	{
		if(this.lista==null)this.lista=new ArrayList<T>();
		T elementObject;
		try {
			// Each entry is a fresh clone of the prototype, so entries never share state with it
			// or with each other.
			elementObject=(T)clonable.clone();
		} catch (CloneNotSupportedException e) {
			DatosException de=new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(e.getStackTrace());
			throw de;
		}
		elementObject.setInfo(element);
		this.lista.add(elementObject);
	}
	
	public T get(int i){
		return lista.get(i);
	}
	
	public int size(){
		return lista.size();
	}
	
	/**
	 * Does nothing when there is no list.
	 */
	public void setEstado(String estado) {
		if(lista!=null){
			for(T element:this.lista){
				element.setEstado(estado);
			}
		}
	}

	@Override
	public String toString(){
		// A null list prints as an empty string.
		if(lista!=null)
			return lista.toString();
		else return "";
	}
}
