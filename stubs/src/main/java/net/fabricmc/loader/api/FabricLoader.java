// Stand-in for Fabric Loader's API: the config folder in the game folder that the launcher sets.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private static Path gameDir = Path.of("");

	public static FabricLoader getInstance() { return INSTANCE; }
	public static void setGameDir(Path dir) { gameDir = dir; }
	public Path getConfigDir() { return gameDir.resolve("config"); }
}
