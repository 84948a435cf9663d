// Stand-in for Fabric Loader's API, which no registry here serves: the side a class belongs to.
package net.fabricmc.api;

public enum EnvType {
	CLIENT
}
