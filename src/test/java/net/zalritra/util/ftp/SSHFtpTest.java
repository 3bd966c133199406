/*
 * Starts an SFTP server with Apache MINA SSHD, rooted in a temporary directory, and runs SSHFtp
 * against it. One test connects, creates remote directories, uploads, lists, downloads, deletes
 * and disconnects; the other fails a login. The server is built once for both tests and accepts a
 * single user and password. It enables every built-in key-exchange, cipher, MAC and signature
 * factory. Uploaded files land under remoto, so results are also checked directly on disk.
 */
package net.zalritra.util.ftp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.cipher.Cipher;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.mac.Mac;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.common.signature.Signature;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sshtools.sftp.SftpClient;
import com.sshtools.sftp.SftpFile;

/** SSHFtp against an SFTP server (Apache MINA SSHD) on localhost, with the algorithms the old client offers. */
class SSHFtpTest {

	private static SshServer servidor;
	/**
	 * Server-side root: the virtual file system maps SFTP "/" to this directory.
	 */
	private static Path remoto;

	@BeforeAll
	static void arranca() throws Exception {
		remoto = Files.createTempDirectory("sftp");
		servidor = SshServer.setUpDefaultServer();
		servidor.setHost("127.0.0.1");
		// Port 0 binds a free port; tests read the bound one from servidor.getPort().
		servidor.setPort(0);
		// The generated RSA host key file sits beside the root directory, not inside it, so it is
		// outside what SFTP clients can see.
		SimpleGeneratorHostKeyProvider claves = new SimpleGeneratorHostKeyProvider(remoto.resolveSibling(remoto.getFileName() + ".key"));
		claves.setAlgorithm("RSA");
		servidor.setKeyPairProvider(claves);
		servidor.setPasswordAuthenticator((usuario, clave, sesion) -> "sicas".equals(usuario) && "secreta".equals(clave));
		servidor.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
		servidor.setFileSystemFactory(new VirtualFileSystemFactory(remoto));
		// With true, setUpTransformedFactories skips DH factories this JVM does not support and
		// turns the rest into key-exchange factories through DH2KEX.
		servidor.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(true, BuiltinDHFactories.VALUES, ServerBuilder.DH2KEX));
		servidor.setCipherFactories(new ArrayList<NamedFactory<Cipher>>(BuiltinCiphers.VALUES));
		servidor.setMacFactories(new ArrayList<NamedFactory<Mac>>(BuiltinMacs.VALUES));
		servidor.setSignatureFactories(new ArrayList<NamedFactory<Signature>>(BuiltinSignatures.VALUES));
		servidor.start();
	}

	@AfterAll
	static void para() throws Exception {
		servidor.stop();
	}

	@Test
	void sendsListsFetchesAndRemovesAFile() throws Exception {
		Path local = Files.createTempDirectory("local");
		byte[] contenido = "linia 1\nlinia 2\n".getBytes();
		Files.write(local.resolve("envio.txt"), contenido);
		SSHFtp ftp = new SSHFtp("127.0.0.1", servidor.getPort(), "sicas", "secreta");
		ftp.connect();
		// entrada is created under the root before the upload. The remote paths that follow end in
		// a slash, as putFile, getRemoteContentList, getFile and removeRemoteFile receive them.
		assertTrue(ftp.remoteDir("entrada", "/", SftpClient.MODE_BINARY, false));
		assertTrue(ftp.putFile("envio.txt", local.toString(), "/entrada/", SftpClient.MODE_BINARY, true));
		assertTrue(ftp.remoteDir("salida", "/", SftpClient.MODE_BINARY, false));
		SftpFile[] lista = ftp.getRemoteContentList("/entrada/");
		assertTrue(Arrays.stream(lista).anyMatch(f -> f.getFilename().equals("envio.txt")));

		Path vuelta = Files.createTempDirectory("vuelta");
		assertTrue(ftp.getFile("envio.txt", vuelta.toString(), "/entrada/", SftpClient.MODE_BINARY, true));
		// A binary transfer in both directions must give back the same bytes, newlines included.
		assertArrayEquals(contenido, Files.readAllBytes(vuelta.resolve("envio.txt")));
		ftp.removeRemoteFile("envio.txt", "/entrada/");
		// Deletion is checked on the server's disk, where entrada must now be empty.
		assertEquals(0, Files.list(remoto.resolve("entrada")).count());
		ftp.disconnect();
	}

	@Test
	void refusesAWrongPassword() {
		// With a wrong password, connect throws, and the message mentions "autentica".
		Exception e = assertThrows(Exception.class, () -> new SSHFtp("127.0.0.1", servidor.getPort(), "sicas", "dolenta").connect());
		assertTrue(e.getMessage().contains("autentica"), e.getMessage());
	}
}
