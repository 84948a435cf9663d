// Stand-in for Minecraft's entity renderer.
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
	/** Creates a new render state. */
	public abstract S method_55269();

	/** Creates the render state of one entity for this frame. */
	public S method_62425(T entity, float tickDelta) {
		return method_55269();
	}
}
