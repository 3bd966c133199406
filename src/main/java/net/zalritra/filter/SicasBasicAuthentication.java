/*
 * Authenticates each HTTP request from an Authorization header of the form "SicasBasic <base64 of
 * user:password>" before letting it reach the rest of the filter chain. doFilter reads and decodes
 * the credentials with getCredencials, splits them at the first colon, and passes them to
 * checkAuthorization. checkAuthorization logs in through FactoriaLoginServicios and stores the
 * resulting user session on the request. Only after that do the incoming cookies get expired and
 * the chain get called. Any failure along this path is raised as UnauthorizedException and turned
 * into a 401 response, and the chain is not invoked.
 */
package net.zalritra.filter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import local.seguridad.InterfaceSesionUsuario;

import net.servicios.pub.servidor.FactoriaLoginServicios;
import net.zalritra.util.HttpStatus;
import net.zalritra.util.RequestHelper;

import org.apache.log4j.Logger;

import weblogic.servlet.utils.Base64;

public class SicasBasicAuthentication implements Filter {
	static Logger logger = Logger.getLogger(SicasBasicAuthentication.class);

	// Authorization header value must be "SicasBasic base64(user:password)"
	private static final String BASIC_AUTH = "SicasBasic";
	/**
	 * Shared message for two malformed-header cases: no second token after the scheme, and decoded
	 * credentials without a colon.
	 */
	private static final String INVALID_TOKEN = "Invalid authentication token";

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {

		if (logger.isDebugEnabled()) {
			logger.debug("-- Basic Authentication Rest Service --");
		}

		final HttpServletRequest request = (HttpServletRequest) servletRequest;
		final HttpServletResponse response = (HttpServletResponse) servletResponse;

		// Every step inside this try can throw UnauthorizedException, and any such throw skips the
		// chain call below.
		try {
			final String credentials = this.getCredencials(request);
			if (logger.isDebugEnabled()) {
				logger.debug("--Login Credentials received");
			}

			// Splitting at the first colon lets the password contain colons: "ana:a:b" gives user
			// "ana" and password "a:b". Both parts are then trimmed.
			final int separatorIndex = credentials.indexOf(':');
			if (separatorIndex == -1) {
				throw new UnauthorizedException(INVALID_TOKEN);
			}

			final String usuario = credentials.substring(0, separatorIndex).trim();
			final String password = credentials.substring(separatorIndex + 1).trim();
			// On success this leaves the user session saved on the request, so filters and
			// servlets later in the chain can read it.
			this.checkAuthorization(request, usuario, password);

			// Reached only after authentication succeeded, so cookies are expired only for
			// accepted requests.
			this.deleteCookies(request, response);

		} catch (final UnauthorizedException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e.getMessage());
			}
			this.errorResponse(response, HttpStatus.UNAUTHORIZED);
			// Returning here stops the chain from running after sendError has already committed
			// the 401 response.
			return;
		}

		filterChain.doFilter(servletRequest, servletResponse);

	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {

	}

	@Override
	public void destroy() {

	}

	/**
	 * Uses the status's own reason phrase as the error message.
	 */
	private void errorResponse(HttpServletResponse response, HttpStatus httpCode) throws IOException {
		this.errorResponse(response, httpCode, httpCode.getReason());
	}

	private void errorResponse(HttpServletResponse response, HttpStatus httpCode, String errorMessage)
			throws IOException {
		// The header must be set before sendError, because the response is committed once the
		// error is sent.
		response.setHeader("WWW-Authenticate", "Basic realm=\"rest\"");
		response.sendError(httpCode.getCode(), errorMessage);
	}

	/**
	 * Splits the header on whitespace. The first token must equal SicasBasic, ignoring case, and
	 * the second token is Base64-decoded and read as UTF-8. Any tokens after the second are
	 * ignored.
	 */
	private String getCredencials(HttpServletRequest request) throws UnauthorizedException {

		final String authHeader = request.getHeader("Authorization");
		if (authHeader == null) {
			throw new UnauthorizedException("'Authorization' header must be informed");
		}

		// A header that is present but blank yields no tokens, so it is rejected with the same
		// message as a missing header.
		final StringTokenizer st = new StringTokenizer(authHeader);
		if (!st.hasMoreTokens()) {
			throw new UnauthorizedException("'Authorization' header must be informed");
		}

		final String basic = st.nextToken();

		if (!basic.equalsIgnoreCase(BASIC_AUTH)) {
			throw new UnauthorizedException(BASIC_AUTH + " can't be null");
		}

		if (!st.hasMoreTokens()) {
			throw new UnauthorizedException(INVALID_TOKEN);
		}

		// get credentials
		return new String(Base64.decode(st.nextToken()), StandardCharsets.UTF_8);
	}

	/**
	 * Check the authorization for supplied name and password
	 *
	 * @param servletRequest
	 * @param name
	 * @param password
	 * @throws UnauthorizedException
	 */
	private void checkAuthorization(final HttpServletRequest servletRequest, String name, String password)
			throws UnauthorizedException {

		// The remote addresses below are only written to the debug log. X-Forwarded-For is
		// preferred, and the socket address is used when that header is null or empty.
		final FactoriaLoginServicios factLog = FactoriaLoginServicios.getInstance();
		String remoteAddrPu = "";
		String remoteAddrPr = "";
		try {
			final Integer idSesionUser = factLog.loginServicios(name, password, true);
			// A negative session id means the login was rejected. The catch below also catches
			// this exception, so the message the caller sees is the generic one.
			if (idSesionUser.intValue() < 0) {
				throw new UnauthorizedException("Invalid username or password");
			}

			remoteAddrPu = servletRequest.getHeader("X-Forwarded-For");
			if (logger.isDebugEnabled())
				logger.debug("X-Forwarded-For :" + remoteAddrPu);
			if (remoteAddrPu == null || "".equals(remoteAddrPu)) {
				remoteAddrPu = servletRequest.getRemoteAddr();
			}
			if (logger.isDebugEnabled())
				logger.debug("getRemoteAddr() :" + remoteAddrPu);

			remoteAddrPr = servletRequest.getRemoteHost();
			if (logger.isDebugEnabled())
				logger.debug("req.getRemoteHost() :" + remoteAddrPr);

			// Looks up the session for the id returned by the login and attaches it to the request
			// through RequestHelper.
			final InterfaceSesionUsuario sesionUsuario = factLog.getSesionUsuarioServicios(idSesionUser);
			RequestHelper.saveUserSession(servletRequest, sesionUsuario);

		} catch (final Exception e) {
			// Any exception from the login, the session lookup or the rejection above becomes an
			// UnauthorizedException, so doFilter answers with 401.
			throw new UnauthorizedException("Exception retrieving the user info");
		}
	}

	private class UnauthorizedException extends Exception {

		UnauthorizedException(String message) {
			super(message);
		}
	}

	/**
	 * Sends back every received cookie with an empty value, path "/" and max age 0, which tells
	 * the client to drop it. When the request has no cookies, getCookies returns null and nothing
	 * is sent.
	 */
	private void deleteCookies(HttpServletRequest req, HttpServletResponse resp) {
		final Cookie[] cookies = req.getCookies();
		if (cookies != null) {
			for (final Cookie cookie : cookies) {
				cookie.setValue("");
				cookie.setPath("/");
				cookie.setMaxAge(0);
				resp.addCookie(cookie);
			}
		}
	}
}
