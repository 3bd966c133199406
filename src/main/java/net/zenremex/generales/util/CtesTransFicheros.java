package net.zenremex.generales.util;

import java.math.BigDecimal;

/**
 * The states (COM_EST) a file transfer goes through.
 */
public interface CtesTransFicheros {

	/**
	 * BigDecimal to match the numeric COM_EST column; equals also compares scale.
	 */
	public static final BigDecimal ESTADO_GENERADO_NO_NOTIFICADO = new BigDecimal(1);
	public static final BigDecimal ESTADO_PREPARADO_PARA_TRANSMISION = new BigDecimal(2);
	public static final BigDecimal ESTADO_TRANSFERIDO_NO_CONFIRMADO = new BigDecimal(3);
}
