package local.util;

/**
 * The state checks go through a single SicasWeblogic created once in the static initialiser.
 */
public final class FactoriaEstados implements SicasEstados {

	static SicasWeblogic sw;
	/**
	 * This is true only when the sicas.cluster system property equals "true", ignoring case. It is
	 * read once, when the class loads.
	 */
	public static boolean enCluster = false;

	static {
		inicializa();
		enCluster = false;
		String continuar = System.getProperty("sicas.cluster");
		if ("true".equalsIgnoreCase(continuar)) {
			enCluster = true;
		}
	}
	
	protected FactoriaEstados() {
	}

	private static void inicializa() {
		sw = new SicasWeblogic();
	}

	/**
	 * Diga si que un estado solicitado se encuentra disponible.
	 * @param estado_sicas	Debe ser uno de estados definidos en SicasEstados
	 * @return false si el estado solicitado no es accesible
	 */
	public static boolean estadoDisponible(String estado_sicas, boolean sincronizar) {
		int resultado = 0;

		// Only a result of exactly 1 counts as available.
		resultado = sw.estadoLocal(estado_sicas);

		if (Debug.isMensajeEnabled())
			Debug.mensaje("FactoriaEstados: Estado : " + estado_sicas
				+ " Activo : " + resultado);
		
		// Synchronisation runs on a separate thread, so the value returned does not wait for it.
		if (enCluster && sincronizar) {	//Sincronización de estados activos en modo ON_LINE, BATCH u otro
			sincronizarServidor();
		}
		
		return (resultado == 1);
	}

	public static String getCodigoError(String estado_sicas) {
		// Any state other than ON_LINE or BATCH gets the generic code.
		if ("ON_LINE".equalsIgnoreCase(estado_sicas))
			return "ERADM0292";
		else if ("BATCH".equalsIgnoreCase(estado_sicas))
			return "ERADM0293";
		else
			return "ERADM0287";
	}

    /**
     * Se establece la sincronización de estados entre todas las instancias (server) del Cluster.
     * */
    public synchronized static void sincronizarServidor() {
		if (Debug.isMensajeEnabled())
			Debug.mensaje("FactoriaEstados: Sincronizando en cluster");    	
    	
		SincroEstados se = new SincroEstados();
		Thread th = new Thread(se);
		th.start();
    }
}
