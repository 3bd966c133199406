package net.zenremex.clases;

public interface CtesErrores {
	/**
	 * Inclusive range of valid error numbers; both ends have four digits.
	 */
	public static final int ERROR_INTERVALO_MINIMO = 1000;
	public static final int ERROR_INTERVALO_MAXIMO = 9999;

	// codigos de idioma ISO639
	public static final String ERROR_ISO639_CASTELLANO1 = "esp";
	/**
	 * Castilian has two ISO 639 codes, and both must be accepted.
	 */
	public static final String ERROR_ISO639_CASTELLANO2 = "spa";
	public static final String ERROR_ISO639_CATALAN = "cat";
	public static final String ERROR_ISO639_GALLEGO = "glg";		

	// errores de COM
	public static final String ERROR_COM_ARCHIVO_COM = "301";  // no se ha leido el archivo de configuracion
	/**
	 * The COM codes are three-digit strings starting at 301, outside the 1000-9999 interval above.
	 */
	public static final String ERROR_COM_LONGITUD = "302";  // longitud incorrecta del buffer recibido
	public static final String ERROR_COM_UAG_CLIENTE = "303";  // raw y mapping distintos
	public static final String ERROR_COM_USUARIO_CLIENTE = "304"; // hay un conflicto entre usuario y uagcliente
	public static final String ERROR_COM_COD_TRANS = "305"; // nemotecnico incorrecto
	public static final String ERROR_COM_NAMING = "306"; // problema con el naming
	public static final String ERROR_COM_TPE = "307"; // problema con el TPE (transaccional)
	public static final String ERROR_COM_E = "308"; // representa la E final del NEM
	public static final String ERROR_COM_TPREPLY = "309"; // problema con tprerecv
	public static final String ERROR_COM_BUFFER = "310"; // problema con el buffer
}
