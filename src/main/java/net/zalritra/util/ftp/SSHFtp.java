package net.zalritra.util.ftp;

import com.sshtools.net.SocketTransport;
import com.sshtools.sftp.SftpClient;
import com.sshtools.sftp.SftpFile;
import com.sshtools.sftp.SftpFileAttributes;
import com.sshtools.sftp.SftpStatusException;
import com.sshtools.sftp.TransferCancelledException;
import com.sshtools.ssh.ChannelOpenException;
import com.sshtools.ssh.HostKeyVerification;
import com.sshtools.ssh.PasswordAuthentication;
import com.sshtools.ssh.SshClient;
import com.sshtools.ssh.SshConnector;
import com.sshtools.ssh.SshException;
import com.sshtools.ssh.components.SshPublicKey;
import com.sshtools.ssh.components.jce.AES128Cbc;
import com.sshtools.ssh.components.jce.AES192Cbc;
import com.sshtools.ssh.components.jce.AES192Ctr;
import com.sshtools.ssh.components.jce.AES256Ctr;
import com.sshtools.ssh.components.jce.ArcFour;
import com.sshtools.ssh.components.jce.ArcFour128;
import com.sshtools.ssh.components.jce.ArcFour256;
import com.sshtools.ssh2.Ssh2Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * One SSH connection carrying an SFTP channel. connect must succeed before any other method,
 * because sftpClient is null until then. Remote paths are joined to names with no separator, so
 * remotePath must end in one. Local paths are joined with File.separator.
 */
public class SSHFtp {

	static Logger logger=Logger.getLogger("SSHFtp");

	private final String host;
	private final int  port;
	private final String user;
	private final String pass;
	
	private SftpClient sftpClient;
	private SshClient sshClient;
	private final int MAX_RESUMED=5; 
	
	public SSHFtp(String host,int port,String user, String pass) {
		this.host=host;
		this.port=port;
		this.user=user;
		this.pass=pass;
	}
	
	public void connect() throws SshException, SftpStatusException, ChannelOpenException, IOException, Exception {
		
		try{
			SshConnector con = SshConnector.createInstance();
			
			con.getContext().setHostKeyVerification(
					new HostKeyVerification(){
						public boolean verifyHost(String host, SshPublicKey pk) throws SshException {
							return true;
						}
					});

			
			SocketTransport t = new SocketTransport(host, port);
			t.setTcpNoDelay(true);

			// Each cipher is registered for both client-to-server and server-to-client, so either
			// direction can negotiate it.
			Ssh2Context context = new Ssh2Context();
			context.supportedCiphersCS().add("aes128-cbc", AES128Cbc.class);
			context.supportedCiphersSC().add("aes128-cbc", AES128Cbc.class);
			context.supportedCiphersCS().add("aes192-cbc", AES192Cbc.class);
			context.supportedCiphersSC().add("aes192-cbc", AES192Cbc.class);
			context.supportedCiphersCS().add("aes192-ctr", AES192Ctr.class);
			context.supportedCiphersSC().add("aes192-ctr", AES192Ctr.class);
			context.supportedCiphersCS().add("aes256-ctr", AES256Ctr.class);
			context.supportedCiphersSC().add("aes256-ctr", AES256Ctr.class);
			context.supportedCiphersCS().add("arcfour", ArcFour.class);
			context.supportedCiphersSC().add("arcfour", ArcFour.class);
			context.supportedCiphersCS().add("arcfour128", ArcFour128.class);
			context.supportedCiphersSC().add("arcfour128", ArcFour128.class);
			context.supportedCiphersCS().add("arcfour256", ArcFour256.class);
			context.supportedCiphersSC().add("arcfour256", ArcFour256.class);

			sshClient = con.connect(t, user, true, context);
			
			PasswordAuthentication pwd = new PasswordAuthentication();
			pwd.setPassword(pass);
			
			// An authenticate result of 1 counts as success. Any other result throws a plain
			// Exception, which none of the catches below handle, so it propagates unlogged.
			if (sshClient.authenticate(pwd) == 1 && sshClient.isConnected()) {
				if (sshClient.isAuthenticated()){
					sftpClient = new SftpClient(sshClient); 
				}
				else{
					throw new Exception("No autenticat.");
				}
			}
			else{
				throw new Exception("Error en autenticatió.");
			}
		}catch(SshException se){
			logger.error(se);
			throw se;
		}catch(SftpStatusException sse){
			logger.error(sse);
			throw sse;
		}catch(ChannelOpenException coe){
			logger.error(coe);
			throw coe;
		}catch(IOException ioe){
			logger.error(ioe);
			throw ioe;
		}
	}

