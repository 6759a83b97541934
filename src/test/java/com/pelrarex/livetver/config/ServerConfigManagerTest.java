package com.pelrarex.livetver.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Only the exact key "product" selects the release servers. */
public class ServerConfigManagerTest {

	@Test
	public void releaseOnlyForProduct() {
		ServerConfigManager manager = ServerConfigManager.getInstance();
		manager.setEnvironment("product");
		assertFalse(manager.isTestMode());
		assertEquals("cplugin.service.example", manager.getCpluginHost());
		for (String key : new String[] {null, "test", "Product", "release"}) {
			manager.setEnvironment(key);
			assertTrue(String.valueOf(key), manager.isTestMode());
			assertEquals("testcplugin.service.example", manager.getCpluginHost());
		}
		assertEquals(6666, manager.getSocketPort());
	}
}
