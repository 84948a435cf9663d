// Stand-in for Minecraft's entity render dispatcher.
package net.minecraft;

import com.example.othermod.OtherModEntityRenderer;

import java.util.List;

public class class_898 {
	List<class_897<class_1297, ?>> renderers = List.of();

	/** Resource reload: rebuilds the renderers, the game's own and one that another mod adds. */
	public void method_14491() {
		renderers = List.of(new GameEntityRenderer(), new OtherModEntityRenderer());
	}
}
