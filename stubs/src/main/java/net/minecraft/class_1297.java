// Stand-in for Minecraft's entity (runtime name), which no registry here serves.
package net.minecraft;

public class class_1297 {
}
