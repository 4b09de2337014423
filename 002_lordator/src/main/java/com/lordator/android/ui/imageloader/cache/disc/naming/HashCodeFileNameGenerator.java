/*
 * Names a cache file by the URI's hashCode as decimal text, which can be negative.
 */
package com.lordator.android.ui.imageloader.cache.disc.naming;

public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		imageUri=imageUri.hashCode()+"";
		return imageUri;
	}

}
