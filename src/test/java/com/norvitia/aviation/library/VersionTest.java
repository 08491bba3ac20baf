/*
 * Checks that Version reports the version string "1.0".
 */
package com.norvitia.aviation.library;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionTest {

	@Test
	public void getVersionGivesLibraryVersion() {
		assertEquals("1.0", new Version().getVersion());
	}
}
