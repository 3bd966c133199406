package local.seguridad;

/**
 * The validity (licence) check of the server. No licence can be had for this installation, so
 * the check always refuses.
 */
public class Slm {

	public static void validaFFV() {
		// Every call throws, so any caller stops here.
		throw new SecurityException("Licencia no valida: no hay fecha fin de validez para esta instalacion");
	}
}
