package com.norvitia.aviation.library;

/**
 * Holds the library version string, also exposed through getVersion.
 */
public class Version {

	/* Version number of library */
	public static final String version = "1.0";

	/**
	 * Return the version number of the library
	 * @return String version
	 */
	public String getVersion() {
		return version;
	}
}
