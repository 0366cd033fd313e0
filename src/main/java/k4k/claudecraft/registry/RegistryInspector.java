/*
 * Turns the registries held by a class_5455 into sorted lists of ids for the registry tools: one
 * summary row per registry, the entry ids of one registry, its tag ids, or the entry ids inside
 * one tag. Every per-registry lookup goes through the private registry helper, which resolves an
 * id or throws a ClaudeCraftException pointing to list_registries. A missing tag throws the same
 * way.
 */
package k4k.claudecraft.registry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import k4k.claudecraft.ClaudeCraftException;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_6885;
import net.minecraft.class_7923;

/** Reads the game's data registries for the registry tools. */
public final class RegistryInspector {
	private RegistryInspector() {}

	/**
	 * One summary row per registry; dynamic holds the negation of
	 * class_7923.field_41167.method_10250 for the id.
	 */
	public record RegistryInfo(class_2960 id, int size, int tagCount, boolean dynamic) {}

	public static List<RegistryInfo> registries(class_5455 registries) {
		List<RegistryInfo> result = new ArrayList<>();
		registries.method_40311().forEach(entry -> {
			class_2378<?> registry = entry.comp_351();
			class_2960 id = entry.comp_350().method_29177();
			result.add(new RegistryInfo(
					id,
					registry.method_10204(),
					(int) registry.method_40273().count(),
					!class_7923.field_41167.method_10250(id)));
		});
		// Sorting by id gives a stable order however the source stream yields registries.
		result.sort(Comparator.comparing(RegistryInfo::id));
		return result;
	}

	public static List<class_2960> entries(class_5455 registries, class_2960 registryId) {
		return registry(registries, registryId).method_10235().stream().sorted().toList();
	}

	public static List<class_2960> tags(class_5455 registries, class_2960 registryId) {
		return registry(registries, registryId).method_40273()
				.map(class_6862::comp_327)
				.sorted()
				.toList();
	}

	public static List<class_2960> tagEntries(class_5455 registries, class_2960 registryId, class_2960 tagId) {
		return tagEntries(registry(registries, registryId), tagId);
	}

	/**
	 * Generic so the tag key built from the registry's own key has the registry's element type.
	 * Holders whose method_40230 gives an empty Optional are dropped by the flatMap rather than
	 * failing the call.
	 */
	private static <T> List<class_2960> tagEntries(class_2378<T> registry, class_2960 tagId) {
		Optional<class_6885.class_6888<T>> list = registry.method_40266(class_6862.method_40092(registry.method_30517(), tagId));
		if (list.isEmpty()) {
			throw new ClaudeCraftException("Registry " + registry.method_30517().method_29177()
					+ " has no tag #" + tagId + ".");
		}
		return list.get().method_40239()
				.map(class_6880::method_40230)
				.flatMap(Optional::stream)
				.map(class_5321::method_29177)
				.sorted()
				.toList();
	}

	/**
	 * Typing the key as class_2378<Object> lets one helper serve every registry, since callers
	 * only read ids and never the element type.
	 */
	private static class_2378<Object> registry(class_5455 registries, class_2960 registryId) {
		class_5321<class_2378<Object>> key = class_5321.method_29180(registryId);
		return registries.method_33310(key)
				.orElseThrow(() -> new ClaudeCraftException("Unknown registry '" + registryId
						+ "'. Use list_registries to see available ones."));
	}
}
