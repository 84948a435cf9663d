// Stand-in for an entity renderer that another mod adds, declared outside Minecraft's package.
package com.example.othermod;

import net.minecraft.class_10017;
import net.minecraft.class_1297;
import net.minecraft.class_897;

public final class OtherModEntityRenderer extends class_897<class_1297, class_10017> {
	@Override
	public class_10017 method_55269() { return new class_10017(); }
}
