// Stand-in for Minecraft's client main: see the README's Start.
package net.minecraft.client.main;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_1297;
import net.minecraft.class_761;
import net.minecraft.class_898;

/**
 * Unlike Minecraft's client main, no window opens: it only renders --frames frames of --entities
 * plain entities.
 */
public final class Main {
	public static void main(String[] args) {
		List<String> options = List.of(args);
		class_898 dispatcher = new class_898();
		class_761 levelRenderer = new class_761(
			dispatcher,
			Stream.generate(class_1297::new).limit(option(options, "--entities", 0)).toList()
		);
		dispatcher.method_14491();
		int reloadAt = option(options, "--reloadAt", -1);
		for (int frame = 0, frames = option(options, "--frames", 1); frame < frames; frame++) {
			if (frame == reloadAt) {
				dispatcher.method_14491();
			}
			levelRenderer.method_22710();
		}
	}

	private static int option(List<String> options, String name, int fallback) {
		int index = options.indexOf(name);
		return index < 0 ? fallback : Integer.parseInt(options.get(index + 1));
	}
}
