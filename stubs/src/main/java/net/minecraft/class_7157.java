// Stand-in for Minecraft 1.20.1's CommandRegistryAccess (class_7157): registry lookups offered to command registration.
package net.minecraft;

/**
 * Handed to command registration callbacks. Vanilla argument types read registries through it;
 * the stand-in has no such argument types and the mod ignores the value, so it carries nothing.
 */
public interface class_7157 {
}
