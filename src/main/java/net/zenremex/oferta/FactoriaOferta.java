package net.zenremex.oferta;

/**
 * Gives the facade of the offers module.
 */
public class FactoriaOferta {

	public static EJBFachadaOferta getFachadaOferta() {
		// A new facade on every call; nothing is shared between callers.
		return new EJBFachadaOferta();
	}
}
