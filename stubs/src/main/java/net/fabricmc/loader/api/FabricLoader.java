// Stand-in for Fabric Loader's API, which no registry here serves: the config folder under the game
// folder, which the launcher (or a test) sets.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private static Path gameDir = Path.of("");

	public static FabricLoader getInstance() { return INSTANCE; }
	public static void setGameDir(Path dir) { gameDir = dir; }
	public Path getConfigDir() { return gameDir.resolve("config"); }
}
