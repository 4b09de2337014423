/*
 * Settings for a file-based SQLite database; the URL is the driver prefix followed by the absolute
 * file path.
 */
package com.lordator.common.db.jdbc;

import com.lordator.utils.net.AddressUtils;

import java.io.File;
import java.net.URI;

public class SQliteJDBC extends JDBC {
	public File file;

	public SQliteJDBC() {
		jdbcDriver = "org.sqlite.JDBC";
		userName = "";
		password = "";
	}

	@Override
	public String getJdbcURL() {
		// Null until initURI has set the file.
		return file == null ? null : new StringBuffer("jdbc:sqlite:")
				.append(file.getAbsolutePath()).toString();
	}

	@Override
	protected void initURI(URI uri) {
		if(uri ==null || !AddressUtils.isSqlite(uri)){
			throw new RuntimeException("NOT IS SQLite Protocol!");
		}
		
		// Only the URI path is used; host, port and credentials are ignored.
		file = new File(uri.getPath());
	}
}
