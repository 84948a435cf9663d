// Stand-in for one of Minecraft's own entity renderers.
package net.minecraft;

public final class GameEntityRenderer extends class_897<class_1297, class_10017> {
	@Override
	public class_10017 method_55269() { return new class_10017(); }
}
