// Stand-in for Fabric Loader's API: a client mod's entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