	/**
	 * Works after a partial or failed connect: each client is closed only if it exists and is
	 * still open.
	 */
	public void disconnect() throws SshException{
		try{
			if (sftpClient!=null && sftpClient.isClosed()!=true){
				sftpClient.quit();
			}
			if (sshClient!=null && sshClient.isConnected()){
				sshClient.disconnect();
			}		
		}catch(SshException se){
			logger.error(se);
			throw se;
		}
	}

	/*
	 * Transfereix el fitxer fileName de localPath a remotePath.
	 * 
	 * Si overwrite és true, esborra el fitxer remot si existeix i el torna a transferir.
	 * En cas contrari, comprova integritat de {@link #localPath}/{@link #fileName} amb  {@link #remotePath}/{@link #fileName}.
	 * 
	 * Integritat obté atributs de {@link #remotePath}/{@link #fileName} i verifica que existeix, que és un fitxer
	 * i que el seu tamany és el mateix que el de {@link #localPath}/{@link #fileName}
	 * 
	 * El fitxer s'inspecciona i transfereix fins a 5 cops
	 * 
	 * 	@return Retorna true si el fitxer {@link #localPath}/{@link #fileName} i {@link #remotePath}/{@link #fileName}
	 * 	tenen el mateix tamany.
	 */
	public boolean putFile(String fileName,String localPath,String remotePath,int mode,boolean overwrite) throws Exception{
		try{
			sftpClient.cd(remotePath);
			sftpClient.setTransferMode(mode);
			
			try{
				SftpFileAttributes att;
				// If stat fails, for example because the remote file is absent, the error is
				// logged and the upload goes ahead. An existing non-file entry is neither checked
				// nor removed.
				att=sftpClient.stat(remotePath+fileName);

				if (att.isFile()){
					if (!overwrite){
						// With overwrite false and an existing remote file, nothing is uploaded.
						// The result is only the size comparison.
						return verifyLocalRemoteFile(fileName,localPath,remotePath);
					}
					sftpClient.rm(remotePath+fileName);
				}
			}catch(SshException se){
				logger.error(se);
			}catch(SftpStatusException sse){
				logger.error(sse);
			}
			int resumedTimes=0;			
			boolean success=false;
			// At most MAX_RESUMED (5) attempts, repeated only on a size mismatch. A put that
			// throws ends the method at once. Example: sizes differ on every attempt, giving 5
			// puts and a false return.
			do{
				if (logger.isDebugEnabled()) logger.debug("putFile "+fileName+" "+resumedTimes);

				sftpClient.put(localPath+File.separator+fileName, remotePath+fileName, true);
				resumedTimes++;

				// Only sizes are compared, so a file of equal length but different content counts
				// as success.
				success = verifyLocalRemoteFile(fileName,localPath,remotePath);
			}while(resumedTimes<MAX_RESUMED && success!=true);

			return success;
		}catch(SshException se){
			logger.error(se);
			throw se;
		}catch(SftpStatusException sse){
			logger.error(sse);
			throw sse;
		}catch(FileNotFoundException fnfe){
			logger.error(fnfe);
			throw fnfe;
		}catch(TransferCancelledException tce){
			logger.error(tce);
			throw tce;
		}
	}

	/*
	 * Transfereix el fitxer fileName de remotePath a localPath.
	 * 
	 * Si overwrite és true, esborra el fitxer local si existeix i el torna a transferir.
	 * En cas contrari, comprova integritat de {@link #localPath}/{@link #fileName} amb  {@link #remotePath}/{@link #fileName}.
	 * 
	 * Integritat obté atributs de {@link #remotePath}/{@link #fileName} i verifica que existeix, que és un fitxer
	 * i que el seu tamany és el mateix que el de {@link #localPath}/{@link #fileName}
	 * 
	 * El fitxer s'inspecciona i transfereix fins a 5 cops
	 * 
	 * 	@return Retorna true si el fitxer {@link #localPath}/{@link #fileName} i {@link #remotePath}/{@link #fileName}
	 * 	tenen el mateix tamany.
	 */
	public boolean getFile(String fileName,String localPath,String remotePath,int mode,boolean overwrite) throws SshException, SftpStatusException, FileNotFoundException, TransferCancelledException{
		try{
			sftpClient.cd(remotePath);
			sftpClient.setTransferMode(mode);

			// Only the local file's existence decides between verifying and downloading. Remote
			// existence is checked later, by stat in verifyLocalRemoteFile.
			File local = new File(localPath,fileName);
			if (local.exists()){
				if (!overwrite){
					return verifyLocalRemoteFile(fileName,localPath,remotePath);
				}
				local.delete();
			}

			int resumedTimes=0;
			boolean success=false;
			// Same retry rule as putFile: up to 5 gets, retried only on a size mismatch.
			do{
				if (logger.isDebugEnabled()) logger.debug("getFile "+fileName+" "+resumedTimes);
				
				sftpClient.get(remotePath+fileName, localPath+File.separator+fileName,true);
				resumedTimes++;

				success = verifyLocalRemoteFile(fileName,localPath,remotePath);
			}while(resumedTimes<MAX_RESUMED && success!=true);

			return success;
		}catch(SshException se){
			logger.error(se);
			throw se;
		}catch(SftpStatusException sse){
			logger.error(sse);
			throw sse;
		}catch(FileNotFoundException fnfe){
			logger.error(fnfe);
			throw fnfe;
		}catch(TransferCancelledException tce){
			logger.error(tce);
			throw tce;
		}
	}

