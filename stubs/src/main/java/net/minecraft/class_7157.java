// Stand-in for Minecraft 1.20.1's CommandRegistryAccess (class_7157): registry lookups offered to command registration.
package net.minecraft;

/** Carries nothing: the stand-in has no registry-reading argument types and the mod ignores it. */
public interface class_7157 {
}
