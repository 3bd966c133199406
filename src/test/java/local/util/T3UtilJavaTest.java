/*
 * Exercises the T3UtilJava file helpers on the folder that sicas.fs.pruebas points at, a JUnit
 * temporary directory, so the logical name pruebas resolves there: saving, reading, copying,
 * listing, sizing and deleting files, and failing for a name with no setting.
 */
package local.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class T3UtilJavaTest {

	@TempDir
	Path carpeta;

	@Test
	void worksOnTheFilesOfTheFolderNamedByTheSetting() throws Exception {
		System.setProperty("sicas.fs.pruebas", carpeta.toString());
		Properties prop = new Properties();
		prop.setProperty("clave", "valor");
		assertEquals(0, T3UtilJava.guardaFichero("pruebas", "a.properties", prop, false));
		// Saving the same file again with false returns -1 instead of 0.
		assertEquals(-1, T3UtilJava.guardaFichero("pruebas", "a.properties", prop, false));
		assertEquals("valor", T3UtilJava.getPropiedades("pruebas", "a.properties").getProperty("clave"));
		// A missing file yields empty Properties and a null stream rather than an exception.
		assertTrue(T3UtilJava.getPropiedades("pruebas", "no.properties").isEmpty());
		assertNull(T3UtilJava.getInputStream("pruebas", "no.properties"));

		T3UtilJava.copyFichero("pruebas", "a.properties", "b.properties");
		ByteArrayOutputStream otro = new ByteArrayOutputStream();
		otro.write('x');
		T3UtilJava.guardaFichero("pruebas", "c.txt", otro, true);
		assertEquals(List.of("a.properties", "b.properties"), T3UtilJava.listadoDirectorio("pruebas", "", ".properties"));
		// The pattern form also works: ? matches the single c and t* the txt extension.
		assertEquals(List.of("c.txt"), T3UtilJava.listadoDirectorio("pruebas", "", "?.t*", false));
		// TAMANYO is the size as text: the one byte written gives "1".
		assertEquals("1", ((Map) T3UtilJava.listaFicheros("pruebas", "").stream()
				.filter(m -> "c.txt".equals(((Map) m).get("NOMBRE_FICHERO"))).findFirst().get()).get("TAMANYO"));

		T3UtilJava.borraFichero("pruebas", "b.properties");
		assertFalse(T3UtilJava.existeFichero("pruebas", "b.properties"));
		assertThrows(IOException.class, () -> T3UtilJava.getMyFile("sin_configurar", "x"));
		assertThrows(IOException.class, () -> net.zalritra.util.UtilsServidor.guardarFichero("sin_configurar", new byte[] { 'x' }, "d.txt"));
	}
}