	/**
	 * No cd is done here, so remotePath+fileName must resolve from the current remote directory.
	 */
	public void removeRemoteFile(String fileName,String remotePath) throws SshException, SftpStatusException {
		try{
			sftpClient.rm(remotePath+fileName);
		}catch(SshException se){
			logger.error(se);
			throw se;
		}catch(SftpStatusException sse){
			logger.error(sse);
			throw sse;
		}
	}
	
	/*
	 * Obté atributs de {@link #remotePath}/{@link #fileName} i verifica que existeix, que és un fitxer
	 * i que el seu tamany és el mateix que el de {@link #localPath}/{@link #fileName}
	 * 
	 * 	@return Retorna true si el fitxer {@link #localPath}/{@link #fileName} i {@link #remotePath}/{@link #fileName}
	 * 	tenen el mateix tamany.
	 */
	private boolean verifyLocalRemoteFile(String fileName,String localPath,String remotePath) throws SftpStatusException, SshException{
		try{
			SftpFileAttributes att = sftpClient.stat(remotePath+fileName);
			File localFile = new File(localPath,fileName);

			// A missing local file gives false. A missing remote file makes stat throw instead.
			// The remote size is converted with longValue before comparing.
			return (localFile.exists() && att.isFile() && localFile.length() == att.getSize().longValue());
		}catch (SftpStatusException sse){
			logger.error(sse);
			throw sse;
		}catch (SshException se){
			logger.error(se);
			throw se;
		}
	}

	public SftpFile[] getRemoteContentList(String remotePath) throws SftpStatusException, SshException{
		try{
			return sftpClient.ls(remotePath);
		}catch (SftpStatusException sse){
			logger.error(sse);
			throw sse;
		}catch (SshException se){
			logger.error(se);
			throw se;
		}
	}

	/**
	 * Returns true when remotePath+dirName ends up as a directory. Unlike the other methods, SSH
	 * and SFTP errors are logged and give false rather than being thrown.
	 */
	public boolean remoteDir(String dirName, String remotePath,int mode, boolean overwrite) throws Exception{
		boolean success=false;
		boolean createDir = false;
		SftpFileAttributes dirAtt=null;

		try{
			sftpClient.cd(remotePath);
			sftpClient.setTransferMode(mode);

			if (overwrite){
				try{
					// createDir is set before the recursive removal, so mkdir is still tried when
					// the removal fails, for example because the directory did not exist.
					createDir = true;
					sftpClient.rm(remotePath+dirName,true, true);
				}catch(SshException se){
					logger.error(se);
				}catch(SftpStatusException sse){
					logger.error(sse);
				}
			}else{
				try{
					sftpClient.stat(remotePath+dirName);
				}catch(SftpStatusException se){
					// Without overwrite, a directory is created only when stat reports that the
					// entry cannot be read.
					createDir = true;
				}
			}

			if (createDir){
				int resumedTimes=0;			
				// Up to 5 mkdir attempts while stat does not report a directory. A mkdir that
				// throws ends the method with false.
				do{
					if (logger.isDebugEnabled()) logger.debug("New dir: "+dirName+" "+resumedTimes);

					sftpClient.mkdir(remotePath+dirName);
					resumedTimes++;

					dirAtt = sftpClient.stat(remotePath+dirName);
					success = dirAtt.isDirectory();
				}while(resumedTimes<MAX_RESUMED && success!=true);
			}else{
				// An existing entry that is a plain file returns false, and no directory is
				// created.
				dirAtt = sftpClient.stat(remotePath+dirName);
				success = dirAtt.isDirectory();
			}
		}catch(SshException se){
			logger.error(se);
		}catch(SftpStatusException sse){
			logger.error(sse);
		}

		return success;
	}
}
