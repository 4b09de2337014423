package com.lordator.common.db.jdbc;

import com.lordator.utils.net.AddressUtils;

import java.io.File;
import java.net.URI;

/**
 * Embedded H2 database that is stored in a file. Only the path part of the URI is used.
 */
public class H2JDBC extends JDBC {
	public File file;

	public H2JDBC() {
		jdbcDriver = "org.h2.Driver";
		userName = "sa";
		password = "YOUR_H2_PASSWORD";
	}

	@Override
	public String getJdbcURL() {
		// The URL is null until initURI has set the file.
		// MySQL mode: H2Utils writes MySQL column types (int(11), mediumtext), which H2 2.x rejects otherwise.
		return file == null ? null : new StringBuffer("jdbc:h2:").append(file.getAbsolutePath()).append(";MODE=MySQL").toString();
	}

	@Override
	protected void initURI(URI uri) {
		// Rejects any URI that is not an H2 URI, so a wrong address fails early instead of
		// producing a bad URL.
		if(uri ==null || !AddressUtils.isH2(uri)){
			throw new RuntimeException("NOT IS H2 Protocol!");
		}
		
		file = new File(uri.getPath());
	}
}
