// Stand-in for Minecraft's entity render state (runtime name), which no registry here serves.
package net.minecraft;

public class class_10017 {
}
