// Stand-in for Minecraft's level renderer.
package net.minecraft;

import java.util.List;

public class class_761 {
	private final class_898 dispatcher;
	private final List<class_1297> entities;

	public class_761(class_898 dispatcher, List<class_1297> entities) {
		this.dispatcher = dispatcher;
		this.entities = entities;
	}

	/** Renders one frame. */
	public void method_22710() {
		method_72917();
	}

	/** Extracts the visible entities' render states, alternating between the renderers. */
	private void method_72917() {
		for (int index = 0; index < entities.size(); index++) {
			dispatcher.renderers.get(index % dispatcher.renderers.size()).method_62425(entities.get(index), 1.0F);
		}
	}
}
