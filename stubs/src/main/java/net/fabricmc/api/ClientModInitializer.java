// Stand-in for Fabric Loader's API, which no registry here serves: a client mod's entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
